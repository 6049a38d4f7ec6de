// Stand-in for the wallet backend, which cannot be had here: the RuPay virtual card's endpoints
// (card status, generation, the 3DES PIN-block exchange, PINs, limits, channels, block and unblock,
// security questions, card history, physical card and its address). Card data: stub-rupay.json.
package com.ta.jaws.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ta.jaws.stub.BackendStub.Fail;
import com.ta.jaws.stub.StubStore.Citizen;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeFormatterBuilder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import static com.ta.jaws.stub.BackendStub.BAD_REQUEST;
import static com.ta.jaws.stub.BackendStub.need;
import static com.ta.jaws.stub.BackendStub.ok;
import static com.ta.jaws.stub.BackendStub.opt;
import static com.ta.jaws.stub.BackendStub.text;

/**
 * PINs travel as the card's "RPIN": the ISO-0 PIN block (padded PIN XOR padded mobile, as
 * TripleDESAlgoCheck builds it) encrypted with 3DES under the card's EncKey by RupayEncryption3DES.
 * Card status: 3 new (no PIN), 4 active, 5 locked after wrong PINs (can be unblocked), 6 blocked
 * for good, 12 security questions to be updated.
 */
public final class RupayEndpoints {

    public static final String NEW = "3", ACTIVE = "4", LOCKED = "5", BLOCKED = "6", QUESTIONS = "12";
    /** OTP purpose of the unblock request (the forgot-PIN OTP uses the wallet's "Forgot TPIN"). */
    public static final String UNBLOCK = "Unblock Rupay Card";
    static final String NO_CARD = "13001", WRONG_PIN = "13002", CARD_LOCKED = "13003", LIMIT = "13004", WRONG_ANSWER = "13005",
            VERIFY_FIRST = "13006", STATE = "13007", ALREADY = "13008", NO_PINCODE = "13009", KYC = "13010";
    static final String[] MODES = {"Online", "POS", "NFC", "ATM"}, TYPES = {"Per Transaction", "Per Day", "Per Month"};
    /** The limit fields of the PIN and limit requests, in the order of MODES and TYPES. */
    static final String[][] LIMIT_FIELDS = {{"PerTrxnLimit", "PerDayLimit", "PerMonthLimit"}, {"POSPerTransaction", "POSPerday", "POSPerMonth"},
            {"NFCPerTransaction", "NFCPOSPerday", "NFCPerMonth"}, {"ATMPerTransaction", "ATMPOSPerday", "ATMPerMonth"}};
    private static final int PIN_TRIES = 3;
    private static final String P = "Jan_Aadhaar_eWallet_";
    private static final DateTimeFormatter ROW_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SS");
    private static final DateTimeFormatter DAY_FORMS = new DateTimeFormatterBuilder().parseCaseInsensitive()
            .appendPattern("[yyyy-MM-dd[ HH:mm:ss]][dd MMM yyyy][dd-MMM-yyyy]").toFormatter(Locale.ENGLISH);

    /** One virtual card. limits[mode][type] follow MODES and TYPES. */
    public static final class Card {
        public String mobile, refNo, number, encKey, cvv, expDate, status = NEW, pin, physical = "", address = "";
        public final String[] questions = new String[3], answers = new String[3];
        public final BigDecimal[][] limits = new BigDecimal[4][3];
        public final boolean[] channels = {true, true, true, true};
        public final List<JsonObject> history = new ArrayList<>();
        public int wrongPins;
        boolean answerVerified;
    }

    private static final class Data {
        long[][] limitsMin, limitsMax, limitsDefault;
        JsonArray blockingReasons, history;
        JsonObject pincodes;
    }

    private static final Data DATA = BackendStub.GSON.fromJson(new String(StubStore.resource("stub-rupay.json"), StandardCharsets.UTF_8), Data.class);
    private final StubStore store;

    private RupayEndpoints(StubStore store) {
        this.store = store;
    }

    static void register(BackendStub stub, StubStore store) {
        RupayEndpoints e = new RupayEndpoints(store);
        stub.route(P + "GetCardStatus", e::cardStatus);
        stub.route(P + "RupayEncryption3DES", e::encrypt3des, "RPIN", "");
        stub.route(P + "RuPayCardGenerationRequest", e::generateCard);
        stub.route(P + "Generate_Card_PIN", e::generatePin);
        stub.route(P + "ViewOriginalCard", e::viewCard);
        stub.route(P + "RuPayTransactionLimitUpdate", e::updateLimits);
        stub.route(P + "UpdateChannelStatus", e::channelStatus);
        stub.route(P + "RuPay_Block_Card", e::blockCard);
        stub.route(P + "RuPayUnblockRequest", e::unblockCard);
        stub.route(P + "RuPayVerifySecurity", e::verifySecurity);
        stub.route(P + "RuPay_Change_PIN", e::changePin);
        stub.route(P + "RuPay_Forgot_PIN", e::forgotPin);
        stub.route(P + "Get_Rupay_Payment_Details_Report", e::history, "Info", "{\"Table\":[],\"Table1\":[]}");
        stub.route(P + "Update_Current_Address", e::address);
        stub.route(P + "GetPhysicalCardStatus", e::physicalStatus);
        stub.route(P + "RequestPhysicalCard", e::requestPhysical);
    }

    /** Issues a new card to the citizen (status NEW, default limits, the data file's past rows) and makes it theirs. */
    public static Card issue(StubStore store, Citizen c, String[] questions, String[] answers) {
        Card card = new Card();
        card.mobile = c.mobile;
        card.refNo = "RPY" + StubStore.randomDigits(12);
        card.number = "608001" + StubStore.randomDigits(10);
        card.encKey = StubStore.randomDigits(32);
        card.cvv = StubStore.randomDigits(3);
        card.expDate = LocalDate.now().plusYears(5).format(DateTimeFormatter.ofPattern("MMyyyy"));
        System.arraycopy(questions, 0, card.questions, 0, 3);
        System.arraycopy(answers, 0, card.answers, 0, 3);
        for (int m = 0; m < 4; m++) for (int t = 0; t < 3; t++) card.limits[m][t] = BigDecimal.valueOf(DATA.limitsDefault[m][t]);
        for (JsonElement e : DATA.history) {
            JsonObject row = e.getAsJsonObject().deepCopy();
            LocalDateTime when = LocalDateTime.now().minusDays(row.remove("daysAgo").getAsLong()).withNano(120_000_000);
            row.addProperty("InsertDatetime", when.format(ROW_TIME));
            row.addProperty("Mobilenumber", c.mobile);
            row.addProperty("RupayCardRefNo", card.refNo);
            row.addProperty("OrderID", "RP" + StubStore.randomDigits(10));
            row.addProperty("RRN", StubStore.randomDigits(12));
            row.addProperty("UniqueID", StubStore.randomDigits(8));
            row.addProperty("Poiname", row.get("EntityName").getAsString());
            card.history.add(row);
        }
        store.rupayCards.put(card.refNo, card);
        c.rupayRefNo = card.refNo;
        return card;
    }

    /** The PIN block of a PIN for this card's mobile, encrypted under its key: the RPIN the app sends. */
    public static String rpin(Card card, String pin) {
        return hex(des(Cipher.ENCRYPT_MODE, card.encKey, bytes(xor(("0" + Integer.toHexString(pin.length()) + pin + "FFFFFFFFFFFF").substring(0, 16), padMobile(card.mobile)))));
    }

    // ---- card status, generation ----

    JsonObject cardStatus(JsonObject req) {
        Card card = card(req);
        JsonObject r = ok("Card details fetched successfully");
        String[][] plain = {{"MaskedCard", masked(card)}, {"EncKey", card.encKey}, {"CardStatus", card.status},
                {"MinLimit", "1"}, {"MaxLimit", String.valueOf(DATA.limitsMax[0][2])}, {"Allowaccess", LOCKED.equals(card.status) ? "True" : "False"},
                {"Security_Question", card.questions[0]}, {"Security_Question_2", card.questions[1]}, {"Security_Question_3", card.questions[2]}};
        for (String[] kv : plain) r.addProperty(kv[0], kv[1]);
        String[][] names = {{"PerTrxnLimit", "PerDayLimit", "PerMonthLimit"}, {"POSPerTransaction", "POSLimitPerDay", "POSLimitPermonth"},
                {"NFCLimitPerTransaction", "NFCLimitPerDay", "NFCLimitPermonth"}, {"ATMLimitPerTransaction", "ATMLimitPerDay", "ATMLimitPermonth"}};
        JsonArray master = new JsonArray();
        for (int m = 0; m < 4; m++) {
            r.addProperty(MODES[m], card.channels[m] ? "True" : "False");
            for (int t = 0; t < 3; t++) {
                r.addProperty(names[m][t], card.limits[m][t].toPlainString());
                JsonObject row = new JsonObject();
                row.addProperty("Mode", MODES[m]);
                row.addProperty("LimitType", TYPES[t]);
                row.addProperty("MinLimit", DATA.limitsMin[m][t]);
                row.addProperty("MaxLimit", DATA.limitsMax[m][t]);
                master.add(row);
            }
        }
        r.addProperty("LimitsMaster", text(master));
        JsonArray reasons = new JsonArray();
        reasons.add(DATA.blockingReasons);
        r.addProperty("BlockingID", text(reasons));
        r.addProperty("LastTrxnDetails", text(card.history.isEmpty() ? new JsonArray() : card.history.get(0)));
        r.addProperty("LastSuccessTrxnDetails", "[]");
        return r;
    }

    /** A new card; or, for a card the request names that is not blocked for good, new security questions. */
    JsonObject generateCard(JsonObject req) {
        Citizen c = citizen(req);
        if (!"1".equals(c.kyc)) throw new Fail(KYC, "The RuPay card is available only to full KYC wallets");
        String[] questions = new String[3], answers = new String[3];
        for (int i = 0; i < 3; i++) {
            String n = i == 0 ? "" : String.valueOf(i + 1);
            questions[i] = need(req, "SecurityQuestion" + n);
            answers[i] = need(req, "SecurityAnswer" + n);
            if (answers[i].length() < 3) throw new Fail(BAD_REQUEST, "Each answer must have at least 3 characters");
        }
        if (Arrays.stream(questions).distinct().count() < 3) throw new Fail(BAD_REQUEST, "Please choose three different security questions");
        Card old = store.rupayCards.get(opt(req, "ReferenceNumber"));
        if (old != null && old.mobile.equals(c.mobile) && !BLOCKED.equals(old.status)) {
            System.arraycopy(questions, 0, old.questions, 0, 3);
            System.arraycopy(answers, 0, old.answers, 0, 3);
            if (QUESTIONS.equals(old.status)) old.status = old.pin == null ? NEW : ACTIVE;
            return generated(old, "Security questions updated successfully");
        }
        if (c.rupayRefNo != null && store.rupayCards.containsKey(c.rupayRefNo) && !BLOCKED.equals(store.rupayCards.get(c.rupayRefNo).status))
            throw new Fail(ALREADY, "A RuPay card is already issued for this wallet");
        return generated(issue(store, c, questions, answers), "Your RuPay virtual card has been generated");
    }

    private static JsonObject generated(Card card, String message) {
        JsonObject r = ok(message);
        String[][] fields = {{"MaskedCard", masked(card)}, {"CardHash", StubStore.randomAlnum(24)}, {"ReferenceNumber", card.refNo},
                {"CardNumber", masked(card)}, {"CardRef", card.refNo}, {"ExpDate", card.expDate}, {"CardID", card.refNo.substring(3)}};
        for (String[] kv : fields) r.addProperty(kv[0], kv[1]);
        return r;
    }

    // ---- the PIN block ----

    /** Encrypts the app's PIN block with the card's key; the reply's RPIN stands for the PIN in later requests. */
    JsonObject encrypt3des(JsonObject req) {
        Citizen c = citizen(req);
        Card card = store.rupayCards.get(c.rupayRefNo);
        if (card == null || !card.encKey.equalsIgnoreCase(need(req, "Enc_Key"))) throw new Fail(NO_CARD, "No RuPay card matches this key");
        String block = need(req, "Hex_XOR_Value");
        if (!block.matches("[0-9A-Fa-f]{16}")) throw new Fail(BAD_REQUEST, "Invalid PIN block");
        JsonObject r = ok("PIN block encrypted");
        r.addProperty("RPIN", hex(des(Cipher.ENCRYPT_MODE, card.encKey, bytes(block))));
        return r;
    }

    JsonObject generatePin(JsonObject req) {
        Card card = card(req);
        if (!NEW.equals(card.status)) throw new Fail(STATE, "The PIN of this card is already set");
        String pin = pinOf(card, need(req, "R_PIN"));
        BigDecimal[][] limits = limits(req);
        card.pin = pin;
        for (int m = 0; m < 4; m++) card.limits[m] = limits[m];
        card.status = ACTIVE;
        return ok("RuPay PIN set successfully");
    }

    JsonObject changePin(JsonObject req) {
        Card card = active(req);
        checkPin(card, need(req, "R_PIN"));
        String pin = pinOf(card, need(req, "New_PIN"));
        if (pin.equals(card.pin)) throw new Fail(BAD_REQUEST, "The new PIN must differ from the old PIN");
        card.pin = pin;
        return ok("RuPay PIN changed successfully");
    }

    /** A new PIN once the security answer and the OTP sent for it were verified. */
    JsonObject forgotPin(JsonObject req) {
        Card card = card(req);
        if (BLOCKED.equals(card.status)) throw new Fail(CARD_LOCKED, "This card is blocked");
        if (!card.answerVerified || !store.takeVerifiedOtp(card.mobile, StartLoginEndpoints.FORGOT_TPIN))
            throw new Fail(VERIFY_FIRST, "Please verify your security answer and the OTP first");
        card.pin = pinOf(card, need(req, "Optional_PIN"));
        card.answerVerified = false;
        store.citizenByMobile(card.mobile).tpinResetAllowed = false; // the OTP was spent on the card's PIN
        card.wrongPins = 0;
        if (LOCKED.equals(card.status)) card.status = ACTIVE;
        return ok("RuPay PIN reset successfully");
    }

    JsonObject verifySecurity(JsonObject req) {
        Card card = card(req);
        String question = need(req, "SecurityQuestion"), answer = need(req, "SecurityAnswer");
        int i = Arrays.asList(card.questions).indexOf(question);
        if (i < 0 || !card.answers[i].trim().equalsIgnoreCase(answer.trim())) throw new Fail(WRONG_ANSWER, "The security answer is incorrect");
        card.answerVerified = true;
        return ok("Security answer verified");
    }

    // ---- card use ----

    JsonObject viewCard(JsonObject req) {
        Card card = active(req);
        checkPin(card, need(req, "R_PIN"));
        JsonObject r = ok("Card details fetched successfully");
        r.addProperty("EncCardNumber", card.number);
        r.addProperty("ExpDate", card.expDate);
        r.addProperty("CVV", card.cvv);
        return r;
    }

    JsonObject updateLimits(JsonObject req) {
        Card card = active(req);
        checkPin(card, need(req, "R_PIN"));
        BigDecimal[][] limits = limits(req);
        for (int m = 0; m < 4; m++) card.limits[m] = limits[m];
        return ok("Transaction limits updated successfully");
    }

    JsonObject channelStatus(JsonObject req) {
        Card card = active(req);
        for (int m = 0; m < 4; m++) {
            String on = need(req, MODES[m]);
            if (!on.equalsIgnoreCase("True") && !on.equalsIgnoreCase("False")) throw new Fail(BAD_REQUEST, MODES[m] + " must be True or False");
            card.channels[m] = on.equalsIgnoreCase("True");
        }
        return ok("Channel status updated successfully");
    }

    JsonObject blockCard(JsonObject req) {
        Card card = active(req);
        checkPin(card, need(req, "R_PIN"));
        String id = need(req, "BlockTypeID");
        boolean known = false;
        for (JsonElement e : DATA.blockingReasons) known |= e.getAsJsonObject().get("ID").getAsString().equals(id);
        if (!known) throw new Fail(BAD_REQUEST, "Unknown reason for blocking");
        card.status = BLOCKED;
        return ok("Your RuPay card has been blocked permanently");
    }

    /** A card locked by wrong PINs opens again with the OTP sent for it and the right PIN. */
    JsonObject unblockCard(JsonObject req) {
        Card card = card(req);
        if (!LOCKED.equals(card.status)) throw new Fail(STATE, "This card cannot be unblocked");
        if (!store.takeVerifiedOtp(card.mobile, UNBLOCK)) throw new Fail(VERIFY_FIRST, "Please verify the OTP sent to your mobile first");
        if (!card.pin.equals(pinOf(card, need(req, "R_PIN")))) throw new Fail(WRONG_PIN, "Incorrect RuPay PIN");
        card.status = ACTIVE;
        card.wrongPins = 0;
        return ok("Your RuPay card has been unblocked");
    }

    /** The card's rows between two days (both included) and, when given and not ALL, of one category; newest first. */
    JsonObject history(JsonObject req) {
        Card card = store.rupayCards.get(citizen(req).rupayRefNo);
        if (card == null) throw new Fail(NO_CARD, "No RuPay card is issued for this wallet");
        LocalDate from = day(need(req, "From_Date")), to = day(need(req, "To_Date"));
        if (from.isAfter(to)) throw new Fail(BAD_REQUEST, "From date must not be after To date");
        String category = opt(req, "Category");
        JsonArray rows = new JsonArray();
        card.history.stream().sorted((a, b) -> b.get("InsertDatetime").getAsString().compareTo(a.get("InsertDatetime").getAsString())).forEach(row -> {
            LocalDate d = LocalDate.parse(row.get("InsertDatetime").getAsString().substring(0, 10));
            if (!d.isBefore(from) && !d.isAfter(to) && (category.isBlank() || category.equalsIgnoreCase("ALL")
                    || category.equalsIgnoreCase(row.get("Category").getAsString()))) rows.add(row);
        });
        JsonObject count = new JsonObject();
        count.addProperty("Count", rows.size());
        JsonObject info = new JsonObject();
        info.add("Table", one(count));
        info.add("Table1", rows);
        JsonObject r = ok(rows.isEmpty() ? "No transactions found" : "Transactions fetched successfully");
        r.addProperty("Info", info.toString());
        return r;
    }

    // ---- physical card ----

    /** Serves both statements of this path: the state and district of a pincode, and saving the delivery address. */
    JsonObject address(JsonObject req) {
        Citizen c = citizen(req);
        String pincode = need(req, "CurrAddPincode");
        JsonElement place = DATA.pincodes.get(pincode);
        if (place == null) throw new Fail(NO_PINCODE, "No state or district was found for this pincode");
        switch (need(req, "Statement")) {
            case "StateDistrictForPincode" -> {
                JsonObject info = new JsonObject();
                info.add("Table", one(pick(place, "State")));
                info.add("Table1", one(pick(place, "District")));
                JsonObject r = ok("Pincode details fetched");
                r.addProperty("Info", info.toString());
                return r;
            }
            case "UpdateCurrentAddress" -> {
                for (String f : new String[]{"CurrAddDoorNo", "CurrAddStreet", "CurrAddLocality", "CurrAddVTC", "CurrAddDistrict", "CurrAddState"}) need(req, f);
                c.address = opt(req, "CurrAddDoorNo") + ", " + opt(req, "CurrAddStreet") + ", " + opt(req, "CurrAddLocality") + ", " + opt(req, "CurrAddVTC");
                c.district = opt(req, "CurrAddDistrict");
                c.pin = pincode;
                return ok("Address updated successfully");
            }
            default -> throw new Fail(BAD_REQUEST, "Unknown Statement");
        }
    }

    JsonObject physicalStatus(JsonObject req) {
        Card card = active(req);
        if (!card.physical.isEmpty()) throw new Fail(ALREADY, card.physical);
        return ok("You can apply for a physical card");
    }

    JsonObject requestPhysical(JsonObject req) {
        Card card = active(req);
        if (!card.physical.isEmpty()) throw new Fail(ALREADY, card.physical);
        checkPin(card, need(req, "R_PIN"));
        String address = need(req, "Address");
        if (!address.matches(".*Pincode :\\d{6}.*")) throw new Fail(BAD_REQUEST, "The address needs a 6 digit pincode");
        card.address = address;
        card.physical = "Physical card requested on " + LocalDate.now().format(DateTimeFormatter.ofPattern("dd-MM-yyyy")) + "; it is on its way";
        return ok("Your physical RuPay card has been requested");
    }

    // ---- helpers ----

    private Citizen citizen(JsonObject req) {
        Citizen c = store.citizenByMobile(need(req, "Mobilenumber"));
        if (c == null || !StubStore.ACTIVE.equals(c.status)) throw new Fail(NO_CARD, "No wallet is registered for this mobile number");
        return c;
    }

    /** The card the request's ReferenceNumber names; it must belong to the request's mobile. */
    private Card card(JsonObject req) {
        Card card = store.rupayCards.get(need(req, "ReferenceNumber"));
        if (card == null || !card.mobile.equals(need(req, "Mobilenumber"))) throw new Fail(NO_CARD, "No RuPay card was found for this reference number");
        return card;
    }

    private Card active(JsonObject req) {
        Card card = card(req);
        if (!ACTIVE.equals(card.status)) throw new Fail(CARD_LOCKED, BLOCKED.equals(card.status) || LOCKED.equals(card.status)
                ? "Your RuPay card is blocked" : "Please set the PIN of your RuPay card first");
        return card;
    }

    /** A wrong PIN counts; the third in a row locks the card. */
    private void checkPin(Card card, String rpin) {
        if (card.pin.equals(pinOf(card, rpin))) {
            card.wrongPins = 0;
            return;
        }
        if (++card.wrongPins >= PIN_TRIES) {
            card.status = LOCKED;
            throw new Fail(CARD_LOCKED, "Incorrect RuPay PIN. Your card is blocked after " + PIN_TRIES + " wrong attempts");
        }
        throw new Fail(WRONG_PIN, "Incorrect RuPay PIN. " + (PIN_TRIES - card.wrongPins) + " attempt(s) left");
    }

    /** The 4-digit PIN in an RPIN: decrypt with the card's key, XOR out the mobile, read the ISO-0 PIN field. */
    private static String pinOf(Card card, String rpin) {
        if (!rpin.matches("[0-9A-Fa-f]{16}")) throw new Fail(BAD_REQUEST, "Invalid PIN block");
        String field = xor(hex(des(Cipher.DECRYPT_MODE, card.encKey, bytes(rpin))), padMobile(card.mobile));
        if (!field.matches("04\\d{4}F{10}")) throw new Fail(BAD_REQUEST, "The PIN must have 4 digits");
        return field.substring(2, 6);
    }

    /** The 12 limits of a request: within the channel's bounds, and per transaction <= per day <= per month. */
    private static BigDecimal[][] limits(JsonObject req) {
        BigDecimal[][] limits = new BigDecimal[4][3];
        for (int m = 0; m < 4; m++) {
            for (int t = 0; t < 3; t++) {
                BigDecimal v;
                try {
                    v = new BigDecimal(need(req, LIMIT_FIELDS[m][t]));
                } catch (NumberFormatException e) {
                    throw new Fail(BAD_REQUEST, LIMIT_FIELDS[m][t] + " must be an amount");
                }
                if (v.compareTo(BigDecimal.valueOf(DATA.limitsMin[m][t])) < 0 || v.compareTo(BigDecimal.valueOf(DATA.limitsMax[m][t])) > 0)
                    throw new Fail(LIMIT, MODES[m] + " " + TYPES[t].toLowerCase(Locale.ROOT) + " limit must be between Rs. "
                            + DATA.limitsMin[m][t] + " and Rs. " + DATA.limitsMax[m][t]);
                if (t > 0 && v.compareTo(limits[m][t - 1]) < 0)
                    throw new Fail(LIMIT, MODES[m] + " " + TYPES[t].toLowerCase(Locale.ROOT) + " limit must not be below the " + TYPES[t - 1].toLowerCase(Locale.ROOT) + " limit");
                limits[m][t] = v;
            }
        }
        return limits;
    }

    private static LocalDate day(String text) {
        try {
            return LocalDate.parse(text.trim(), DAY_FORMS);
        } catch (RuntimeException e) {
            throw new Fail(BAD_REQUEST, "Invalid date " + text);
        }
    }

    private static String masked(Card card) {
        return card.number.substring(0, 6) + "XXXXXX" + card.number.substring(12);
    }

    private static String padMobile(String mobile) {
        return "0000" + "0".repeat(12 - Math.min(12, mobile.length())) + mobile.substring(Math.max(0, mobile.length() - 12));
    }

    private static JsonObject pick(JsonElement place, String key) {
        JsonObject o = new JsonObject();
        o.add(key, place.getAsJsonObject().get(key));
        return o;
    }

    private static JsonArray one(JsonElement e) {
        JsonArray a = new JsonArray();
        a.add(e);
        return a;
    }

    static byte[] des(int mode, String keyHex, byte[] data) {
        try {
            byte[] key = Arrays.copyOf(bytes(keyHex), 24);
            if (keyHex.length() == 32) System.arraycopy(key, 0, key, 16, 8);
            Cipher cipher = Cipher.getInstance("DESede/ECB/NoPadding");
            cipher.init(mode, new SecretKeySpec(key, "DESede"));
            return cipher.doFinal(data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String xor(String a, String b) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < a.length(); i++) s.append(Integer.toHexString(Character.digit(a.charAt(i), 16) ^ Character.digit(b.charAt(i), 16)));
        return s.toString().toUpperCase(Locale.ROOT);
    }

    private static byte[] bytes(String hex) {
        byte[] b = new byte[hex.length() / 2];
        for (int i = 0; i < b.length; i++) b[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        return b;
    }

    private static String hex(byte[] b) {
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02X", x));
        return s.toString();
    }
}
