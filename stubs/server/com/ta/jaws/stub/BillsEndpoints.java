// Stand-in for the wallet backend, which cannot be had here: the endpoints of the bills, load money
// and UPI area (BBPS fetch, pay, receipts and recents; Altenor electricity and water; funding limit,
// gateway and UPI loads; UPI id check and payment). Data: stub-bills.json.
package com.ta.jaws.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ta.jaws.stub.BackendStub.Fail;
import com.ta.jaws.stub.StubStore.Citizen;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.ta.jaws.stub.BackendStub.BAD_REQUEST;
import static com.ta.jaws.stub.BackendStub.need;
import static com.ta.jaws.stub.BackendStub.ok;
import static com.ta.jaws.stub.BackendStub.opt;
import static com.ta.jaws.stub.BackendStub.text;
import static com.ta.jaws.stub.StartLoginEndpoints.money;

public final class BillsEndpoints {

    static final String NO_BILL = "12404", PAID = "12409", WRONG_AMOUNT = "12422", OVER_LIMIT = "12430", INVALID_VPA = "12440", PENDING = "12450";
    private static final String P = "Jan_Aadhaar_eWallet_";
    private static final List<JsonObject> RECEIPTS = new ArrayList<>();

    private final StubStore store;
    private final PaymentGatewayStub gateway;
    private final JsonObject data = JsonParser.parseString(new String(StubStore.resource("stub-bills.json"), StandardCharsets.UTF_8)).getAsJsonObject();
    /** BBPS bills fetched and not yet paid, by the fetch's OrderId. */
    private final Map<String, JsonObject> fetched = new HashMap<>();
    private final List<JsonObject> payments = new ArrayList<>();

    private BillsEndpoints(StubStore store) {
        this.store = store;
        this.gateway = PaymentGatewayStub.start(store);
    }

    static void register(BackendStub stub, StubStore store) {
        BillsEndpoints e = new BillsEndpoints(store);
        stub.route(P + "BBPSPayments", e::bbps);
        stub.route(P + "Email_Receipts", e::emailReceipt);
        stub.route(P + "Account_Recent_Transactions", e::recents);
        stub.route("Jan_Aadhaar_alteNor_BillFetch", req -> e.altenorFetch(req, "electricity"));
        stub.route("Jan_Aadhaar_FeatchWaterBillInfo", req -> e.altenorFetch(req, "water"));
        stub.route("Jan_Aadhaar_PayEBill", req -> e.altenorPay(req, "electricity", "Electricity"));
        stub.route("Jan_Aadhaar_PayWaterBill", req -> e.altenorPay(req, "water", "Water"));
        stub.route(P + "Dranoto_FundingLimit", e::fundingLimit);
        stub.route(P + "RPP_Enc", e::rppEnc);
        stub.route(P + "Credit_UPI", e::upiLoad);
        stub.route("Get_UPI_Orderstatus", e::upiOrderStatus);
        stub.route(P + "Credit", e::insertWalletCredit);
        stub.route(P + "Kotak_UPI_Payment", e::upi, "Info", "");
    }

    /** E-mail receipts "sent" to this mobile's address: Mobile, Email, OrderID, Category, Receipt (decoded text). */
    public static synchronized List<JsonObject> receiptsSentTo(String mobile) {
        return RECEIPTS.stream().filter(r -> r.get("Mobile").getAsString().equals(mobile)).toList();
    }

    // ---- BBPS ----

    JsonObject bbps(JsonObject req) {
        Citizen c = wallet(req);
        return switch (need(req, "RequestType")) {
            case "BA_BBPS_BILLFETCH" -> bbpsFetch(req);
            case "BA_BBPS_PAYMENT" -> bbpsPay(req, c);
            default -> throw new Fail(BAD_REQUEST, "Unknown RequestType");
        };
    }

    private JsonObject bbpsFetch(JsonObject req) {
        String biller = need(req, "SpKey"), account = need(req, "Account_num");
        JsonObject bill = find("bbps", b -> b.get("biller").getAsString().equals(biller) && b.get("account").getAsString().equals(account));
        if (bill == null) throw new Fail(NO_BILL, "No bill was found for this consumer number");
        if (bill.has("paid")) throw new Fail(PAID, "This bill is already paid. No dues are pending");
        String orderId = "BB" + StubStore.randomDigits(12);
        fetched.put(orderId, bill);
        JsonObject reply = ok("Bill fetched successfully");
        reply.addProperty("OrderId", orderId);
        reply.addProperty("StatusCode", "000");
        for (String[] kv : new String[][]{{"billAmount", "amount"}, {"billDate", "billDate"}, {"billNumber", "billNumber"},
                {"billPeriod", "billPeriod"}, {"customerName", "customerName"}, {"dueDate", "dueDate"}}) reply.add(kv[0], bill.get(kv[1]));
        StringBuilder info = new StringBuilder(), options = new StringBuilder("<amountOptions>");
        bill.getAsJsonObject("info").entrySet().forEach(i -> info.append("<info><infoName>").append(i.getKey())
                .append("</infoName><infoValue>").append(i.getValue().getAsString()).append("</infoValue></info>"));
        bill.getAsJsonObject("options").entrySet().forEach(o -> options.append("<option><amountName>").append(o.getKey())
                .append("</amountName><amountValue>").append(o.getValue().getAsString()).append("</amountValue></option>"));
        reply.addProperty("billerResponseInfo", b64(info.toString()));
        reply.addProperty("amountOptions", b64(options.append("</amountOptions>").toString()));
        return reply;
    }

    private JsonObject bbpsPay(JsonObject req, Citizen c) {
        String orderId = need(req, "OrderId");
        JsonObject bill = fetched.get(orderId);
        if (bill == null) throw new Fail(NO_BILL, "The fetched bill has expired. Please fetch the bill again");
        if (bill.has("paid")) throw new Fail(PAID, "This bill is already paid. No dues are pending");
        store.checkTpin(c, need(req, "TPIN"));
        BigDecimal amount = amount(req, "Amount");
        boolean allowed = amount.compareTo(new BigDecimal(bill.get("amount").getAsString())) == 0 || bill.getAsJsonObject("options").entrySet()
                .stream().anyMatch(o -> amount.compareTo(new BigDecimal(o.getValue().getAsString()).movePointLeft(2)) == 0);
        if (!allowed) throw new Fail(WRONG_AMOUNT, "The amount must be the bill amount or one of its amount options");
        String tags = new String(Base64.getMimeDecoder().decode(opt(req, "Optional5")), StandardCharsets.UTF_8);
        if (tags.contains("<value>") && !tags.contains("<value>" + amount.movePointRight(2).toBigInteger() + "</value>"))
            throw new Fail(WRONG_AMOUNT, "An amount option value must be the amount in whole paise");
        JsonObject row = store.debit(c, amount, "BBPS", need(req, "Narration"), orderId);
        bill.addProperty("paid", orderId);
        JsonObject payment = new JsonObject();
        for (String key : new String[]{"OrderID", "TransactionRemarks", "Debit", "TrxnStatus", "Mobilenumber"}) payment.add(key, row.get(key));
        payment.addProperty("InsertDatetime", row.get("TrxnDate").getAsString());
        payment.addProperty("Optional1", opt(req, "Optional1"));
        payment.addProperty("Optional2", opt(req, "Optional2"));
        payment.addProperty("CategoryName", opt(req, "Optional6"));
        payments.add(payment);
        JsonObject reply = ok("Bill of Rs. " + money(amount) + " paid successfully");
        reply.addProperty("OrderId", orderId);
        reply.addProperty("responseReason", "Successful");
        reply.add("txnRefId", row.get("TransactionID"));
        reply.addProperty("approvalRefNumber", StubStore.randomDigits(8));
        reply.addProperty("CustConvFee", "0.00");
        reply.addProperty("RespAmount", money(amount));
        for (String[] kv : new String[][]{{"RespBillDate", "billDate"}, {"RespBillNumber", "billNumber"}, {"RespBillPeriod", "billPeriod"},
                {"RespCustomerName", "customerName"}, {"RespDueDate", "dueDate"}}) reply.add(kv[0], bill.get(kv[1]));
        return reply;
    }

    JsonObject emailReceipt(JsonObject req) {
        if (!"Insert".equals(opt(req, "Statement"))) throw new Fail(BAD_REQUEST, "Unknown Statement");
        String mobile = need(req, "Mobile"), orderId = need(req, "OrderID");
        Citizen c = store.citizenByMobile(mobile);
        if (c == null || payments.stream().noneMatch(p -> p.get("OrderID").getAsString().equals(orderId) && p.get("Mobilenumber").getAsString().equals(mobile)))
            throw new Fail(NO_BILL, "No payment was found for this order");
        JsonObject receipt = new JsonObject();
        receipt.addProperty("Mobile", mobile);
        receipt.addProperty("Email", c.email);
        receipt.addProperty("OrderID", orderId);
        receipt.addProperty("Category", opt(req, "Category"));
        receipt.addProperty("Receipt", new String(Base64.getMimeDecoder().decode(need(req, "GeneratedString")), StandardCharsets.UTF_8));
        synchronized (BillsEndpoints.class) {
            RECEIPTS.add(receipt);
        }
        return ok("Receipt sent to " + c.email);
    }

    JsonObject recents(JsonObject req) {
        String mobile = need(req, "Mobilenumber"), category = opt(req, "CategoryName");
        JsonArray rows = new JsonArray();
        for (int i = payments.size() - 1; i >= 0; i--) {
            JsonObject p = payments.get(i);
            if (p.get("Mobilenumber").getAsString().equals(mobile) && p.get("CategoryName").getAsString().equals(category)) rows.add(p);
        }
        JsonObject table = new JsonObject();
        table.addProperty("Table", text(rows));
        JsonObject reply = ok(rows.isEmpty() ? "No recent payments" : "Recent payments");
        reply.addProperty("Info", text(table));
        return reply;
    }

    // ---- Altenor electricity and water ----

    JsonObject altenorFetch(JsonObject req, String kind) {
        wallet(req);
        String id = need(req, "UniqueID");
        JsonObject bill = find(kind, b -> b.get("id").getAsString().equals(id));
        if (bill == null) throw new Fail(NO_BILL, "No connection was found for " + id);
        boolean paid = bill.has("paid");
        JsonObject tx = new JsonObject(), fetch = new JsonObject(), info = new JsonObject();
        tx.addProperty("BillAmount", paid ? "0.00" : bill.get("amount").getAsString());
        tx.add("consumerKeysValues", bill.get("consumerKey"));
        tx.add("ConsumerName", bill.get("name"));
        tx.add("officeCodeValue", bill.get("officeCode"));
        tx.addProperty("lookUpId", paid ? "0" : bill.get("lookUpId").getAsString());
        JsonArray rows = new JsonArray();
        bill.getAsJsonObject("details").entrySet().forEach(d -> {
            JsonObject row = new JsonObject();
            row.addProperty("LableName", d.getKey());
            row.add("LableValue", d.getValue());
            rows.add(row);
        });
        fetch.add("TransactionDetails", tx);
        fetch.addProperty("BillDetails", text(rows));
        info.add("FetchDetails", fetch);
        JsonObject reply = ok(paid ? "No bill is due" : "Bill fetched successfully");
        reply.add("Info", info);
        return reply;
    }

    JsonObject altenorPay(JsonObject req, String kind, String label) {
        Citizen c = wallet(req);
        String id = need(req, "KNO");
        JsonObject bill = find(kind, b -> b.get("id").getAsString().equals(id));
        if (bill == null) throw new Fail(NO_BILL, "No connection was found for " + id);
        if (bill.has("paid") || !bill.get("lookUpId").getAsString().equals(opt(req, "LOOKUPID")))
            throw new Fail(PAID, "This bill is already paid. No dues are pending");
        store.checkTpin(c, need(req, "TPIN"));
        BigDecimal amount = amount(req, "TrxnAmount");
        if (amount.compareTo(new BigDecimal(bill.get("amount").getAsString())) != 0) throw new Fail(WRONG_AMOUNT, "The amount must be the bill amount");
        JsonObject row = store.debit(c, amount, "Altenor " + label, need(req, "Narration"), need(req, "OrderID"));
        bill.addProperty("paid", row.get("OrderID").getAsString());
        JsonObject info = new JsonObject();
        info.add("TransactionID", row.get("TransactionID"));
        info.add("OrderID", row.get("OrderID"));
        JsonObject reply = ok(label + " bill of Rs. " + money(amount) + " paid successfully");
        reply.add("Info", info);
        return reply;
    }

    // ---- load money: funding limit, payment gateway, UPI apps ----

    JsonObject fundingLimit(JsonObject req) {
        JsonObject reply = ok("Funding limit fetched");
        reply.addProperty("FundingLimit", money(limit(wallet(req))));
        return reply;
    }

    /** Encrypts the order for the payment gateway, which the app posts to on the gateway page. */
    JsonObject rppEnc(JsonObject req) {
        Citizen c = wallet(req);
        JsonObject order = loadOrder(c, need(req, "OrderID"), amount(req, "TrxnAmount"));
        JsonObject reply = ok("Order created");
        reply.addProperty("EncData", PaymentGatewayStub.encrypt(order));
        return reply;
    }

    JsonObject upiLoad(JsonObject req) {
        Citizen c = wallet(req);
        BigDecimal amount = amount(req, "TrxnAmount");
        String orderId = "UPI" + StubStore.randomDigits(12);
        gateway.open(loadOrder(c, orderId, amount));
        JsonObject reply = ok("Order created");
        reply.addProperty("OrderID", orderId);
        reply.addProperty("Channel", "UPI");
        reply.addProperty("UPIQRstring", "upi://pay?pa=jawswallet@kotak&pn=Jan%20Aadhaar%20Wallet&tr=" + orderId + "&am=" + money(amount) + "&cu=INR");
        reply.addProperty("SignValue", b64(orderId + "|" + money(amount)));
        return reply;
    }

    JsonObject upiOrderStatus(JsonObject req) {
        wallet(req);
        if (!gateway.paid(need(req, "OrderID"))) throw new Fail(PENDING, "The payment for this order has not been received");
        return ok("Payment received");
    }

    /** Credits a paid UPI load once. */
    JsonObject insertWalletCredit(JsonObject req) {
        Citizen c = wallet(req);
        String orderId = need(req, "OrderID");
        if (!gateway.paid(orderId)) throw new Fail(PENDING, "The payment for this order has not been received");
        JsonObject row = gateway.settle(orderId);
        if (row == null) throw new Fail(PAID, "This order is already credited");
        JsonObject reply = ok("Rs. " + money(new BigDecimal(row.get("Credit").getAsString())) + " loaded to your wallet");
        reply.add("TrxnID", row.get("TransactionID"));
        reply.addProperty("Balance", money(c.balance));
        return reply;
    }

    private JsonObject loadOrder(Citizen c, String orderId, BigDecimal amount) {
        if (amount.compareTo(limit(c)) > 0) throw new Fail(OVER_LIMIT, "The amount is more than your funding limit of Rs. " + money(limit(c)));
        JsonObject order = new JsonObject();
        order.addProperty("OrderID", orderId);
        order.addProperty("Mobile", c.mobile);
        order.addProperty("Amount", money(amount));
        return order;
    }

    /** What the wallet can still take: its KYC level's cap less the balance. */
    private BigDecimal limit(Citizen c) {
        JsonElement cap = data.getAsJsonObject("walletCaps").get(c.kyc);
        return cap == null ? BigDecimal.ZERO : new BigDecimal(cap.getAsString()).subtract(c.balance).max(BigDecimal.ZERO);
    }

    // ---- UPI scan and pay ----

    JsonObject upi(JsonObject req) {
        Citizen c = wallet(req);
        String vpa = need(req, "RequestType").equals("VerifyVPA") ? need(req, "Vpa") : need(req, "Payeevpa");
        JsonElement payee = data.getAsJsonObject("vpas").get(vpa.toLowerCase());
        if (payee == null) throw new Fail(INVALID_VPA, "The UPI ID " + vpa + " is not valid");
        JsonObject reply;
        switch (need(req, "RequestType")) {
            case "VerifyVPA" -> reply = ok("UPI ID verified");
            case "TRANFERAMTTOVPA" -> {
                store.checkTpin(c, need(req, "TPIN"));
                BigDecimal amount = amount(req, "TrxnAmount");
                JsonObject row = store.debit(c, amount, "UPI", "UPI payment to " + payee.getAsString() + " (" + vpa + ")", need(req, "OrderId"));
                reply = ok("Rs. " + money(amount) + " paid to " + payee.getAsString());
                reply.add("Info", row.get("TransactionID"));
                return reply;
            }
            default -> throw new Fail(BAD_REQUEST, "Unknown RequestType");
        }
        reply.add("Info", payee);
        return reply;
    }

    // ---- helpers ----

    private Citizen wallet(JsonObject req) {
        Citizen c = store.citizenByMobile(need(req, "Mobilenumber"));
        if (c == null || !StubStore.ACTIVE.equals(c.status)) throw new Fail(StartLoginEndpoints.NOT_FOUND, "No wallet is registered for this mobile number");
        return c;
    }

    private JsonObject find(String kind, java.util.function.Predicate<JsonObject> match) {
        for (JsonElement e : data.getAsJsonArray(kind)) if (match.test(e.getAsJsonObject())) return e.getAsJsonObject();
        return null;
    }

    private static BigDecimal amount(JsonObject req, String field) {
        try {
            BigDecimal amount = new BigDecimal(need(req, field));
            if (amount.signum() > 0) return amount;
        } catch (NumberFormatException ignored) {
        }
        throw new Fail(BAD_REQUEST, "Invalid amount");
    }

    private static String b64(String text) {
        return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }
}
