// Stand-in for the payment gateway (a billing host that cannot be had here): a plain HTTP server on
// 127.0.0.1 whose pages the load-money screen opens. An order stays unpaid until a caller pays it
// (POST Pay, as the payer's "Pay" button would); a paid order credits the wallet once.
package com.ta.jaws.stub;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.crypto.Cipher;
import java.io.IOException;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

/**
 * POST {@code MobileHandler} with Base64 of the backend's EncData: opens the order, answers the
 * payment page. POST {@code Pay} with {@code OrderID=...}: pays it and redirects to the callback.
 * GET {@code RRP_CallbackHandler.aspx?OrderID=...}: "Success" or "Failure".
 */
public final class PaymentGatewayStub {

    /** Key the backend encrypts orders with for the gateway (EncData). */
    private static final byte[] KEY = "JawsGatewayKey16".getBytes(StandardCharsets.US_ASCII);
    private static volatile PaymentGatewayStub latest;

    private final StubStore store;
    private final Map<String, JsonObject> orders = new HashMap<>();
    private HttpServer server;

    private PaymentGatewayStub(StubStore store) {
        this.store = store;
    }

    static PaymentGatewayStub start(StubStore store) {
        PaymentGatewayStub gateway = new PaymentGatewayStub(store);
        try {
            gateway.server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        gateway.server.createContext("/", gateway::exchange);
        gateway.server.start();
        latest = gateway;
        return gateway;
    }

    /** The gateway of the most recently started backend stand-in. */
    public static PaymentGatewayStub latest() {
        return latest;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    static String encrypt(JsonObject order) {
        return Base64.getEncoder().encodeToString(BackendStub.aes(Cipher.ENCRYPT_MODE, KEY, order.toString().getBytes(StandardCharsets.UTF_8)));
    }

    synchronized void open(JsonObject order) {
        orders.putIfAbsent(order.get("OrderID").getAsString(), order);
    }

    synchronized boolean paid(String orderId) {
        JsonObject order = orders.get(orderId);
        return order != null && order.has("paid");
    }

    /** Pays an open order, as its payer would; false when there is no such order. */
    public synchronized boolean pay(String orderId) {
        JsonObject order = orders.get(orderId);
        if (order == null) return false;
        order.addProperty("paid", true);
        return true;
    }

    /** Credits a paid order's amount to its wallet the first time; null when already credited. */
    JsonObject settle(String orderId) {
        synchronized (store) {
            synchronized (this) {
                JsonObject order = orders.get(orderId);
                if (order.has("credited")) return null;
                order.addProperty("credited", true);
                return store.credit(store.citizenByMobile(order.get("Mobile").getAsString()), new BigDecimal(order.get("Amount").getAsString()),
                        "Load Money", "Load money to wallet, order " + orderId, orderId);
            }
        }
    }

    private void exchange(HttpExchange ex) throws IOException {
        try (ex) {
            String path = ex.getRequestURI().getPath().substring(1), query = ex.getRequestURI().getRawQuery();
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            switch (path) {
                case "MobileHandler" -> {
                    JsonObject order;
                    try {
                        String encData = new String(Base64.getMimeDecoder().decode(body), StandardCharsets.UTF_8);
                        order = JsonParser.parseString(new String(BackendStub.aes(Cipher.DECRYPT_MODE, KEY,
                                Base64.getDecoder().decode(encData)), StandardCharsets.UTF_8)).getAsJsonObject();
                    } catch (RuntimeException e) {
                        send(ex, 400, page("Invalid payment request"));
                        return;
                    }
                    open(order);
                    String id = order.get("OrderID").getAsString();
                    send(ex, 200, page("Pay Rs. " + order.get("Amount").getAsString() + " for order <b id=\"OrderID\">" + id + "</b>"
                            + "<form method=\"post\" action=\"Pay\"><input type=\"hidden\" name=\"OrderID\" value=\"" + id + "\"/>"
                            + "<button>Pay</button></form><a href=\"RRP_CallbackHandler.aspx?OrderID=" + id + "\">Cancel</a>"));
                }
                case "Pay" -> {
                    String id = param(body, "OrderID");
                    if (!pay(id)) {
                        send(ex, 404, page("Unknown order"));
                        return;
                    }
                    settle(id);
                    ex.getResponseHeaders().set("Location", "RRP_CallbackHandler.aspx?OrderID=" + id);
                    send(ex, 302, "");
                }
                case "RRP_CallbackHandler.aspx" -> {
                    String id = param(query, "OrderID");
                    send(ex, 200, page(paid(id) ? "Success: order " + id + " is paid" : "Failure: order " + id + " is not paid"));
                }
                default -> send(ex, 404, page("Not found"));
            }
        }
    }

    private static String param(String form, String name) {
        if (form != null) for (String pair : form.split("&"))
            if (pair.startsWith(name + "=")) return URLDecoder.decode(pair.substring(name.length() + 1), StandardCharsets.UTF_8);
        return "";
    }

    private static String page(String content) {
        return "<html><head><title>Payment Gateway</title></head><body>" + content + "</body></html>";
    }

    private static void send(HttpExchange ex, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) ex.getResponseBody().write(bytes);
    }
}
