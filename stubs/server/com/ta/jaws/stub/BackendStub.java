// Stand-in for the wallet backend, which cannot be had here: an in-process HTTP server on
// 127.0.0.1 that speaks the app's encrypted wire format and answers from an in-memory store.
package com.ta.jaws.stub;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

/**
 * Requests: POST {@code <base><Path>?client_id=...} with JSON
 * {@code {"Encrypted_skey": b64(RSA-PKCS1(sessionKey)), "Encrypted_data": b64(AES-ECB(sessionKey, json)), "Platform": "2"}}.
 * Replies: {@code {"Data": b64(AES-ECB(keyString, json)), "Skey": 5 chars + b64(keyString) less "==" + 10 chars}}.
 * The decrypted reply carries Response_Code ("1000" success, 5 digits error), Message and the
 * endpoint's own fields. GET {@code <base>lists/<Key>} serves the JSON arrays whose URLs login hands out.
 */
public final class BackendStub {

    /** One endpoint: gets the decrypted request, returns the reply or throws {@link Fail}. */
    public interface Handler {
        JsonObject handle(JsonObject request);
    }

    /** A refused request; becomes a reply with this code (5 digits, or a 4-character one such as "1112") and message. */
    public static final class Fail extends RuntimeException {
        final String code;

        public Fail(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    public static final String OK = "1000";
    public static final String BAD_REQUEST = "10002";
    public static final String UNKNOWN_PATH = "10404";
    public static final String INVALID_SESSION = "99723";
    public static final String SERVER_ERROR = "10500";

    static final Gson GSON = new Gson();
    private static volatile BackendStub latest;

    private final Map<String, Handler> handlers = new HashMap<>();
    private final Map<String, JsonObject> failDefaults = new HashMap<>();
    private final StubStore store = new StubStore();
    private final PrivateKey privateKey = readPrivateKey();
    private HttpServer server;

    private BackendStub() {
        // Each area's endpoints register here, one handler method per path.
        StartLoginEndpoints.register(this, store);
        HomeEndpoints.register(this, store);
        ProfileEndpoints.register(this, store);
        TransferEndpoints.register(this, store);
        BillsEndpoints.register(this, store);
        MerchantVoucherEndpoints.register(this, store);
        RupayEndpoints.register(this, store);
    }

    /** Starts a fresh server (fresh store) on a free port of 127.0.0.1. */
    public static BackendStub start() {
        BackendStub stub = new BackendStub();
        try {
            stub.server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        stub.server.createContext("/", stub::exchange);
        stub.server.start();
        latest = stub;
        return stub;
    }

    public void stop() {
        server.stop(0);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** The in-memory store of this server (citizens, merchants, OTP outbox, sessions). */
    public StubStore store() {
        return store;
    }

    /** Base64 of the PEM text of the stand-in's certificate, the form the app is configured with. */
    public static String certificateSetting() {
        return Base64.getEncoder().encodeToString(StubStore.resource("stub-server-cert.pem"));
    }

    /** Last OTP "sent" by the most recently started server, looked up by mobile, MessageRefID/TID or id. */
    public static String lastOtp(String mobileOrId) {
        return latest == null ? null : latest.store.lastOtp(mobileOrId);
    }

    /**
     * Adds an endpoint. {@code failDefaults} are key/value pairs put into every failure reply of this
     * path, for callers that read a field whatever the code (e.g. "Info", "[]").
     */
    public void route(String path, Handler handler, String... failDefaults) {
        handlers.put(path, handler);
        JsonObject defaults = new JsonObject();
        for (int i = 0; i + 1 < failDefaults.length; i += 2) defaults.addProperty(failDefaults[i], failDefaults[i + 1]);
        this.failDefaults.put(path, defaults);
    }

    // ---- helpers for handlers ----

    public static JsonObject ok(String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("Response_Code", OK);
        reply.addProperty("Message", message);
        return reply;
    }

    /** A required text field of the request; missing or blank gives a BAD_REQUEST failure. */
    public static String need(JsonObject request, String field) {
        String value = opt(request, field);
        if (value.isBlank()) throw new Fail(BAD_REQUEST, field + " is required");
        return value.trim();
    }

    public static String opt(JsonObject request, String field) {
        JsonElement e = request.get(field);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** JSON text of a value, for fields the app reads as a string and parses again. */
    public static String text(Object value) {
        return GSON.toJson(value);
    }

    // ---- HTTP ----

    private void exchange(HttpExchange ex) throws IOException {
        try (ex) {
            String path = ex.getRequestURI().getPath().substring(1);
            if ("GET".equals(ex.getRequestMethod()) && path.startsWith("lists/")) {
                send(ex, 200, text(store.list(path.substring("lists/".length()))));
                return;
            }
            JsonObject request;
            try {
                JsonObject envelope = JsonParser.parseString(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
                request = JsonParser.parseString(decryptRequest(envelope)).getAsJsonObject();
            } catch (Exception e) {
                send(ex, 400, "{\"Message\":\"request could not be decrypted\"}");
                return;
            }
            JsonObject reply = dispatch(path, request);
            System.out.println("[stub] " + path + " -> " + reply.get("Response_Code").getAsString());
            send(ex, 200, encryptReply(reply.toString()));
        }
    }

    private JsonObject dispatch(String path, JsonObject request) {
        Handler handler = handlers.get(path);
        try {
            if (handler == null) throw new Fail(UNKNOWN_PATH, "Unknown service " + path);
            synchronized (store) {
                if (request.has("SessionID")) store.checkSession(opt(request, "SessionID"), opt(request, "Mobilenumber"));
                return handler.handle(request);
            }
        } catch (RuntimeException e) {
            Fail f = e instanceof Fail fail ? fail : new Fail(SERVER_ERROR, "Unable to process the request: " + e);
            if (f != e) e.printStackTrace();
            JsonObject reply = new JsonObject();
            reply.addProperty("Response_Code", f.code);
            reply.addProperty("Message", f.getMessage());
            failDefaults.getOrDefault(path, new JsonObject()).entrySet().forEach(d -> reply.add(d.getKey(), d.getValue()));
            return reply;
        }
    }

    private static void send(HttpExchange ex, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        ex.getResponseBody().write(bytes);
    }

    // ---- envelope crypto ----

    private String decryptRequest(JsonObject envelope) throws Exception {
        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(Cipher.DECRYPT_MODE, privateKey);
        byte[] sessionKey = rsa.doFinal(Base64.getDecoder().decode(envelope.get("Encrypted_skey").getAsString()));
        return new String(aes(Cipher.DECRYPT_MODE, sessionKey, Base64.getDecoder().decode(envelope.get("Encrypted_data").getAsString())), StandardCharsets.UTF_8);
    }

    private static String encryptReply(String json) {
        String keyString = StubStore.randomAlnum(16);
        byte[] keyBytes = keyString.getBytes(StandardCharsets.UTF_8);
        JsonObject envelope = new JsonObject();
        envelope.addProperty("Data", Base64.getEncoder().encodeToString(aes(Cipher.ENCRYPT_MODE, keyBytes, json.getBytes(StandardCharsets.UTF_8))));
        String wrapped = Base64.getEncoder().encodeToString(keyBytes);
        envelope.addProperty("Skey", StubStore.randomAlnum(5) + wrapped.substring(0, wrapped.length() - 2) + StubStore.randomAlnum(10));
        return envelope.toString();
    }

    static byte[] aes(int mode, byte[] key, byte[] input) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(key, "AES"));
            return cipher.doFinal(input);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static PrivateKey readPrivateKey() {
        String pem = new String(StubStore.resource("stub-server-key.pk8.pem"), StandardCharsets.US_ASCII);
        String b64 = pem.substring(pem.indexOf("-----BEGIN PRIVATE KEY-----") + 27, pem.indexOf("-----END")).replaceAll("\\s", "");
        try {
            return KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(b64)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the stand-in alone until the process is killed. */
    public static void main(String[] args) throws InterruptedException {
        BackendStub stub = start();
        System.out.println(stub.baseUrl());
        Thread.currentThread().join();
    }
}
