// Stand-in for the wallet backend, which cannot be had here: the endpoints of the merchant and voucher
// area (merchant reports, vendor details, vouchers and their accepting merchants, paying a merchant
// from a wallet or a voucher, voucher redemption after the customer's OTP). A voucher's history is
// the statement of its CouponNo (HomeEndpoints).
package com.ta.jaws.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ta.jaws.stub.BackendStub.Fail;
import com.ta.jaws.stub.StubStore.Citizen;
import com.ta.jaws.stub.StubStore.Merchant;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import static com.ta.jaws.stub.BackendStub.BAD_REQUEST;
import static com.ta.jaws.stub.BackendStub.need;
import static com.ta.jaws.stub.BackendStub.ok;
import static com.ta.jaws.stub.BackendStub.opt;
import static com.ta.jaws.stub.BackendStub.text;
import static com.ta.jaws.stub.StartLoginEndpoints.NOT_FOUND;
import static com.ta.jaws.stub.StartLoginEndpoints.VERIFY_FIRST;

final class MerchantVoucherEndpoints {

    static final String NOT_ACCEPTED = "10011", NOT_USABLE = "10012";
    private static final DateTimeFormatter WHEN = DateTimeFormatter.ISO_LOCAL_DATE_TIME;
    private final StubStore store;

    private MerchantVoucherEndpoints(StubStore store) {
        this.store = store;
        // Seed payments carry daysAgo: their date is set relative to the day the stand-in starts.
        for (JsonElement e : store.merchantPayments()) {
            JsonObject p = e.getAsJsonObject();
            if (p.has("daysAgo")) p.addProperty("InsertDatetime", LocalDateTime.now().withNano(0).minusDays(p.remove("daysAgo").getAsLong()).format(WHEN));
        }
        // A voucher's history starts with its issue: a credit row under its CouponNo.
        for (JsonElement e : store.vouchers()) {
            JsonObject v = e.getAsJsonObject();
            BigDecimal balance = v.get("Balance").getAsBigDecimal();
            if (balance.signum() <= 0) continue;
            JsonObject row = store.record(v.get("CouponNo").getAsString(), balance, "Voucher Issued", v.get("SchemeName").getAsString(), "", balance.toPlainString(), "");
            row.addProperty("TrxnDate", v.get("InsertDatetime").getAsString().substring(0, 19));
            for (String[] f : new String[][]{{"Issued BY", "DepartmentName"}, {"Scheme", "SchemeName"}, {"VoucherType", "VoucherType"}}) row.add(f[0], v.get(f[1]));
        }
    }

    static void register(BackendStub stub, StubStore store) {
        MerchantVoucherEndpoints e = new MerchantVoucherEndpoints(store);
        stub.route("Jan_Aadhaar_eWallet_MerchantSettlement_Report", e::recent);
        stub.route("Jan_Aadhaar_dranoTo_Department_Schemes_VendorDetails", e::vendorDetails);
        stub.route("Jan_Aadhaar_dranoTo_Department_Schemes_CouponDetails", e::couponDetails);
        stub.route("Jan_Aadhaar_dranoTo_Department_Schemes_Vendor_DepartmentSchemeVendorList", e::acceptingMerchants);
        stub.route("Jan_Aadhaar_dranoTo_Debit_Customer", e::debitCustomer);
    }

    // ---- merchant reports ----

    /** The merchant's last ten payments, newest first. */
    JsonObject recent(JsonObject req) {
        String merchantId = need(req, "MerchantID");
        JsonArray rows = new JsonArray();
        JsonArray all = store.merchantPayments();
        for (int i = all.size() - 1; i >= 0 && rows.size() < 10; i--) {
            JsonObject p = all.get(i).getAsJsonObject();
            if (!merchantId.equals(p.get("MerchantID").getAsString())) continue;
            JsonObject r = new JsonObject();
            String[][] fields = {{"TrxnID", "TransactionID"}, {"TrxnDate", "InsertDatetime"}, {"Poiname", "CustomerName"},
                    {"MobileNumber", "Mobilenumber"}, {"Amount", "Amount"}, {"Remarks", "TransactionRemarks"}};
            for (String[] f : fields) r.addProperty(f[0], opt(p, f[1]));
            r.addProperty("TrxnType", "Credit");
            rows.add(r);
        }
        return table(ok("Recent transactions"), rows);
    }

    /** One path, three statements: a scheme's payment summary and payment details, and a merchant code's details. */
    JsonObject vendorDetails(JsonObject req) {
        String statement = need(req, "Statement");
        if (statement.equals("GetVendorDetails")) return vendorByCode(need(req, "VendorID"));
        String vendorId = need(req, "VendorID"), schemeId = need(req, "SchemeID");
        JsonArray rows = new JsonArray();
        for (JsonElement e : store.merchantPayments()) {
            JsonObject p = e.getAsJsonObject();
            if (vendorId.equals(p.get("MerchantID").getAsString()) && schemeId.equals(p.get("SchemeID").getAsString())) rows.add(p);
        }
        return switch (statement) {
            case "GetVendorPaymentsSummary" -> summary(rows, need(req, "Date").substring(0, 10));
            case "GetVendorPaymentsDetails" -> details(rows, need(req, "Date"), need(req, "Todate"));
            default -> throw new Fail(BAD_REQUEST, "Unknown Statement");
        };
    }

    private JsonObject summary(JsonArray rows, String today) {
        int todayCount = 0;
        BigDecimal todayAmount = BigDecimal.ZERO, total = BigDecimal.ZERO;
        for (JsonElement e : rows) {
            BigDecimal amount = e.getAsJsonObject().get("Amount").getAsBigDecimal();
            total = total.add(amount);
            if (e.getAsJsonObject().get("InsertDatetime").getAsString().startsWith(today)) {
                todayCount++;
                todayAmount = todayAmount.add(amount);
            }
        }
        JsonObject s = new JsonObject();
        String[][] figures = {{"TodayPayments", String.valueOf(todayCount)}, {"TodayPayAmount", todayAmount.toPlainString()},
                {"TodayReversals", "0"}, {"TodayReversalsAmount", "0"}, {"TotalPayments", String.valueOf(rows.size())},
                {"TotalPayAmount", total.toPlainString()}, {"TotalReversals", "0"}, {"TotalReversalsAmount", "0"}};
        for (String[] f : figures) s.addProperty(f[0], f[1]);
        JsonArray one = new JsonArray();
        one.add(s);
        return table(ok("Payment summary"), one);
    }

    /** Payment rows between two yyyy-MM-dd dates (inclusive), newest first, as the merchant's statement. */
    private JsonObject details(JsonArray rows, String from, String to) {
        JsonArray out = new JsonArray();
        for (int i = rows.size() - 1; i >= 0; i--) {
            JsonObject p = rows.get(i).getAsJsonObject();
            String day = p.get("InsertDatetime").getAsString().substring(0, 10);
            if (day.compareTo(from) < 0 || day.compareTo(to) > 0) continue;
            JsonObject r = p.deepCopy();
            r.addProperty("Credit", p.get("Amount").getAsString());
            r.addProperty("Debit", "");
            out.add(r);
        }
        return table(ok("Payment details"), out);
    }

    /** A merchant code (the code the merchant's QR holds, or typed) names one merchant and scheme. */
    private JsonObject vendorByCode(String code) {
        Merchant m = null;
        JsonObject scheme = null;
        for (Merchant each : store.merchants())
            for (JsonElement s : each.schemes)
                if (code.equalsIgnoreCase(opt(s.getAsJsonObject(), "Barcode"))) {
                    m = each;
                    scheme = s.getAsJsonObject();
                }
        if (m == null) throw new Fail(NOT_FOUND, "Invalid merchant code");
        JsonObject r = new JsonObject();
        String[][] fields = {{"MerchantID", m.merchantId}, {"Name", m.name}, {"MerchantName", m.name}, {"MerchantMobilenumber", m.mobile}};
        for (String[] f : fields) r.addProperty(f[0], f[1]);
        for (String key : new String[]{"DebitBTID", "DepartmentID", "SchemeID", "DepartmentName", "SchemeName"}) r.add(key, scheme.get(key));
        JsonArray one = new JsonArray();
        one.add(r);
        JsonObject info = new JsonObject();
        info.add("Table", one);
        JsonObject reply = ok("Merchant details found");
        reply.addProperty("Info", text(info));
        return reply;
    }

    // ---- vouchers ----

    /** One path, two callers: a citizen's vouchers (Mobilenumber is a wallet) or one voucher looked up by its id. */
    JsonObject couponDetails(JsonObject req) {
        String id = need(req, "Mobilenumber");
        JsonArray vouchers;
        if (store.citizenByMobile(id) != null) {
            vouchers = store.vouchersFor(id);
        } else {
            JsonObject v = store.voucher(id);
            if (v == null) throw new Fail(NOT_FOUND, "Invalid voucher id");
            vouchers = new JsonArray();
            vouchers.add(v);
        }
        JsonObject item = new JsonObject();
        item.addProperty("CouponDetails", text(vouchers));
        JsonArray info = new JsonArray();
        info.add(item);
        JsonObject reply = ok("Voucher details found");
        reply.addProperty("Mobilenumber", id);
        reply.add("Info", info);
        return reply;
    }

    /** Merchants that accept a department's scheme. */
    JsonObject acceptingMerchants(JsonObject req) {
        String schemeId = need(req, "SchemeID"), departmentId = opt(req, "DepartmentID");
        JsonArray rows = new JsonArray();
        for (Merchant m : store.merchants()) {
            JsonObject s = scheme(m, schemeId);
            if (s == null || !departmentId.isBlank() && !departmentId.equals(s.get("DepartmentID").getAsString())) continue;
            JsonObject r = new JsonObject();
            String[][] fields = {{"MerchantID", m.merchantId}, {"MerchantName", m.name}, {"MerchantAddress", m.address},
                    {"MerchantMobilenumber", m.mobile}, {"MerchantEmailID", m.email}, {"Bank_Name", m.bank}, {"IFSC_Code", m.ifsc}};
            for (String[] f : fields) r.addProperty(f[0], f[1]);
            rows.add(r);
        }
        return table(ok("Merchant list"), rows);
    }

    // ---- paying a merchant, redeeming a voucher ----

    /** ProcessDebit: the citizen pays from the wallet (Mobilenumber) or a voucher (CouponNo), with the TPIN. RedeemCoupon: the merchant redeems a voucher once the customer's OTP is verified. */
    JsonObject debitCustomer(JsonObject req) {
        String statement = need(req, "Statement"), source = need(req, "Mobilenumber"), orderId = need(req, "OrderId");
        Merchant m = store.merchants().stream().filter(x -> x.merchantId.equals(opt(req, "MerchantID"))).findFirst().orElse(null);
        if (m == null) throw new Fail(NOT_FOUND, "Merchant not found");
        JsonObject scheme = scheme(m, need(req, "SchemeID"));
        if (scheme == null) throw new Fail(NOT_ACCEPTED, "This merchant does not accept this scheme");
        BigDecimal amount;
        try {
            amount = new BigDecimal(need(req, "Amount"));
        } catch (NumberFormatException ex) {
            throw new Fail(BAD_REQUEST, "Invalid amount");
        }
        Citizen c = store.citizenByMobile(source);
        JsonObject voucher = c == null ? store.voucher(source) : null, row;
        String remarks = opt(req, "Narration");
        if (statement.equals("RedeemCoupon")) {
            if (voucher == null) throw new Fail(NOT_FOUND, "Invalid voucher id");
            StubStore.Otp otp = lastVoucherOtp(voucher.get("ReceiverMobile").getAsString());
            if (otp == null || !otp.verified) throw new Fail(VERIFY_FIRST, "Please verify the customer's OTP first");
            otp.verified = false;
        } else if (!statement.equals("ProcessDebit")) {
            throw new Fail(BAD_REQUEST, "Unknown Statement");
        }
        if (c != null) {
            store.checkTpin(c, need(req, "TPIN"));
            row = store.debit(c, amount, "Merchant Payment", remarks, orderId);
        } else {
            if (voucher == null) throw new Fail(NOT_FOUND, "Invalid voucher id");
            c = store.citizenByMobile(voucher.get("ReceiverMobile").getAsString());
            if (statement.equals("ProcessDebit")) store.checkTpin(c, need(req, "TPIN"));
            String status = voucher.get("CouponStatus").getAsString();
            if (!status.equalsIgnoreCase("Active")) throw new Fail(NOT_USABLE, "This voucher is " + status.toLowerCase());
            if (!voucher.get("SchemeID").getAsString().equals(scheme.get("SchemeID").getAsString()))
                throw new Fail(NOT_ACCEPTED, "This voucher is not for this merchant's scheme");
            row = store.debitVoucher(voucher, amount, statement.equals("RedeemCoupon") ? "Voucher Redemption" : "Merchant Payment", remarks, orderId);
            if (voucher.get("VoucherType").getAsString().contains("Non Cash") || voucher.get("Balance").getAsBigDecimal().signum() == 0)
                voucher.addProperty("CouponStatus", "Redeemed");
        }
        String[][] vendor = {{"VendorName", m.name}, {"VendorMobileNo", m.mobile}, {"VendorAddress", m.address},
                {"Scheme", scheme.get("SchemeName").getAsString()}, {"Issued BY", scheme.get("DepartmentName").getAsString()},
                {"VoucherType", voucher == null ? "Wallet" : voucher.get("VoucherType").getAsString()}};
        for (String[] f : vendor) row.addProperty(f[0], f[1]);
        JsonObject payment = new JsonObject();
        String[][] fields = {{"MerchantID", m.merchantId}, {"SchemeID", scheme.get("SchemeID").getAsString()}, {"InsertDatetime", row.get("TrxnDate").getAsString()},
                {"Amount", amount.setScale(2).toPlainString()}, {"CustomerName", c.name}, {"Mobilenumber", c.mobile}, {"Source", source},
                {"TransactionID", row.get("TransactionID").getAsString()}, {"OrderID", orderId}, {"TransactionType", row.get("TransactionType").getAsString()},
                {"TransactionRemarks", remarks}, {"Status", "SUCCESS"}, {"Scheme", vendor[3][1]}, {"Issued BY", vendor[4][1]}, {"VoucherType", vendor[5][1]}};
        for (String[] f : fields) payment.addProperty(f[0], f[1]);
        store.merchantPayments().add(payment);
        JsonObject reply = ok(statement.equals("RedeemCoupon") ? "Voucher redeemed successfully" : "Payment successful");
        reply.addProperty("UniqueID", row.get("TransactionID").getAsString());
        return reply;
    }

    private StubStore.Otp lastVoucherOtp(String mobile) {
        StubStore.Otp last = null;
        for (StubStore.Otp o : store.outbox()) if (o.mobile.equals(mobile) && o.purpose.equals(StartLoginEndpoints.VOUCHER)) last = o;
        return last;
    }

    // ---- helpers ----

    private static JsonObject scheme(Merchant m, String schemeId) {
        for (JsonElement s : m.schemes) if (schemeId.equals(s.getAsJsonObject().get("SchemeID").getAsString())) return s.getAsJsonObject();
        return null;
    }

    private static JsonObject table(JsonObject reply, JsonArray rows) {
        JsonObject info = new JsonObject();
        info.add("Table", rows);
        reply.add("Info", info);
        return reply;
    }
}
