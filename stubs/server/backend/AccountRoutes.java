package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.regex.Pattern;

/**
 * Part of the back-end replacement (see Backend).
 *
 * Start-up downloads, login, logout, password recovery, change of password and the special
 * notice.
 */
public class AccountRoutes {

    static void register(Backend backend) {
        final Store store = backend.store();
        final String base = Backend.baseUrl();
        backend.open("/cgv.html", r -> new Backend.Raw("text/html; charset=UTF-8",
                Store.str(store.data, "termsHtml").getBytes(StandardCharsets.UTF_8)));
        backend.open("/conf/block_or_upgrade.json", r -> store.object("blockOrUpgrade"));
        backend.open("/conf/notation.json", r -> store.object("notation"));
        for (JsonElement language : store.array("configurationLanguages")) {
            backend.open("/conf/configuration_" + language.getAsString() + ".json", r -> configuration(base));
        }
        backend.open(Backend.WS + "/versionning/WS_Authentification", r -> login(store, r, base));
        backend.auth(Backend.WS + "/versionning/WS_Logout", r -> {
            store.sessions.remove(r.session.id);
            return Routes.envelope("SUCCESS", "INFO_00", "", null);
        });
        backend.open("/account/services/password-recovery/check-login-email", r -> checkLoginEmail(store, r));
        backend.open("/account/services/password-recovery/send-mail-cs", r -> {
            JsonObject request = Backend.GSON.toJsonTree(r.params).getAsJsonObject();
            store.array("customerServiceMails").add(request);
            JsonObject answer = Routes.envelope("SUCCESS", "INFO_00", "", null);
            answer.addProperty("returnCode", "OK");
            return answer;
        });
        backend.auth(Backend.WS + "/versionning/services/WS_ChangePassword", r -> changePassword(store, r));
        backend.auth(Backend.WS + "/versionning/services/WS_NoDisplaySpecialNotice", r -> {
            if ("true".equals(r.get("noDisplay"))) {
                r.user().addProperty("specialNoticeDisabled", true);
            }
            return Routes.envelope("SUCCESS", "INFO_00", "", null);
        });
    }

    /** The configuration file names this server for every URL key. */
    static JsonObject configuration(String base) {
        JsonObject configuration = new JsonObject();
        configuration.addProperty("urlBasePublic", base + Backend.WS);
        configuration.addProperty("urlBasePush", base + "/push");
        configuration.addProperty("urlPasswordRecovery", base + "/account/");
        configuration.addProperty("urlBlockOrUpgrade", base + "/conf/block_or_upgrade.json");
        configuration.addProperty("urlNotation", base + "/conf/notation.json");
        configuration.addProperty("trackingIdAnalytics", "UA-00000000-0");
        configuration.addProperty("urlPushSubscribe", base + "/push/services/subscribe");
        configuration.addProperty("urlRemoveDevice", base + "/push/services/removeDevice");
        configuration.addProperty("urlRemoveUser", base + "/push/services/removeUser");
        configuration.addProperty("urlSubscriber", base + "/push/services/subscriber");
        return configuration;
    }

    static JsonObject login(Store store, Backend.Request r, String base) {
        JsonObject user = store.user(r.get("login", ""));
        if (user == null || !Store.str(user, "password").equals(r.get("password"))) {
            return Routes.error("ERR_101", "Wrong login or password.");
        }
        boolean force = "true".equals(r.get("forceLogin"));
        for (Store.Session other : store.sessionsOf(user)) {
            if (!other.id.equals(r.sessionId)) {
                if (!force) {
                    return Routes.error("ERR_104", "You are already connected on another device. Connect here anyway?");
                }
                store.sessions.remove(other.id);
            }
        }
        store.sessions.remove(r.sessionId);
        Store.Session session = store.open(user);
        if (Store.bool(user, "passwordExpired")) {
            // The app changes the password within this session before going on.
            return Routes.envelope("ERROR", "ERR_102", "Your password has expired, please change it.",
                    loginResult(store, session, base));
        }
        String code = "INFO_00";
        String description = "";
        if (Store.bool(user, "orderBlocked")) {
            code = "INFO_102";
            description = "Your orders are blocked, please call customer service.";
        } else if (Store.bool(user, "dunning")) {
            code = "INFO_103";
            description = "Some of your invoices are overdue, please call customer service.";
        }
        return Routes.envelope("SUCCESS", code, description, loginResult(store, session, base));
    }

    /** What the app keeps of a login: session, account, catalogue and basket counters. */
    static JsonObject loginResult(Store store, Store.Session session, String base) {
        JsonObject user = session.user;
        JsonObject result = new JsonObject();
        result.addProperty("type", Store.str(user, "type"));
        result.addProperty("login", Store.str(user, "login"));
        result.addProperty("token", session.token);
        result.addProperty("sessionId", session.id);
        result.addProperty("urlServices", base + Backend.WS);
        result.addProperty("specialNotice", Store.bool(user, "specialNoticeDisabled") ? "" : Store.str(user, "specialNotice"));
        result.addProperty("codeDevise", Store.str(user, "codeDevise"));
        result.add("address", account(store, Store.str(user, "accountNumber")));
        result.add("categories", categories(store, store.array("categories")));
        String idBasket = Store.str(user, "idBasket");
        JsonObject basket = Routes.basket(store, idBasket);
        double total = Routes.basketTotal(store, basket);
        result.addProperty("idBasket", Long.parseLong(idBasket));
        result.addProperty("nbShoppingBasketItem", basket.getAsJsonArray("lines").size());
        result.addProperty("totalPriceOrder", total);
        result.addProperty("formattedTotalPriceOrder", Routes.money(total, user));
        result.addProperty("nbPendingOrder", pendingOrdersOf(store, user));
        for (String field : new String[]{"contact", "email", "typeOrder", "ecom"}) {
            result.addProperty(field, Store.str(user, field));
        }
        for (String flag : new String[]{"addToSB", "coreListFilter", "hidePrice", "navarra", "canCreateSharedList",
                "mUseNewPasswordPolicy", "showOrderHistory"}) {
            result.addProperty(flag, Store.bool(user, flag));
        }
        result.addProperty("messageInfo", "");
        return result;
    }

    /** The ship-to account with this number, searched through the account tree. */
    static JsonObject account(Store store, String accountNumber) {
        return findAccount(store.array("accounts"), accountNumber);
    }

    private static JsonObject findAccount(JsonArray accounts, String accountNumber) {
        for (JsonElement element : accounts) {
            JsonObject account = element.getAsJsonObject();
            if (accountNumber.equals(Store.str(account, "accountNumber"))) {
                return account;
            }
            if (account.has("listAddress")) {
                JsonObject child = findAccount(account.getAsJsonArray("listAddress"), accountNumber);
                if (child != null) {
                    return child;
                }
            }
        }
        return null;
    }

    /** The category tree, each node with the number of catalogue products under its code. */
    static JsonArray categories(Store store, JsonArray tree) {
        JsonArray result = new JsonArray();
        for (JsonElement element : tree) {
            JsonObject category = element.getAsJsonObject().deepCopy();
            String code = Store.str(category, "code");
            int count = 0;
            for (JsonElement product : store.array("products")) {
                if (Store.str(product.getAsJsonObject(), "category").startsWith(code)) {
                    count++;
                }
            }
            category.addProperty("numberCategoryProduct", count);
            if (category.has("childrens")) {
                category.add("childrens", categories(store, category.getAsJsonArray("childrens")));
            }
            result.add(category);
        }
        return result;
    }

    static int pendingOrdersOf(Store store, JsonObject user) {
        int count = 0;
        for (JsonElement order : store.array("pendingOrders")) {
            for (JsonElement approver : order.getAsJsonObject().getAsJsonArray("approvers")) {
                if (approver.getAsString().equals(Store.str(user, "login"))) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * A matching login and e-mail get a new password by mail; a mismatch may be tried again
     * twice with the same recovery id, then the app asks for details for customer service.
     */
    static JsonObject checkLoginEmail(Store store, Backend.Request r) {
        JsonObject user = store.user(r.get("login", ""));
        JsonObject answer = new JsonObject();
        if (user != null && Store.str(user, "email").equalsIgnoreCase(r.get("email", ""))) {
            JsonObject mail = new JsonObject();
            mail.addProperty("to", Store.str(user, "email"));
            mail.addProperty("login", Store.str(user, "login"));
            store.array("passwordMails").add(mail);
            answer.addProperty("returnCode", "OK");
            answer.addProperty("text", "An e-mail to reset your password was sent to " + Store.str(user, "email") + ".");
            return answer;
        }
        JsonObject attempts = store.object("recoveryAttempts");
        String uuid = r.get("uuid", "");
        int attempt = attempts.has(uuid) ? attempts.get(uuid).getAsInt() + 1 : 1;
        attempts.addProperty(uuid, attempt);
        if (attempt < 3) {
            answer.addProperty("returnCode", "RETRY");
            answer.addProperty("text", "This login and e-mail don't match, please try again.");
        } else {
            answer.addProperty("returnCode", "FAILED");
            answer.addProperty("text", "We could not identify you. Please give your details so that customer service can help you.");
        }
        return answer;
    }

    static JsonObject changePassword(Store store, Backend.Request r) {
        JsonObject user = r.user();
        if (!Store.str(user, "password").equals(r.get("actualPassword"))) {
            return Routes.error("ERR_112", "Your current password is wrong.");
        }
        String password = r.get("newPassword", "");
        if (!password.equals(r.get("confirmNewPassword")) || !followsPolicy(store, password)) {
            return Routes.error("ERR_113", "The new password doesn't follow the rules or the two passwords are not identical.");
        }
        user.addProperty("password", password);
        user.addProperty("passwordExpired", false);
        return Routes.envelope("SUCCESS", "INFO_00", "Your password was changed.", null);
    }

    /** The password rules the app shows (WS_PasswordPolicyRules): lengths, patterns, forbidden words. */
    static boolean followsPolicy(Store store, String password) {
        JsonObject policy = store.object("passwordPolicy");
        if (password.length() < Store.num(policy.getAsJsonObject("minlength"), "value")
                || password.length() > Store.num(policy.getAsJsonObject("maxlength"), "value")) {
            return false;
        }
        for (JsonElement element : policy.getAsJsonArray("regexps")) {
            JsonObject rule = element.getAsJsonObject();
            if (Pattern.compile(Store.str(rule, "value")).matcher(password).find() != Store.bool(rule, "checkTrue")) {
                return false;
            }
        }
        for (JsonElement element : policy.getAsJsonArray("notequal")) {
            JsonObject rule = element.getAsJsonObject();
            String word = Store.str(rule, "value");
            if (Store.bool(rule, "caseSensitive") ? password.equals(word) : password.equalsIgnoreCase(word)) {
                return false;
            }
        }
        return true;
    }
}
