/*
 * Stand-in for the app's backend server (the maker's server cannot be had): a small HTTP server on a
 * loopback port answering the endpoints the app calls, from its own state and from the data files in
 * its data folder (stubs/backend, or the system property backend.data). Requests come in the app's
 * envelope {data: AES(payload), metadata: AES(device JSON), secretkey: RSA(AES key)}; replies go out as
 * {"result": AES({code, success, msg, data})}. It cannot unwrap secretkey (that needs the maker's
 * private key), so the AES key is shared by configuration: the device's settings random_password_key
 * (and a non-empty rsa_password_key) must hold the key this server was given (system property
 * backend.key, or a random one it reports). GET /files/NAME serves NAME from the data folder's files/.
 *
 * Start: BackendStandIn.startShared() (tests; also sets backend.url, which points the app at it), or
 * main([port]) which prints its URL and key.
 */
package standin;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * A loopback HTTP server that stands in for the app's backend. Each request's path selects an
 * Endpoint from the map addEndpoints fills. handle decrypts the envelope's data and metadata with
 * the configured AES key, gets the endpoint's answer (or its Failure code) and sends it back
 * AES-encrypted under "result". secretkey is never read, as the header notes, so a device whose
 * random_password_key differs from this server's key gets CODE_BAD_REQUEST for any request that
 * carries data or metadata. Snids, push tokens, mail codes, feedbacks and subscriptions live only
 * in this object's memory.
 */
public class BackendStandIn {
    /** The device's snid is unknown here: the app clears its user and asks for a new snid. */
    public static final int CODE_INVALID_SNID = 10003;
    public static final int CODE_BAD_REQUEST = 10001;
    public static final int CODE_WRONG_MAIL_CODE = 10005;
    public static final int CODE_RECEIPT_NOT_VERIFIED = 10006;
    private static final long MAIL_CODE_LIFETIME_MS = 10 * 60 * 1000L;

    /** What an endpoint is asked: the decrypted payload (empty when none) and the device metadata. */
    public static final class Request {
        public final JsonObject payload;
        public final JsonObject metadata;
        public final byte[] body;

        Request(JsonObject payload, JsonObject metadata, byte[] body) {
            this.payload = payload;
            this.metadata = metadata;
            this.body = body;
        }

        public String payloadString(String name) {
            return string(payload, name);
        }

        public String metadataString(String name) {
            return string(metadata, name);
        }

        private static String string(JsonObject object, String name) {
            JsonElement value = object.get(name);
            return value == null || value.isJsonNull() ? "" : value.getAsString();
        }
    }

    /** Answers a request with the reply's data, or throws Failure for a non-zero code. */
    public interface Endpoint {
        Object answer(Request request) throws IOException;
    }

    public static class Failure extends RuntimeException {
        public final int code;

        public Failure(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private static final class MailCode {
        final String code;
        final long expiresAt;

        MailCode(String code, long expiresAt) {
            this.code = code;
            this.expiresAt = expiresAt;
        }
    }

    private static BackendStandIn shared;

    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final HttpServer server;
    private final String aesKey;
    private final File dataDir;
    private final Map<String, Endpoint> endpoints = new ConcurrentHashMap<>();
    private final Map<String, String> snidByDevice = new ConcurrentHashMap<>();
    private final Set<String> issuedSnids = ConcurrentHashMap.newKeySet();
    private final Map<String, String> pushTokenBySnid = new ConcurrentHashMap<>();
    private final Map<String, MailCode> mailCodes = new ConcurrentHashMap<>();
    private final List<JsonObject> feedbacks = new CopyOnWriteArrayList<>();
    /** The verified subscription of each device (by its deviceId). */
    private final Map<String, JsonObject> subscriptions = new ConcurrentHashMap<>();

    public BackendStandIn(int port, String aesKey, File dataDir) throws IOException {
        this.aesKey = aesKey;
        this.dataDir = dataDir;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        addEndpoints();
        server.start();
        log("listening on " + url() + " with data from " + dataDir.getAbsolutePath());
    }

    /** The running stand-in of this process, started on a free port the first time; the app is pointed at it. */
    public static synchronized BackendStandIn startShared() throws IOException {
        if (shared == null) {
            // The key is fixed as a property before the server starts so that later sandboxes and
            // tests reuse it, and it is the value the app must store as random_password_key; a key
            // already given is kept.
            System.setProperty("backend.key", System.getProperty("backend.key", randomKey()));
            shared = new BackendStandIn(0, System.getProperty("backend.key"),
                    new File(System.getProperty("backend.data", "stubs/backend")));
        }
        // Each Robolectric sandbox loads its own stand-in: the app is pointed at this one's.
        System.setProperty("backend.url", shared.url());
        return shared;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        BackendStandIn backend = new BackendStandIn(port, System.getProperty("backend.key", randomKey()),
                new File(System.getProperty("backend.data", "stubs/backend")));
        System.out.println("backend.url=" + backend.url());
        System.out.println("backend.key=" + backend.aesKey());
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public String aesKey() {
        return aesKey;
    }

    /** Adds or replaces the answer of a path (without its leading slash). */
    private void addEndpoint(String path, Endpoint endpoint) {
        endpoints.put(path, endpoint);
    }

    /** The push token stored for a snid, or null. */
    public String pushToken(String snid) {
        return pushTokenBySnid.get(snid);
    }

    /** The feedbacks received: the form's data JSON, with "images" the number of pictures sent. */
    public List<JsonObject> feedbacks() {
        return feedbacks;
    }

    /** The last code sent to an address (as its log shows), or null. */
    public String mailCode(String email) {
        MailCode code = mailCodes.get(email);
        return code == null ? null : code.code;
    }

    private void addEndpoints() {
        addEndpoint("device/getsnid", request -> {
            String deviceId = request.metadataString("deviceId");
            // A device without a deviceId gets a fresh snid on every call, while one with a
            // deviceId keeps the same snid for as long as this process runs.
            String snid = deviceId.isEmpty() ? newId() : snidByDevice.computeIfAbsent(deviceId, id -> newId());
            issuedSnids.add(snid);
            Map<String, Object> user = new HashMap<>();
            user.put("snid", snid);
            return user;
        });
        addEndpoint("push/setToken", request -> {
            String token = request.payloadString("token");
            if (token.isEmpty()) {
                throw new Failure(CODE_BAD_REQUEST, "no token");
            }
            pushTokenBySnid.put(knownSnid(request), token);
            return null;
        });
        addEndpoint("sys/update", request -> {
            JsonObject latest = readData("update.json").getAsJsonObject();
            // A missing appVersion counts as 0, so such a device is told it is up to date only
            // when versionCode is 0 or less; appVersion 12 against versionCode 12 gives isLastest
            // true.
            int appVersion = request.metadata.has("appVersion") ? request.metadata.get("appVersion").getAsInt() : 0;
            latest.addProperty("isLastest", appVersion >= latest.get("versionCode").getAsInt());
            return latest;
        });
        addEndpoint("sys/share", request -> readData("share.json"));
        addEndpoint("vpn/genAuthToken", request -> {
            Map<String, Object> auth = new HashMap<>();
            auth.put("auth_token", newId());
            return auth;
        });
        addEndpoint("mail/sendCode", request -> {
            String email = request.payloadString("email");
            if (!email.contains("@")) {
                throw new Failure(CODE_BAD_REQUEST, "not an e-mail address");
            }
            String code = String.format("%06d", random.nextInt(1_000_000));
            mailCodes.put(email, new MailCode(code, System.currentTimeMillis() + MAIL_CODE_LIFETIME_MS));
            // The code is only logged and kept for mailCode(); it is not e-mailed. A new request
            // for the same address replaces the earlier code and its ten-minute lifetime.
            log("mail code for " + email + ": " + code);
            return null;
        });
        addEndpoint("mail/verify", request -> {
            String email = request.payloadString("email");
            MailCode sent = mailCodes.get(email);
            if (sent == null || sent.expiresAt < System.currentTimeMillis()
                    || !sent.code.equals(request.payloadString("verifycode"))) {
                throw new Failure(CODE_WRONG_MAIL_CODE, "wrong or expired code");
            }
            mailCodes.remove(email);
            return null;
        });
        addEndpoint("app/config", request -> {
            JsonObject config = readData("config.json").getAsJsonObject();
            // a *_url setting given as files/NAME names a file served here: answer its full URL
            for (Map.Entry<String, JsonElement> setting : config.entrySet()) {
                if (setting.getKey().endsWith("_url") && setting.getValue().getAsString().startsWith("files/")) {
                    setting.setValue(new JsonPrimitive(url() + setting.getValue().getAsString()));
                }
            }
            return config;
        });
        addEndpoint("library/gamelist", request -> readData("game_list.json"));
        addEndpoint("library/all/competition_list", request -> readData("competition_list.json"));
        addEndpoint("library/all/battery_save_blacklist", request -> readData("battery_save_blacklist.json"));
        addEndpoint("library/all/battery_save_whitelist", request -> readData("battery_save_whitelist.json"));
        addEndpoint("gamecenter/igg_game_promotions", request -> readData("igg_game_promotions.json"));
        addEndpoint("gamecenter/game/list", this::gameCenterPage);
        addEndpoint("feedback/submit", request -> {
            // A form: "data" the feedback's JSON, "images" its pictures. A feedback says something:
            // a text or chosen questions.
            JsonObject feedback = new JsonObject();
            int images = 0;
            for (Map.Entry<String, byte[]> part : formParts(request.body)) {
                if (part.getKey().equals("data")) {
                    feedback = JsonParser.parseString(new String(part.getValue(), StandardCharsets.UTF_8)).getAsJsonObject();
                } else if (part.getKey().equals("images") && part.getValue().length > 0) {
                    images++;
                }
            }
            String content = feedback.has("content") && !feedback.get("content").isJsonNull() ? feedback.get("content").getAsString().trim() : "";
            boolean questions = feedback.has("questions") && feedback.get("questions").isJsonArray() && feedback.getAsJsonArray("questions").size() > 0;
            if (content.isEmpty() && !questions) {
                throw new Failure(CODE_BAD_REQUEST, "empty feedback");
            }
            feedback.addProperty("images", images);
            feedbacks.add(feedback);
            return null;
        });
        addEndpoint("keepFamily/getApps", request -> {
            // the page's address, given as files/NAME for a page served here
            JsonObject apps = readData("keep_family.json").getAsJsonObject();
            if (apps.get("url").getAsString().startsWith("files/")) {
                apps.addProperty("url", url() + apps.get("url").getAsString());
            }
            return apps;
        });
        addEndpoint("subscription/allItems", request -> readData("subscription_items.json"));
        addEndpoint("subscription/googlePayVerifyReceipt", request -> {
            // Google Play (the billing stand-in) is asked whether it made this purchase.
            Purchase purchase = BillingClient.findIssuedPurchase(request.payloadString("purchase_token"));
            JsonObject plan = purchase == null ? null : findPlan(purchase.getSkus().get(0));
            if (plan == null) {
                throw new Failure(CODE_RECEIPT_NOT_VERIFIED, "receipt not verified");
            }
            int period = plan.get("period").getAsInt();
            JsonObject subscription = new JsonObject();
            subscription.addProperty("item_id", plan.get("item_id").getAsString());
            subscription.addProperty("level", plan.get("level").getAsInt());
            subscription.addProperty("period", period);
            // Each period unit counts as 31 days, in seconds: a purchase at 1,000,000,000,000 ms
            // with period 1 expires at 1,000,000,000 + 2,678,400 = 1,002,678,400.
            subscription.addProperty("expire_time", purchase.getPurchaseTime() / 1000 + period * 31L * 24 * 3600);
            subscriptions.put(request.metadataString("deviceId"), subscription);
            return null;
        });
        addEndpoint("user/getUserLevel", request -> {
            // The device's verified subscription while it runs; without one, a free user.
            JsonObject subscription = subscriptions.get(request.metadataString("deviceId"));
            boolean active = subscription != null
                    && subscription.get("expire_time").getAsLong() * 1000 > System.currentTimeMillis();
            Map<String, Object> detail = new HashMap<>();
            detail.put("item_id", active ? subscription.get("item_id").getAsString() : "");
            detail.put("status", active ? 1 : 0);
            detail.put("exist", active);
            detail.put("expire_time", active ? subscription.get("expire_time").getAsLong() : 0);
            Map<String, Object> level = new HashMap<>();
            level.put("user_level", active ? subscription.get("level").getAsInt() : 0);
            level.put("expire_time", detail.get("expire_time"));
            level.put("period", active ? subscription.get("period").getAsInt() : 0);
            level.put("latest_subscription_detail", detail);
            return level;
        });
    }

    /**
     * One page (pageIndex from 1, pageSize games) of each category of the game centre's data file;
     * its files/ links are served here.
     */
    private JsonArray gameCenterPage(Request request) throws IOException {
        int page = request.payload.has("pageIndex") ? Math.max(1, request.payload.get("pageIndex").getAsInt()) : 1;
        int size = request.payload.has("pageSize") ? Math.max(1, request.payload.get("pageSize").getAsInt()) : 10;
        JsonArray categories = new JsonArray();
        for (JsonElement element : readData("game_center.json").getAsJsonArray()) {
            JsonArray games = element.getAsJsonObject().getAsJsonArray("items");
            JsonArray pageGames = new JsonArray();
            // pageIndex 2 with pageSize 10 copies items 10 to 19, and a page past a category's end
            // gives that category empty items. The copy keeps URL rewriting out of the parsed
            // file.
            for (int i = (page - 1) * size; i < Math.min(games.size(), page * size); i++) {
                JsonObject game = games.get(i).getAsJsonObject().deepCopy();
                for (String link : new String[]{"icon_url", "url"}) {
                    if (game.has(link) && game.get(link).getAsString().startsWith("files/")) {
                        game.addProperty(link, url() + game.get(link).getAsString());
                    }
                }
                pageGames.add(game);
            }
            JsonObject category = new JsonObject();
            category.add("category_id", element.getAsJsonObject().get("category_id"));
            category.add("category_name", element.getAsJsonObject().get("category_name"));
            category.add("items", pageGames);
            categories.add(category);
        }
        return categories;
    }

    /** The plan of subscription_items.json sold under this product id, also as an experience item. */
    private JsonObject findPlan(String itemId) throws IOException {
        JsonObject items = readData("subscription_items.json").getAsJsonObject();
        for (String tier : new String[]{"vip", "svip"}) {
            for (JsonElement element : items.getAsJsonArray(tier)) {
                JsonObject plan = element.getAsJsonObject();
                JsonObject experience = plan.has("experience_item") ? plan.getAsJsonObject("experience_item") : null;
                if (itemId.equals(plan.get("item_id").getAsString())) {
                    return plan;
                } else if (experience != null && itemId.equals(experience.get("item_id").getAsString())) {
                    return experience;
                }
            }
        }
        return null;
    }

    /** The request's snid when this server issued it; an unknown one answers CODE_INVALID_SNID. */
    private String knownSnid(Request request) {
        String snid = request.metadataString("snId");
        if (snid.isEmpty() || !issuedSnids.contains(snid)) {
            throw new Failure(CODE_INVALID_SNID, "invalid snid");
        }
        return snid;
    }

    /** The parts of a multipart/form-data body, by their field name. */
    private static List<Map.Entry<String, byte[]>> formParts(byte[] body) {
        List<Map.Entry<String, byte[]>> parts = new java.util.ArrayList<>();
        // ISO-8859-1 maps each byte to one char, so positions in text equal positions in body, and
        // binary parts can be cut from body unchanged.
        String text = new String(body, StandardCharsets.ISO_8859_1);
        int lineEnd = text.indexOf("\r\n");
        if (!text.startsWith("--") || lineEnd < 0) {
            return parts;
        }
        String delimiter = "\r\n" + text.substring(0, lineEnd);
        int start = lineEnd + 2;
        int end;
        while ((end = text.indexOf(delimiter, start)) >= 0) {
            int headersEnd = text.indexOf("\r\n\r\n", start);
            if (headersEnd < 0 || headersEnd > end) {
                break;
            }
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(text.substring(start, headersEnd));
            if (name.find()) {
                parts.add(new java.util.AbstractMap.SimpleEntry<>(name.group(1),
                        java.util.Arrays.copyOfRange(body, headersEnd + 4, end)));
            }
            // This skips the delimiter and the two characters after it. After the closing
            // delimiter, those two are its trailing "--", no further delimiter is found and the
            // loop ends.
            start = end + delimiter.length() + 2;
        }
        return parts;
    }

    private JsonElement readData(String name) throws IOException {
        return JsonParser.parseString(new String(Files.readAllBytes(new File(dataDir, name).toPath()), StandardCharsets.UTF_8));
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
            byte[] body = readAll(exchange.getRequestBody());
            if (path.startsWith("files/")) {
                File file = new File(new File(dataDir, "files"), path.substring("files/".length()));
                if (path.contains("..") || !file.isFile()) {
                    reply(exchange, 404, new byte[0]);
                } else {
                    reply(exchange, 200, Files.readAllBytes(file.toPath()));
                }
                return;
            }
            Endpoint endpoint = endpoints.get(path);
            if (endpoint == null) {
                log("no endpoint " + path);
                reply(exchange, 404, new byte[0]);
                return;
            }
            JsonObject answer = new JsonObject();
            try {
                // decode runs inside this try, so an unreadable data or metadata field also
                // becomes a coded reply with success false instead of a 500. An endpoint that
                // returns null gives data null.
                answer.add("data", gson.toJsonTree(endpoint.answer(decode(body))));
                answer.addProperty("code", 0);
                answer.addProperty("success", true);
                answer.addProperty("msg", "");
            } catch (Failure failure) {
                answer.addProperty("code", failure.code);
                answer.addProperty("success", false);
                answer.addProperty("msg", failure.getMessage());
            }
            log(path + " -> " + answer);
            JsonObject envelope = new JsonObject();
            envelope.addProperty("result", encrypt(answer.toString()));
            reply(exchange, 200, envelope.toString().getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException | IOException e) {
            log("failed: " + e);
            reply(exchange, 500, new byte[0]);
        }
    }

    private Request decode(byte[] body) {
        JsonObject envelope = new JsonObject();
        try {
            envelope = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (RuntimeException notJson) {
            // a body the caller built itself (not the envelope)
        }
        return new Request(decryptObject(envelope, "data"), decryptObject(envelope, "metadata"), body);
    }

    private JsonObject decryptObject(JsonObject envelope, String name) {
        JsonElement value = envelope.get(name);
        if (value == null || value.isJsonNull() || value.getAsString().isEmpty()) {
            return new JsonObject();
        }
        try {
            return JsonParser.parseString(decrypt(value.getAsString())).getAsJsonObject();
        } catch (GeneralSecurityException | RuntimeException e) {
            throw new Failure(CODE_BAD_REQUEST, "cannot read " + name);
        }
    }

    /**
     * Each reply gets a fresh random 16-byte IV placed before the ciphertext, and the whole is
     * Base64-encoded. decrypt expects requests in the same layout.
     */
    private String encrypt(String plain) {
        try {
            byte[] iv = new byte[16];
            random.nextBytes(iv);
            byte[] cipherText = cipher(Cipher.ENCRYPT_MODE, iv).doFinal(plain.getBytes(StandardCharsets.UTF_8));
            byte[] out = new byte[16 + cipherText.length];
            System.arraycopy(iv, 0, out, 0, 16);
            System.arraycopy(cipherText, 0, out, 16, cipherText.length);
            return Base64.getEncoder().encodeToString(out);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private String decrypt(String text) throws GeneralSecurityException {
        byte[] in = Base64.getDecoder().decode(text);
        byte[] iv = new byte[16];
        System.arraycopy(in, 0, iv, 0, 16);
        return new String(cipher(Cipher.DECRYPT_MODE, iv).doFinal(in, 16, in.length - 16), StandardCharsets.UTF_8);
    }

    private Cipher cipher(int mode, byte[] iv) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // The key string's UTF-8 bytes are the AES key, so it must be 16, 24 or 32 bytes long;
        // randomKey makes 16 ASCII characters.
        cipher.init(mode, new SecretKeySpec(aesKey.getBytes(StandardCharsets.UTF_8), "AES"), new IvParameterSpec(iv));
        return cipher;
    }

    private String newId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    private static String randomKey() {
        String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
        SecureRandom random = new SecureRandom();
        StringBuilder key = new StringBuilder();
        for (int i = 0; i < 16; i++) {
            key.append(chars.charAt(random.nextInt(chars.length())));
        }
        return key.toString();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void reply(HttpExchange exchange, int status, byte[] body) throws IOException {
        // A length of -1 tells HttpServer that no body follows; 0 would mean a chunked body.
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static void log(String message) {
        System.out.println("[backend] " + message);
    }
}
