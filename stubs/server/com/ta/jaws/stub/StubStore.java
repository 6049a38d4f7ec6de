// Stand-in for the wallet backend, which cannot be had here: the in-memory store it answers from,
// loaded from stub-data.json, with the OTP outbox, the sessions and the Aadhaar vault.
package com.ta.jaws.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class StubStore {

    public static final String ACTIVE = "ACTIVE", NO_WALLET = "NO_WALLET", BLOCKED = "BLOCKED";
    public static final String WRONG_OTP = "22554", OTP_NOT_FOUND = "22555";
    private static final int OTP_TRIES = 3;
    private static final SecureRandom RANDOM = new SecureRandom();

    /** A Jan Aadhaar member; a wallet holder once status is ACTIVE. */
    public static final class Citizen {
        public String mobile, ssoId, name, nameHindi, gender, dob, janAadhaarId, janAadhaarMId, enrId, aadhaar;
        public String kyc, tpin, email, status, pan, accountNo, mmid, address, district, pin, rupayRefNo;
        /** The linked bank account (refunds, closure) and the daily usage cap; set by the profile endpoints. */
        public String bankName, bankAccountNo, bankIfsc, bankHolder, capCount = "0", capAmount = "0", capEnabled = "false";
        public boolean emailVerified;
        public BigDecimal balance;
        /** Further Jan Aadhaar record fields (fnameEng, maritalStatus, familyInfo...), sent as they are. */
        public JsonObject record;
        /** The video-KYC details last submitted (e-KYC address, PAN or Form 60); set by the profile endpoints. */
        public JsonObject vcipDetails;
        transient boolean registrationVerified, tpinResetAllowed;
    }

    public static final class Merchant {
        public String userName, password, merchantId, name, agencyCode, mobile, email, bank, branch, ifsc, account, status, address;
        public JsonArray schemes;
        transient boolean passwordResetAllowed;
    }

    /** One OTP sent: the MessageRefID (or TID) it is tied to, where it went and what it is for. */
    public static final class Otp {
        public final String ref, mobile, purpose, subject;
        public String code;
        /** Set when the right code was entered; a voucher redemption consumes it. */
        public boolean verified;
        int tries;

        Otp(String ref, String mobile, String purpose, String subject) {
            this.ref = ref;
            this.mobile = mobile;
            this.purpose = purpose;
            this.subject = subject;
        }
    }

    private static final class Data {
        List<Citizen> citizens;
        List<Merchant> merchants;
        JsonObject walletBank, lists;
        JsonArray banks, services, securityQuestions, vouchers, merchantPayments;
    }

    private final Data data = BackendStub.GSON.fromJson(new String(resource("stub-data.json"), StandardCharsets.UTF_8), Data.class);
    private final List<Otp> outbox = new ArrayList<>();
    private final Map<String, Otp> pendingOtps = new HashMap<>();
    private final Map<String, String> sessions = new HashMap<>();
    private final Map<String, String> aadhaarVault = new HashMap<>();
    private final java.util.Set<String> verifiedOtps = new java.util.HashSet<>();
    /** RuPay virtual cards by reference number. */
    public final Map<String, RupayEndpoints.Card> rupayCards = new HashMap<>();

    // ---- people ----

    public Citizen citizenByMobile(String mobile) {
        return data.citizens.stream().filter(c -> c.mobile.equals(mobile)).findFirst().orElse(null);
    }

    public Citizen citizenByJanAadhaar(String janAadhaarId) {
        return data.citizens.stream().filter(c -> c.janAadhaarId.equalsIgnoreCase(janAadhaarId)).findFirst().orElse(null);
    }

    public Citizen citizenByEnrolment(String enrId) {
        String wanted = enrId.replace("-", "");
        return data.citizens.stream().filter(c -> c.enrId.replace("-", "").equals(wanted)).findFirst().orElse(null);
    }

    public Merchant merchantByUserName(String userName) {
        return data.merchants.stream().filter(m -> m.userName.equalsIgnoreCase(userName)).findFirst().orElse(null);
    }

    public List<Merchant> merchants() {
        return data.merchants;
    }

    public Merchant merchantByMobile(String mobile) {
        return data.merchants.stream().filter(m -> m.mobile.equals(mobile)).findFirst().orElse(null);
    }

    public JsonObject walletBank() {
        return data.walletBank;
    }

    public JsonArray banks() {
        return data.banks;
    }

    public JsonArray services() {
        return data.services;
    }

    public JsonArray securityQuestions() {
        return data.securityQuestions;
    }

    /** Vouchers (sub-wallets) whose receiver is this mobile. */
    public JsonArray vouchersFor(String mobile) {
        JsonArray mine = new JsonArray();
        for (JsonElement v : data.vouchers) if (mobile.equals(v.getAsJsonObject().get("ReceiverMobile").getAsString())) mine.add(v);
        return mine;
    }

    /** Every voucher (sub-wallet); each is changed in place when it is spent. */
    public JsonArray vouchers() {
        return data.vouchers;
    }

    /** The voucher with this CouponNo, or null. */
    public JsonObject voucher(String couponNo) {
        for (JsonElement v : data.vouchers) if (couponNo.equalsIgnoreCase(v.getAsJsonObject().get("CouponNo").getAsString())) return v.getAsJsonObject();
        return null;
    }

    /** Payments merchants received (from wallets and vouchers), oldest first. */
    public JsonArray merchantPayments() {
        return data.merchantPayments;
    }

    /** A list served at {@code <base>lists/<key>}; empty when the data file has none. */
    public synchronized JsonArray list(String key) {
        JsonElement list = data.lists.get(key);
        return list == null ? new JsonArray() : list.getAsJsonArray();
    }

    // ---- wallet ledger: balances move for real and every move is a statement row ----

    public static final String INSUFFICIENT_BALANCE = "11201", WRONG_TPIN = "11190";
    private final List<JsonObject> ledger = new ArrayList<>();

    /** Checks a citizen's TPIN; a wrong one fails with WRONG_TPIN. */
    public void checkTpin(Citizen c, String tpin) {
        if (c.tpin == null || !c.tpin.equals(tpin)) throw new BackendStub.Fail(WRONG_TPIN, "Invalid TPIN");
    }

    /** Takes money from a wallet (failing when the balance is short) and records the row. */
    public JsonObject debit(Citizen c, BigDecimal amount, String type, String remarks, String orderId) {
        if (amount.signum() <= 0) throw new BackendStub.Fail(BackendStub.BAD_REQUEST, "Invalid amount");
        if (c.balance.compareTo(amount) < 0) throw new BackendStub.Fail(INSUFFICIENT_BALANCE, "Insufficient balance");
        c.balance = c.balance.subtract(amount);
        return record(c.mobile, c.balance, type, remarks, orderId, "", amount.toPlainString());
    }

    /** Takes money from a voucher (failing when its balance is short) and records the row under its CouponNo. */
    public JsonObject debitVoucher(JsonObject voucher, BigDecimal amount, String type, String remarks, String orderId) {
        if (amount.signum() <= 0) throw new BackendStub.Fail(BackendStub.BAD_REQUEST, "Invalid amount");
        BigDecimal balance = voucher.get("Balance").getAsBigDecimal();
        if (balance.compareTo(amount) < 0) throw new BackendStub.Fail(INSUFFICIENT_BALANCE, "Insufficient voucher balance");
        balance = balance.subtract(amount).setScale(2);
        voucher.addProperty("Balance", balance.toPlainString());
        return record(voucher.get("CouponNo").getAsString(), balance, type, remarks, orderId, "", amount.toPlainString());
    }

    /** Adds money to a wallet and records the row. */
    public JsonObject credit(Citizen c, BigDecimal amount, String type, String remarks, String orderId) {
        if (amount.signum() <= 0) throw new BackendStub.Fail(BackendStub.BAD_REQUEST, "Invalid amount");
        c.balance = c.balance.add(amount);
        return record(c.mobile, c.balance, type, remarks, orderId, amount.toPlainString(), "");
    }

    JsonObject record(String mobile, BigDecimal balance, String type, String remarks, String orderId, String credit, String debit) {
        JsonObject row = new JsonObject();
        row.addProperty("ID", ledger.size() + 1);
        row.addProperty("Mobilenumber", mobile);
        row.addProperty("TransactionType", type);
        row.addProperty("OrderID", orderId);
        row.addProperty("TransactionID", "TXN" + randomDigits(10));
        row.addProperty("TransactionRemarks", remarks);
        row.addProperty("Credit", credit);
        row.addProperty("Debit", debit);
        row.addProperty("Balance", balance.toPlainString());
        row.addProperty("TrxnStatus", "SUCCESS");
        row.addProperty("TrxnDate", java.time.LocalDateTime.now().withNano(0).format(java.time.format.DateTimeFormatter.ISO_LOCAL_DATE_TIME));
        ledger.add(row);
        return row;
    }

    /** A wallet's statement rows, newest first, optionally limited to yyyy-MM-dd dates (inclusive). */
    public JsonArray statement(String mobile, String fromDate, String toDate) {
        JsonArray rows = new JsonArray();
        for (int i = ledger.size() - 1; i >= 0; i--) {
            JsonObject row = ledger.get(i);
            String day = row.get("TrxnDate").getAsString().substring(0, 10);
            if (row.get("Mobilenumber").getAsString().equals(mobile)
                    && (fromDate.isBlank() || day.compareTo(fromDate) >= 0) && (toDate.isBlank() || day.compareTo(toDate) <= 0))
                rows.add(row);
        }
        return rows;
    }

    // ---- OTP outbox ----

    /** "Sends" a fresh OTP to the mobile and returns the MessageRefID it is tied to. */
    public String sendOtp(String mobile, String purpose, String subject) {
        Otp otp = new Otp(randomDigits(12), mobile, purpose, subject);
        deliver(otp);
        return otp.ref;
    }

    /** A new code for the same MessageRefID. */
    public void resendOtp(String ref) {
        Otp otp = pendingOtps.get(ref);
        if (otp == null) throw new BackendStub.Fail(OTP_NOT_FOUND, "OTP has expired. Please request a new OTP");
        deliver(new Otp(otp.ref, otp.mobile, otp.purpose, otp.subject));
    }

    private void deliver(Otp otp) {
        otp.code = randomDigits(6);
        outbox.add(otp);
        pendingOtps.put(otp.ref, otp);
        System.out.println("[stub] OTP " + otp.code + " (" + otp.purpose + ") to " + otp.mobile + ", ref " + otp.ref);
    }

    /**
     * Checks an entered OTP against the one tied to ref; consumes it when right. A blank mobile
     * skips the mobile check. Wrong codes count; after {@value #OTP_TRIES} the OTP is dropped.
     */
    public Otp checkOtp(String ref, String mobile, String code, String... purposes) {
        Otp otp = pendingOtps.get(ref);
        if (otp == null || !Arrays.asList(purposes).contains(otp.purpose) || !(mobile.isBlank() || otp.mobile.equals(mobile)))
            throw new BackendStub.Fail(OTP_NOT_FOUND, "OTP has expired. Please request a new OTP");
        if (!otp.code.equals(code)) {
            if (++otp.tries >= OTP_TRIES) pendingOtps.remove(ref);
            throw new BackendStub.Fail(WRONG_OTP, "Invalid OTP. Please enter the correct OTP");
        }
        pendingOtps.remove(ref);
        otp.verified = true;
        verifiedOtps.add(otp.mobile + "/" + otp.purpose);
        return otp;
    }

    /** Whether an OTP of this purpose was verified for the mobile since the last call; consumes it. */
    public boolean takeVerifiedOtp(String mobile, String purpose) {
        return verifiedOtps.remove(mobile + "/" + purpose);
    }

    /** The last OTP sent to a mobile, for a MessageRefID/TID, or for a subject (Jan Aadhaar id, merchant user name). */
    public synchronized String lastOtp(String mobileOrId) {
        for (int i = outbox.size() - 1; i >= 0; i--) {
            Otp otp = outbox.get(i);
            if (mobileOrId.equals(otp.mobile) || mobileOrId.equals(otp.ref) || mobileOrId.equalsIgnoreCase(otp.subject)) return otp.code;
        }
        return null;
    }

    public synchronized List<Otp> outbox() {
        return List.copyOf(outbox);
    }

    // ---- sessions ----

    public String newSession(String mobile) {
        String id = randomAlnum(32);
        sessions.put(id, mobile);
        return id;
    }

    /** A SessionID must be live and, when the request names a mobile (or a voucher's CouponNo), belong to it. */
    public void checkSession(String sessionId, String mobile) {
        String owner = sessions.get(sessionId);
        JsonObject voucher = mobile.isBlank() ? null : voucher(mobile);
        if (owner == null || !(mobile.isBlank() || owner.equals(mobile) || voucher != null && owner.equals(voucher.get("ReceiverMobile").getAsString())))
            throw new BackendStub.Fail(BackendStub.INVALID_SESSION, "Your session is invalid or has expired. Please login again");
    }

    public boolean hasSession(String mobile) {
        return sessions.containsValue(mobile);
    }

    public void endSessions(String mobile) {
        sessions.values().removeIf(mobile::equals);
    }

    // ---- Aadhaar vault ----

    /** Reference number standing for an Aadhaar number (the same one each time). */
    public String vaultReference(String aadhaar) {
        for (Map.Entry<String, String> e : aadhaarVault.entrySet()) if (e.getValue().equals(aadhaar)) return e.getKey();
        String ref = randomDigits(16);
        aadhaarVault.put(ref, aadhaar);
        return ref;
    }

    public String vaultLookup(String reference) {
        return aadhaarVault.get(reference);
    }

    // ---- small helpers ----

    static String randomDigits(int n) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < n; i++) s.append(RANDOM.nextInt(10));
        return s.toString();
    }

    static String randomAlnum(int n) {
        String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < n; i++) s.append(chars.charAt(RANDOM.nextInt(chars.length())));
        return s.toString();
    }

    /** A file from the test class path root, or from stubs/data when run from the source tree. */
    static byte[] resource(String name) {
        try (InputStream in = StubStore.class.getResourceAsStream("/" + name)) {
            return in != null ? in.readAllBytes() : Files.readAllBytes(Path.of("stubs", "data", name));
        } catch (IOException e) {
            throw new IllegalStateException("stand-in data file missing: " + name, e);
        }
    }
}
