package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Locale;

/**
 * Part of the back-end replacement (see Backend).
 *
 * Registers the routes of every area, and builds the response envelope the app judges:
 * type (ERROR, WARN or SUCCESS), code, description and result.
 */
public class Routes {

    static void registerAll(Backend backend) {
        AccountRoutes.register(backend);
        AccountExtrasRoutes.register(backend);
        OrderRoutes.register(backend);
        BasketRoutes.register(backend);
        CheckoutRoutes.register(backend);
        ListRoutes.register(backend);
        CatalogueRoutes.register(backend);
    }

    public static JsonObject envelope(String type, String code, String description, Object result) {
        JsonObject answer = new JsonObject();
        answer.addProperty("type", type);
        answer.addProperty("code", code);
        answer.addProperty("description", description);
        if (result != null) {
            answer.add("result", result instanceof JsonElement ? (JsonElement) result : Backend.GSON.toJsonTree(result));
        }
        return answer;
    }

    public static JsonObject ok(Object result) {
        return envelope("SUCCESS", "INFO_00", "", result);
    }

    public static JsonObject error(String code, String description) {
        return envelope("ERROR", code, description, new JsonObject());
    }

    /** An amount as the app shows it, in the user's currency. */
    public static String money(double amount, JsonObject user) {
        return String.format(Locale.UK, "%.2f %s", amount, Store.str(user, "codeDevise"));
    }

    /** The product with this code in the catalogue, or null. */
    public static JsonObject product(Store store, String code) {
        return Store.find(store.array("products"), "code", code);
    }

    /** The unit of measure of a product, or its first one when the code is unknown. */
    public static JsonObject uom(JsonObject product, String uomCode) {
        JsonArray uoms = product.getAsJsonArray("uoms");
        JsonObject uom = Store.find(uoms, "code", uomCode);
        return uom != null ? uom : uoms.get(0).getAsJsonObject();
    }

    /** The basket with this id, created empty when it doesn't exist yet. */
    public static JsonObject basket(Store store, String idBasket) {
        JsonObject baskets = store.object("baskets");
        if (!baskets.has(idBasket)) {
            JsonObject basket = new JsonObject();
            basket.add("lines", new JsonArray());
            baskets.add(idBasket, basket);
        }
        return baskets.getAsJsonObject(idBasket);
    }

    /** The basket's total excluding taxes: its lines less their promotions, and less its voucher once they reach its minimum. */
    public static double basketTotal(Store store, JsonObject basket) {
        JsonObject voucher = Store.find(store.array("vouchers"), "code", Store.str(basket, "voucherCode"));
        return basketTotal(store, basket, basketTotal(store, basket, null) < Store.num(voucher, "minimum") ? null : voucher);
    }

    /**
     * The sum of the basket's lines, excluding taxes, less the rate of their product's promotion
     * and the rate of this voucher (or none) on the lines of its category.
     */
    public static double basketTotal(Store store, JsonObject basket, JsonObject voucher) {
        double total = 0;
        for (JsonElement element : basket.getAsJsonArray("lines")) {
            JsonObject line = element.getAsJsonObject();
            JsonObject product = product(store, Store.str(line, "productCode"));
            if (product != null) {
                double rate = Store.str(product, "category").startsWith(Store.str(voucher, "category")) ? Store.num(voucher, "rate") : 0;
                total += Store.num(line, "quantity") * Store.num(uom(product, Store.str(line, "uomCode")), "price")
                        * (1 - Store.num(promo(product), "rate")) * (1 - rate);
            }
        }
        return Math.round(total * 100) / 100.0;
    }

    /** The product's promotion, or null. */
    public static JsonObject promo(JsonObject product) {
        return product.has("promo") && product.get("promo").isJsonObject() ? product.getAsJsonObject("promo") : null;
    }

    /** A unit of measure as the app reads it (UomEntity), with its formatted prices. */
    public static JsonObject uomEntity(JsonObject uom, JsonObject user) {
        JsonObject entity = uom.deepCopy();
        entity.addProperty("formattedPrice", money(Store.num(uom, "price"), user));
        entity.addProperty("formattedEcoTaxePrice", money(Store.num(uom, "ecoTaxePrice"), user));
        entity.addProperty("formattedPrivateCopyLevyPrice", money(0, user));
        entity.addProperty("messageIntervalQty", Store.num(uom, "intervalQty") > 1
                ? "Sold by multiples of " + uom.get("intervalQty").getAsInt() : "");
        return entity;
    }

    /**
     * A catalogue product as the app reads it (SmallProductEntity) in the given unit: prices,
     * stock, units, rights, promotion and the user's lists that hold it.
     */
    public static JsonObject smallProduct(Store store, JsonObject product, String uomCode, JsonObject user) {
        String code = Store.str(product, "code");
        JsonObject uom = uom(product, uomCode);
        JsonObject entity = new JsonObject();
        entity.addProperty("productCode", code);
        entity.addProperty("custRef", Store.str(product, "custRef"));
        entity.addProperty("productName", Store.str(product, "name"));
        entity.addProperty("urlPicture", Backend.baseUrl() + "/img/" + code + ".png");
        entity.addProperty("numberProduct", 1);
        entity.addProperty("unitPrice", Store.num(uom, "price"));
        entity.addProperty("formattedUnitPrice", money(Store.num(uom, "price"), user));
        entity.addProperty("lineTotalEcoTax", Store.num(uom, "ecoTaxePrice"));
        entity.addProperty("formattedLineTotalEcoTax", money(Store.num(uom, "ecoTaxePrice"), user));
        entity.addProperty("lineTotalPrivateCopyLevy", 0);
        entity.addProperty("formattedLineTotalPrivateCopyLevy", money(0, user));
        entity.add("uom", uomEntity(uom, user));
        JsonArray uoms = new JsonArray();
        for (JsonElement each : product.getAsJsonArray("uoms")) {
            uoms.add(uomEntity(each.getAsJsonObject(), user));
        }
        entity.add("uoms", uoms);
        entity.addProperty("multiUom", uoms.size() > 1);
        entity.addProperty("stockCode", Store.str(uom, "stockCode"));
        entity.addProperty("stockLabel", Store.str(uom, "stockLabel"));
        int authorization = (int) Store.num(product, "typeAutorizedProduct");
        entity.addProperty("typeAutorizedProduct", authorization);
        entity.addProperty("authorizedProductLabel", authorization == 1 ? "Needs approval"
                : authorization == 2 ? "Not allowed for your account" : "");
        entity.addProperty("canAddToCart", authorization != 2);
        entity.addProperty("messageIntervalQty", Store.str(uomEntity(uom, user), "messageIntervalQty"));
        entity.addProperty("mFormattedRemainingQty", "");
        JsonArray pictograms = new JsonArray();
        pictograms.add(Backend.baseUrl() + "/img/picto-" + code + ".png");
        entity.add("urlPictograms", pictograms);
        entity.add("messageProduit", new JsonArray());
        entity.add("promotionsReinsurances", new JsonArray());
        JsonArray vistexData = new JsonArray();
        JsonArray vistexDataDefault = new JsonArray();
        JsonObject promo = promo(product);
        if (promo != null) {
            JsonObject vistex = new JsonObject();
            vistex.addProperty("vistexPromoId", Store.str(promo, "id"));
            vistex.addProperty("vistexPromoType", Store.str(promo, "type"));
            vistex.addProperty("vistexPromoDescription", Store.str(promo, "description"));
            vistex.addProperty("vistexPromoText", Store.str(promo, "description"));
            vistex.addProperty("vistexShortPromoDescription", Store.str(promo, "reduction"));
            vistex.addProperty("vistexReduction", Store.str(promo, "reduction"));
            vistex.addProperty("vistexBadgeName", Store.str(promo, "reduction"));
            vistex.addProperty("benefitOnSameProduct", true);
            vistex.addProperty("anAdditionalGiftsPromotion", false);
            vistexData.add(vistex);
            JsonObject badge = new JsonObject();
            badge.addProperty("badgeName", Store.str(promo, "reduction"));
            badge.addProperty("promoType", Store.str(promo, "type"));
            badge.addProperty("urlPromoPictureDefault", Backend.baseUrl() + "/img/promo-" + Store.str(promo, "id") + ".png");
            vistexDataDefault.add(badge);
        }
        entity.add("vistexData", vistexData);
        entity.add("vistexDataDefault", vistexDataDefault);
        entity.addProperty("discountSticker", promo != null);
        JsonArray lists = new JsonArray();
        for (JsonElement element : store.array("lists")) {
            JsonObject list = element.getAsJsonObject();
            if (Store.find(list.getAsJsonArray("lines"), "productCode", code) != null) {
                JsonObject myList = new JsonObject();
                myList.addProperty("id", Store.str(list, "id"));
                myList.addProperty("name", Store.str(list, "name"));
                lists.add(myList);
            }
        }
        entity.add("mMyLists", lists);
        return entity;
    }

    /**
     * A line of a basket, list or order as the app reads it (ProductLineEntity): the product in
     * the line's unit with its quantity, comment and line total.
     */
    public static JsonObject productLine(Store store, JsonObject line, JsonObject user) {
        JsonObject product = product(store, Store.str(line, "productCode"));
        JsonObject entity = smallProduct(store, product, Store.str(line, "uomCode"), user);
        int quantity = (int) Store.num(line, "quantity");
        double amount = quantity * Store.num(uom(product, Store.str(line, "uomCode")), "price");
        if (line.has("idLigne")) {
            entity.addProperty("idLigne", line.get("idLigne").getAsLong());
        }
        entity.addProperty("quantity", quantity);
        String comment = Store.str(line, "comment");
        entity.addProperty("comment", comment.isEmpty() ? Store.str(line, "note") : comment);
        entity.addProperty("discountMessage", "");
        entity.addProperty("editable", true);
        entity.addProperty("lineTotalAmount", amount);
        entity.addProperty("formattedLineTotalAmount", money(amount, user));
        entity.addProperty("privateCopyLevyPrice", 0);
        entity.addProperty("libelleAssemblyCharge", "");
        entity.addProperty("assemblyChargeProductMessage", "");
        return entity;
    }
}
