package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.UUID;

/**
 * Part of the back-end replacement (see Backend).
 *
 * My lists: the lists a user sees (his own, his team's shared ones and those shared with
 * everyone), their lines, and adding a whole list to the basket one line at a time, stopping at
 * each product that has a substitute until the user answers.
 */
public class ListRoutes {

    static void register(Backend backend) {
        final Store store = backend.store();
        final String services = Backend.WS + "/services/";
        backend.auth(services + "WS_MyList", r -> Routes.ok(lists(store, r.user())));
        backend.auth(services + "WS_ViewMyList", r -> detail(store, r, r.get("mylistId")));
        backend.auth(services + "WS_AddMyList", r -> {
            String problem = nameProblem(store, r.user(), r.get("listName", ""));
            if (problem != null) {
                return Routes.envelope("WARN", "WARN_252", problem, null);
            }
            create(store, r);
            return Routes.ok(lists(store, r.user()));
        });
        backend.auth(services + "WS_CreateAndAddMyList", r -> {
            String problem = nameProblem(store, r.user(), r.get("listName", ""));
            return problem != null ? Routes.error("ERR_252", problem) : addProduct(store, r, create(store, r));
        });
        backend.auth(services + "WS_AddToMyList", r -> addProduct(store, r, visible(store, r.user(), r.get("listId"))));
        backend.auth(services + "WS_DeleteMyList", r -> {
            JsonObject list = visible(store, r.user(), r.get("listIdDelete"));
            if (list == null || !owns(r.user(), list)) {
                return Routes.error("ERR_00", "Only the owner of a list can delete it.");
            }
            store.array("lists").remove(list);
            return Routes.ok(lists(store, r.user()));
        });
        backend.auth(services + "WS_DeleteProductFromMyList", r -> {
            JsonObject list = visible(store, r.user(), r.get("myListId"));
            if (list != null && owns(r.user(), list)) {
                list.getAsJsonArray("lines").remove(line(list, r.get("noSbLine")));
            }
            return detail(store, r, r.get("myListId"));
        });
        backend.auth(services + "WS_MyListUpdateQty", r -> {
            JsonObject line = line(visible(store, r.user(), r.get("mylistId")), r.get("noLine"));
            int quantity = number(r.get("qty"));
            if (line != null && quantity > 0) {
                line.addProperty("quantity", quantity);
            }
            return detail(store, r, r.get("mylistId"));
        });
        backend.auth(services + "WS_MyListUpdateUom", r -> {
            JsonObject line = line(visible(store, r.user(), r.get("mylistId")), r.get("noLine"));
            if (line != null) {
                String uom = r.get("uom", "");
                if (!uom.isEmpty()) {
                    line.addProperty("uomCode", Store.str(Routes.uom(Routes.product(store, Store.str(line, "productCode")), uom), "code"));
                }
                String note = r.params.getOrDefault("note", "");
                if (!note.isEmpty()) {
                    line.addProperty("note", "null".equals(note) ? "" : note);
                }
            }
            return detail(store, r, r.get("mylistId"));
        });
        backend.auth(services + "WS_MyListAddToSb", r -> {
            JsonObject list = visible(store, r.user(), r.get("idListToAddToSb"));
            if (list == null) {
                return Routes.error("ERR_00", "This list no longer exists.");
            }
            JsonObject pending = new JsonObject();
            pending.addProperty("hashVal", UUID.randomUUID().toString());
            pending.add("lines", list.getAsJsonArray("lines").deepCopy());
            pending.addProperty("next", 0);
            pending.add("errors", new JsonArray());
            return addLines(store, r, pending);
        });
        backend.auth(services + "WS_MyListSubstit", r -> {
            JsonObject pending = r.session.data.getAsJsonObject("listToBasket");
            if (pending == null || !Store.str(pending, "hashVal").equals(r.get("hashVal"))) {
                return Routes.error("ERR_00", "There is no substitution waiting for an answer.");
            }
            int next = pending.get("next").getAsInt();
            JsonObject line = pending.getAsJsonArray("lines").get(next).getAsJsonObject();
            String code = "true".equals(r.get("acceptSubstit"))
                    ? Store.str(Routes.product(store, Store.str(line, "productCode")).getAsJsonObject("substitute"), "code")
                    : Store.str(line, "productCode");
            toBasket(store, r.user(), code, line);
            pending.addProperty("next", next + 1);
            return addLines(store, r, pending);
        });
    }

    /** The lists a user sees, as the lists screen reads them. */
    static JsonObject lists(Store store, JsonObject user) {
        JsonArray lists = new JsonArray();
        for (JsonElement element : store.array("lists")) {
            JsonObject list = element.getAsJsonObject();
            if (sees(user, list)) {
                JsonObject entity = header(user, list);
                entity.addProperty("mId", Store.str(list, "id"));
                entity.addProperty("mUserContactName", contactName(store.user(Store.str(list, "owner"))));
                entity.addProperty("mUserCreate", Store.str(list, "owner"));
                entity.addProperty("mDateCreateLong", LocalDate.parse(Store.str(list, "created"))
                        .atStartOfDay().toInstant(ZoneOffset.UTC).toEpochMilli());
                String share = Store.str(list, "share");
                entity.addProperty("mSharedLevel", !owns(user, list) ? "INHERITED" : "2".equals(share) ? "PRIVATE" : "SHARED");
                lists.add(entity);
            }
        }
        JsonObject result = new JsonObject();
        result.add("myList", lists);
        return result;
    }

    /** What the list screen and the details screen both show of a list. */
    static JsonObject header(JsonObject user, JsonObject list) {
        JsonObject entity = new JsonObject();
        entity.addProperty("mName", Store.str(list, "name"));
        entity.addProperty("mDescription", Store.str(list, "note"));
        entity.addProperty("mCustomer", Store.str(list, "accountNumber"));
        entity.addProperty("mDateCreate", Store.str(list, "created"));
        entity.addProperty("mNbLines", list.getAsJsonArray("lines").size());
        String share = Store.str(list, "share");
        entity.addProperty("mType", "2".equals(share) ? "Private" : "1".equals(share) ? "Team" : "Everyone");
        entity.addProperty("mCreatedByUser", owns(user, list));
        return entity;
    }

    /** One list with its lines at today's prices, or an error when the user can't see it. */
    static JsonObject detail(Store store, Backend.Request r, String listId) {
        JsonObject list = visible(store, r.user(), listId);
        if (list == null) {
            return Routes.error("ERR_00", "This list no longer exists.");
        }
        JsonObject entity = header(r.user(), list);
        entity.addProperty("mOwnerMyList", owns(r.user(), list));
        JsonArray lines = new JsonArray();
        for (JsonElement line : list.getAsJsonArray("lines")) {
            lines.add(Routes.productLine(store, line.getAsJsonObject(), r.user()));
        }
        entity.add("mFavoritesList", lines);
        return Routes.ok(entity);
    }

    /** Why a new list can't have this name, or null when it can. */
    static String nameProblem(Store store, JsonObject user, String name) {
        if (name.trim().isEmpty()) {
            return "Please give the list a name.";
        }
        for (JsonElement list : store.array("lists")) {
            if (owns(user, list.getAsJsonObject()) && Store.str(list.getAsJsonObject(), "name").equalsIgnoreCase(name.trim())) {
                return "You already have a list called " + name.trim() + ".";
            }
        }
        return null;
    }

    static JsonObject create(Store store, Backend.Request r) {
        JsonObject list = new JsonObject();
        list.addProperty("id", String.valueOf(store.nextId()));
        list.addProperty("name", r.get("listName").trim());
        list.addProperty("note", r.get("listNote", ""));
        String share = r.get("share", "2");
        list.addProperty("share", Store.bool(r.user(), "canCreateSharedList") ? share : "2");
        list.addProperty("owner", Store.str(r.user(), "login"));
        list.addProperty("accountNumber", Store.str(r.user(), "accountNumber"));
        list.addProperty("created", LocalDate.now().toString());
        list.add("lines", new JsonArray());
        store.array("lists").add(list);
        return list;
    }

    /** Adds the product to the list (its quantity to the line already there) and answers the lists holding it. */
    static JsonObject addProduct(Store store, Backend.Request r, JsonObject list) {
        String code = r.get("idItem");
        JsonObject product = Routes.product(store, code);
        if (list == null || product == null) {
            return Routes.error("ERR_00", list == null ? "This list no longer exists." : "Unknown product " + code + ".");
        }
        String uom = Store.str(Routes.uom(product, r.get("uomItem")), "code");
        int quantity = Math.max(1, number(r.get("qtyItem")));
        JsonObject line = null;
        for (JsonElement each : list.getAsJsonArray("lines")) {
            if (code.equals(Store.str(each.getAsJsonObject(), "productCode")) && uom.equals(Store.str(each.getAsJsonObject(), "uomCode"))) {
                line = each.getAsJsonObject();
            }
        }
        if (line == null) {
            line = new JsonObject();
            line.addProperty("idLigne", store.nextId());
            line.addProperty("productCode", code);
            line.addProperty("uomCode", uom);
            line.addProperty("note", "");
            list.getAsJsonArray("lines").add(line);
        }
        line.addProperty("quantity", (int) Store.num(line, "quantity") + quantity);
        JsonArray holding = new JsonArray();
        for (JsonElement each : store.array("lists")) {
            JsonObject other = each.getAsJsonObject();
            if (sees(r.user(), other) && Store.find(other.getAsJsonArray("lines"), "productCode", code) != null) {
                JsonObject entity = new JsonObject();
                entity.addProperty("id", Store.str(other, "id"));
                entity.addProperty("name", Store.str(other, "name"));
                holding.add(entity);
            }
        }
        JsonObject result = new JsonObject();
        result.add("mMyLists", holding);
        return Routes.ok(result);
    }

    /**
     * Puts the pending lines into the basket from the next one on: a product the user may not
     * order is set aside with its reason; a product with a substitute stops the run until the
     * user answers (INFO_431).
     */
    static JsonObject addLines(Store store, Backend.Request r, JsonObject pending) {
        JsonObject user = r.user();
        JsonArray lines = pending.getAsJsonArray("lines");
        JsonObject result = new JsonObject();
        result.addProperty("hashVal", Store.str(pending, "hashVal"));
        for (int i = pending.get("next").getAsInt(); i < lines.size(); i++) {
            JsonObject line = lines.get(i).getAsJsonObject();
            JsonObject product = Routes.product(store, Store.str(line, "productCode"));
            if (product == null || Store.num(product, "typeAutorizedProduct") == 2) {
                JsonObject error = Routes.productLine(store, line, user);
                JsonArray messages = new JsonArray();
                messages.add(product == null ? "This product is no longer sold." : "This product is not allowed for your account.");
                error.add("messageProduit", messages);
                pending.getAsJsonArray("errors").add(error);
            } else if (product.get("substitute") != null && product.get("substitute").isJsonObject()) {
                pending.addProperty("next", i);
                r.session.data.add("listToBasket", pending);
                result.add("substitution", substitution(store, user, line, product.getAsJsonObject("substitute")));
                result.add("productsOnErrorList", new JsonArray());
                return Routes.envelope("SUCCESS", "INFO_431", Store.str(product.getAsJsonObject("substitute"), "message"), result);
            } else {
                toBasket(store, user, Store.str(line, "productCode"), line);
            }
        }
        r.session.data.remove("listToBasket");
        JsonArray errors = pending.getAsJsonArray("errors");
        result.add("productsOnErrorList", errors);
        return errors.size() == 0 ? Routes.ok(result)
                : Routes.envelope("WARN", "WARN_251", "Some products of the list could not be added to your basket.", result);
    }

    /** The substitution offered for a list line, as an add to the basket answers it. */
    static JsonObject substitution(Store store, JsonObject user, JsonObject line, JsonObject substitute) {
        JsonObject offered = line.deepCopy();
        offered.addProperty("productCode", Store.str(substitute, "code"));
        JsonObject answer = new JsonObject();
        answer.add("principalProduct", Routes.productLine(store, line, user));
        answer.add("substitutedProduct", Routes.productLine(store, offered, user));
        answer.addProperty("substitutedLevel", Store.bool(substitute, "mandatory"));
        answer.addProperty("substitutedMessage", Store.str(substitute, "message"));
        answer.addProperty("warnDifUom", "");
        BasketRoutes.addCounters(store, Routes.basket(store, Store.str(user, "idBasket")), user, answer);
        answer.add("idLigne", line.get("idLigne"));
        return answer;
    }

    /** Adds a list line's quantity of this product to the user's basket. */
    static void toBasket(Store store, JsonObject user, String code, JsonObject line) {
        String uom = Store.str(Routes.uom(Routes.product(store, code), Store.str(line, "uomCode")), "code");
        BasketRoutes.addLine(store, Routes.basket(store, Store.str(user, "idBasket")), code, uom,
                (int) Store.num(line, "quantity"), Store.str(line, "note"));
    }

    static boolean owns(JsonObject user, JsonObject list) {
        return Store.str(user, "login").equals(Store.str(list, "owner"));
    }

    /** Own lists, the team's (same account) shared ones, and those shared with everyone. */
    static boolean sees(JsonObject user, JsonObject list) {
        String share = Store.str(list, "share");
        return owns(user, list) || "0".equals(share)
                || "1".equals(share) && Store.str(user, "accountNumber").equals(Store.str(list, "accountNumber"));
    }

    static JsonObject visible(Store store, JsonObject user, String listId) {
        JsonObject list = Store.find(store.array("lists"), "id", listId);
        return list != null && sees(user, list) ? list : null;
    }

    static JsonObject line(JsonObject list, String idLigne) {
        return list == null ? null : Store.find(list.getAsJsonArray("lines"), "idLigne", idLigne);
    }

    static String contactName(JsonObject user) {
        String name = (Store.str(user, "firstName") + " " + Store.str(user, "lastName")).trim();
        return name.isEmpty() ? Store.str(user, "login") : name;
    }

    static int number(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
