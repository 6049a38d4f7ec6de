// Stand-in for the wallet backend, which cannot be had here: the endpoints of the home area
// (statement, notifications, feedback and issue reports, fraud reports, grievance status, profile).
package com.ta.jaws.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ta.jaws.stub.BackendStub.Fail;
import com.ta.jaws.stub.StubStore.Citizen;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import static com.ta.jaws.stub.BackendStub.BAD_REQUEST;
import static com.ta.jaws.stub.BackendStub.need;
import static com.ta.jaws.stub.BackendStub.ok;
import static com.ta.jaws.stub.BackendStub.opt;
import static com.ta.jaws.stub.BackendStub.text;

final class HomeEndpoints {

    static final String NOT_FOUND = "10004";
    private static final String P = "Jan_Aadhaar_eWallet_";
    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");

    private final StubStore store;
    /** Grievances of the run: the data file's closed ones, then every feedback, issue and fraud report (open). */
    private final JsonArray grievances;
    private final Set<String> removedNotifications = new HashSet<>();

    private HomeEndpoints(StubStore store) {
        this.store = store;
        JsonObject data = JsonParser.parseString(new String(StubStore.resource("stub-home.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        grievances = data.getAsJsonArray("grievances");
    }

    static void register(BackendStub stub, StubStore store) {
        HomeEndpoints e = new HomeEndpoints(store);
        stub.route(P + "Statement", e::statement);
        stub.route(P + "Customer_Notifications", e::notifications);
        stub.route(P + "Feedback", e::feedback);
        stub.route(P + "GrevienceCPFIRDatainsert", e::reportFraud);
        stub.route(P + "Grievances_StatusList", e::grievanceStatus);
    }

    /** The wallet's (or a voucher's, by its CouponNo) ledger rows between FromDate and ToDate (yyyy-MM-dd, blank for no bound). */
    JsonObject statement(JsonObject req) {
        String id = store.voucher(need(req, "Mobilenumber")) != null ? need(req, "Mobilenumber") : wallet(req).mobile;
        String from = opt(req, "FromDate").trim(), to = opt(req, "ToDate").trim();
        if (!from.isEmpty() && !to.isEmpty() && from.compareTo(to) > 0) throw new Fail(BAD_REQUEST, "From date must not be later than To date");
        JsonObject reply = ok("Statement fetched successfully");
        reply.addProperty("Info", text(store.statement(id, from, to)));
        return reply;
    }

    /** One notification per ledger row of the wallet; Statement GetNotifications lists them, RemoveNotification drops one. */
    JsonObject notifications(JsonObject req) {
        Citizen c = wallet(req);
        String message = "Notifications fetched successfully";
        switch (need(req, "Statement")) {
            case "GetNotifications" -> { }
            case "RemoveNotification" -> {
                String id = need(req, "NotificationID");
                boolean found = false;
                for (JsonElement n : notificationsOf(c)) found |= id.equals(n.getAsJsonObject().get("NotificationID").getAsString());
                if (!found) throw new Fail(NOT_FOUND, "Notification not found");
                removedNotifications.add(id);
                message = "Notification removed";
            }
            default -> throw new Fail(BAD_REQUEST, "Unknown Statement");
        }
        JsonArray list = notificationsOf(c);
        JsonObject reply = ok(message);
        reply.addProperty("Notification_Count", String.valueOf(list.size()));
        reply.addProperty("Info", text(list));
        return reply;
    }

    private JsonArray notificationsOf(Citizen c) {
        JsonArray list = new JsonArray();
        for (JsonElement e : store.statement(c.mobile, "", "")) {
            JsonObject row = e.getAsJsonObject(), n = new JsonObject();
            String id = "N" + row.get("ID").getAsString(), credit = row.get("Credit").getAsString();
            if (removedNotifications.contains(id)) continue;
            String amount = credit.isEmpty() ? row.get("Debit").getAsString() : credit;
            n.addProperty("NotificationID", id);
            n.addProperty("Notification", "Rs." + amount + (credit.isEmpty() ? " debited from" : " credited to") + " your wallet: " + row.get("TransactionRemarks").getAsString());
            n.addProperty("InsertDatetime", row.get("TrxnDate").getAsString());
            n.addProperty("ReadNotification", "0");
            n.addProperty("PaymentTransactionType", row.get("TransactionType").getAsString());
            n.addProperty("CustomerDescription", row.get("TransactionRemarks").getAsString());
            n.addProperty("Amount", amount);
            n.addProperty("OrderID", row.get("OrderID").getAsString());
            n.addProperty("MessageJson", "");
            list.add(n);
        }
        return list;
    }

    /** Statement "Feedback" (plain feedback) or "Order_Complaints" (an issue on one of the wallet's orders); both become open grievances. */
    JsonObject feedback(JsonObject req) {
        Citizen c = wallet(req);
        String statement = need(req, "Statement"), text = need(req, "Feedback");
        JsonObject g;
        switch (statement) {
            case "Feedback" -> g = grievance(c, "", "", "", text, statement);
            case "Order_Complaints" -> {
                JsonObject row = order(c, need(req, "OrderID"));
                g = grievance(c, row.get("OrderID").getAsString(), opt(req, "TransactionType"), amountOf(row), text, statement);
            }
            default -> throw new Fail(BAD_REQUEST, "Unknown Statement");
        }
        JsonObject reply = ok("Thank you. Your " + ("Feedback".equals(statement) ? "feedback" : "issue") + " is registered with reference number " + g.get("ComplaintNumber").getAsString());
        reply.addProperty("Info", g.get("ComplaintNumber").getAsString());
        return reply;
    }

    JsonObject reportFraud(JsonObject req) {
        Citizen c = wallet(req);
        JsonObject row = order(c, need(req, "OrderID"));
        String nature = need(req, "NatureofFraud"), remarks = need(req, "Remarks");
        LocalDate detected;
        try {
            detected = LocalDate.parse(need(req, "Customer_FraudDetectedbyDate"), DateTimeFormatter.ofPattern("dd-MMM-yyyy", Locale.ENGLISH));
        } catch (java.time.format.DateTimeParseException e) {
            throw new Fail(BAD_REQUEST, "Invalid fraud detected date");
        }
        LocalDate occurred = LocalDate.parse(row.get("TrxnDate").getAsString().substring(0, 10));
        if (detected.isBefore(occurred) || detected.isAfter(LocalDate.now()))
            throw new Fail(BAD_REQUEST, "Fraud detected date must be between the transaction date and today");
        JsonObject g = grievance(c, row.get("OrderID").getAsString(), row.get("TransactionType").getAsString(), amountOf(row), nature + ": " + remarks, "Fraud");
        JsonObject reply = ok("Your fraud report is registered with reference number " + g.get("ComplaintNumber").getAsString());
        reply.addProperty("Info", g.get("ComplaintNumber").getAsString());
        return reply;
    }

    /** Info: {"Table": open grievances, "Table1": closed ones} of the wallet, newest first. */
    JsonObject grievanceStatus(JsonObject req) {
        Citizen c = wallet(req);
        JsonArray open = new JsonArray(), closed = new JsonArray();
        for (int i = grievances.size() - 1; i >= 0; i--) {
            JsonObject g = grievances.get(i).getAsJsonObject();
            if (c.mobile.equals(g.get("MobileNumber").getAsString())) (g.get("ComplaintStatus").getAsInt() == 0 ? open : closed).add(g);
        }
        JsonObject info = new JsonObject();
        info.add("Table", open);
        info.add("Table1", closed);
        JsonObject reply = ok("Grievance status fetched successfully");
        reply.addProperty("Info", text(info));
        return reply;
    }

    // ---- helpers ----

    private Citizen wallet(JsonObject req) {
        Citizen c = store.citizenByMobile(need(req, "Mobilenumber"));
        if (c == null || !StubStore.ACTIVE.equals(c.status)) throw new Fail(NOT_FOUND, "No wallet is registered for this mobile number");
        return c;
    }

    /** The wallet's ledger row of this order, else its card history row in the ledger's form (date, type, amount). */
    private JsonObject order(Citizen c, String orderId) {
        for (JsonElement e : store.statement(c.mobile, "", ""))
            if (orderId.equals(e.getAsJsonObject().get("OrderID").getAsString())) return e.getAsJsonObject();
        RupayEndpoints.Card card = store.rupayCards.get(c.rupayRefNo);
        if (card != null) for (JsonObject h : card.history)
            if (orderId.equals(h.get("OrderID").getAsString())) {
                JsonObject row = h.deepCopy();
                row.addProperty("TrxnDate", h.get("InsertDatetime").getAsString());
                row.addProperty("TransactionType", h.get("Narration").getAsString());
                row.addProperty("Credit", "");
                row.addProperty("Debit", h.get("Amount").getAsString());
                return row;
            }
        throw new Fail(NOT_FOUND, "No transaction was found with order ID " + orderId);
    }

    private static String amountOf(JsonObject row) {
        String credit = row.get("Credit").getAsString();
        return credit.isEmpty() ? row.get("Debit").getAsString() : credit;
    }

    private JsonObject grievance(Citizen c, String orderId, String type, String amount, String description, String category) {
        JsonObject g = new JsonObject();
        String[][] fields = {{"id", String.valueOf(grievances.size() + 1)}, {"MobileNumber", c.mobile}, {"orderid", orderId},
                {"TransactionType", type}, {"ComplaintLoggedBy", "Wallet Holder"}, {"ComplaintLoggedDate", LocalDateTime.now().format(STAMP)},
                {"ComplaintFixedBy", ""}, {"ComplaintFixedDate", ""}, {"Amount", amount}, {"TransactionStatus", ""},
                {"CompleteDescription", description}, {"FixedDescription", ""}, {"ComplaintNumber", String.format("GRV%07d", grievances.size() + 1)},
                {"Platform", "2"}, {"Catageory", category}, {"SubCatageory", ""}, {"PriorityLevel", "Normal"}, {"Email", c.email},
                {"AttachmentsPath", ""}, {"ComplaintType", category}, {"RBICategory", ""}, {"Source", "App"}, {"CompliantValue", "Open"}};
        for (String[] kv : fields) g.addProperty(kv[0], kv[1]);
        g.addProperty("ComplaintStatus", 0);
        grievances.add(g);
        return g;
    }
}
