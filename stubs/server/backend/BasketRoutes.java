package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Part of the back-end replacement (see Backend).
 *
 * The basket (lines, totals, messages, budgets, validation), voucher codes and the gifts that
 * promotions grant. A basket is computed from its lines on every answer; its voucher code and gift
 * choices are kept beside the lines in store baskets.
 */
public class BasketRoutes {

    static final double VAT_RATE = 0.2;
    static final double FREE_DELIVERY_FROM = 50;
    static final double DELIVERY_COST = 4.95;

    static void register(Backend backend) {
        final Store store = backend.store();
        final String services = Backend.WS + "/services/";
        backend.auth(services + "WS_ViewBasket", r -> Routes.ok(basketEntity(store, r.get("idBasket", currentId(r)), r.user())));
        backend.auth(services + "WS_AddToBasket", r -> addToBasket(store, r));
        backend.auth(services + "WS_RemoveFromBasket", r -> {
            JsonArray lines = Routes.basket(store, r.get("idBasket", currentId(r))).getAsJsonArray("lines");
            JsonObject line = Store.find(lines, "idLigne", r.get("idLigne"));
            if (line == null) {
                return Routes.error("ERR_434", "This line is no longer in your basket.");
            }
            lines.remove(line);
            return Routes.ok(null);
        });
        backend.auth(services + "WS_PurgeBasket", r -> {
            String modified = Store.str(r.session.data, "idBasket");
            if (modified.isEmpty()) {
                return Routes.ok(basketEntity(store, newBasket(store, r.user()), r.user()));
            }
            // Emptying the basket of a pending order being modified drops the order.
            store.array("pendingOrders").remove(Store.find(store.array("pendingOrders"), "idBasket", modified));
            r.session.data.remove("idBasket");
            return Routes.ok(basketEntity(store, currentId(r), r.user()));
        });
        backend.auth(services + "WS_SubmitBasket", r -> submit(store, r));
        backend.auth(services + "WS_CheckVoucherCode", r -> checkVoucher(store, r));
        backend.auth(services + "WS_RemoveVoucherCode", r -> {
            Routes.basket(store, currentId(r)).remove("voucherCode");
            JsonObject answer = Routes.ok(null);
            answer.addProperty("info", true);
            return answer;
        });
        backend.auth(services + "WS_CheckGifts", r -> {
            JsonObject result = new JsonObject();
            result.add("mGiftsChoiceBlocks", giftBlocks(store, Routes.basket(store, r.get("idBasket", currentId(r)))));
            return Routes.ok(result);
        });
        backend.auth(services + "WS_SubmitGifts", r -> submitGift(store, r));
    }

    /** The basket the session works on: a pending order's being modified, else the user's. */
    static String currentId(Backend.Request r) {
        String id = Store.str(r.session.data, "idBasket");
        return id.isEmpty() ? Store.str(r.user(), "idBasket") : id;
    }

    /** Gives the user a new empty basket (keeping the budgets) and returns its id. */
    public static String newBasket(Store store, JsonObject user) {
        JsonObject old = Routes.basket(store, Store.str(user, "idBasket"));
        String id = String.valueOf(store.nextId());
        JsonObject basket = Routes.basket(store, id);
        if (old.has("budget")) {
            basket.add("budget", old.get("budget").deepCopy());
        }
        user.addProperty("idBasket", id);
        return id;
    }

    /**
     * Adds a quantity of a product to a basket: merged into the line of the same product and unit,
     * else a new line with a new idLigne. Returns the line.
     */
    public static JsonObject addLine(Store store, JsonObject basket, String productCode, String uomCode, int quantity, String comment) {
        JsonObject line = null;
        for (JsonElement element : basket.getAsJsonArray("lines")) {
            JsonObject each = element.getAsJsonObject();
            if (productCode.equals(Store.str(each, "productCode")) && uomCode.equals(Store.str(each, "uomCode"))) {
                line = each;
            }
        }
        if (line == null) {
            line = new JsonObject();
            line.addProperty("idLigne", store.nextId());
            line.addProperty("productCode", productCode);
            line.addProperty("uomCode", uomCode);
            line.addProperty("quantity", 0);
            basket.getAsJsonArray("lines").add(line);
        }
        line.addProperty("quantity", (int) Store.num(line, "quantity") + quantity);
        if (!comment.isEmpty() || !line.has("comment")) {
            line.addProperty("comment", comment);
        }
        return line;
    }

    /**
     * Adds a product or changes the line idLigne names. A product with a substitute is not added
     * but answered INFO_431 unless ignoreSubstitution is true; an unusual quantity is added with a
     * WARN unless forceWarning is true.
     */
    static JsonObject addToBasket(Store store, Backend.Request r) {
        JsonObject user = r.user();
        JsonObject basket = Routes.basket(store, r.get("idBasket", currentId(r)));
        String code = r.get("productCode", "").trim();
        JsonObject product = Routes.product(store, code);
        if (product == null) {
            return Routes.error("ERR_431", "The reference " + code + " doesn't exist.");
        }
        if (Store.num(product, "typeAutorizedProduct") == 2) {
            return Routes.error("ERR_432", Store.str(product, "name") + " is not allowed for your account.");
        }
        int quantity;
        try {
            quantity = Integer.parseInt(r.get("quantity", "1"));
        } catch (NumberFormatException e) {
            quantity = 0;
        }
        if (quantity < 1) {
            return Routes.error("ERR_433", "The quantity must be at least 1.");
        }
        String uomCode = Store.str(Routes.uom(product, r.get("uomCode", "")), "code");
        String comment = r.get("comment", "");
        JsonObject line = null;
        if (!r.get("idLigne", "").isEmpty()) {
            line = Store.find(basket.getAsJsonArray("lines"), "idLigne", r.get("idLigne"));
            if (line == null) {
                return Routes.error("ERR_434", "This line is no longer in your basket.");
            }
        }
        JsonObject result = new JsonObject();
        JsonElement substitute = product.get("substitute");
        if (substitute != null && substitute.isJsonObject() && !"true".equals(r.get("ignoreSubstitution"))) {
            JsonObject rule = substitute.getAsJsonObject();
            JsonObject requested = line == null ? new JsonObject() : line.deepCopy();
            requested.addProperty("productCode", code);
            requested.addProperty("uomCode", uomCode);
            requested.addProperty("quantity", quantity);
            requested.addProperty("comment", comment);
            JsonObject other = Routes.product(store, Store.str(rule, "code"));
            JsonObject offered = new JsonObject();
            offered.addProperty("productCode", Store.str(other, "code"));
            offered.addProperty("uomCode", Store.str(Routes.uom(other, uomCode), "code"));
            offered.addProperty("quantity", quantity);
            offered.addProperty("comment", comment);
            result.add("principalProduct", Routes.productLine(store, requested, user));
            result.add("substitutedProduct", Routes.productLine(store, offered, user));
            result.addProperty("substitutedLevel", Store.bool(rule, "mandatory"));
            result.addProperty("substitutedMessage", Store.str(rule, "message"));
            result.addProperty("warnDifUom", uomCode.equals(Store.str(offered, "uomCode")) ? ""
                    : "The substitute is sold in another unit: " + Store.str(Routes.uom(other, uomCode), "description") + ".");
            addCounters(store, basket, user, result);
            return Routes.envelope("SUCCESS", "INFO_431", Store.str(rule, "message"), result);
        }
        if (line == null) {
            line = addLine(store, basket, code, uomCode, quantity, comment);
        } else {
            line.addProperty("uomCode", uomCode);
            line.addProperty("quantity", quantity);
            line.addProperty("comment", comment);
        }
        result.add("principalProduct", Routes.productLine(store, line, user));
        result.addProperty("idLigne", line.get("idLigne").getAsLong());
        result.addProperty("substitutedLevel", false);
        result.addProperty("substitutedMessage", "");
        result.addProperty("warnDifUom", "");
        addCounters(store, basket, user, result);
        if ("true".equals(r.get("getBasket"))) {
            result.add("mShoppingBasket", basketEntity(store, r.get("idBasket", currentId(r)), user));
        }
        int usual = (int) Store.num(Routes.uom(product, uomCode), "quantiteAberrante");
        if (usual > 0 && Store.num(line, "quantity") > usual && !"true".equals(r.get("forceWarning"))) {
            return Routes.envelope("WARN", "WARN_431", (int) Store.num(line, "quantity") + " is an unusual quantity for "
                    + Store.str(product, "name") + ": please check it.", result);
        }
        return Routes.ok(result);
    }

    /** The basket counters an add answers with, which the app shows in the action bar. */
    static void addCounters(Store store, JsonObject basket, JsonObject user, JsonObject result) {
        double total = Routes.basketTotal(store, basket);
        result.addProperty("quantityBasket", basket.getAsJsonArray("lines").size());
        result.addProperty("totalOrderAmount", total);
        result.addProperty("formattedTotalOrderAmount", Routes.money(total, user));
        result.addProperty("lineTotalPrivateCopyLevy", 0);
        result.addProperty("formattedLineTotalPrivateCopyLevy", Routes.money(0, user));
    }

    /**
     * The basket as the app reads it (BasketEntity): lines, totals with eco-tax, delivery cost and
     * VAT, budgets, messages, voucher and the deals and gifts the basket reaches.
     */
    public static JsonObject basketEntity(Store store, String idBasket, JsonObject user) {
        JsonObject basket = Routes.basket(store, idBasket);
        JsonObject entity = new JsonObject();
        JsonArray lines = new JsonArray();
        JsonArray errors = new JsonArray();
        JsonArray warnings = new JsonArray();
        JsonArray informations = new JsonArray();
        JsonArray deals = new JsonArray();
        double ecoTax = 0;
        double gross = 0;
        for (JsonElement element : basket.getAsJsonArray("lines")) {
            JsonObject line = element.getAsJsonObject();
            JsonObject product = Routes.product(store, Store.str(line, "productCode"));
            lines.add(Routes.productLine(store, line, user));
            JsonObject uom = Routes.uom(product, Store.str(line, "uomCode"));
            ecoTax += Store.num(line, "quantity") * Store.num(uom, "ecoTaxePrice");
            gross += Store.num(line, "quantity") * Store.num(uom, "price");
            String name = Store.str(product, "name");
            int authorization = (int) Store.num(product, "typeAutorizedProduct");
            if (authorization == 2) {
                errors.add(name + " is not allowed for your account: please remove it.");
            } else if (authorization == 1) {
                warnings.add(name + " needs the approval of your manager.");
            }
            JsonObject promo = Routes.promo(product);
            if (promo != null && Store.find(deals, "id", Store.str(promo, "id")) == null) {
                deals.add(deal(Store.str(promo, "id"), Store.str(promo, "description"), name, null, false, 0));
            }
        }
        double total = Routes.basketTotal(store, basket);
        double delivery = lines.size() > 0 && total < FREE_DELIVERY_FROM ? DELIVERY_COST : 0;
        double vat = Math.round((total + ecoTax + delivery) * VAT_RATE * 100) / 100.0;
        entity.addProperty("idBasket", Long.parseLong(idBasket));
        entity.add("productList", lines);
        amount(entity, "TotalOrderAmountHT", total, user);
        amount(entity, "TotalEcoTaxeAmount", ecoTax, user);
        amount(entity, "TotalVATAmount", vat, user);
        amount(entity, "DeliveryCost", delivery, user);
        amount(entity, "TotalOrderAmount", total + ecoTax + delivery + vat, user);
        amount(entity, "TotalPrivateCopyLevy", 0, user);
        entity.addProperty("formattedTotalPriceOrder", Routes.money(total, user));
        entity.addProperty("totalDiscountAmount", Math.round((gross - total) * 100) / 100.0);
        entity.addProperty("supplementaryCost", 0);
        entity.addProperty("informationDeliveryMessage", delivery > 0
                ? "Add " + Routes.money(FREE_DELIVERY_FROM - total, user) + " more for free delivery." : "");
        entity.addProperty("libelleTotalAssemblyCharge", "");
        entity.addProperty("totalAssemblyCharge", "");
        budgets(entity, basket, total, user, errors, warnings);

        JsonObject voucherEntity = null;
        String voucherCode = Store.str(basket, "voucherCode");
        if (!voucherCode.isEmpty()) {
            JsonObject voucher = Store.find(store.array("vouchers"), "code", voucherCode);
            boolean valid = Routes.basketTotal(store, basket, null) >= Store.num(voucher, "minimum");
            voucherEntity = new JsonObject();
            voucherEntity.addProperty("voucherCode", voucherCode);
            voucherEntity.addProperty("validVoucherCode", valid);
            voucherEntity.addProperty("voucherCodeMatchWithMassSimulateResult", valid);
            voucherEntity.add("dealsMap", voucher.getAsJsonObject("deals").deepCopy());
            if (valid) {
                for (String id : voucher.getAsJsonObject("deals").keySet()) {
                    deals.add(deal(id, Store.str(voucher.getAsJsonObject("deals"), id), "With the code " + voucherCode, null, false, 0));
                }
            } else {
                entity.addProperty("voucherError", "The code " + voucherCode + " needs an order of at least "
                        + Routes.money(Store.num(voucher, "minimum"), user) + ".");
            }
        }
        entity.add("voucher", voucherEntity);
        for (JsonElement element : giftBlocks(store, basket)) {
            JsonObject block = element.getAsJsonObject();
            int chosen = 0;
            for (JsonElement gift : block.getAsJsonArray("products")) {
                chosen += gift.getAsJsonObject().get("selectedQuantity").getAsInt();
            }
            deals.add(deal(Store.str(block, "promotionId"), Store.str(block, "promoDescription"), chosen > 0 ? chosenGifts(block) : "Choose your gift",
                    Store.str(block, "termsAndConditions"), true, chosen));
            informations.add("Your order qualifies for a gift: " + Store.str(block, "promoDescription") + ".");
        }
        JsonArray reinsurances = new JsonArray();
        if (deals.size() > 0) {
            reinsurances.add(deals);
        }
        entity.add("promotionsReinsurances", reinsurances);
        entity.addProperty("redirectionString", deals.size() > 0 ? "sb/view" : "redirect:/validation/");
        entity.add("errorMessages", errors);
        entity.add("warningMessages", warnings);
        entity.add("informationMessages", informations);
        entity.addProperty("canValidate", errors.size() == 0);
        return entity;
    }

    private static void amount(JsonObject entity, String name, double value, JsonObject user) {
        entity.addProperty(Character.toLowerCase(name.charAt(0)) + name.substring(1), value);
        entity.addProperty("formatted" + name, Routes.money(value, user));
    }

    /** A deal or gift offer as the basket's deals panel shows it (VistexPromoReinsuranceEntity). */
    private static JsonObject deal(String id, String title, String description, String terms, boolean gift, int chosen) {
        JsonObject deal = new JsonObject();
        deal.addProperty("id", id);
        deal.addProperty("title", title);
        deal.addProperty("description", description);
        deal.addProperty("contentTermsAndConditions", terms);
        deal.addProperty("pictureToDisplay", gift ? "giftchoice" : "greatDeals");
        deal.addProperty("withGiftChoice", gift);
        deal.addProperty("nbrGift", chosen);
        deal.addProperty("position", "");
        return deal;
    }

    /**
     * The annual and periodic budgets of the basket's owner: spent so far plus this basket against
     * the budget (an error above it) and its alert level (a warning above it).
     */
    private static void budgets(JsonObject entity, JsonObject basket, double total, JsonObject user, JsonArray errors, JsonArray warnings) {
        JsonObject budget = basket.has("budget") ? basket.getAsJsonObject("budget") : new JsonObject();
        for (String period : new String[]{"annual", "periodic"}) {
            boolean shown = budget.has(period);
            String prefix = "annual".equals(period) ? "formatted" : "formattedPeriodic";
            double spent = Store.num(budget, period + "Spent") + total;
            double limit = Store.num(budget, period);
            double alert = Store.num(budget, period + "Alert");
            entity.addProperty("display" + ("annual".equals(period) ? "Annual" : "Periodic") + "Budget", shown);
            entity.addProperty(prefix + "TotalOperatingExpenses", Routes.money(spent, user));
            entity.addProperty(prefix + "GlobalExpenses", Routes.money(limit, user));
            entity.addProperty(prefix + "WarningLevel", Routes.money(alert, user));
            if ("annual".equals(period)) {
                entity.addProperty("totalOperatingExpenses", spent);
                entity.addProperty("globalExpenses", limit);
                entity.addProperty("warningLevel", alert);
            }
            if (shown && spent > limit) {
                errors.add("This order takes you over your " + period + " budget of " + Routes.money(limit, user) + ".");
            } else if (shown && spent > alert) {
                warnings.add("This order takes you over the alert level of your " + period + " budget.");
            }
        }
    }

    /**
     * Validation: lines below their unit's interval (the minimum) or not a multiple of it, and the
     * basket's own errors, answer ERR_441 (not of type ERROR) with their messages.
     */
    static JsonObject submit(Store store, Backend.Request r) {
        String idBasket = r.get("idBasket", currentId(r));
        JsonObject basket = Routes.basket(store, idBasket);
        if (basket.getAsJsonArray("lines").size() == 0) {
            return Routes.error("ERR_440", "Your basket is empty.");
        }
        JsonArray errors = basketEntity(store, idBasket, r.user()).getAsJsonArray("errorMessages");
        JsonArray intervals = new JsonArray();
        for (JsonElement element : basket.getAsJsonArray("lines")) {
            JsonObject line = element.getAsJsonObject();
            JsonObject product = Routes.product(store, Store.str(line, "productCode"));
            int interval = (int) Store.num(Routes.uom(product, Store.str(line, "uomCode")), "intervalQty");
            int quantity = (int) Store.num(line, "quantity");
            if (interval > 1 && quantity < interval) {
                errors.add(Store.str(product, "name") + ": the minimum quantity is " + interval + ".");
            } else if (interval > 1 && quantity % interval != 0) {
                intervals.add(Store.str(product, "name") + " is sold by multiples of " + interval + ": please change the quantity.");
            }
        }
        JsonObject result = new JsonObject();
        result.add("errorMessages", errors);
        result.add("intervalQtyErrorMessages", intervals);
        if (errors.size() + intervals.size() > 0) {
            return Routes.envelope("WARN", "ERR_441", "Your basket can't be validated yet.", result);
        }
        return Routes.ok(result);
    }

    /** A known code reached by the basket's total is attached to the session's basket. */
    static JsonObject checkVoucher(Store store, Backend.Request r) {
        String code = r.get("voucherCode", "").trim();
        JsonObject basket = Routes.basket(store, currentId(r));
        JsonObject voucher = null;
        for (JsonElement element : store.array("vouchers")) {
            if (Store.str(element.getAsJsonObject(), "code").equalsIgnoreCase(code)) {
                voucher = element.getAsJsonObject();
            }
        }
        JsonObject result = new JsonObject();
        JsonArray deals = new JsonArray();
        result.addProperty("mVoucherCode", code);
        result.add("mDeals", deals);
        if (voucher == null) {
            result.addProperty("mValidVoucherCode", false);
            result.addProperty("mReturnCode", 1);
            result.addProperty("mMessage", "The code " + code + " is not valid.");
        } else if (Routes.basketTotal(store, basket, null) < Store.num(voucher, "minimum")) {
            result.addProperty("mValidVoucherCode", false);
            result.addProperty("mReturnCode", 2);
            result.addProperty("mMessage", "The code " + code + " needs an order of at least "
                    + Routes.money(Store.num(voucher, "minimum"), r.user()) + ".");
        } else {
            basket.addProperty("voucherCode", Store.str(voucher, "code"));
            for (String id : voucher.getAsJsonObject("deals").keySet()) {
                JsonObject deal = new JsonObject();
                deal.addProperty("idPromo", id);
                deal.addProperty("trad", Store.str(voucher.getAsJsonObject("deals"), id));
                deals.add(deal);
            }
            result.addProperty("mValidVoucherCode", true);
            result.addProperty("mReturnCode", 0);
            result.addProperty("mMessage", "The code " + Store.str(voucher, "code") + " is applied.");
        }
        return Routes.ok(result);
    }

    /** The gift blocks of the promotions whose minimum the basket reaches, with its choices. */
    static JsonArray giftBlocks(Store store, JsonObject basket) {
        double total = Routes.basketTotal(store, basket);
        JsonObject chosen = basket.has("gifts") ? basket.getAsJsonObject("gifts") : new JsonObject();
        JsonArray blocks = new JsonArray();
        for (JsonElement element : store.array("giftPromotions")) {
            JsonObject promotion = element.getAsJsonObject();
            if (total < Store.num(promotion, "minimum")) {
                continue;
            }
            JsonObject block = promotion.deepCopy();
            block.remove("minimum");
            JsonObject choices = chosen.has(Store.str(block, "uniqueId")) ? chosen.getAsJsonObject(Store.str(block, "uniqueId")) : new JsonObject();
            for (JsonElement gift : block.getAsJsonArray("products")) {
                JsonObject product = gift.getAsJsonObject();
                product.addProperty("pictureUrl", Backend.baseUrl() + "/img/gift-" + Store.str(product, "uniqueId") + ".png");
                product.addProperty("selectedQuantity", (int) Store.num(choices, Store.str(product, "uniqueId")));
            }
            blocks.add(block);
        }
        return blocks;
    }

    /** The gifts chosen in a gift block, as "quantity x description" joined by commas. */
    static String chosenGifts(JsonObject block) {
        List<String> gifts = new ArrayList<>();
        for (JsonElement element : block.getAsJsonArray("products")) {
            JsonObject gift = element.getAsJsonObject();
            if (Store.num(gift, "selectedQuantity") > 0) {
                gifts.add((int) Store.num(gift, "selectedQuantity") + " x " + Store.str(gift, "productDescription"));
            }
        }
        return String.join(", ", gifts);
    }

    /** Stores the quantity chosen of a gift, within the block's selectable quantity. */
    static JsonObject submitGift(Store store, Backend.Request r) {
        JsonObject basket = Routes.basket(store, currentId(r));
        JsonObject block = Store.find(giftBlocks(store, basket), "uniqueId", r.get("uniqueIdBlock"));
        JsonObject gift = block == null ? null : Store.find(block.getAsJsonArray("products"), "uniqueId", r.get("uniqueId"));
        if (gift == null) {
            return Routes.error("ERR_451", "This gift is not offered for your basket.");
        }
        int quantity;
        try {
            quantity = Integer.parseInt(r.get("selectedQuantity", "0"));
        } catch (NumberFormatException e) {
            quantity = -1;
        }
        int others = 0;
        for (JsonElement element : block.getAsJsonArray("products")) {
            if (element != gift) {
                others += element.getAsJsonObject().get("selectedQuantity").getAsInt();
            }
        }
        int interval = Math.max(1, (int) Store.num(gift, "intervalQuantity"));
        if (quantity < 0 || quantity % interval != 0 || others + quantity > Store.num(block, "selectableQuantity")) {
            return Routes.error("ERR_452", "You can choose " + (int) Store.num(block, "selectableQuantity") + " gift(s) for this offer.");
        }
        if (!basket.has("gifts")) {
            basket.add("gifts", new JsonObject());
        }
        JsonObject gifts = basket.getAsJsonObject("gifts");
        if (!gifts.has(r.get("uniqueIdBlock"))) {
            gifts.add(r.get("uniqueIdBlock"), new JsonObject());
        }
        gifts.getAsJsonObject(r.get("uniqueIdBlock")).addProperty(r.get("uniqueId"), quantity);
        return Routes.ok(null);
    }
}
