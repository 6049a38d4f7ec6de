// Stand-in for the wallet backend, which cannot be had here: the endpoints of the start and login
// area (version check, citizen and merchant login, OTPs, registration, TPIN, logout, balance).
package com.ta.jaws.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ta.jaws.stub.BackendStub.Fail;
import com.ta.jaws.stub.StubStore.Citizen;
import com.ta.jaws.stub.StubStore.Merchant;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;

import static com.ta.jaws.stub.BackendStub.BAD_REQUEST;
import static com.ta.jaws.stub.BackendStub.need;
import static com.ta.jaws.stub.BackendStub.ok;
import static com.ta.jaws.stub.BackendStub.opt;
import static com.ta.jaws.stub.BackendStub.text;

final class StartLoginEndpoints {

    static final String CURRENT_VERSION = "1.5", VERSION_CODE = "7";
    static final String NOT_REGISTERED = "1112", NO_WALLET = "10007", REFUSED = "11178";
    static final String NOT_FOUND = "10004", MISMATCH = "10005", ALREADY = "10009", VERIFY_FIRST = "10003", WRONG_TPIN = "11190";
    // OTP purposes: the app's Purpose texts, plus the ones the stand-in gives its own OTPs.
    static final String LOGIN = "Login", REGISTRATION = "Registration", JAN_AADHAAR = "Jan Aadhaar";
    static final String MERCHANT_AUTH = "MerchantAuthentication", FORGOT_TPIN = "Forgot TPIN", VOUCHER = "Merchant Voucher Redemption";
    /** Login Info keys whose value is the URL of a JSON array (fetched with GET). */
    static final String[] LIST_KEYS = {"BillAvenueCategoryList", "Prepaid", "ElectricityBoards", "DTH", "CreditCard", "Postpaid",
            "LPGGas", "GAS", "Internet", "CableTV", "Fastag", "HealthInsurance", "Hospital", "HousingSociety", "INSURANCE", "Landline",
            "LifeInsurance", "LoanRepayment", "MunicipalTaxes", "Water", "MunicipalServices", "Subscription", "Weldavia_CircleList"};
    private static final String P = "Jan_Aadhaar_eWallet_";

    private final BackendStub stub;
    private final StubStore store;

    private StartLoginEndpoints(BackendStub stub, StubStore store) {
        this.stub = stub;
        this.store = store;
    }

    static void register(BackendStub stub, StubStore store) {
        StartLoginEndpoints e = new StartLoginEndpoints(stub, store);
        stub.route(P + "Version_Check", e::versionCheck);
        // 1112 is 4 characters, so the app reads the success fields with it too.
        stub.route(P + "SSO_Login", e::ssoLogin, "MessageRefID", "", "aadhaarId", "", "displayName", "", "janaadhaarId", "",
                "janaadhaarMId", "", "mobile", "");
        stub.route(P + "Validate_Login_OTP", e::validateLoginOtp, "Info", "[]");
        stub.route(P + "GenerateOTP", e::generateOtp, "MessageRefID", "");
        stub.route(P + "ValidateOTP", e::validateOtp);
        stub.route(P + "ResendOTP", e::resendOtp);
        stub.route(P + "TPIN_Management", e::tpinManagement);
        stub.route(P + "RegistrationCheck", e::registrationCheck);
        stub.route(P + "Generate_JanAadhaar_OTP", e::generateJanAadhaarOtp);
        stub.route(P + "Validate_JanAadhaar_OTP", e::validateJanAadhaarOtp);
        stub.route(P + "GetAadhaarRefNumber", e::aadhaarRefNumber);
        stub.route(P + "Registration", e::registration);
        stub.route(P + "Vendor_SSO_Login", e::vendorLogin);
        stub.route("JanAadhaar_eWallet_Vendor_ForgotPassword", e::vendorForgotPassword);
        stub.route("JanAadhaar_eWallet_Portal_ChangePassword", e::portalChangePassword);
        stub.route(P + "Logout", e::logout);
        stub.route(P + "Balance_Enquiry", e::balanceEnquiry);
    }

    // ---- start ----

    JsonObject versionCheck(JsonObject req) {
        JsonObject reply = ok("You are using the latest version");
        reply.addProperty("CurrentVersion", CURRENT_VERSION);
        reply.addProperty("VersionCode", VERSION_CODE);
        reply.addProperty("IsForceUpdateNeeded_Andriod", "0");
        reply.addProperty("IsForceUpdateNeeded_IOS", "0");
        return reply;
    }

    // ---- citizen login ----

    JsonObject ssoLogin(JsonObject req) {
        String mobile = mobile(req);
        Citizen c = store.citizenByMobile(mobile);
        if (c == null) throw new Fail(NOT_REGISTERED, "This mobile number is not registered. Please register");
        if (StubStore.NO_WALLET.equals(c.status)) throw new Fail(NO_WALLET, "No wallet is registered for this mobile number. Please register");
        if (StubStore.BLOCKED.equals(c.status)) throw new Fail(REFUSED, "Your wallet is blocked. Please contact customer care");
        JsonObject reply = ok("OTP sent to your registered mobile number");
        reply.addProperty("MessageRefID", store.sendOtp(mobile, LOGIN, mobile));
        reply.addProperty("aadhaarId", masked(c.aadhaar));
        reply.addProperty("displayName", c.name);
        reply.addProperty("janaadhaarId", c.janAadhaarId);
        reply.addProperty("janaadhaarMId", c.janAadhaarMId);
        reply.addProperty("mobile", c.mobile);
        return reply;
    }

    JsonObject validateLoginOtp(JsonObject req) {
        String mobile = mobile(req);
        store.checkOtp(need(req, "MessageRefID"), mobile, need(req, "OTP"), LOGIN);
        Citizen c = wallet(mobile);
        JsonObject info = new JsonObject();
        info.addProperty("CustomerProfile", text(one(profile(c, store.newSession(mobile)))));
        info.addProperty("ServicesList", text(store.services()));
        info.addProperty("BankMaster", text(store.banks()));
        info.addProperty("RupaySecurityQuestions", text(store.securityQuestions()));
        info.addProperty("SubWallets", text(store.vouchersFor(mobile)));
        for (String key : new String[]{"ResourcesList", "AccountClosureReason", "AccountClosure"}) info.addProperty(key, "[]");
        for (String key : LIST_KEYS) info.addProperty(key, stub.baseUrl() + "lists/" + key);
        JsonObject reply = ok("Login successful");
        reply.addProperty("Info", text(one(info)));
        return reply;
    }

    private JsonObject profile(Citizen c, String sessionId) {
        JsonObject p = new JsonObject();
        p.addProperty("SessionID", sessionId);
        p.addProperty("MobileNumber", c.mobile);
        p.addProperty("NameOnCard", c.name);
        p.addProperty("Balance", money(c.balance));
        p.addProperty("LedgerBalance", money(c.balance));
        p.addProperty("AccountNo", c.accountNo);
        p.addProperty("MMID", c.mmid);
        p.addProperty("IFSCCode", store.walletBank().get("IFSC").getAsString());
        p.addProperty("BankName", store.walletBank().get("BankName").getAsString());
        p.addProperty("Is_KYC_Done", c.kyc);
        p.addProperty("IsTPINEnabled", String.valueOf(c.tpin != null && !c.tpin.isEmpty()));
        p.addProperty("UnreadNotificationCount", "0");
        p.addProperty("PAN", c.pan);
        p.addProperty("Poiemail", c.email);
        p.addProperty("isEmailIDVerified", String.valueOf(c.emailVerified));
        p.addProperty("POI", c.janAadhaarId);
        p.addProperty("POA", masked(c.aadhaar));
        p.addProperty("POAType", "Aadhaar");
        p.addProperty("RupayRefNo", c.rupayRefNo == null ? "" : c.rupayRefNo);
        p.addProperty("BarcodeEncodeDecodeKey", StubStore.randomAlnum(16));
        String[][] bank = {{"PDBankName", c.bankName}, {"PDBankAccountNo", c.bankAccountNo}, {"PDBankIFSC", c.bankIfsc}};
        for (String[] kv : bank) p.addProperty(kv[0], kv[1] == null ? "" : kv[1]);
        p.addProperty("LastSuccessfulLogin", java.time.LocalDateTime.now().withNano(0).format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss")));
        p.addProperty("LastLoginFailureAttempts", "0");
        return p;
    }

    // ---- OTPs ----

    JsonObject generateOtp(JsonObject req) {
        String mobile = mobile(req), purpose = need(req, "Purpose"), subject = mobile;
        switch (purpose) {
            case MERCHANT_AUTH -> {
                Merchant m = store.merchantByMobile(mobile);
                if (m == null) throw new Fail(NOT_FOUND, "No merchant is registered with this mobile number");
                subject = m.userName;
            }
            case FORGOT_TPIN, VOUCHER, RupayEndpoints.UNBLOCK -> wallet(mobile);
            default -> throw new Fail(BAD_REQUEST, "Unknown OTP purpose " + purpose);
        }
        JsonObject reply = ok("OTP sent to your registered mobile number");
        reply.addProperty("MessageRefID", store.sendOtp(mobile, purpose, subject));
        return reply;
    }

    /** Serves both callers of this path: the registration OTP (reply with Info) and the others. */
    JsonObject validateOtp(JsonObject req) {
        StubStore.Otp otp = store.checkOtp(need(req, "MessageRefID"), mobile(req), need(req, "OTP"),
                REGISTRATION, MERCHANT_AUTH, FORGOT_TPIN, VOUCHER, RupayEndpoints.UNBLOCK);
        JsonObject reply = ok("OTP verified successfully");
        switch (otp.purpose) {
            case REGISTRATION -> {
                Citizen c = store.citizenByJanAadhaar(otp.subject);
                c.registrationVerified = true;
                reply.addProperty("Info", text(memberRecord(c)));
            }
            case MERCHANT_AUTH -> store.merchantByUserName(otp.subject).passwordResetAllowed = true;
            case FORGOT_TPIN -> store.citizenByMobile(otp.mobile).tpinResetAllowed = true;
            default -> { }
        }
        return reply;
    }

    JsonObject resendOtp(JsonObject req) {
        store.resendOtp(need(req, "MessageRefID"));
        return ok("OTP resent to your registered mobile number");
    }

    // ---- TPIN ----

    JsonObject tpinManagement(JsonObject req) {
        Citizen c = wallet(mobile(req));
        String tpin = need(req, "TPIN"), message;
        switch (need(req, "Statement")) {
            case "ValidateTPIN" -> {
                if (!tpin.equals(c.tpin)) throw new Fail(WRONG_TPIN, "Invalid TPIN");
                message = "TPIN validated successfully";
            }
            case "AddTPIN" -> {
                if (!c.tpinResetAllowed) throw new Fail(VERIFY_FIRST, "Please verify the OTP sent to your mobile first");
                c.tpin = checkedTpin(tpin);
                c.tpinResetAllowed = false;
                message = "TPIN set successfully";
            }
            case "UpdateTPIN" -> {
                if (!need(req, "OldTPIN").equals(c.tpin)) throw new Fail(WRONG_TPIN, "Old TPIN is incorrect");
                c.tpin = checkedTpin(tpin);
                message = "TPIN changed successfully";
            }
            default -> throw new Fail(BAD_REQUEST, "Unknown Statement");
        }
        JsonObject reply = ok(message);
        reply.addProperty("TPIN", "****");
        reply.addProperty("TPINEnabledStatus", "true");
        return reply;
    }

    // ---- registration ----

    JsonObject registrationCheck(JsonObject req) {
        String janAadhaarId = opt(req, "janaadhaarId").trim(), enrId = opt(req, "enrID").trim();
        if (janAadhaarId.isEmpty() && enrId.isEmpty()) throw new Fail(BAD_REQUEST, "janaadhaarId or enrID is required");
        Citizen c = janAadhaarId.isEmpty() ? store.citizenByEnrolment(enrId) : store.citizenByJanAadhaar(janAadhaarId);
        if (c == null) throw new Fail(NOT_FOUND, "No Jan Aadhaar record was found for this ID");
        if (!need(req, "adhaarId").replace("-", "").equals(c.aadhaar)) throw new Fail(MISMATCH, "Aadhaar number does not match the Jan Aadhaar record");
        if (!mobile(req).equals(c.mobile)) throw new Fail(MISMATCH, "Mobile number does not match the Jan Aadhaar record");
        notRegistered(c);
        JsonObject reply = ok("OTP sent to your registered mobile number");
        reply.addProperty("MessageRefID", store.sendOtp(c.mobile, REGISTRATION, c.janAadhaarId));
        return reply;
    }

    JsonObject generateJanAadhaarOtp(JsonObject req) {
        Citizen c = store.citizenByJanAadhaar(need(req, "janaadhaarId"));
        if (c == null) throw new Fail(NOT_FOUND, "No Jan Aadhaar record was found for this ID");
        String memberId = opt(req, "janaadhaarMId");
        if (!memberId.isBlank() && !memberId.equals(c.janAadhaarMId)) throw new Fail(MISMATCH, "Member ID does not match the Jan Aadhaar record");
        notRegistered(c);
        JsonObject reply = ok("OTP sent to the mobile number registered with Jan Aadhaar");
        reply.addProperty("TID", store.sendOtp(c.mobile, JAN_AADHAAR, c.janAadhaarId));
        return reply;
    }

    JsonObject validateJanAadhaarOtp(JsonObject req) {
        StubStore.Otp otp = store.checkOtp(need(req, "TID"), "", need(req, "OTP"), JAN_AADHAAR);
        Citizen c = store.citizenByJanAadhaar(otp.subject);
        c.registrationVerified = true;
        JsonObject member = memberRecord(c), flat = member.deepCopy();
        JsonObject family = flat.remove("familyInfo").getAsJsonObject();
        for (String key : new String[]{"addressEng", "pin", "districtName", "block_city", "gp", "ward", "village"})
            flat.add("Family_" + key, family.get(key));
        flat.addProperty("hof_jan_m_id", c.janAadhaarMId);
        JsonObject reply = ok("OTP verified successfully");
        reply.addProperty("Info", text(member));
        reply.addProperty("MemberInfo", text(flat));
        return reply;
    }

    JsonObject aadhaarRefNumber(JsonObject req) {
        String aadhaar = need(req, "AadhaarNumber").replace("-", "");
        if (!aadhaar.matches("\\d{12}") || !verhoeffValid(aadhaar)) throw new Fail(BAD_REQUEST, "Invalid Aadhaar number");
        JsonObject reply = ok("Aadhaar reference number generated");
        reply.addProperty("AADHAAR", masked(aadhaar));
        reply.addProperty("UID_Token", StubStore.randomAlnum(32));
        reply.addProperty("RefNo", store.vaultReference(aadhaar));
        return reply;
    }

    JsonObject registration(JsonObject req) {
        Citizen c = store.citizenByMobile(mobile(req));
        if (c == null) throw new Fail(NOT_FOUND, "No Jan Aadhaar record was found for this mobile number");
        notRegistered(c);
        if (!c.registrationVerified) throw new Fail(VERIFY_FIRST, "Please verify the OTP sent to your mobile first");
        if (!c.aadhaar.equals(store.vaultLookup(need(req, "POA")))) throw new Fail(MISMATCH, "Aadhaar reference does not match the Jan Aadhaar record");
        c.tpin = checkedTpin(need(req, "TPIN"));
        c.kyc = opt(req, "KYCStatus").isBlank() ? "2" : opt(req, "KYCStatus");
        c.status = StubStore.ACTIVE;
        c.registrationVerified = false;
        if (c.balance == null) c.balance = BigDecimal.ZERO;
        return ok("Wallet registered successfully");
    }

    /** The Jan Aadhaar member record, as the registration screens read it (familyInfo nested). */
    private static JsonObject memberRecord(Citizen c) {
        JsonObject r = new JsonObject();
        String[][] own = {{"enrId", c.enrId}, {"janaadhaarId", c.janAadhaarId}, {"nameEng", c.name}, {"nameHnd", c.nameHindi},
                {"gender", c.gender}, {"dob", c.dob}, {"age", age(c.dob)}, {"jan_mid", c.janAadhaarMId}, {"aadhar", c.aadhaar},
                {"mobile", c.mobile}, {"panNo", c.pan}, {"email", c.email}};
        for (String[] kv : own) r.addProperty(kv[0], kv[1] == null ? "" : kv[1]);
        for (String key : new String[]{"fnameEng", "fnameHnd", "mnameEng", "mnameHnd", "snameEng", "snameHnd", "maritalStatus", "eid",
                "acc", "bankName", "ifsc", "bankBranch", "micr", "voterId", "passport", "dlNo", "qualification", "relationTyp",
                "disability", "income", "occupation", "isorphan", "isStateGovtEmp", "rghs_no", "disabilityPercentage",
                "disabilityType", "categoryDescEng", "caste"}) r.addProperty(key, "");
        JsonObject family = new JsonObject();
        for (String key : new String[]{"addressHnd", "caste", "category", "categoryCd", "isRural", "districtNameHin", "block_city",
                "block_city_hin", "gp", "gpHin", "ward", "wardHin", "village", "villageHin", "districtCd", "block_cityCd", "gpCd",
                "villageCd", "landType", "livSince", "gasConn", "gasAgency", "isMinority"}) family.addProperty(key, "");
        family.addProperty("addressEng", c.address);
        family.addProperty("pin", c.pin);
        family.addProperty("districtName", c.district);
        r.add("familyInfo", family);
        if (c.record != null) for (var e : c.record.entrySet()) {
            if (e.getKey().equals("familyInfo")) e.getValue().getAsJsonObject().entrySet().forEach(f -> family.add(f.getKey(), f.getValue()));
            else r.add(e.getKey(), e.getValue());
        }
        return r;
    }

    // ---- merchant ----

    JsonObject vendorLogin(JsonObject req) {
        Merchant m = store.merchantByUserName(need(req, "UserName"));
        if (m == null || !m.password.equals(need(req, "Password"))) throw new Fail(REFUSED, "Invalid user name or password");
        JsonObject user = new JsonObject();
        String[][] fields = {{"Name", m.name}, {"UserName", m.userName}, {"SSOMemberID", m.userName}, {"MerchantID", m.merchantId},
                {"Mobile_Number", m.mobile}, {"Email_ID", m.email}, {"AgencyName", m.name}, {"AgencyCode", m.agencyCode},
                {"Bank", m.bank}, {"Branch", m.branch}, {"IFSC", m.ifsc}, {"Account", m.account}, {"StatusType_ID", m.status},
                {"SessionID", store.newSession(m.mobile)}};
        for (String[] kv : fields) user.addProperty(kv[0], kv[1]);
        JsonObject info = new JsonObject();
        info.addProperty("UserDetails", text(one(user)));
        info.addProperty("dranoToSchemes", text(m.schemes));
        JsonObject reply = ok("Login successful");
        reply.addProperty("Info", text(one(info)));
        return reply;
    }

    JsonObject vendorForgotPassword(JsonObject req) {
        Merchant m = store.merchantByUserName(need(req, "UserName"));
        if (m == null) throw new Fail(NOT_FOUND, "No merchant was found for this user name");
        JsonObject user = new JsonObject();
        user.addProperty("Mobile_Number", m.mobile);
        user.addProperty("SSOMemberID", m.userName);
        user.addProperty("StatusType_ID", m.status);
        JsonObject info = new JsonObject();
        info.addProperty("UserDetails", text(one(user)));
        JsonObject reply = ok("Merchant details found");
        reply.addProperty("Info", text(one(info)));
        return reply;
    }

    JsonObject portalChangePassword(JsonObject req) {
        Merchant m = store.merchantByUserName(need(req, "UserName"));
        if (m == null) throw new Fail(NOT_FOUND, "No merchant was found for this user name");
        if (!m.passwordResetAllowed && !store.hasSession(m.mobile)) throw new Fail(VERIFY_FIRST, "Please verify the OTP sent to your mobile first");
        String password = need(req, "Password");
        if (password.length() < 8 || password.matches(".*\\s.*")) throw new Fail(BAD_REQUEST, "Password must have at least 8 characters and no spaces");
        m.password = password;
        m.status = "1";
        m.passwordResetAllowed = false;
        JsonObject reply = ok("Password changed successfully");
        reply.addProperty("Info", "[]");
        return reply;
    }

    // ---- session end, balance ----

    JsonObject logout(JsonObject req) {
        store.endSessions(mobile(req));
        return ok("Logged out successfully");
    }

    JsonObject balanceEnquiry(JsonObject req) {
        Citizen c = wallet(mobile(req));
        JsonObject reply = ok("Balance fetched successfully");
        reply.addProperty("Balance", money(c.balance));
        reply.addProperty("LedgerBalance", money(c.balance));
        return reply;
    }

    // ---- helpers ----

    private static String mobile(JsonObject req) {
        String mobile = need(req, "Mobilenumber");
        if (!mobile.matches("[6789]\\d{9}")) throw new Fail(BAD_REQUEST, "Invalid mobile number");
        return mobile;
    }

    /** The active wallet of this mobile. */
    private Citizen wallet(String mobile) {
        Citizen c = store.citizenByMobile(mobile);
        if (c == null || !StubStore.ACTIVE.equals(c.status) && !StubStore.BLOCKED.equals(c.status))
            throw new Fail(NOT_FOUND, "No wallet is registered for this mobile number");
        if (StubStore.BLOCKED.equals(c.status)) throw new Fail(REFUSED, "Your wallet is blocked. Please contact customer care");
        return c;
    }

    private static JsonArray one(JsonElement element) {
        JsonArray array = new JsonArray();
        array.add(element);
        return array;
    }

    private static void notRegistered(Citizen c) {
        if (StubStore.ACTIVE.equals(c.status)) throw new Fail(ALREADY, "A wallet is already registered for this member. Please login");
        if (StubStore.BLOCKED.equals(c.status)) throw new Fail(REFUSED, "Your wallet is blocked. Please contact customer care");
    }

    private static String checkedTpin(String tpin) {
        if (!tpin.matches("\\d{4}") || tpin.equals("0000")) throw new Fail(BAD_REQUEST, "TPIN must be 4 digits and not 0000");
        return tpin;
    }

    static String money(BigDecimal amount) {
        return amount.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    static String masked(String aadhaar) {
        return "XXXXXXXX" + aadhaar.substring(aadhaar.length() - 4);
    }

    private static String age(String dob) {
        if (dob == null || dob.isBlank()) return "";
        return String.valueOf(Period.between(LocalDate.parse(dob, DateTimeFormatter.ofPattern("dd/MM/yyyy")), LocalDate.now()).getYears());
    }

    private static final int[][] VERHOEFF_D = {{0, 1, 2, 3, 4, 5, 6, 7, 8, 9}, {1, 2, 3, 4, 0, 6, 7, 8, 9, 5}, {2, 3, 4, 0, 1, 7, 8, 9, 5, 6},
            {3, 4, 0, 1, 2, 8, 9, 5, 6, 7}, {4, 0, 1, 2, 3, 9, 5, 6, 7, 8}, {5, 9, 8, 7, 6, 0, 4, 3, 2, 1}, {6, 5, 9, 8, 7, 1, 0, 4, 3, 2},
            {7, 6, 5, 9, 8, 2, 1, 0, 4, 3}, {8, 7, 6, 5, 9, 3, 2, 1, 0, 4}, {9, 8, 7, 6, 5, 4, 3, 2, 1, 0}};
    private static final int[][] VERHOEFF_P = {{0, 1, 2, 3, 4, 5, 6, 7, 8, 9}, {1, 5, 7, 6, 2, 8, 3, 0, 9, 4}, {5, 8, 0, 3, 7, 9, 6, 1, 4, 2},
            {8, 9, 1, 6, 0, 4, 3, 5, 2, 7}, {9, 4, 5, 3, 1, 2, 7, 6, 8, 0}, {4, 2, 8, 6, 5, 7, 3, 9, 0, 1}, {2, 7, 9, 3, 8, 0, 6, 4, 1, 5},
            {7, 0, 4, 6, 9, 1, 3, 2, 5, 8}};

    static boolean verhoeffValid(String digits) {
        int check = 0;
        for (int i = 0; i < digits.length(); i++) check = VERHOEFF_D[check][VERHOEFF_P[i % 8][digits.charAt(digits.length() - 1 - i) - '0']];
        return check == 0;
    }
}
