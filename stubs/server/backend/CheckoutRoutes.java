package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

/**
 * Part of the back-end replacement (see Backend).
 *
 * Checkout of the session's basket: the order, delivery and billing steps with what each one
 * stored (store checkouts, per basket), the delivery calendar and its risky days, the account's
 * delivery contacts, the injection of the order (into the order history, or the pending orders
 * when the user needs approval, and a new empty basket) and the confirmation e-mail.
 */
public class CheckoutRoutes {

    static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("dd/MM/yyyy");
    /** The card type that stands for payment on invoice (no card number). */
    static final String INVOICE = "STD";
    private static final String[] ADDRESS = {"name1", "name2", "name3", "name4", "street", "zipCode", "town"};

    static void register(Backend backend) {
        final Store store = backend.store();
        final String services = Backend.WS + "/services/";
        backend.auth(services + "WS_OrderInformationStep", r -> orderStep(store, r));
        backend.auth(services + "WS_ChangeOrderInformationStep", r -> changeOrderStep(store, r));
        backend.auth(services + "WS_DeliveryInformationStep", r -> deliveryStep(store, r));
        backend.auth(services + "WS_GetCalendarDelivery", r -> {
            JsonArray dates = new JsonArray();
            for (LocalDate day : deliveryDays(store)) {
                JsonObject date = new JsonObject();
                date.addProperty("formattedDate", DATE.format(day));
                date.addProperty("timestamp", day.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli());
                dates.add(date);
            }
            JsonObject calendar = new JsonObject();
            calendar.add("datesLivrable", dates);
            return Routes.ok(calendar);
        });
        backend.auth(services + "WS_CreateContact", r -> createContact(store, r));
        backend.auth(services + "WS_DeleteContact", r -> {
            JsonArray contacts = contactsOf(store, r);
            JsonObject contact = Store.find(contacts, "idContactPerson", r.get("idContactPerson"));
            if (contact == null) {
                return Routes.error("ERR_00", "This contact doesn't exist any more.");
            }
            contacts.remove(contact);
            return Routes.envelope("SUCCESS", "INFO_00", "", null);
        });
        backend.auth(services + "WS_ChangeDeliveryInformationStep", r -> changeDeliveryStep(store, r));
        backend.auth(services + "WS_BillingInformationStep", r -> billingStep(store, r));
        backend.auth(services + "WS_ChangeBillingInformationStep", r -> changeBillingStep(store, r));
        backend.auth(services + "WS_InjectOrder", r -> injectOrder(store, r));
        backend.auth(services + "WS_EmailConfirmOrder", r -> emailConfirmOrder(store, r));
    }

    /** The session's basket: the pending order being modified, else the user's. */
    static String basketId(Backend.Request r) {
        String id = Store.str(r.session.data, "idBasket");
        return id.isEmpty() ? Store.str(r.user(), "idBasket") : id;
    }

    /** What the steps stored for the session's basket: objects order, delivery and billing. */
    static JsonObject step(Store store, Backend.Request r, String step) {
        JsonObject checkouts = store.object("checkouts");
        String idBasket = basketId(r);
        if (!checkouts.has(idBasket)) {
            JsonObject checkout = new JsonObject();
            for (String each : new String[]{"order", "delivery", "billing"}) {
                checkout.add(each, new JsonObject());
            }
            checkouts.add(idBasket, checkout);
        }
        return checkouts.getAsJsonObject(idBasket).getAsJsonObject(step);
    }

    static JsonObject settings(Store store) {
        return store.object("checkoutSettings");
    }

    /**
     * The amounts of the basket as the steps read them (totalProductListAmountHT, totalTVAAmount
     * ... each with its formatted text), taken from the basket's own computation.
     */
    static JsonObject totals(Store store, Backend.Request r) {
        JsonObject user = r.user();
        JsonObject basket = BasketRoutes.basketEntity(store, basketId(r), user);
        JsonObject totals = new JsonObject();
        String[][] names = {{"totalProductListAmountHT", "totalOrderAmountHT"}, {"totalEcoTaxeAmount", "totalEcoTaxeAmount"},
                {"totalTVAAmount", "totalVATAmount"}, {"deliveryCost", "deliveryCost"}, {"totalOrderAmount", "totalOrderAmount"},
                {"totalPrivateCopyLevy", "totalPrivateCopyLevy"}};
        for (String[] name : names) {
            amount(totals, name[0], Store.num(basket, name[1]), user);
        }
        return totals;
    }

    private static void amount(JsonObject entity, String name, double value, JsonObject user) {
        entity.addProperty(name, value);
        entity.addProperty("formatted" + Character.toUpperCase(name.charAt(0)) + name.substring(1), Routes.money(value, user));
    }

    private static boolean emptyBasket(Store store, Backend.Request r) {
        return Routes.basket(store, basketId(r)).getAsJsonArray("lines").size() == 0;
    }

    /** A field of the order step: its value, whether it shows and whether it is required. */
    private static JsonObject field(String name, String value, boolean visible, boolean required) {
        JsonObject field = new JsonObject();
        field.addProperty(name, value);
        field.addProperty("visible", visible);
        field.addProperty("required", required);
        field.addProperty("editable", true);
        return field;
    }

    /**
     * Step 1: numbers, contact name, copies, validator (when the user needs approval), note, and the
     * question of the first special product (seed specialProduct) the basket holds.
     */
    static JsonObject orderStep(Store store, Backend.Request r) {
        if (emptyBasket(store, r)) {
            return Routes.error("ERR_441", "Your basket is empty.");
        }
        JsonObject user = r.user();
        JsonObject saved = step(store, r, "order");
        JsonObject settings = settings(store);
        boolean approval = Store.bool(user, "needsApproval");
        JsonObject info = totals(store, r);
        info.add("purchaseOrderNumber", field("purchaseOrderNumber", Store.str(saved, "purchaseOrderNumber"), true,
                Store.bool(settings, "purchaseOrderNumberRequired")));
        info.add("customerPONumber", field("customerPONumber", Store.str(saved, "customerPONumber"), true, false));
        info.add("requisitionNumber", field("requisitionNumber", Store.str(saved, "requisitionNumber"), true, false));
        info.add("lineNote", field("lineNote", Store.str(saved, "lineNote"), true, false));
        info.add("name", field("name", saved.has("contactName") ? Store.str(saved, "contactName")
                : (Store.str(user, "firstName") + " " + Store.str(user, "lastName")).trim(), true, true));
        JsonObject bpo = field("bpo", Store.str(saved, "bpoNumber"), true, false);
        bpo.add("bpolist", settings.get("bpoList"));
        info.add("bpo", bpo);
        JsonArray validators = new JsonArray();
        for (JsonElement login : settings.getAsJsonArray("validators")) {
            validators.add(Store.str(store.user(login.getAsString()), "email"));
        }
        JsonObject validator = field("defaultEmail", saved.has("validatorEmail") ? Store.str(saved, "validatorEmail")
                : validators.get(0).getAsString(), approval, approval);
        validator.add("listeEmail", validators);
        validator.addProperty("validatorEmailType", 2);
        info.add("validatorEmail", validator);
        info.addProperty("needDvLanguages", approval);
        String languages = saved.has("languageEmailChooseList") ? Store.str(saved, "languageEmailChooseList") : Store.str(user, "emailLanguage");
        JsonArray choices = new JsonArray();
        for (JsonElement element : store.array("emailLanguages")) {
            JsonObject language = element.getAsJsonObject().deepCopy();
            language.addProperty("checked", (',' + languages + ',').contains(',' + Store.str(language, "languageCountry") + ','));
            choices.add(language);
        }
        info.add("languageEmailChoose", choices);
        info.addProperty("emailMandatory", false);
        info.addProperty("cciEmail", saved.has("userEmail") ? Store.str(saved, "userEmail") : Store.str(user, "email"));
        info.add("informationMessage", new JsonArray());
        info.add("giftProductList", new JsonArray());
        info.add("giftFirstOrder", JsonNull.INSTANCE);
        String special = "";
        for (JsonElement line : Routes.basket(store, basketId(r)).getAsJsonArray("lines")) {
            special = special.isEmpty() ? Store.str(Routes.product(store, Store.str(line.getAsJsonObject(), "productCode")), "specialProduct") : special;
        }
        info.addProperty("specialProduct", special);
        return Routes.ok(info);
    }

    /** Saves step 1; moving forward (goBack false) needs the PO number, contact name and validator. */
    static JsonObject changeOrderStep(Store store, Backend.Request r) {
        JsonObject user = r.user();
        JsonObject saved = step(store, r, "order");
        for (String field : new String[]{"purchaseOrderNumber", "customerPONumber", "lineNote", "bpoNumber", "requisitionNumber",
                "contactName", "userEmail", "validatorEmail", "emailList", "languageEmailChooseList", "specialProduct"}) {
            saved.addProperty(field, r.get(field, ""));
        }
        if (!"true".equals(r.get("goBack"))) {
            if (Store.bool(settings(store), "purchaseOrderNumberRequired") && Store.str(saved, "purchaseOrderNumber").trim().isEmpty()) {
                return Routes.error("ERR_442", "Please give your purchase-order number.");
            }
            if (Store.str(saved, "contactName").trim().isEmpty()) {
                return Routes.error("ERR_444", "Please give a contact name.");
            }
            if (Store.bool(user, "needsApproval") && Store.str(saved, "validatorEmail").isEmpty()) {
                return Routes.error("ERR_445", "Please choose who approves this order.");
            }
        }
        JsonObject result = new JsonObject();
        JsonObject basket = Routes.basket(store, basketId(r));
        result.addProperty("formattedTotalPriceOrder", Routes.money(Routes.basketTotal(store, basket), user));
        result.addProperty("nbShoppingBasketItem", basket.getAsJsonArray("lines").size());
        return Routes.ok(result);
    }

    /** The working days a delivery can be made on, from tomorrow. */
    static List<LocalDate> deliveryDays(Store store) {
        List<LocalDate> days = new ArrayList<>();
        for (LocalDate day = LocalDate.now().plusDays(1); days.size() < Store.num(settings(store), "calendarDays"); day = day.plusDays(1)) {
            if (day.getDayOfWeek() != DayOfWeek.SATURDAY && day.getDayOfWeek() != DayOfWeek.SUNDAY) {
                days.add(day);
            }
        }
        return days;
    }

    /** A day of the week (seed riskyDays) on which deliveries may be late. */
    static boolean risky(Store store, LocalDate day) {
        for (JsonElement risky : store.array("riskyDays")) {
            if (day.getDayOfWeek().name().equals(risky.getAsString())) {
                return true;
            }
        }
        return false;
    }

    /** The contacts of the account the session delivers to. */
    static JsonArray contactsOf(Store store, Backend.Request r) {
        JsonObject contacts = store.object("contacts");
        String account = AccountExtrasRoutes.current(r);
        if (!contacts.has(account)) {
            contacts.add(account, new JsonArray());
        }
        return contacts.getAsJsonArray(account);
    }

    /** A contact as the app reads it (ContactEntity): its title's label and its full name. */
    static JsonObject contactEntity(Store store, JsonObject contact) {
        JsonObject entity = contact.deepCopy();
        entity.addProperty("title", Store.str(Store.find(store.array("titles"), "code", Store.str(contact, "title")), "label"));
        entity.addProperty("displayPerson", (Store.str(entity, "title") + " " + Store.str(contact, "firstName") + " "
                + Store.str(contact, "lastName")).trim());
        return entity;
    }

    /** The ship-to address with the lines step 2 changed; name lines 3 and 4 may be edited. */
    static JsonObject deliveryAddress(Store store, Backend.Request r) {
        JsonObject address = AccountRoutes.account(store, AccountExtrasRoutes.current(r)).deepCopy();
        address.remove("listAddress");
        JsonObject saved = step(store, r, "delivery");
        for (String field : ADDRESS) {
            if (saved.has(field)) {
                address.add(field, saved.get(field));
            }
        }
        address.addProperty("name3Editable", true);
        address.addProperty("name4Editable", true);
        return address;
    }

    /** Step 2: delivery date (the first safe day by default), contacts, phone and address. */
    static JsonObject deliveryStep(Store store, Backend.Request r) {
        if (emptyBasket(store, r)) {
            return Routes.error("ERR_441", "Your basket is empty.");
        }
        JsonObject saved = step(store, r, "delivery");
        JsonObject info = totals(store, r);
        String date = Store.str(saved, "deliveryDate");
        for (LocalDate day : deliveryDays(store)) {
            if (date.isEmpty() && !risky(store, day)) {
                date = DATE.format(day);
            }
        }
        JsonObject deliveryDate = new JsonObject();
        deliveryDate.addProperty("deliveryDateInformation", date);
        deliveryDate.add("deliveryMessage", JsonNull.INSTANCE);
        info.add("deliveryDate", deliveryDate);
        JsonArray contacts = new JsonArray();
        for (JsonElement contact : contactsOf(store, r)) {
            contacts.add(contactEntity(store, contact.getAsJsonObject()));
        }
        info.add("contacts", contacts);
        info.addProperty("contactMandatory", true);
        info.add("titles", store.array("titles"));
        JsonObject address = deliveryAddress(store, r);
        JsonObject phone = new JsonObject();
        phone.addProperty("telephoneNumber", saved.has("telephoneNumber") ? Store.str(saved, "telephoneNumber") : Store.str(address, "telx1"));
        phone.addProperty("required", true);
        info.add("telephoneNumber", phone);
        info.add("deliveryAddress", address);
        info.add("giftFirstOrder", JsonNull.INSTANCE);
        return Routes.ok(info);
    }

    /**
     * Saves step 2; moving forward needs a day of the calendar and a phone number, and a risky day
     * answers INFO_100 until the user confirms it (bypassRiskyDay).
     */
    static JsonObject changeDeliveryStep(Store store, Backend.Request r) {
        String date = r.get("deliveryDate", "");
        if (!"true".equals(r.get("goBack"))) {
            LocalDate day = null;
            for (LocalDate each : deliveryDays(store)) {
                if (DATE.format(each).equals(date)) {
                    day = each;
                }
            }
            if (day == null) {
                return Routes.error("ERR_453", "We can't deliver on " + date + ", please choose another day.");
            }
            if (r.get("telephoneNumber", "").trim().isEmpty()) {
                return Routes.error("ERR_00", "Please give a phone number for the delivery.");
            }
            if (risky(store, day) && !"true".equals(r.get("bypassRiskyDay"))) {
                return Routes.envelope("WARN", "INFO_100", "Deliveries on " + date
                        + " may arrive late. Confirm this day or choose another one.", null);
            }
        }
        JsonObject saved = step(store, r, "delivery");
        saved.addProperty("deliveryDate", date);
        saved.addProperty("idContactPerson", r.get("idContactPerson", ""));
        saved.addProperty("telephoneNumber", r.get("telephoneNumber", ""));
        for (String field : ADDRESS) {
            if (r.get(field) != null && !"null".equals(r.get(field))) {
                saved.addProperty(field, r.get(field));
            }
        }
        return Routes.envelope("SUCCESS", "INFO_00", "", null);
    }

    static JsonObject createContact(Store store, Backend.Request r) {
        JsonObject title = Store.find(store.array("titles"), "code", r.get("idTitle"));
        String firstName = r.get("firstName", "").trim();
        String lastName = r.get("lastName", "").trim();
        if (title == null || firstName.isEmpty() || lastName.isEmpty()) {
            return Routes.error("ERR_01", "Please give the title, first name and last name of the contact.");
        }
        JsonObject contact = new JsonObject();
        contact.addProperty("idContactPerson", "C" + store.nextId());
        contact.addProperty("title", Store.str(title, "code"));
        contact.addProperty("firstName", firstName);
        contact.addProperty("lastName", lastName);
        contactsOf(store, r).add(contact);
        return Routes.ok(contactEntity(store, contact));
    }

    /** The sold-to billed for a delivery account: the account or its nearest sold-to above it. */
    static JsonObject billingAddress(Store store, String accountNumber) {
        JsonObject billTo = soldTo(store.array("accounts"), accountNumber, null).deepCopy();
        billTo.remove("listAddress");
        return billTo;
    }

    private static JsonObject soldTo(JsonArray accounts, String accountNumber, JsonObject above) {
        for (JsonElement element : accounts) {
            JsonObject account = element.getAsJsonObject();
            JsonObject billed = Store.bool(account, "soldTo") ? account : above;
            JsonObject found = accountNumber.equals(Store.str(account, "accountNumber")) ? billed
                    : account.has("listAddress") ? soldTo(account.getAsJsonArray("listAddress"), accountNumber, billed) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Step 3: cost centre (typed or chosen; with the user's past orders on each centre), payment
     * (card types, "STD" being invoice), terms and the billing address.
     */
    static JsonObject billingStep(Store store, Backend.Request r) {
        if (emptyBasket(store, r)) {
            return Routes.error("ERR_441", "Your basket is empty.");
        }
        JsonObject user = r.user();
        JsonObject saved = step(store, r, "billing");
        JsonObject settings = settings(store);
        JsonObject info = totals(store, r);
        info.add("billingAddress", billingAddress(store, AccountExtrasRoutes.current(r)));
        JsonArray centres = new JsonArray();
        JsonArray duplicates = new JsonArray();
        for (JsonElement element : store.array("costCenters")) {
            JsonObject centre = element.getAsJsonObject().deepCopy();
            centre.addProperty("duplicateOrderNumber", "");
            centres.add(centre);
            for (JsonElement order : store.array("orderHistory")) {
                if (Store.str(order.getAsJsonObject(), "login").equals(Store.str(user, "login"))
                        && Store.str(order.getAsJsonObject(), "costCenter").equals(Store.str(centre, "number"))) {
                    JsonObject duplicate = centre.deepCopy();
                    duplicate.addProperty("duplicateOrderNumber", Store.str(order.getAsJsonObject(), "orderNumber"));
                    duplicates.add(duplicate);
                }
            }
        }
        JsonObject chosen = Store.find(centres, "label", Store.str(saved, "costCenter"));
        if (chosen == null) {
            chosen = new JsonObject();
            chosen.addProperty("number", "");
            chosen.addProperty("label", Store.str(saved, "costCenter"));
        }
        info.add("defaultBusinessCostCenter", chosen);
        info.addProperty("businessCostCenterType", (int) Store.num(settings, "businessCostCenterType"));
        info.add("businessCostCenters", centres);
        info.add("duplicateOrderNumberList", duplicates);
        info.addProperty("businessCostCenterRequired", true);
        info.addProperty("businessCostCenterVisible", true);
        info.addProperty("businessCostCenterDisabled", false);
        info.addProperty("doubleOrderMessage", "");
        JsonArray cards = creditCards(user);
        info.addProperty("paymentMethodType", cards.size() > 0 ? 2 : (int) Store.num(settings, "paymentMethodType"));
        info.add("creditCardTypes", store.array("creditCardTypes"));
        info.add("creditCards", cards);
        info.addProperty("checkedAcceptTermsAndConditions", Store.bool(saved, "acceptTermsAndConditions"));
        info.addProperty("displayAcceptTermsAndConditions", true);
        return Routes.ok(info);
    }

    /** The user's saved cards (seed users' creditCards), offered at step 3 instead of typing a card. */
    static JsonArray creditCards(JsonObject user) {
        return user.has("creditCards") ? user.getAsJsonArray("creditCards") : new JsonArray();
    }

    /**
     * Saves step 3; placing the order needs a cost centre, one of the user's saved cards or a
     * valid unexpired card unless paid on invoice, and the terms accepted.
     */
    static JsonObject changeBillingStep(Store store, Backend.Request r) {
        String costCenter = r.get("businessCostCenter", "").trim();
        String cardType = r.get("cardType", "");
        String cardNumber = r.get("cardNumber", "").replace(" ", "");
        String idCard = r.get("idCard", "");
        boolean accepted = "on".equals(r.get("acceptTermsAndConditions"));
        boolean forward = !"true".equals(r.get("goBack"));
        if (forward) {
            if (costCenter.isEmpty()) {
                return Routes.error("ERR_561", "Please give a cost centre.");
            }
            if (!idCard.isEmpty() && Store.find(creditCards(r.user()), "idCard", idCard) == null) {
                return Routes.error("ERR_561", "This card is not one of your saved cards.");
            }
            if (!cardType.isEmpty() && !INVOICE.equals(cardType)) {
                if (!cardNumber.matches("\\d{12,19}")) {
                    return Routes.error("ERR_561", "The card number is not valid.");
                }
                String expiry = r.get("expirationDate", "");
                if (!expiry.matches("\\d\\d/\\d{4}") || YearMonth.of(Integer.parseInt(expiry.substring(3)),
                        Integer.parseInt(expiry.substring(0, 2))).isBefore(YearMonth.now())) {
                    return Routes.error("ERR_561", "The card has expired.");
                }
            }
            if (!accepted) {
                return Routes.error("ERR_454", "Please accept the terms and conditions of sale.");
            }
        }
        JsonObject saved = step(store, r, "billing");
        saved.addProperty("costCenter", costCenter);
        saved.addProperty("cardType", cardType);
        saved.addProperty("cardNumber", cardNumber.length() > 4 ? "**** " + cardNumber.substring(cardNumber.length() - 4) : "");
        saved.addProperty("idCard", idCard);
        saved.addProperty("acceptTermsAndConditions", accepted);
        saved.addProperty("validated", forward);
        return Routes.envelope("SUCCESS", "INFO_00", "", null);
    }

    /**
     * Places the order of the session's basket with what the steps stored and the gifts chosen: into
     * the pending orders of its validator when the user needs approval, else into the order history.
     * A pending order modified by its approver is placed instead of it (approved, for its requester)
     * and the session goes back to the user's basket; otherwise the user gets a new empty basket,
     * its budget charged. The recap names the gifts and what the deals took off.
     */
    static JsonObject injectOrder(Store store, Backend.Request r) {
        JsonObject user = r.user();
        String idBasket = basketId(r);
        JsonObject basket = Routes.basket(store, idBasket);
        if (basket.getAsJsonArray("lines").size() == 0) {
            return Routes.error("ERR_560", "There is no order to place: your basket is empty.");
        }
        JsonObject order = step(store, r, "order");
        JsonObject delivery = step(store, r, "delivery");
        JsonObject billing = step(store, r, "billing");
        if (!Store.bool(billing, "validated")) {
            return Routes.error("ERR_561", "The billing information of this order is missing.");
        }
        JsonObject amounts = BasketRoutes.basketEntity(store, idBasket, user);
        JsonObject modified = Store.find(store.array("pendingOrders"), "idBasket", idBasket);
        boolean approval = modified == null && Store.bool(user, "needsApproval");
        String orderNumber = modified != null ? Store.str(modified, "orderNumber") : String.valueOf(600000 + store.nextId());
        String today = LocalDate.now().toString();
        String userName = (Store.str(user, "firstName") + " " + Store.str(user, "lastName")).trim();
        JsonObject contact = Store.find(contactsOf(store, r), "idContactPerson", Store.str(delivery, "idContactPerson"));
        JsonObject centre = Store.find(store.array("costCenters"), "label", Store.str(billing, "costCenter"));
        JsonArray lines = new JsonArray();
        for (JsonElement element : basket.getAsJsonArray("lines")) {
            JsonObject line = element.getAsJsonObject().deepCopy();
            line.remove("idLigne");
            lines.add(line);
        }
        List<String> gifts = new ArrayList<>();
        for (JsonElement block : BasketRoutes.giftBlocks(store, basket)) {
            String chosen = BasketRoutes.chosenGifts(block.getAsJsonObject());
            if (!chosen.isEmpty()) {
                gifts.add(chosen);
            }
        }

        JsonObject placed = new JsonObject();
        placed.addProperty("orderNumber", orderNumber);
        placed.addProperty("accountNumber", modified != null ? Store.str(modified, "accountNumber") : AccountExtrasRoutes.current(r));
        placed.addProperty("deliveryDate", Store.str(delivery, "deliveryDate"));
        placed.addProperty("costCenter", centre != null ? Store.str(centre, "number") : Store.str(billing, "costCenter"));
        placed.addProperty("attentionOf", Store.str(delivery, "idContactPerson"));
        placed.addProperty("voucherCode", Store.str(basket, "voucherCode"));
        placed.add("lines", lines);
        placed.add("gifts", Backend.GSON.toJsonTree(gifts));
        String approver = approval ? Store.str(order, "validatorEmail") : "";
        if (approval) {
            JsonArray approvers = new JsonArray();
            for (JsonElement element : store.array("users")) {
                if (Store.str(element.getAsJsonObject(), "email").equalsIgnoreCase(approver)) {
                    approvers.add(Store.str(element.getAsJsonObject(), "login"));
                }
            }
            placed.addProperty("userName", userName);
            placed.addProperty("requester", Store.str(user, "login"));
            placed.add("approvers", approvers.size() > 0 ? approvers : settings(store).get("validators"));
            placed.addProperty("orderDate", today);
            placed.addProperty("purchaseOrderNumber", Store.str(order, "purchaseOrderNumber"));
            store.array("pendingOrders").add(placed);
        } else {
            placed.addProperty("login", modified != null ? Store.str(modified, "requester") : Store.str(user, "login"));
            placed.addProperty("date", today);
            placed.addProperty("status", modified != null ? "Approved" : "In progress");
            placed.addProperty("orderType", "Mobile");
            placed.addProperty("poNumber", Store.str(order, "purchaseOrderNumber"));
            store.array("orderHistory").add(placed);
        }

        JsonObject recap = new JsonObject();
        recap.add("productList", amounts.get("productList"));
        amount(recap, "totalOrderAmount", Store.num(amounts, "totalOrderAmount"), user);
        amount(recap, "totalEcoTaxAmount", Store.num(amounts, "totalEcoTaxeAmount"), user);
        amount(recap, "tvaAmount", Store.num(amounts, "totalVATAmount"), user);
        amount(recap, "deliveryCost", Store.num(amounts, "deliveryCost"), user);
        amount(recap, "totalPrivateCopyLevy", 0, user);
        recap.addProperty("formattedTotalOrderAmountHT", Store.str(amounts, "formattedTotalOrderAmountHT"));
        recap.add("promotionsReinsurances", amounts.get("promotionsReinsurances"));
        JsonObject voucher = amounts.get("voucher").isJsonObject() ? amounts.getAsJsonObject("voucher") : new JsonObject();
        if (!voucher.has("dealsMap")) {
            voucher.add("dealsMap", new JsonObject());
        }
        recap.add("voucher", voucher);
        recap.addProperty("orderNumber", orderNumber);
        recap.addProperty("orderDate", today);
        recap.addProperty("deliveryDate", Store.str(delivery, "deliveryDate"));
        recap.addProperty("numeroCommandeMessage", approval ? "Your order " + orderNumber + " was sent to " + approver + " for approval."
                : "Thank you, your order number is " + orderNumber + ".");
        for (String empty : new String[]{"confirmationMessage", "warningMessage"}) {
            recap.addProperty(empty, "");
        }
        double discount = Store.num(amounts, "totalDiscountAmount");
        recap.addProperty("discountMessage", discount > 0 ? "Your deals saved you " + Routes.money(discount, user) + "." : "");
        recap.addProperty("giftMessage", gifts.isEmpty() ? "" : "Your gifts: " + String.join(", ", gifts) + ".");
        recap.addProperty("approver", approver);
        recap.addProperty("media", "Mobile");
        recap.addProperty("userName", userName);
        recap.addProperty("costCenter", Store.str(billing, "costCenter"));
        recap.addProperty("purchaseOrderNumber", Store.str(order, "purchaseOrderNumber"));
        JsonObject billTo = billingAddress(store, AccountExtrasRoutes.current(r));
        JsonObject shipTo = deliveryAddress(store, r);
        recap.add("billingAddress", billTo);
        recap.add("deliveryAddress", shipTo);
        recap.addProperty("billingAccountNumber", Store.str(billTo, "accountNumber"));
        recap.addProperty("orderAccountName", Store.str(billTo, "name1"));
        recap.addProperty("shipToAccountNumber", Store.str(shipTo, "accountNumber"));
        recap.addProperty("shipToName", Store.str(shipTo, "name1"));
        recap.addProperty("attentionOf", contact == null ? "" : Store.str(contactEntity(store, contact), "displayPerson"));
        recap.addProperty("needValidation", approval);
        recap.addProperty("hasPromo", amounts.getAsJsonArray("promotionsReinsurances").size() > 0);

        store.object("checkouts").remove(idBasket);
        String newId;
        if (modified != null) {
            store.array("pendingOrders").remove(modified);
            r.session.data.remove("idBasket");
            newId = Store.str(user, "idBasket");
        } else {
            newId = BasketRoutes.newBasket(store, user);
            JsonObject budget = Routes.basket(store, newId).getAsJsonObject("budget");
            for (String period : new String[]{"annual", "periodic"}) {
                if (budget != null && budget.has(period)) {
                    budget.addProperty(period + "Spent", Store.num(budget, period + "Spent") + Store.num(amounts, "totalOrderAmountHT"));
                }
            }
        }
        basket.add("lines", new JsonArray());
        recap.addProperty("newIdBasket", Long.parseLong(newId));
        recap.addProperty("nbPendingOrder", AccountRoutes.pendingOrdersOf(store, user));
        return Routes.ok(recap);
    }

    /** Sends the confirmation of a placed order to the address the app gives. */
    static JsonObject emailConfirmOrder(Store store, Backend.Request r) {
        String orderNumber = r.get("purchaseOrderNumber", "");
        JsonObject order = Store.find(store.array("orderHistory"), "orderNumber", orderNumber);
        if (order == null) {
            order = Store.find(store.array("pendingOrders"), "orderNumber", orderNumber);
        }
        if (order == null) {
            return Routes.error("ERR_00", "The order " + orderNumber + " can't be found.");
        }
        String to = r.get("userEnteredEmail", "");
        if (to.isEmpty()) {
            return Routes.error("ERR_00", "There is no e-mail address to send the confirmation to.");
        }
        JsonObject mail = new JsonObject();
        mail.addProperty("orderNumber", orderNumber);
        mail.addProperty("to", to);
        mail.addProperty("withImage", "true".equals(r.get("withImage")));
        store.array("orderConfirmationMails").add(mail);
        return Routes.envelope("SUCCESS", "INFO_00", "The confirmation of order " + orderNumber + " was sent to " + to + ".", null);
    }
}
