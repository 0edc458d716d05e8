package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.ZoneOffset;

/**
 * Part of the back-end replacement (see Backend).
 *
 * Quick order, orders awaiting the user's approval and order history.
 *
 * Seed shapes (WS_InjectOrder adds to them in the same shapes; keys marked ? may be left out):
 * - pendingOrders: {orderNumber, accountNumber (ship-to), userName (requester's name), requester
 *   (login), approvers: [login], orderDate (yyyy-MM-dd), purchaseOrderNumber, costCenter?,
 *   attentionOf? (contact id), deliveryDate?, voucherCode?, gifts? (["quantity x description"]),
 *   idBasket? (set while modified as a basket), lines: [{productCode, uomCode, quantity, comment?}]}.
 *   An order holding a product the account may not order (typeAutorizedProduct 2) must be
 *   completed as a basket: approving it answers redirect "sb/view".
 * - orderHistory: {orderNumber, login (who ordered), accountNumber, date (yyyy-MM-dd), status,
 *   orderType, poNumber, costCenter, attentionOf (contact id), deliveryDate?, voucherCode?, gifts?,
 *   lines: as above}.
 * Amounts are computed from the lines at today's prices. The quick-order sheet is per session
 * (session.data "quickOrder": [{mNo, ref, productCode (null when unknown), uomCode, quantity,
 * note, answered? (the substitute offered was taken or declined)}]).
 */
public class OrderRoutes {

    static final double VAT = 0.2;

    static void register(Backend backend) {
        final Store store = backend.store();
        String ws = Backend.WS + "/services/";
        backend.auth(ws + "WS_QuickOrderGetForm", r -> sheet(store, r, "INFO_00", ""));
        backend.auth(ws + "WS_QuickOrder", r -> addToSheet(store, r));
        backend.auth(ws + "WS_QuickOrderReload", r -> {
            JsonObject line = Store.find(sheet(r), "mNo", r.get("noToReload"));
            if (line != null) {
                line.addProperty("quantity", Math.max(1, Integer.parseInt(r.get("qtyToReload", "1"))));
                if (r.get("lineNote") != null) {
                    line.addProperty("note", r.get("lineNote").trim());
                }
            }
            return sheet(store, r, "INFO_00", "");
        });
        backend.auth(ws + "WS_QuickOrderDelete", r -> {
            sheet(r).remove(Store.find(sheet(r), "mNo", r.get("noQuickOrder")));
            return sheet(store, r, "INFO_00", "");
        });
        backend.auth(ws + "WS_QuickOrderAdd", r -> sheetToBasket(store, r));
        backend.auth(ws + "WS_QuickOrderSubstit", r -> {
            JsonObject line = Store.find(sheet(r), "mNo", r.get("quickOrderSubstitNo"));
            if (line != null) {
                // The app sends false when the user takes the substitute.
                if ("false".equals(r.get("acceptSubstit"))) {
                    JsonObject substitute = Routes.product(store, Store.str(product(store, line).getAsJsonObject("substitute"), "code"));
                    line.addProperty("productCode", Store.str(substitute, "code"));
                    line.addProperty("ref", Store.str(substitute, "code"));
                    line.addProperty("uomCode", Store.str(Routes.uom(substitute, null), "code"));
                }
                line.addProperty("answered", true);
            }
            return addToBasketAnswer(store, r, "INFO_00", "", null);
        });

        backend.auth(ws + "WS_OrderListUser", r -> {
            // The app goes back to the user's own basket, leaving an order it was modifying.
            r.session.data.remove("idBasket");
            JsonObject result = orderList(store, r);
            return result.getAsJsonArray("orderList").size() == 0
                    ? Routes.envelope("INFO", "INFO_301", "You have no order to approve.", result)
                    : Routes.ok(result);
        });
        backend.auth(ws + "WS_OrderDetail", r -> {
            JsonObject order = pendingOrder(store, r);
            return order == null ? Routes.error("ERROR_311", "This order is no longer awaiting approval.")
                    : Routes.ok(orderDetail(store, order, r.user()));
        });
        backend.auth(ws + "WS_OrderValidate", r -> validate(store, r));

        backend.auth(ws + "WS_OrderHistory", r -> history(store, r));
        backend.auth(ws + "WS_OrderHistoryDetail", r -> {
            JsonObject order = Store.find(historyOf(store, r.user()), "orderNumber", r.get("orderHistoryNumber"));
            if (order == null) {
                return Routes.error("ERROR_311", "This order can't be found.");
            }
            r.session.data.addProperty("historyOrder", Store.str(order, "orderNumber"));
            JsonObject result = new JsonObject();
            result.add("mOrderHistory", historyEntity(store, order));
            result.add("mProductList", lines(store, order.getAsJsonArray("lines"), r.user()));
            return Routes.ok(result);
        });
        backend.auth(ws + "WS_OrderHistoryAddToSB", r -> reorder(store, r));
    }

    // Quick order

    static JsonArray sheet(Backend.Request r) {
        if (!r.session.data.has("quickOrder")) {
            r.session.data.add("quickOrder", new JsonArray());
        }
        return r.session.data.getAsJsonArray("quickOrder");
    }

    static JsonObject product(Store store, JsonObject line) {
        return Routes.product(store, Store.str(line, "productCode"));
    }

    /** The sheet's lines as the app reads them (QuickOrderResponseEntity). */
    static JsonArray sheetLines(Store store, Backend.Request r) {
        JsonArray lines = new JsonArray();
        for (JsonElement element : sheet(r)) {
            JsonObject line = element.getAsJsonObject();
            JsonObject product = product(store, line);
            JsonObject entity = new JsonObject();
            entity.add("mNo", line.get("mNo"));
            entity.addProperty("mProduct", Store.str(line, "ref"));
            entity.addProperty("mOrderQty", line.get("quantity").getAsInt());
            entity.addProperty("mLineNote", Store.str(line, "note"));
            if (product == null) {
                entity.addProperty("mDescription", "");
                entity.addProperty("mErrorMessage", "Unknown reference");
            } else {
                JsonObject uom = Routes.uom(product, Store.str(line, "uomCode"));
                entity.addProperty("mDescription", Store.str(product, "name"));
                entity.addProperty("mOrderUnitCode", Store.str(uom, "code"));
                entity.addProperty("mOrderUnitDescription", Store.str(uom, "description"));
                entity.addProperty("mOrderUnitQty", (int) Store.num(uom, "defaultNumberOfUnits"));
                entity.addProperty("mErrorMessage", notAllowed(product) ? "Not allowed for your account" : "");
                int interval = (int) Store.num(uom, "intervalQty");
                if (interval > 1 && line.get("quantity").getAsInt() % interval != 0) {
                    entity.addProperty("mIntervalQtyMessage", "Sold by multiples of " + interval);
                }
            }
            lines.add(entity);
        }
        return lines;
    }

    static boolean notAllowed(JsonObject product) {
        return Store.num(product, "typeAutorizedProduct") == 2;
    }

    static JsonObject sheet(Store store, Backend.Request r, String code, String description) {
        JsonObject result = Routes.envelope("SUCCESS", code, description, null);
        result.add("mQuickOrderLineResultUser", sheetLines(store, r));
        return Routes.envelope("SUCCESS", code, description, result);
    }

    /** A typed reference (product code or customer reference) becomes a new line of one unit. */
    static JsonObject addToSheet(Store store, Backend.Request r) {
        String ref = r.get("refProduit", "").trim();
        JsonObject product = null;
        for (JsonElement element : store.array("products")) {
            JsonObject each = element.getAsJsonObject();
            if (ref.equalsIgnoreCase(Store.str(each, "code")) || ref.equalsIgnoreCase(Store.str(each, "custRef"))) {
                product = each;
            }
        }
        int no = 1;
        for (JsonElement element : sheet(r)) {
            no = Math.max(no, element.getAsJsonObject().get("mNo").getAsInt() + 1);
        }
        JsonObject line = new JsonObject();
        line.addProperty("mNo", no);
        line.addProperty("ref", product == null ? ref : Store.str(product, "code"));
        line.addProperty("productCode", product == null ? null : Store.str(product, "code"));
        line.addProperty("uomCode", product == null ? null : Store.str(Routes.uom(product, null), "code"));
        line.addProperty("quantity", 1);
        line.addProperty("note", "");
        sheet(r).add(line);
        return product == null ? sheet(store, r, "INFO_100", "Unknown reference " + ref) : sheet(store, r, "INFO_00", "");
    }

    /**
     * Offers the substitute of the first line that has one (INFO_431) until the user answered;
     * then moves the lines that can be ordered into the basket, keeping the others (WARN_251).
     */
    static JsonObject sheetToBasket(Store store, Backend.Request r) {
        for (JsonElement element : sheet(r)) {
            JsonObject line = element.getAsJsonObject();
            JsonObject product = product(store, line);
            if (product != null && product.get("substitute") instanceof JsonObject && !Store.bool(line, "answered")) {
                return addToBasketAnswer(store, r, "INFO_431", "", substitution(store, line, product, r.user()));
            }
        }
        JsonArray kept = new JsonArray();
        for (JsonElement element : sheet(r)) {
            JsonObject line = element.getAsJsonObject();
            JsonObject product = product(store, line);
            if (product == null || notAllowed(product)) {
                kept.add(line);
            } else {
                BasketRoutes.addLine(store, Routes.basket(store, basketId(r)), Store.str(line, "productCode"),
                        Store.str(line, "uomCode"), line.get("quantity").getAsInt(), Store.str(line, "note"));
            }
        }
        r.session.data.add("quickOrder", kept);
        return kept.size() > 0 ? addToBasketAnswer(store, r, "WARN_251", "Some lines could not be added to your basket.", null)
                : addToBasketAnswer(store, r, "INFO_00", "urlViewBasketWS", null);
    }

    static JsonObject addToBasketAnswer(Store store, Backend.Request r, String code, String description, JsonObject substitution) {
        JsonObject result = new JsonObject();
        result.add("mQuickOrderLineResultUser", sheetLines(store, r));
        result.add("substitution", substitution);
        return Routes.envelope("SUCCESS", code, description, result);
    }

    /** The substitution offered for a sheet line (AddToBasketResponseEntity), keyed by its mNo. */
    static JsonObject substitution(Store store, JsonObject line, JsonObject product, JsonObject user) {
        JsonObject rule = product.getAsJsonObject("substitute");
        JsonObject principal = Routes.productLine(store, line, user);
        principal.addProperty("idLigne", line.get("mNo").getAsLong());
        JsonObject substituteLine = line.deepCopy();
        JsonObject substitute = Routes.product(store, Store.str(rule, "code"));
        substituteLine.addProperty("productCode", Store.str(substitute, "code"));
        substituteLine.addProperty("uomCode", Store.str(Routes.uom(substitute, null), "code"));
        JsonObject substitution = new JsonObject();
        substitution.add("principalProduct", principal);
        substitution.add("substitutedProduct", Routes.productLine(store, substituteLine, user));
        substitution.addProperty("substitutedLevel", Store.bool(rule, "mandatory"));
        substitution.addProperty("substitutedMessage", Store.str(rule, "message"));
        substitution.addProperty("lineTotalEcoTax", 0);
        substitution.addProperty("lineTotalPrivateCopyLevy", 0);
        substitution.addProperty("idLigne", line.get("mNo").getAsLong());
        return substitution;
    }

    // Baskets

    /** The session's current basket: a pending order being modified, else the user's own. */
    static String basketId(Backend.Request r) {
        String id = Store.str(r.session.data, "idBasket");
        return id.isEmpty() ? Store.str(r.user(), "idBasket") : id;
    }

    // Orders and their amounts

    /** HT, eco-tax, VAT and total of order lines at today's prices. */
    static double[] totals(Store store, JsonArray lines) {
        double ht = 0;
        double eco = 0;
        for (JsonElement element : lines) {
            JsonObject line = element.getAsJsonObject();
            JsonObject uom = Routes.uom(product(store, line), Store.str(line, "uomCode"));
            ht += Store.num(line, "quantity") * Store.num(uom, "price");
            eco += Store.num(line, "quantity") * Store.num(uom, "ecoTaxePrice");
        }
        double vat = Math.round((ht + eco) * VAT * 100) / 100.0;
        return new double[]{ht, eco, vat, ht + eco + vat};
    }

    /** The order's lines (ProductLineEntity), numbered from 1 so that error lines can be matched. */
    static JsonArray lines(Store store, JsonArray lines, JsonObject user) {
        JsonArray result = new JsonArray();
        for (JsonElement element : lines) {
            JsonObject line = Routes.productLine(store, element.getAsJsonObject(), user);
            line.addProperty("idLigne", result.size() + 1);
            result.add(line);
        }
        return result;
    }

    /** An account as an address, without its children. */
    static JsonObject address(Store store, String accountNumber) {
        JsonObject address = AccountRoutes.account(store, accountNumber).deepCopy();
        address.remove("listAddress");
        return address;
    }

    static String accountName(Store store, String accountNumber) {
        JsonObject account = AccountRoutes.account(store, accountNumber);
        return (Store.str(account, "name1") + " " + Store.str(account, "name2")).trim();
    }

    static long epoch(String date) {
        return LocalDate.parse(date).atStartOfDay().toInstant(ZoneOffset.UTC).toEpochMilli();
    }

    /** The delivery date asked for, else two days after the order. */
    static String deliveryDate(JsonObject order, String dateKey) {
        String date = Store.str(order, "deliveryDate");
        return date.isEmpty() ? LocalDate.parse(Store.str(order, dateKey)).plusDays(2).toString() : date;
    }

    /** The voucher code, left out (hidden by the app) when the order had none. */
    static void voucher(JsonObject entity, JsonObject order) {
        if (!Store.str(order, "voucherCode").isEmpty()) {
            entity.addProperty("mVoucherCode", Store.str(order, "voucherCode"));
        }
    }

    static String fullName(JsonObject user) {
        return (Store.str(user, "firstName") + " " + Store.str(user, "lastName")).trim();
    }

    // Orders awaiting approval

    static boolean approves(JsonObject order, JsonObject user) {
        for (JsonElement approver : order.getAsJsonArray("approvers")) {
            if (approver.getAsString().equals(Store.str(user, "login"))) {
                return true;
            }
        }
        return false;
    }

    static JsonObject pendingOrder(Store store, Backend.Request r) {
        JsonObject order = Store.find(store.array("pendingOrders"), "orderNumber", r.get("orderNumber"));
        return order != null && approves(order, r.user()) ? order : null;
    }

    /** The orders the user may approve, with the user's own basket counters (OrderListUserResultEntity). */
    static JsonObject orderList(Store store, Backend.Request r) {
        JsonObject user = r.user();
        JsonArray orders = new JsonArray();
        double sum = 0;
        for (JsonElement element : store.array("pendingOrders")) {
            JsonObject order = element.getAsJsonObject();
            if (approves(order, user)) {
                double[] totals = totals(store, order.getAsJsonArray("lines"));
                sum += totals[0];
                JsonObject entity = new JsonObject();
                for (String field : new String[]{"orderNumber", "orderDate", "userName", "purchaseOrderNumber"}) {
                    entity.addProperty(field, Store.str(order, field));
                }
                entity.addProperty("orderDateTime", epoch(Store.str(order, "orderDate")));
                entity.addProperty("orderAccountName", accountName(store, Store.str(order, "accountNumber")));
                entity.addProperty("approver", fullName(user));
                entity.addProperty("validateOrderRight", true);
                entity.addProperty("urlValidatePicto", Backend.baseUrl() + "/img/to-approve.png");
                entity.addProperty("taxInclusive", false);
                addTotals(entity, totals, user);
                orders.add(entity);
            }
        }
        JsonObject basket = Routes.basket(store, Store.str(user, "idBasket"));
        double basketTotal = Routes.basketTotal(store, basket);
        JsonObject result = new JsonObject();
        result.addProperty("idBasketInitial", Long.parseLong(Store.str(user, "idBasket")));
        result.addProperty("nbShoppingBasketItemInitial", basket.getAsJsonArray("lines").size());
        result.addProperty("totalPriceOrderInitial", basketTotal);
        result.addProperty("formattedTotalPriceOrderInitial", Routes.money(basketTotal, user));
        result.addProperty("nbPendingOrder", orders.size());
        result.addProperty("totalOrderAmount", sum);
        result.addProperty("formattedTotalOrderAmount", Routes.money(sum, user));
        result.add("orderList", orders);
        result.addProperty("redirect", "");
        result.addProperty("mAccountNumber", "");
        return result;
    }

    static void addTotals(JsonObject entity, double[] totals, JsonObject user) {
        entity.addProperty("totalOrderAmountHT", totals[0]);
        entity.addProperty("formattedTotalOrderAmountHT", Routes.money(totals[0], user));
        entity.addProperty("totalEcoTaxAmount", totals[1]);
        entity.addProperty("formattedTotalEcoTaxAmount", Routes.money(totals[1], user));
        entity.addProperty("tvaAmount", totals[2]);
        entity.addProperty("formattedTvaAmount", Routes.money(totals[2], user));
        entity.addProperty("totalOrderAmount", totals[3]);
        entity.addProperty("formattedTotalOrderAmount", Routes.money(totals[3], user));
        entity.addProperty("totalPrivateCopyLevy", 0);
        entity.addProperty("formattedTotalPrivateCopyLevy", Routes.money(0, user));
    }

    /** One order awaiting approval in full (OrderDetailResultEntity). */
    static JsonObject orderDetail(Store store, JsonObject order, JsonObject user) {
        JsonObject detail = new JsonObject();
        for (String field : new String[]{"orderNumber", "orderDate", "userName", "purchaseOrderNumber", "costCenter"}) {
            detail.addProperty(field, Store.str(order, field));
        }
        String account = Store.str(order, "accountNumber");
        detail.addProperty("orderAccountName", accountName(store, account));
        detail.addProperty("media", "Mobile");
        detail.addProperty("deliveryDate", deliveryDate(order, "orderDate"));
        voucher(detail, order);
        detail.add("billingAddress", address(store, Store.str(user, "accountNumber")));
        detail.add("deliveryAddress", address(store, account));
        detail.add("productList", lines(store, order.getAsJsonArray("lines"), user));
        addTotals(detail, totals(store, order.getAsJsonArray("lines")), user);
        detail.addProperty("deliveryCost", 0);
        detail.addProperty("formattedDeliveryCost", Routes.money(0, user));
        detail.addProperty("displayFreightCharge", true);
        detail.addProperty("validateOrderRight", true);
        detail.addProperty("canModifyOrder", true);
        detail.add("giftPromoList", new JsonArray());
        return detail;
    }

    /**
     * VAL moves the order into the requester's history, unless it holds a product the account may
     * not order: then the approver must complete it as a basket (redirect "sb/view"). REF drops it
     * and keeps the reason for the requester.
     */
    static JsonObject validate(Store store, Backend.Request r) {
        JsonObject order = pendingOrder(store, r);
        String number = r.get("orderNumber", "");
        if (order == null) {
            return Routes.error("ERR_00", "Order " + number + " is no longer awaiting your approval.");
        }
        if ("REF".equals(r.get("validateStatus"))) {
            store.array("pendingOrders").remove(order);
            JsonObject refusal = new JsonObject();
            refusal.addProperty("orderNumber", number);
            refusal.addProperty("by", Store.str(r.user(), "login"));
            refusal.addProperty("reason", r.get("messageRefuse", ""));
            store.array("refusedOrders").add(refusal);
            return Routes.envelope("SUCCESS", "INFO_00", "Order " + number + " has been refused.", orderList(store, r));
        }
        if (!"VAL".equals(r.get("validateStatus"))) {
            return Routes.error("ERR_00", "Unknown decision.");
        }
        for (JsonElement line : order.getAsJsonArray("lines")) {
            JsonObject product = product(store, line.getAsJsonObject());
            if (product == null || notAllowed(product)) {
                JsonObject result = orderList(store, r);
                result.addProperty("redirect", "sb/view");
                result.addProperty("mAccountNumber", Store.str(order, "accountNumber"));
                return Routes.envelope("SUCCESS", "INFO_00", "Order " + number + " must be completed before approval.", result);
            }
        }
        store.array("pendingOrders").remove(order);
        JsonObject past = new JsonObject();
        past.addProperty("orderNumber", number);
        past.addProperty("login", Store.str(order, "requester"));
        past.addProperty("accountNumber", Store.str(order, "accountNumber"));
        past.addProperty("date", LocalDate.now().toString());
        past.addProperty("status", "Approved");
        past.addProperty("orderType", "Mobile");
        past.addProperty("poNumber", Store.str(order, "purchaseOrderNumber"));
        past.addProperty("costCenter", Store.str(order, "costCenter"));
        past.addProperty("attentionOf", Store.str(order, "attentionOf"));
        past.add("lines", order.getAsJsonArray("lines").deepCopy());
        store.array("orderHistory").add(past);
        return Routes.envelope("SUCCESS", "INFO_00", "Order " + number + " has been approved.", orderList(store, r));
    }

    // Order history

    static JsonArray historyOf(Store store, JsonObject user) {
        JsonArray orders = new JsonArray();
        for (JsonElement element : store.array("orderHistory")) {
            if (Store.str(element.getAsJsonObject(), "login").equals(Store.str(user, "login"))) {
                orders.add(element);
            }
        }
        return orders;
    }

    static JsonObject history(Store store, Backend.Request r) {
        JsonObject user = r.user();
        JsonArray list = new JsonArray();
        double sum = 0;
        for (JsonElement element : historyOf(store, user)) {
            JsonObject entity = historyEntity(store, element.getAsJsonObject());
            sum += entity.get("mOrderPrice").getAsDouble();
            list.add(entity);
        }
        boolean none = list.size() == 0;
        JsonObject result = Routes.envelope("SUCCESS", none ? "ERR_600" : "INFO_00", none ? "You have no past orders." : "", null);
        result.addProperty("nbOrderHistory", list.size());
        result.addProperty("totalOrderHistoryAmount", sum);
        result.addProperty("formattedTotalOrderHistoryAmount", Routes.money(sum, user));
        result.add("orderHistoryList", list);
        return Routes.envelope("SUCCESS", Store.str(result, "code"), Store.str(result, "description"), result);
    }

    /** A past order (OrderHistoryEntity): amounts, addresses, contact and who ordered it. */
    static JsonObject historyEntity(Store store, JsonObject order) {
        JsonObject buyer = store.user(Store.str(order, "login"));
        String account = Store.str(order, "accountNumber");
        double[] totals = totals(store, order.getAsJsonArray("lines"));
        JsonObject entity = new JsonObject();
        entity.addProperty("mOrderNumber", Store.str(order, "orderNumber"));
        entity.addProperty("mOrderType", Store.str(order, "orderType"));
        entity.addProperty("mOrderStatus", Store.str(order, "status"));
        entity.addProperty("mPONumber", Store.str(order, "poNumber"));
        entity.addProperty("mCostCenter", Store.str(order, "costCenter"));
        entity.addProperty("mDateFrom", Store.str(order, "date"));
        entity.addProperty("mDateFromLong", epoch(Store.str(order, "date")));
        entity.addProperty("mDateTo", deliveryDate(order, "date"));
        entity.addProperty("mOrderPrice", totals[3]);
        entity.addProperty("mGrossTotal", totals[3]);
        entity.addProperty("formattedOrderPrice", Routes.money(totals[3], buyer));
        addTotals(entity, totals, buyer);
        entity.addProperty("totalOrderAmount", Math.round(totals[3]));
        entity.addProperty("mFormattedEcoTaxe", Routes.money(totals[1], buyer));
        entity.addProperty("mPrivateCopyLevy", Routes.money(0, buyer));
        entity.addProperty("mFreighCharges", 0);
        entity.addProperty("formattedFreightCharges", Routes.money(0, buyer));
        entity.addProperty("formattedDeliveryCost", Routes.money(0, buyer));
        voucher(entity, order);
        entity.addProperty("mPurchaserLogin", Store.str(buyer, "login"));
        entity.addProperty("mPurchaserContactName", fullName(buyer));
        entity.addProperty("mPurchaserEmail", Store.str(buyer, "email"));
        JsonObject contact = Store.find(store.object("contacts").has(account) ? store.object("contacts").getAsJsonArray(account)
                : new JsonArray(), "idContactPerson", Store.str(order, "attentionOf"));
        JsonObject attention = new JsonObject();
        for (String field : new String[]{"idContactPerson", "title", "firstName", "lastName"}) {
            attention.addProperty(field, Store.str(contact, field));
        }
        attention.addProperty("displayPerson", (Store.str(contact, "firstName") + " " + Store.str(contact, "lastName")).trim());
        entity.add("mAttentionOf", attention);
        entity.add("mDeliveryAddress", address(store, account));
        entity.add("mBillingAddress", address(store, Store.str(buyer, "accountNumber")));
        return entity;
    }

    /**
     * Re-orders the past order last shown in this session into the current basket; products the
     * account may no longer order stay out and come back as the order's error lines (ERR_433).
     */
    static JsonObject reorder(Store store, Backend.Request r) {
        JsonObject order = Store.find(historyOf(store, r.user()), "orderNumber", Store.str(r.session.data, "historyOrder"));
        if (order == null) {
            return Routes.error("ERR_00", "Open a past order first.");
        }
        JsonArray errors = new JsonArray();
        JsonArray lines = order.getAsJsonArray("lines");
        JsonArray shown = lines(store, lines, r.user());
        for (int i = 0; i < lines.size(); i++) {
            JsonObject line = lines.get(i).getAsJsonObject();
            if (notAllowed(product(store, line))) {
                JsonObject error = shown.get(i).getAsJsonObject();
                JsonArray messages = new JsonArray();
                messages.add("This product can no longer be ordered for your account.");
                error.add("messageProduit", messages);
                errors.add(error);
            } else {
                BasketRoutes.addLine(store, Routes.basket(store, basketId(r)), Store.str(line, "productCode"),
                        Store.str(line, "uomCode"), line.get("quantity").getAsInt(), Store.str(line, "comment"));
            }
        }
        String code = errors.size() > 0 ? "ERR_433" : "INFO_00";
        String description = errors.size() > 0 ? "Some products could not be added to your basket." : "";
        JsonObject result = Routes.envelope("SUCCESS", code, description, null);
        result.addProperty("hashVal", "");
        result.add("productsOnErrorList", errors);
        return Routes.envelope("SUCCESS", code, description, result);
    }
}
