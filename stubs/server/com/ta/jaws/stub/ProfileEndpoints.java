// Stand-in for the wallet backend, which cannot be had here: the endpoints of the profile area
// (profile view and update, e-mail OTP, PAN check, bank account, ledger statement, wallet closure)
// and of the video-KYC booking (details, calendar, slots, status).
package com.ta.jaws.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ta.jaws.stub.BackendStub.Fail;
import com.ta.jaws.stub.StubStore.Citizen;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.TextStyle;
import java.util.Base64;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import static com.ta.jaws.stub.BackendStub.BAD_REQUEST;
import static com.ta.jaws.stub.BackendStub.need;
import static com.ta.jaws.stub.BackendStub.ok;
import static com.ta.jaws.stub.BackendStub.opt;
import static com.ta.jaws.stub.BackendStub.text;

final class ProfileEndpoints {

    static final String NOT_FOUND = "10004", MISMATCH = "10005", ALREADY = "10009", VERIFY_FIRST = "10003", OVER_LIMIT = "11205", FULL = "10012";
    static final String EMAIL = "Email", CLOSURE = "Account Closure";
    private static final String P = "Jan_Aadhaar_eWallet_", IFSC = "[A-Z]{4}0[A-Z0-9]{6}", PAN = "[A-Z]{5}[0-9]{4}[A-Z]";

    /** A wallet's profile beyond the citizen record: usage cap, opening date, pending e-mail, PAN checked for video KYC, closure. */
    static final class Extra {
        String created = "2024-01-01T09:00:00";
        String pendingEmail, checkedPan, closureRef;
        JsonObject closure;
        String vcipDate, vcipSlot;
    }

    private final StubStore store;
    private final JsonObject data = JsonParser.parseString(new String(StubStore.resource("stub-profile.json"), StandardCharsets.UTF_8)).getAsJsonObject();
    private final Map<String, Extra> extras = new HashMap<>();
    /** Calls booked per day (yyyy-MM-dd) and slot. */
    private final Map<String, Integer> booked = new HashMap<>();

    private ProfileEndpoints(StubStore store) {
        this.store = store;
        data.getAsJsonObject("wallets").entrySet().forEach(w -> {
            JsonObject v = w.getValue().getAsJsonObject();
            Citizen c = store.citizenByMobile(w.getKey());
            Extra e = extra(c);
            if (v.has("PDBankName")) {
                c.bankName = v.get("PDBankName").getAsString();
                c.bankAccountNo = v.get("PDBankAccountNo").getAsString();
                c.bankIfsc = v.get("PDBankIFSC").getAsString();
                c.bankHolder = v.get("PDBankAccountHolderName").getAsString();
            }
            e.created = opt(v, "Created_Date");
            if (v.has("DailyUsageCapCount")) {
                c.capCount = opt(v, "DailyUsageCapCount");
                c.capAmount = opt(v, "DailyUsageCapAmount");
                c.capEnabled = opt(v, "isUsageCapEnabled");
            }
        });
        for (var t : data.getAsJsonObject("vcip").getAsJsonArray("taken")) {
            JsonArray a = t.getAsJsonArray();
            booked.put(LocalDate.now().plusDays(a.get(0).getAsInt()) + "/" + a.get(1).getAsString(), a.get(2).getAsInt());
        }
    }

    static void register(BackendStub stub, StubStore store) {
        ProfileEndpoints e = new ProfileEndpoints(store);
        stub.route(P + "ViewProfile", e::viewProfile);
        stub.route(P + "UpdateProfile", e::updateProfile);
        stub.route("Jan_Aadhaar_Email_Verification", e::emailVerification);
        stub.route(P + "PAN_Verification", e::panVerification);
        stub.route(P + "Customer_UpdateBankDetails", e::updateBankDetails, "Notification_Count", "0");
        stub.route(P + "AccountClosure_GetAccountDetails", e::closureAccount);
        stub.route(P + "AccountClosure_Insert", e::closureInsert);
        stub.route(P + "AccountClosure_ResendEmailOTP", e::closureResend);
        stub.route(P + "AccountClosure_VerifyEmailOTP", e::closureVerify);
        stub.route(P + "GetVCIPProcess", e::vcip);
    }

    // ---- profile ----

    JsonObject viewProfile(JsonObject req) {
        JsonObject reply = ok("Profile fetched successfully");
        reply.addProperty("Info", text(one(profile(wallet(need(req, "Mobilenumber"))))));
        return reply;
    }

    private JsonObject profile(Citizen c) {
        Extra e = extra(c);
        JsonObject p = new JsonObject();
        String[][] fields = {{"NameOnCard", c.name}, {"MobileNumber", c.mobile}, {"Poiemail", c.email}, {"isEmailIDVerified", String.valueOf(c.emailVerified)},
                {"AccountNo", c.accountNo}, {"MMID", c.mmid}, {"Is_KYC_Done", c.kyc}, {"PAN", c.pan}, {"Balance", StartLoginEndpoints.money(c.balance)},
                {"Created_Date", e.created}, {"PDBankName", c.bankName}, {"PDBankAccountNo", c.bankAccountNo}, {"PDBankIFSC", c.bankIfsc},
                {"PDBankAccountHolderName", c.bankHolder}, {"DailyUsageCapCount", c.capCount}, {"DailyUsageCapAmount", c.capAmount},
                {"isUsageCapEnabled", c.capEnabled}, {"POI", c.janAadhaarId}, {"POIType", "JanAadhaar"}, {"POA", store.vaultReference(c.aadhaar)},
                {"POAType", "AADHAAR"}, {"Poiname", c.name}, {"Poigender", c.gender}, {"Poidob", c.dob}, {"Poadist", c.district}, {"Poapc", c.pin}};
        for (String[] kv : fields) p.addProperty(kv[0], kv[1] == null ? "" : kv[1]);
        return p;
    }

    /** Usage cap and e-mail. A new e-mail waits for its OTP (Email_Verification) before it replaces the old one. */
    JsonObject updateProfile(JsonObject req) {
        Citizen c = wallet(need(req, "Mobilenumber"));
        Extra e = extra(c);
        String email = opt(req, "Email").trim(), enabled = need(req, "isUsageCapEnabled");
        if (!email.isEmpty() && !email.equalsIgnoreCase(c.email)) {
            if (!email.matches("[^@\\s]+@[^@\\s]+\\.[A-Za-z]{2,}")) throw new Fail(BAD_REQUEST, "Invalid e-mail address");
            e.pendingEmail = email;
        }
        if (!enabled.equals("true") && !enabled.equals("false")) throw new Fail(BAD_REQUEST, "isUsageCapEnabled must be true or false");
        String count = need(req, "DailyUsageCapCount"), amount = need(req, "DailyUsageCapAmount");
        if (enabled.equals("true")) {
            BigDecimal limit = new BigDecimal("1".equals(c.kyc) ? "200000" : "10000");
            if (!count.matches("[1-9]\\d*") || !amount.matches("\\d+(\\.\\d{1,2})?") || new BigDecimal(amount).signum() <= 0)
                throw new Fail(BAD_REQUEST, "Daily usage count and amount must be more than zero");
            if (new BigDecimal(amount).compareTo(limit) > 0) throw new Fail(OVER_LIMIT, "Daily usage amount is above your KYC limit of " + limit);
            c.capCount = count;
            c.capAmount = amount;
        }
        c.capEnabled = enabled;
        JsonObject info = new JsonObject();
        info.addProperty("MobileNumber", c.mobile);
        info.addProperty("Poiemail", c.email);
        info.addProperty("DailyUsageCapCount", c.capCount);
        info.addProperty("DailyUsageCapAmount", c.capAmount);
        info.addProperty("isUsageCapEnabled", c.capEnabled);
        JsonObject reply = ok("Profile updated successfully");
        reply.addProperty("Info", text(one(info)));
        return reply;
    }

    /** E-mail OTP: SendOTP/ResendOTP give a RequestID; ValidateOTP stores the address as verified. */
    JsonObject emailVerification(JsonObject req) {
        Citizen c = wallet(need(req, "Mobilenumber"));
        String ref = opt(req, "InReqID").isBlank() ? opt(req, "ReqId") : opt(req, "InReqID"), message;
        switch (need(req, "Statement")) {
            case "SendOTP" -> {
                String email = need(req, "EmailID");
                if (!email.equalsIgnoreCase(c.email) && !email.equalsIgnoreCase(extra(c).pendingEmail))
                    throw new Fail(VERIFY_FIRST, "Please update the e-mail address in your profile first");
                ref = store.sendOtp(c.mobile, EMAIL, email);
                message = "OTP sent to " + email;
            }
            case "ResendOTP" -> {
                store.resendOtp(ref);
                message = "OTP resent to your e-mail";
            }
            case "ValidateOTP" -> {
                c.email = store.checkOtp(ref, c.mobile, need(req, "EmailOTP"), EMAIL).subject;
                c.emailVerified = true;
                extra(c).pendingEmail = null;
                message = "E-mail address verified successfully";
            }
            default -> throw new Fail(BAD_REQUEST, "Unknown Statement");
        }
        JsonObject reply = ok(message);
        reply.addProperty("RequestID", ref);
        return reply;
    }

    /** Looks the PAN up in the register; with LinkPAN "1" links it to the wallet, whose holder must bear that name. */
    JsonObject panVerification(JsonObject req) {
        Citizen c = wallet(need(req, "Mobilenumber"));
        String pan = need(req, "PANNumber").toUpperCase(Locale.ROOT);
        if (!pan.matches(PAN)) throw new Fail(BAD_REQUEST, "Invalid PAN");
        if (!data.getAsJsonObject("pan").has(pan)) throw new Fail(NOT_FOUND, "PAN not found. Please check the PAN entered");
        String name = data.getAsJsonObject("pan").get(pan).getAsString();
        if (!name.equalsIgnoreCase(c.name)) throw new Fail(MISMATCH, "The name on the PAN does not match the wallet holder's name");
        if ("1".equals(opt(req, "LinkPAN"))) {
            if (pan.equals(c.pan)) throw new Fail(ALREADY, "This PAN is already linked to your wallet");
            c.pan = pan;
        }
        extra(c).checkedPan = pan;
        JsonObject reply = ok("1".equals(opt(req, "LinkPAN")) ? "PAN linked to your wallet successfully" : "PAN verified successfully");
        reply.addProperty("Name", name);
        reply.addProperty("RRN", StubStore.randomDigits(12));
        reply.addProperty("Info", pan);
        return reply;
    }

    JsonObject updateBankDetails(JsonObject req) {
        Citizen c = wallet(need(req, "Mobilenumber"));
        String holder = need(req, "BankAccountHolderName"), bank = need(req, "BankName"), account = need(req, "BankAccountNo");
        String ifsc = need(req, "BankIFSC").toUpperCase(Locale.ROOT);
        checkBank(bank, account, ifsc);
        c.bankHolder = holder;
        c.bankName = bank;
        c.bankAccountNo = account;
        c.bankIfsc = ifsc;
        JsonObject info = new JsonObject();
        info.addProperty("MobileNumber", c.mobile);
        info.addProperty("PDBankAccountHolderName", holder);
        info.addProperty("PDBankName", bank);
        info.addProperty("PDBankAccountNo", account);
        info.addProperty("PDBankIFSC", ifsc);
        JsonObject reply = ok("Bank details updated successfully");
        reply.addProperty("Notification_Count", "0");
        reply.addProperty("Info", text(one(info)));
        return reply;
    }

    /** A bank of the bank master, a 9-18 digit account and an IFSC of that bank. */
    private void checkBank(String bank, String account, String ifsc) {
        if (!account.matches("\\d{9,18}")) throw new Fail(BAD_REQUEST, "Invalid bank account number");
        if (!ifsc.matches(IFSC)) throw new Fail(BAD_REQUEST, "Invalid IFSC");
        for (var b : store.banks()) {
            JsonObject o = b.getAsJsonObject();
            if (o.get("BankName").getAsString().equalsIgnoreCase(bank)) {
                if (!ifsc.startsWith(o.get("BankCode").getAsString())) throw new Fail(MISMATCH, "The IFSC does not belong to " + bank);
                return;
            }
        }
        throw new Fail(NOT_FOUND, "Unknown bank " + bank);
    }

    // ---- wallet closure: details, request (an e-mail OTP), confirmation ----

    JsonObject closureAccount(JsonObject req) {
        Citizen c = wallet(need(req, "MobileNumber"));
        JsonObject row = new JsonObject();
        String[][] fields = {{"Name", c.name}, {"Mobilenumber", c.mobile}, {"KycStatus", c.kyc}, {"AccountStatus", c.status},
                {"WalletBalance", StartLoginEndpoints.money(c.balance)}, {"PDBankName", c.bankName}, {"PDBankAccountNo", c.bankAccountNo},
                {"PDBankIFSC", c.bankIfsc}, {"PDBankAccountHolderName", c.bankHolder}};
        for (String[] kv : fields) row.addProperty(kv[0], kv[1] == null ? "" : kv[1]);
        JsonObject info = new JsonObject();
        info.add("Table", one(row));
        JsonObject reply = ok("Account details fetched successfully");
        reply.add("Info", info);
        return reply;
    }

    /** "Insert" (a balance to refund to the bank account given) or "ZeroBal_Insert"; sends the e-mail OTP that confirms it. */
    JsonObject closureInsert(JsonObject req) {
        Citizen c = wallet(need(req, "MobileNumber"));
        need(req, "Reasonforclosing");
        need(req, "CustomerConsent");
        boolean refund = c.balance.compareTo(BigDecimal.ONE) >= 0;
        switch (need(req, "Statement")) {
            case "Insert" -> {
                if (!refund) throw new Fail(BAD_REQUEST, "No balance to refund; close the wallet without bank details");
                checkBank(need(req, "BankName"), need(req, "BankAccountNumber"), need(req, "BankIFSC").toUpperCase(Locale.ROOT));
            }
            case "ZeroBal_Insert" -> {
                if (refund) throw new Fail(BAD_REQUEST, "Your wallet has a balance of " + StartLoginEndpoints.money(c.balance) + "; give a bank account for its refund");
            }
            default -> throw new Fail(BAD_REQUEST, "Unknown Statement");
        }
        String email = opt(req, "EmailID").isBlank() ? c.email : opt(req, "EmailID");
        if (email == null || email.isBlank()) throw new Fail(BAD_REQUEST, "An e-mail address is needed to confirm the closure");
        Extra e = extra(c);
        e.closureRef = store.sendOtp(c.mobile, CLOSURE, email);
        e.closure = closureRequest(req);
        return ok("OTP sent to " + email + " to confirm the closure of your wallet");
    }

    private static JsonObject closureRequest(JsonObject req) {
        JsonObject r = new JsonObject();
        for (String k : new String[]{"BankName", "BankAccountNumber", "BankIFSC", "Reasonforclosing"}) r.addProperty(k, opt(req, k));
        return r;
    }

    JsonObject closureResend(JsonObject req) {
        Extra e = extra(wallet(need(req, "MobileNumber")));
        if (e.closureRef == null) throw new Fail(VERIFY_FIRST, "No closure request is pending");
        store.resendOtp(e.closureRef);
        return ok("OTP resent to your e-mail");
    }

    /** The right OTP closes the wallet: the balance goes to the bank account, the sessions end, login is refused from then on. */
    JsonObject closureVerify(JsonObject req) {
        Citizen c = wallet(need(req, "MobileNumber"));
        Extra e = extra(c);
        if (e.closureRef == null) throw new Fail(VERIFY_FIRST, "No closure request is pending");
        store.checkOtp(e.closureRef, c.mobile, need(req, "EmailOTP"), CLOSURE);
        JsonObject request = e.closure;
        if (c.balance.signum() > 0)
            store.debit(c, c.balance, "AccountClosure", "Closure refund to " + opt(request, "BankName") + " " + opt(request, "BankAccountNumber"), "CL" + StubStore.randomDigits(10));
        c.status = StubStore.NO_WALLET;
        e.closureRef = null;
        e.closure = null;
        store.endSessions(c.mobile);
        return ok("Your wallet has been closed");
    }

    // ---- video KYC ----

    JsonObject vcip(JsonObject req) {
        Citizen c = wallet(need(req, "Mobilenumber"));
        Extra e = extra(c);
        JsonObject reply;
        switch (need(req, "Statement")) {
            case "GetStatement" -> {
                JsonObject info = profile(c);
                info.addProperty("VCIPDate", e.vcipDate == null ? "" : e.vcipDate + "T00:00:00");
                info.addProperty("VCIPSlot", e.vcipSlot == null ? "" : e.vcipSlot);
                info.addProperty("VCIPUrl", e.vcipDate == null ? "" : data.getAsJsonObject("vcip").get("link").getAsString() + c.mobile);
                reply = ok("Video KYC status fetched");
                reply.addProperty("Info", text(one(info)));
            }
            case "GetCalendar" -> reply = calendar(ok("Video KYC calendar"));
            case "Insert" -> {
                if ("1".equals(c.kyc)) throw new Fail(ALREADY, "Your wallet already has full KYC");
                if (!store.vaultReference(c.aadhaar).equals(need(req, "POA"))) throw new Fail(MISMATCH, "Aadhaar reference does not match the wallet");
                need(req, "EmailID");
                if (!need(req, "Poiname").equalsIgnoreCase(c.name)) throw new Fail(MISMATCH, "The name does not match the wallet holder's name");
                if ("1".equals(opt(req, "PAN_Status"))) {
                    if (!need(req, "PAN").equalsIgnoreCase(e.checkedPan)) throw new Fail(VERIFY_FIRST, "Please verify your PAN first");
                } else if ("1".equals(opt(req, "Form60_Status"))) {
                    checkForm60(need(req, "Form60"));
                } else throw new Fail(BAD_REQUEST, "PAN or Form 60 is required");
                c.vcipDetails = req;
                reply = calendar(ok("Details saved. Please choose a slot for your video KYC"));
            }
            case "BlockSlot", "RescheduleSlot" -> {
                boolean reschedule = opt(req, "Statement").equals("RescheduleSlot");
                if (c.vcipDetails == null && e.vcipDate == null) throw new Fail(VERIFY_FIRST, "Please submit your KYC details first");
                if (!reschedule && e.vcipDate != null) throw new Fail(ALREADY, "A video KYC call is already booked on " + e.vcipDate);
                if (reschedule && !need(req, "VCIP_OldDate").equals(e.vcipDate)) throw new Fail(NOT_FOUND, "No video KYC call is booked on that date");
                String day = need(req, "VCIPDate"), slot = need(req, "VCIPSlot");
                LocalDate date = LocalDate.parse(day), today = LocalDate.now();
                if (date.isBefore(today) || !date.isBefore(today.plusDays(days())) || slotIndex(slot) < 0) throw new Fail(BAD_REQUEST, "That slot is not offered");
                if (free(day, slot) <= 0) throw new Fail(FULL, "Slot " + slot + " on " + day + " is full. Please choose another slot");
                if (reschedule) booked.merge(e.vcipDate + "/" + e.vcipSlot, -1, Integer::sum);
                booked.merge(day + "/" + slot, 1, Integer::sum);
                e.vcipDate = day;
                e.vcipSlot = slot;
                reply = ok("Your video KYC call is " + (reschedule ? "rescheduled" : "booked") + " for " + day + ", slot " + slot);
                reply.addProperty("Info", day + " " + slot);
            }
            default -> throw new Fail(BAD_REQUEST, "Unknown Statement");
        }
        return reply;
    }

    /** Form 60: Base64 of the declaration's JSON, which must carry the declarant's name, address and signature. */
    private static void checkForm60(String form60) {
        try {
            JsonObject f = JsonParser.parseString(new String(Base64.getMimeDecoder().decode(form60), StandardCharsets.UTF_8)).getAsJsonObject();
            for (String k : new String[]{"NameOfTheDeclarant", "AddressOfTheDeclarant", "signaturePhoto", "AreYouAssessedToTax", "place"}) need(f, k);
            LocalDate.parse(need(f, "date"), java.time.format.DateTimeFormatter.ofPattern("dd-MM-yyyy"));
        } catch (Fail f) {
            throw new Fail(BAD_REQUEST, "Form 60 is incomplete: " + f.getMessage());
        } catch (RuntimeException x) {
            throw new Fail(BAD_REQUEST, "Form 60 could not be read: " + x.getMessage());
        }
    }

    private JsonObject calendar(JsonObject reply) {
        JsonArray slots = data.getAsJsonObject("vcip").getAsJsonArray("slots"), info = new JsonArray(), slotInfo = new JsonArray();
        for (var s : slots) {
            JsonObject o = new JsonObject();
            o.addProperty("Slot", s.getAsJsonArray().get(0).getAsString());
            o.addProperty("FromTime", s.getAsJsonArray().get(1).getAsString());
            o.addProperty("ToTime", s.getAsJsonArray().get(2).getAsString());
            slotInfo.add(o);
        }
        for (int d = 0; d < days(); d++) {
            LocalDate date = LocalDate.now().plusDays(d);
            JsonObject day = new JsonObject();
            day.addProperty("Date", date + "T00:00:00");
            day.addProperty("Day", date.getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.ENGLISH));
            day.addProperty("Remarks", "");
            for (int i = 0; i < slots.size(); i++) day.addProperty("Slot" + (i + 1), String.valueOf(free(date.toString(), slotInfo.get(i).getAsJsonObject().get("Slot").getAsString())));
            day.addProperty("Slotinfo", slotInfo.toString());
            info.add(day);
        }
        reply.addProperty("Info", text(info));
        return reply;
    }

    private int days() {
        return data.getAsJsonObject("vcip").get("days").getAsInt();
    }

    private int slotIndex(String slot) {
        JsonArray slots = data.getAsJsonObject("vcip").getAsJsonArray("slots");
        for (int i = 0; i < slots.size(); i++) if (slots.get(i).getAsJsonArray().get(0).getAsString().equals(slot)) return i;
        return -1;
    }

    private int free(String day, String slot) {
        return data.getAsJsonObject("vcip").get("callsPerSlot").getAsInt() - booked.getOrDefault(day + "/" + slot, 0);
    }

    // ---- helpers ----

    private Extra extra(Citizen c) {
        return extras.computeIfAbsent(c.mobile, m -> new Extra());
    }

    private Citizen wallet(String mobile) {
        Citizen c = store.citizenByMobile(mobile);
        if (c == null || !StubStore.ACTIVE.equals(c.status)) throw new Fail(NOT_FOUND, "No wallet is registered for this mobile number");
        return c;
    }

    private static JsonArray one(JsonObject o) {
        JsonArray a = new JsonArray();
        a.add(o);
        return a;
    }
}
