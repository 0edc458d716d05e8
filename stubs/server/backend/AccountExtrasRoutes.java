package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Arrays;
import java.util.List;

/**
 * Part of the back-end replacement (see Backend).
 *
 * Ship-to accounts (search, sub-accounts, choice of the delivery account with its basket, switch
 * back), the profile, the password policy, contact us and the push server's subscriptions.
 *
 * The user's idBasket is the basket of the account the session delivers to (session data
 * accountNumber, the sold-to at login); the baskets of the other accounts wait in the user's
 * accountBaskets. A pending order modified as a basket keeps that basket's id in its idBasket,
 * which is also the session's idBasket until another account is chosen.
 */
public class AccountExtrasRoutes {

    static void register(Backend backend) {
        final Store store = backend.store();
        final String services = Backend.WS + "/services/";
        backend.auth(services + "WS_SearchShippingAddress", r -> searchShipTo(store, r));
        backend.auth(services + "WS_SearchSubShippingAddress", r -> {
            JsonObject node = find(tree(store, r.user()), r.get("accountNumber", ""));
            return node == null ? Routes.error("ERR_121", "No shipping address.") : Routes.ok(collapse(node.deepCopy(), current(r)));
        });
        backend.auth(services + "WS_ChooseShippingAddress", r -> chooseShipTo(store, r));
        backend.auth(services + "WS_ChangeShippingBasket", r -> {
            String target = Store.str(r.session.data, "pendingAccount");
            if (target.isEmpty()) {
                return Routes.error("ERR_00", "Please choose a delivery account first.");
            }
            boolean keep = "true".equals(r.get("keepCurrentShoppingBasket"));
            switchTo(store, r, target, keep);
            return Routes.envelope("SUCCESS", keep ? "INFO_00" : "INFO_131",
                    keep ? "" : "Your basket is now the basket of account " + target + ".", categoriesList(store, r.user(), null));
        });
        backend.auth(services + "WS_SwitchAccountBack", r -> {
            switchTo(store, r, Store.str(r.user(), "accountNumber"), false);
            return Routes.ok(AccountRoutes.loginResult(store, r.session, Backend.baseUrl()));
        });
        backend.auth(services + "WS_CustomerInformation", r -> Routes.ok(profile(store, r)));
        backend.auth(services + "WS_ChangeCustomerInformation", r -> changeProfile(store, r));
        backend.auth(services + "WS_PasswordPolicyRules", r -> Routes.ok(store.object("passwordPolicy")));
        backend.auth(services + "WS_ViewContactUS", r -> Routes.ok(contactUsInit(store, r.user())));
        backend.auth(services + "WS_SubmitContactUS", r -> contactUsSend(store, r, Store.str(r.user(), "login")));
        backend.open(Backend.WS + "/versionning/WS_ContactUsInit", r -> Routes.ok(contactUsInit(store, null)));
        backend.open(Backend.WS + "/versionning/WS_ContactUsSend", r -> contactUsSend(store, r, ""));
        for (String call : new String[]{"subscribe", "subscriber", "removeDevice", "removeUser"}) {
            backend.open("/push/services/" + call, r -> push(store, call, JsonParser.parseString(r.body).getAsJsonObject()));
        }
    }

    /** The account tree of the user's sold-to. */
    static JsonObject tree(Store store, JsonObject user) {
        return AccountRoutes.account(store, Store.str(user, "accountNumber"));
    }

    /** The account the session delivers to. */
    static String current(Backend.Request r) {
        String account = Store.str(r.session.data, "accountNumber");
        return account.isEmpty() ? Store.str(r.user(), "accountNumber") : account;
    }

    /** The node of the tree with this number, or null. */
    static JsonObject find(JsonObject node, String accountNumber) {
        if (accountNumber.equals(Store.str(node, "accountNumber"))) {
            return node;
        }
        for (JsonElement child : node.getAsJsonArray("listAddress")) {
            JsonObject found = find(child.getAsJsonObject(), accountNumber);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Sold-tos below the node come without their children (asked for one by one), except the one leading to the current account. */
    static JsonObject collapse(JsonObject node, String current) {
        for (JsonElement element : node.getAsJsonArray("listAddress")) {
            JsonObject child = element.getAsJsonObject();
            if (Store.bool(child, "soldTo") && find(child, current) == null) {
                child.add("listAddress", new JsonArray());
            } else {
                collapse(child, current);
            }
        }
        return node;
    }

    /** Whether a node under the root matches the typed account-number prefix or internal reference. */
    static boolean matches(JsonObject node, String text, boolean internalRef) {
        for (JsonElement element : node.getAsJsonArray("listAddress")) {
            JsonObject child = element.getAsJsonObject();
            if ((internalRef ? Store.str(child, "telx1").toLowerCase().contains(text.toLowerCase())
                    : Store.str(child, "accountNumber").startsWith(text)) || matches(child, text, internalRef)) {
                return true;
            }
        }
        return false;
    }

    /** The tree rooted at the sold-to: whole for a search (ERR_121 when nothing matches), else collapsed. */
    static JsonObject searchShipTo(Store store, Backend.Request r) {
        JsonObject root = tree(store, r.user()).deepCopy();
        String text = r.get("accountNumber", null);
        if (text != null && !matches(root, text, "true".equals(r.get("isInternalRef")))) {
            return Routes.error("ERR_121", "No shipping address.");
        }
        JsonObject result = new JsonObject();
        result.add("address", text == null ? collapse(root, current(r)) : root);
        return Routes.ok(result);
    }

    /**
     * Chooses the delivery account. Both baskets holding lines: INFO_131 asks which to keep (the
     * choice waits for WS_ChangeShippingBasket); else a non-empty current basket follows the user.
     * From a pending order (switchToValidate), the order's lines become a basket to modify.
     */
    static JsonObject chooseShipTo(Store store, Backend.Request r) {
        JsonObject user = r.user();
        String target = r.get("accountNumber", "");
        JsonObject account = find(tree(store, user), target);
        if (account == null) {
            return Routes.error("ERR_132", "This account can't be chosen from the app, please contact customer service.");
        }
        if (Store.bool(account, "orderBlocked")) {
            return Routes.error("ERR_131", "Orders are blocked on account " + target + ".");
        }
        if ("true".equals(r.get("switchToValidate"))) {
            return orderAsBasket(store, r, r.get("targetOrderId", ""));
        }
        int current = Routes.basket(store, Store.str(user, "idBasket")).getAsJsonArray("lines").size();
        JsonObject saved = user.has("accountBaskets") ? user.getAsJsonObject("accountBaskets") : new JsonObject();
        int other = saved.has(target) ? Routes.basket(store, saved.get(target).getAsString()).getAsJsonArray("lines").size() : 0;
        if (!target.equals(current(r)) && current > 0 && other > 0) {
            r.session.data.addProperty("pendingAccount", target);
            return Routes.envelope("SUCCESS", "INFO_131", "Your basket holds " + current + " products and the basket of account "
                    + target + " holds " + other + ". Keep your current basket?", categoriesList(store, user, null));
        }
        switchTo(store, r, target, current > 0);
        return Routes.ok(categoriesList(store, user, null));
    }

    /** Makes the account the session's; keep carries the current basket over, else the account's own basket comes back. */
    static void switchTo(Store store, Backend.Request r, String target, boolean keep) {
        JsonObject user = r.user();
        r.session.data.remove("pendingAccount");
        r.session.data.remove("idBasket");
        String from = current(r);
        if (from.equals(target)) {
            return;
        }
        if (!user.has("accountBaskets")) {
            user.add("accountBaskets", new JsonObject());
        }
        JsonObject saved = user.getAsJsonObject("accountBaskets");
        JsonElement targetBasket = saved.remove(target);
        if (!keep) {
            saved.addProperty(from, Store.str(user, "idBasket"));
            user.addProperty("idBasket", targetBasket != null ? targetBasket.getAsString() : String.valueOf(store.nextId()));
        }
        r.session.data.addProperty("accountNumber", target);
    }

    /** The pending order's lines as a basket (made once, its id kept in the order); unknown products are named in errors. */
    static JsonObject orderAsBasket(Store store, Backend.Request r, String orderNumber) {
        JsonObject order = Store.find(store.array("pendingOrders"), "orderNumber", orderNumber);
        if (order == null) {
            return Routes.error("ERR_00", "Order " + orderNumber + " is no longer waiting for approval.");
        }
        StringBuilder errors = new StringBuilder();
        if (!order.has("idBasket")) {
            String id = String.valueOf(store.nextId());
            JsonArray lines = Routes.basket(store, id).getAsJsonArray("lines");
            for (JsonElement element : order.getAsJsonArray("lines")) {
                JsonObject line = element.getAsJsonObject().deepCopy();
                if (Routes.product(store, Store.str(line, "productCode")) == null) {
                    errors.append("Product ").append(Store.str(line, "productCode")).append(" is no longer sold. ");
                } else {
                    line.addProperty("idLigne", store.nextId());
                    lines.add(line);
                }
            }
            order.addProperty("idBasket", id);
        }
        r.session.data.add("idBasket", order.get("idBasket"));
        return Routes.ok(categoriesList(store, r.user(), order.get("idBasket").getAsString(), errors.length() == 0 ? null : errors.toString().trim()));
    }

    static JsonObject categoriesList(Store store, JsonObject user, String idBasket) {
        return categoriesList(store, user, idBasket == null ? Store.str(user, "idBasket") : idBasket, null);
    }

    /** The account's catalogue and the counters of a basket (CategoriesListEntity). */
    static JsonObject categoriesList(Store store, JsonObject user, String idBasket, String errors) {
        JsonObject basket = Routes.basket(store, idBasket);
        double total = Routes.basketTotal(store, basket);
        JsonObject result = new JsonObject();
        result.add("categories", AccountRoutes.categories(store, store.array("categories")));
        result.addProperty("totalOrderAmount", total);
        result.addProperty("idBasket", Long.parseLong(idBasket));
        result.addProperty("formattedTotalPriceOrder", Routes.money(total, user));
        result.addProperty("addToSB", Store.bool(user, "addToSB"));
        result.addProperty("nbShoppingBasketItem", basket.getAsJsonArray("lines").size());
        result.addProperty("redirectToDisplayPopInEvaluate", false);
        result.addProperty("redirectToCheckDeals", false);
        result.addProperty("errors", errors);
        return result;
    }

    static String contactName(JsonObject user) {
        return user.has("contactName") ? Store.str(user, "contactName")
                : (Store.str(user, "firstName") + " " + Store.str(user, "lastName")).trim();
    }

    /** The profile (CustomerInformationsEntity): fields shown by flags that follow the user's rights. */
    static JsonObject profile(Store store, Backend.Request r) {
        JsonObject user = r.user();
        boolean approval = Store.bool(user, "needsApproval") || user.has("emailApprover");
        JsonObject p = new JsonObject();
        p.addProperty("customerInformationMessage", "Hello " + contactName(user) + ", keep your details up to date.");
        p.addProperty("contactName", contactName(user));
        p.addProperty("contactPhoneNumber", Store.str(user, "phone"));
        p.addProperty("email", Store.str(user, "email"));
        p.addProperty("emailApprover", Store.str(user, "emailApprover"));
        p.addProperty("emailFinalApprover", Store.str(user, "emailFinalApprover"));
        p.addProperty("mandatoryEmailApprover", Store.bool(user, "needsApproval"));
        p.addProperty("poNumber", Store.str(user, "poNumber"));
        p.addProperty("poNumberMandatory", Store.bool(user, "poNumberMandatory"));
        p.addProperty("sendByDefault", Store.bool(user, "sendByDefault"));
        p.addProperty("hidePromoMail", Store.bool(user, "hidePromoMail"));
        p.addProperty("billingInfo", "Invoices go to your sold-to account.");
        p.add("billingAddress", AccountRoutes.account(store, Store.str(user, "accountNumber")).deepCopy());
        p.addProperty("shippingInfo", "Orders are delivered to your current account.");
        p.add("shippingAddress", AccountRoutes.account(store, current(r)).deepCopy());
        p.getAsJsonObject("billingAddress").add("listAddress", new JsonArray());
        p.getAsJsonObject("shippingAddress").add("listAddress", new JsonArray());
        List<String> checked = Arrays.asList(Store.str(user, "emailLanguage").split(","));
        JsonArray languages = new JsonArray();
        for (JsonElement element : store.array("emailLanguages")) {
            JsonObject language = element.getAsJsonObject().deepCopy();
            language.addProperty("checked", checked.contains(Store.str(language, "languageCountry")));
            languages.add(language);
        }
        p.add("emailLanguages", languages);
        for (String flag : new String[]{"displayPassword", "displayContactName", "displayContactPhoneNumber", "displayEmail",
                "displayEmailLanguages", "displayPoNumber", "displayIsPoNumberMandatory", "displayBillingInfo",
                "displayBillingAddress", "displayShippingInfo", "displayShippingAdress", "displaySendByDefault",
                "displayHidePromoMail", "displayPersonalDetailsSubmit", "displayOrderInformationSubmit"}) {
            p.addProperty(flag, true);
        }
        p.addProperty("displayEmailApprover", approval);
        p.addProperty("displayEmailFinalApprover", approval);
        p.addProperty("hidePrintPicture", false);
        p.addProperty("displayHidePrintPicture", false);
        return p;
    }

    /** Saves the form (a changed password must be confirmed and follow the policy) and answers INFO_410 with the new profile. */
    static JsonObject changeProfile(Store store, Backend.Request r) {
        JsonObject user = r.user();
        String password = r.get("password", "");
        if (!password.isEmpty() && !password.equals(Store.str(user, "password"))) {
            if (!password.equals(r.get("confirmPassword")) || !AccountRoutes.followsPolicy(store, password)) {
                return Routes.error("ERR_113", "The new password doesn't follow the rules or the two passwords are not identical.");
            }
            user.addProperty("password", password);
        }
        String[][] fields = {{"contactName", "contactName"}, {"contactPhoneNumber", "phone"}, {"email", "email"},
                {"emailApprover", "emailApprover"}, {"emailFinalApprover", "emailFinalApprover"}, {"poNumber", "poNumber"},
                {"emailLanguages", "emailLanguage"}};
        for (String[] field : fields) {
            user.addProperty(field[1], r.get(field[0], ""));
        }
        for (String flag : new String[]{"poNumberMandatory", "sendByDefault", "hidePromoMail"}) {
            user.addProperty(flag, "true".equals(r.get(flag)));
        }
        return Routes.envelope("SUCCESS", "INFO_410", "Your details were saved.", profile(store, r));
    }

    /** The form's choices (ContactUsInitEntity), filled with the signed-in user's details. */
    static JsonObject contactUsInit(Store store, JsonObject user) {
        JsonObject init = store.object("contactUs").deepCopy();
        init.addProperty("email", Store.str(user, "email"));
        init.addProperty("company", Store.str(user, "company"));
        init.addProperty("phoneNumber", Store.str(user, "phone"));
        return init;
    }

    /** Keeps the message for customer service; it needs a message and an e-mail address to answer to. */
    static JsonObject contactUsSend(Store store, Backend.Request r, String login) {
        if (r.get("comments", "").trim().isEmpty() || !r.get("email", "").contains("@")) {
            return Routes.error("ERR_00", "Please give your message and a valid e-mail address.");
        }
        JsonObject message = new JsonObject();
        message.addProperty("login", login);
        for (String field : new String[]{"langCountry", "title", "firstName", "lastName", "company", "phoneNumber", "email",
                "contactMe", "subject", "comments"}) {
            message.addProperty(field, r.get(field, ""));
        }
        store.array("contactMessages").add(message);
        return Routes.envelope("SUCCESS", "INFO_00", "Your message was sent.", null);
    }

    /**
     * The push server: subscriptions pair a known user's login with a device token; info tells
     * whether the pair is subscribed (subscriber) or whether anything was removed.
     */
    static JsonObject push(Store store, String call, JsonObject body) {
        String login = body.has("user") ? Store.str(body.getAsJsonObject("user"), "login") : "";
        JsonObject device = body.has("device") ? body.getAsJsonObject("device") : new JsonObject();
        String token = Store.str(device, "token");
        JsonArray subscriptions = store.array("pushSubscriptions");
        boolean info = false;
        if (("subscribe".equals(call) || "subscriber".equals(call)) && (store.user(login) == null || token.isEmpty())) {
            JsonObject answer = Routes.envelope("ERROR", "ERR_00", "Unknown user or device.", null);
            answer.addProperty("info", false);
            return answer;
        }
        for (JsonElement element : subscriptions.deepCopy()) {
            JsonObject subscription = element.getAsJsonObject();
            boolean sameUser = Store.str(subscription, "login").equalsIgnoreCase(login);
            boolean sameDevice = Store.str(subscription, "token").equals(token);
            if ("subscriber".equals(call)) {
                info |= sameUser && sameDevice;
            } else if ("removeDevice".equals(call) && sameDevice || "removeUser".equals(call) && sameUser
                    || "subscribe".equals(call) && sameDevice) {
                subscriptions.remove(subscription);
                info = true;
            }
        }
        if ("subscribe".equals(call)) {
            JsonObject subscription = new JsonObject();
            subscription.addProperty("login", login);
            subscription.addProperty("token", token);
            subscription.addProperty("platform", Store.str(device, "platform"));
            subscriptions.add(subscription);
            info = true;
        }
        JsonObject answer = Routes.envelope("SUCCESS", "INFO_00", "", null);
        answer.addProperty("info", info);
        return answer;
    }
}
