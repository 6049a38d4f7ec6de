// Stand-in for the wallet backend, which cannot be had here: the money transfer endpoints (wallet to
// wallet, IMPS to a bank account by IFSC or MMID, beneficiaries, charges, limits, recents).
package com.ta.jaws.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ta.jaws.stub.BackendStub.Fail;
import com.ta.jaws.stub.StubStore.Citizen;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.ta.jaws.stub.BackendStub.BAD_REQUEST;
import static com.ta.jaws.stub.BackendStub.need;
import static com.ta.jaws.stub.BackendStub.ok;
import static com.ta.jaws.stub.BackendStub.opt;
import static com.ta.jaws.stub.BackendStub.text;
import static com.ta.jaws.stub.StartLoginEndpoints.money;

final class TransferEndpoints {

    static final String NOT_FOUND = "10004", DUPLICATE = "10009", INVALID_IFSC = "12001", INVALID_MMID = "12002",
            NO_ACCOUNT = "12003", COUNT_LIMIT = "12010", DAY_LIMIT = "12011", MONTH_LIMIT = "12012";
    private static final String P = "Jan_Aadhaar_eWallet_";

    private final StubStore store;
    private final JsonObject data = JsonParser.parseString(new String(StubStore.resource("stub-transfers.json"), StandardCharsets.UTF_8)).getAsJsonObject();
    private final Map<String, List<JsonObject>> beneficiaries = new HashMap<>();
    /** Every transfer sent: wallet to wallet and IMPS, newest last; limits and recents are read from it. */
    private final List<JsonObject> transfers = new ArrayList<>();
    private int nextId = 1;

    private TransferEndpoints(StubStore store) {
        this.store = store;
        for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("beneficiaries").entrySet())
            for (JsonElement b : e.getValue().getAsJsonArray()) add(e.getKey(), b.getAsJsonObject().deepCopy());
        for (JsonElement t : data.getAsJsonArray("transfers")) transfers.add(t.getAsJsonObject().deepCopy());
    }

    static void register(BackendStub stub, StubStore store) {
        TransferEndpoints e = new TransferEndpoints(store);
        stub.route(P + "Beneficiary", e::beneficiary);
        stub.route(P + "AccountHolder_TransactionLimit", e::transactionLimit);
        stub.route(P + "Validate_Payment", e::charges);
        stub.route(P + "IMPS", e::imps);
        stub.route(P + "Recent_Transactions", e::impsRecents);
        stub.route(P + "GetKYCStatus", e::kycStatus);
        stub.route(P + "FundTransfer", e::walletTransfer);
        stub.route(P + "Recent_FundtransferList", e::walletRecents);
    }

    // ---- beneficiaries ----

    JsonObject beneficiary(JsonObject req) {
        Citizen c = wallet(need(req, "Mobilenumber"));
        List<JsonObject> mine = beneficiaries.computeIfAbsent(c.mobile, k -> new ArrayList<>());
        String message;
        switch (need(req, "Statement")) {
            case "GetBeneficiaries" -> message = mine.isEmpty() ? "No beneficiary found" : "Beneficiaries fetched successfully";
            case "AddBeneficiary" -> {
                store.checkTpin(c, opt(req, "TPIN"));
                JsonObject b = new JsonObject();
                for (String key : new String[]{"BeneficiaryType", "BeneficiaryName", "BeneficiaryBank", "BeneficiaryAccountNumber",
                        "BeneficiaryIFSC", "BeneficiaryMobileNumber", "BeneficiaryMMID", "UserDefinedLimit"}) b.addProperty(key, opt(req, key).trim());
                need(req, "BeneficiaryName");
                JsonObject account = "MMID".equals(need(req, "BeneficiaryType")) ? byMmid(need(req, "BeneficiaryMobileNumber"), need(req, "BeneficiaryMMID"))
                        : byIfsc(need(req, "BeneficiaryAccountNumber"), need(req, "BeneficiaryIFSC"));
                b.addProperty("BeneficiaryBank", account.get("bank").getAsString());
                for (JsonObject old : mine)
                    if (same(old, b, "BeneficiaryType") && same(old, b, "BeneficiaryAccountNumber") && same(old, b, "BeneficiaryIFSC")
                            && same(old, b, "BeneficiaryMobileNumber") && same(old, b, "BeneficiaryMMID"))
                        throw new Fail(DUPLICATE, "This beneficiary is already added");
                add(c.mobile, b);
                message = "Beneficiary added successfully";
            }
            case "RemoveBeneficiary" -> {
                if (!mine.removeIf(b -> b.get("ID").getAsString().equals(opt(req, "BeneficiaryID"))))
                    throw new Fail(NOT_FOUND, "Beneficiary not found");
                message = "Beneficiary removed successfully";
            }
            default -> throw new Fail(BAD_REQUEST, "Unknown Statement");
        }
        String type = opt(req, "BeneficiaryType");
        JsonArray list = new JsonArray();
        for (JsonObject b : mine) if (!"IFSC".equals(type) && !"MMID".equals(type) || type.equals(b.get("BeneficiaryType").getAsString())) list.add(b);
        JsonObject reply = ok(message);
        reply.addProperty("Info", text(list));
        return reply;
    }

    private void add(String mobile, JsonObject b) {
        b.addProperty("ID", String.valueOf(nextId++));
        b.addProperty("UserDefinedLimit", opt(b, "UserDefinedLimit"));
        beneficiaries.computeIfAbsent(mobile, k -> new ArrayList<>()).add(b);
    }

    private static boolean same(JsonObject a, JsonObject b, String key) {
        return a.get(key).getAsString().equals(b.get(key).getAsString());
    }

    /** The other bank's account an IFSC transfer reaches: the IFSC names a known bank and the account is held there. */
    private JsonObject byIfsc(String account, String ifsc) {
        if (!ifsc.matches("[A-Z]{4}0[A-Z0-9]{6}") || bankOf("BankCode", ifsc.substring(0, 4)) == null)
            throw new Fail(INVALID_IFSC, "Invalid IFSC code");
        for (JsonElement a : data.getAsJsonArray("bankAccounts"))
            if (a.getAsJsonObject().get("account").getAsString().equals(account) && a.getAsJsonObject().get("ifsc").getAsString().startsWith(ifsc.substring(0, 4)))
                return a.getAsJsonObject();
        throw new Fail(NO_ACCOUNT, "No account " + account + " was found at this bank");
    }

    /** The account an MMID transfer reaches: the MMID (bank NBIN + 3 digits) is tied to that mobile number. */
    private JsonObject byMmid(String mobile, String mmid) {
        if (!mmid.matches("\\d{7}") || bankOf("NBIN", mmid.substring(0, 4)) == null) throw new Fail(INVALID_MMID, "Invalid MMID");
        for (JsonElement a : data.getAsJsonArray("bankAccounts"))
            if (a.getAsJsonObject().get("mmid").getAsString().equals(mmid) && a.getAsJsonObject().get("mobile").getAsString().equals(mobile))
                return a.getAsJsonObject();
        throw new Fail(NO_ACCOUNT, "The MMID does not belong to mobile number " + mobile);
    }

    private JsonObject bankOf(String key, String value) {
        for (JsonElement b : store.banks()) if (value.equals(b.getAsJsonObject().get(key).getAsString())) return b.getAsJsonObject();
        return null;
    }

    // ---- limits and charges ----

    JsonObject transactionLimit(JsonObject req) {
        Citizen c = wallet(need(req, "MobileNumber"));
        store.checkSession(need(req, "SessionID"), c.mobile);
        JsonObject max = limits(c), l = new JsonObject();
        BigDecimal[] used = used(c.mobile);
        l.addProperty("AccountNumber", c.accountNo);
        l.addProperty("KYCStatus", Integer.parseInt(c.kyc));
        l.addProperty("WalletBalance", c.balance);
        l.add("MAXDayTransferLimitCount", max.get("MAXDayTransferLimitCount"));
        l.add("MAXDayTransferLimit", max.get("MAXDayTransferLimit"));
        l.add("MAXMonthTransferLimit", max.get("MAXMonthTransferLimit"));
        l.addProperty("CustomerDayTransferLimitCount", used[0].intValue());
        l.addProperty("CustomerDayTransfer", used[1]);
        l.addProperty("CustomerMonthTransfer", used[2]);
        l.addProperty("AvailableDayTransferLimitCount", max.get("MAXDayTransferLimitCount").getAsInt() - used[0].intValue());
        l.addProperty("AvailableDayTransfer", max.get("MAXDayTransferLimit").getAsBigDecimal().subtract(used[1]));
        l.addProperty("AvailableMonthTransfer", max.get("MAXMonthTransferLimit").getAsBigDecimal().subtract(used[2]));
        JsonArray one = new JsonArray();
        one.add(l);
        JsonObject reply = ok("Limits fetched successfully");
        reply.addProperty("UserLimits", text(one));
        return reply;
    }

    private JsonObject limits(Citizen c) {
        return data.getAsJsonObject("limits").getAsJsonObject(c.kyc);
    }

    /** Today's count and amount, and this month's amount, of the transfers a wallet sent. */
    private BigDecimal[] used(String mobile) {
        String today = LocalDateTime.now().toString().substring(0, 10);
        BigDecimal[] used = {BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO};
        for (JsonObject t : transfers) {
            String day = t.get("Date").getAsString().substring(0, 10);
            if (!t.get("From").getAsString().equals(mobile) || !day.startsWith(today.substring(0, 7))) continue;
            BigDecimal amount = t.get("Amount").getAsBigDecimal();
            used[2] = used[2].add(amount);
            if (day.equals(today)) {
                used[0] = used[0].add(BigDecimal.ONE);
                used[1] = used[1].add(amount);
            }
        }
        return used;
    }

    /** Refuses a transfer over the day's count, the month's or the day's amount (the app checks the same, in this order). */
    private void checkLimits(Citizen c, BigDecimal amount) {
        JsonObject max = limits(c);
        BigDecimal[] used = used(c.mobile);
        if (used[0].intValue() >= max.get("MAXDayTransferLimitCount").getAsInt())
            throw new Fail(COUNT_LIMIT, "Maximum number of transactions per day exceeded");
        if (used[2].add(amount).compareTo(max.get("MAXMonthTransferLimit").getAsBigDecimal()) > 0)
            throw new Fail(MONTH_LIMIT, "Maximum transaction amount per month exceeded");
        if (used[1].add(amount).compareTo(max.get("MAXDayTransferLimit").getAsBigDecimal()) > 0)
            throw new Fail(DAY_LIMIT, "Maximum transaction amount per day exceeded");
    }

    JsonObject charges(JsonObject req) {
        wallet(need(req, "Mobilenumber"));
        BigDecimal amount = amount(req), charge = null;
        for (JsonElement slab : data.getAsJsonArray("charges"))
            if (charge == null && amount.compareTo(slab.getAsJsonArray().get(0).getAsBigDecimal()) <= 0) charge = slab.getAsJsonArray().get(1).getAsBigDecimal();
        if (charge == null) throw new Fail(DAY_LIMIT, "The amount is over the IMPS limit");
        BigDecimal gst = charge.multiply(data.get("gstPercent").getAsBigDecimal()).divide(BigDecimal.valueOf(100), 2, RoundingMode.HALF_UP);
        JsonObject reply = ok("Charges calculated successfully");
        reply.addProperty("TransactionAmount", money(amount));
        reply.addProperty("Charges", money(charge));
        reply.addProperty("GST", money(gst));
        reply.addProperty("TotalPayable", money(amount.add(charge).add(gst)));
        return reply;
    }

    // ---- IMPS ----

    JsonObject imps(JsonObject req) {
        Citizen c = wallet(need(req, "Mobilenumber"));
        store.checkTpin(c, opt(req, "TPIN"));
        boolean mmid = "MMID".equals(need(req, "Statement"));
        JsonObject account = mmid ? byMmid(need(req, "BeneficiaryMobileNumber"), need(req, "BeneficiaryMMID"))
                : byIfsc(need(req, "BeneficiaryAccountNumber"), need(req, "BeneficiaryIFSC"));
        BigDecimal amount = amount(req);
        checkLimits(c, amount);
        String orderId = opt(req, "OrderID"), narration = opt(req, "Narration");
        JsonObject row = store.debit(c, amount, "IMPS", narration, orderId);
        JsonObject t = transfer(c, amount, orderId);
        t.addProperty("AccountNumber", mmid ? "" : account.get("account").getAsString());
        t.addProperty("IFSC", mmid ? "" : account.get("ifsc").getAsString());
        t.addProperty("Mobile", mmid ? account.get("mobile").getAsString() : "");
        t.addProperty("MMID", mmid ? account.get("mmid").getAsString() : "");
        t.addProperty("name", account.get("name").getAsString());
        t.addProperty("Narration", narration);
        t.addProperty("AmountValue", money(amount));
        t.addProperty("Status", "SUCCESS");
        t.addProperty("RRN", StubStore.randomDigits(12));
        JsonObject info = new JsonObject();
        info.addProperty("TransactionID", row.get("TransactionID").getAsString());
        info.addProperty("RRN", t.get("RRN").getAsString());
        JsonObject reply = ok("Rs." + money(amount) + " transferred to " + account.get("name").getAsString() + " successfully");
        reply.addProperty("Info", text(info));
        return reply;
    }

    JsonObject impsRecents(JsonObject req) {
        JsonArray rows = new JsonArray();
        for (JsonObject t : newestFirst(wallet(need(req, "Mobilenumber")).mobile)) if (t.has("RRN")) rows.add(t);
        JsonObject reply = ok(rows.isEmpty() ? "No recent transactions" : "Recent transactions fetched successfully");
        reply.addProperty("Info", text(rows));
        return reply;
    }

    // ---- wallet to wallet ----

    JsonObject kycStatus(JsonObject req) {
        Citizen c = wallet(need(req, "Mobilenumber")), to = receiver(c, req);
        JsonObject reply = ok("Beneficiary wallet is active");
        reply.addProperty("Mobilenumber", to.mobile);
        reply.addProperty("KYC", to.kyc);
        reply.addProperty("Name", to.name);
        return reply;
    }

    JsonObject walletTransfer(JsonObject req) {
        Citizen c = wallet(need(req, "Mobilenumber")), to = receiver(c, req);
        store.checkTpin(c, opt(req, "TPIN"));
        BigDecimal amount = amount(req);
        checkLimits(c, amount);
        String orderId = opt(req, "OrderID");
        JsonObject row = store.debit(c, amount, "WALLET_TRANSFER", "Wallet transfer of Rs." + money(amount) + " to " + to.name, orderId);
        store.credit(to, amount, "WALLET_TRANSFER", "Wallet transfer of Rs." + money(amount) + " from " + c.name, orderId);
        JsonObject t = transfer(c, amount, orderId);
        t.addProperty("To", to.mobile);
        t.addProperty("ToName", to.name);
        JsonObject reply = ok("Rs." + money(amount) + " transferred to " + to.name + " successfully");
        reply.addProperty("Info", row.get("TransactionID").getAsString());
        return reply;
    }

    /** One row per wallet this one sent money to: the last transfer and the total. */
    JsonObject walletRecents(JsonObject req) {
        Citizen c = wallet(need(req, "Mobilenumber"));
        Map<String, JsonObject> byReceiver = new LinkedHashMap<>();
        for (JsonObject t : newestFirst(c.mobile)) {
            if (!t.has("To")) continue;
            JsonObject r = byReceiver.get(t.get("To").getAsString());
            if (r == null) {
                byReceiver.put(t.get("To").getAsString(), r = new JsonObject());
                r.add("ReceiverMobilenumber", t.get("To"));
                r.add("ReceiverName", t.get("ToName"));
                r.addProperty("LastTransaction", t.get("Amount").getAsString());
                r.add("LastTransactionDate", t.get("Date"));
                r.addProperty("MaxTransferLimit", limits(c).get("MAXDayTransferLimit").getAsString());
                r.addProperty("TotalTransfered", "0.00");
            }
            r.addProperty("TotalTransfered", money(new BigDecimal(r.get("TotalTransfered").getAsString()).add(t.get("Amount").getAsBigDecimal())));
        }
        JsonObject reply = ok(byReceiver.isEmpty() ? "No recent transfers" : "Recent transfers fetched successfully");
        reply.addProperty("Info", text(byReceiver.values()));
        return reply;
    }

    private Citizen receiver(Citizen from, JsonObject req) {
        String mobile = need(req, "ReceiverMobilenumber");
        Citizen to = store.citizenByMobile(mobile);
        if (to == null || !StubStore.ACTIVE.equals(to.status)) throw new Fail(NOT_FOUND, "No active wallet is registered for mobile number " + mobile);
        if (to == from) throw new Fail(BAD_REQUEST, "You cannot transfer money to your own wallet");
        return to;
    }

    // ---- helpers ----

    private JsonObject transfer(Citizen from, BigDecimal amount, String orderId) {
        JsonObject t = new JsonObject();
        t.addProperty("From", from.mobile);
        t.addProperty("Amount", money(amount));
        t.addProperty("OrderID", orderId);
        t.addProperty("Date", LocalDateTime.now().withNano(0).format(java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss")));
        t.addProperty("InsertDatetime", t.get("Date").getAsString());
        transfers.add(t);
        return t;
    }

    private List<JsonObject> newestFirst(String mobile) {
        List<JsonObject> mine = new ArrayList<>();
        for (int i = transfers.size() - 1; i >= 0; i--) if (transfers.get(i).get("From").getAsString().equals(mobile)) mine.add(transfers.get(i));
        return mine;
    }

    private static BigDecimal amount(JsonObject req) {
        try {
            BigDecimal amount = new BigDecimal(need(req, "TrxnAmount"));
            if (amount.signum() > 0) return amount.setScale(2, RoundingMode.HALF_UP);
        } catch (NumberFormatException ignored) {
        }
        throw new Fail(BAD_REQUEST, "Invalid amount");
    }

    private Citizen wallet(String mobile) {
        Citizen c = store.citizenByMobile(mobile);
        if (c == null || !StubStore.ACTIVE.equals(c.status)) throw new Fail(NOT_FOUND, "No active wallet is registered for this mobile number");
        return c;
    }
}
