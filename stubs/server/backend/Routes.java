package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Locale;

/**
 * Registers the routes of every area, and builds the response envelope the app judges:
 * type (ERROR, WARN or SUCCESS), code, description and result.
 */
public class Routes {

    static void registerAll(Backend backend) {
        AccountRoutes.register(backend);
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

    /** The sum of the basket's lines, excluding taxes. */
    public static double basketTotal(Store store, JsonObject basket) {
        double total = 0;
        for (JsonElement element : basket.getAsJsonArray("lines")) {
            JsonObject line = element.getAsJsonObject();
            JsonObject product = product(store, Store.str(line, "productCode"));
            if (product != null) {
                total += Store.num(line, "quantity") * Store.num(uom(product, Store.str(line, "uomCode")), "price");
            }
        }
        return total;
    }
}
