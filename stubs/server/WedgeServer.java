package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

/**
 * Stand-in for the app's web server (TMAPI), which cannot be had: a small HTTP server on this
 * machine's loopback that does the work of the endpoints the app calls. It keeps registered users,
 * issues access codes (written to its log in place of the e-mail), checks them, sets passwords,
 * issues and checks access and refresh tokens (401 on a bad or expired one), gives a new user a
 * trial subscription, keeps the readers a user connects with their licence flag and scan count,
 * and answers the product price list and external links from its configuration file
 * (wedge-server.json beside this file). The purchase-reference check stands for a licence
 * server: it always refuses, so no reader becomes licensed through it. Every answer is the
 * envelope the app parses: IsRequestSuccessful, Message, Content.
 * Start: {@code java server.WedgeServer [PORT] [CONFIG]}; the app reaches it through the system
 * property {@code wedge.server.url}, e.g. http://127.0.0.1:PORT/TMAPI/api/.
 */
public class WedgeServer {

    public static final String BASE_PATH = "/TMAPI/api/";

    private static final String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";

    private final Gson gson = new Gson();
    private final JsonObject config;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, UserRecord> users = new HashMap<>();
    private final Map<String, Token> accessTokens = new HashMap<>();
    private final Map<String, String> refreshTokens = new HashMap<>();
    private final List<JsonObject> readers = new ArrayList<>();
    private HttpServer http;

    /** A registered user. */
    private static class UserRecord {
        long id;
        String email;
        String firstName;
        String lastName;
        String mobile;
        String companyName;
        String password;
        String accessCode;
        long accessCodeTime;
        long trialStart;
    }

    /** An access token and when it ends. */
    private static class Token {
        final String email;
        final long expiry;

        Token(String email, long expiry) {
            this.email = email;
            this.expiry = expiry;
        }
    }

    public WedgeServer(Reader configReader) {
        config = JsonParser.parseReader(configReader).getAsJsonObject();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8088;
        String path = args.length > 1 ? args[1] : "stubs/server/wedge-server.json";
        try (Reader reader = new FileReader(path)) {
            WedgeServer server = new WedgeServer(reader);
            server.start(port);
            System.out.println("Wedge server stand-in on http://127.0.0.1:" + server.getPort() + BASE_PATH);
        }
    }

    /** Starts on the given loopback port (0 picks a free one). */
    public void start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext(BASE_PATH, this::handle);
        http.start();
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(BASE_PATH.length());
        JsonObject body = readBody(exchange);
        JsonObject answer;
        try {
            answer = route(exchange, path, body);
        } catch (Unauthorized e) {
            send(exchange, 401, "Unauthorized");
            return;
        }
        if (answer == null) {
            send(exchange, 404, "Not Found");
            return;
        }
        send(exchange, 200, answer.toString());
    }

    private JsonObject route(HttpExchange exchange, String path, JsonObject body) throws Unauthorized {
        switch (path) {
            case "external/registeruser/save":
                return register(body);
            case "external/reguser/recreateaccesscode":
            case "external/registeruserforgotpwd":
                return newAccessCode(str(body, "Email"), path.endsWith("forgotpwd") ? "INVALIDUSEREMAILID" : "USERIDNOTEXISTS");
            case "external/verifyregisteruser":
                return verify(exchange, body);
            case "get/token":
                return login(body);
            case "get/access/token":
                return refresh(exchange, str(body, "RefreshToken"));
            case "external/reguser/updatepassword":
                return updatePassword(user(exchange), body);
            case "external/mobileuser/getuserdetails":
            case "external/mob/getuserdetails":
                return envelope(true, "SUCCESS", userDetails(user(exchange)));
            case "external/mob/subscriptioninfo":
                return envelope(true, "SUCCESS", subscription(user(exchange)));
            case "external/reguser/get/connectedreaders":
                return envelope(true, "SUCCESS", connectedReaders(user(exchange)));
            case "external/reguser/updatelogs":
                return updateLogs(exchange, body);
            case "external/reguser/reader/scancount":
                return scanCount(user(exchange), body);
            case "external/reguser/validatereference":
                user(exchange);
                log("purchase reference refused: " + str(body, "TokenNumber"));
                return envelope(false, "INVALIDREFERENCE", null);
            case "external/reguser/update/plan":
                user(exchange);
                return envelope(false, "PURCHASENOTVALIDATED", null);
            default:
                break;
        }
        if (path.startsWith("external/reguser/get/productpricedetails/")) {
            return envelope(true, "SUCCESS", configList("Products", path.substring(path.lastIndexOf('/') + 1)));
        }
        if (path.startsWith("external/mobileuser/getexternallinks/")) {
            return envelope(true, "SUCCESS", configList("Links", path.substring(path.lastIndexOf('/') + 1)));
        }
        return null;
    }

    private JsonObject register(JsonObject body) {
        String email = str(body, "EmailId").toLowerCase(Locale.ENGLISH);
        UserRecord user = users.get(email);
        if (user != null && user.password != null) {
            return envelope(false, "REGUSERALREADYEXISTS", null);
        }
        if (user == null) {
            user = new UserRecord();
            user.id = users.size() + 1;
            user.email = email;
            user.trialStart = System.currentTimeMillis() / 60000 * 60000;
            users.put(email, user);
        }
        user.firstName = str(body, "FirstName");
        user.lastName = str(body, "LastName");
        user.mobile = str(body, "MobileNo");
        user.companyName = str(body, "CompanyName");
        issueAccessCode(user);
        return envelope(true, "SUCCESS", null);
    }

    private JsonObject newAccessCode(String email, String unknownMessage) {
        UserRecord user = users.get(email.toLowerCase(Locale.ENGLISH));
        if (user == null) {
            return envelope(false, unknownMessage, null);
        }
        issueAccessCode(user);
        return envelope(true, "SUCCESS", null);
    }

    private void issueAccessCode(UserRecord user) {
        user.accessCode = String.format(Locale.ENGLISH, "%06d", random.nextInt(1000000));
        user.accessCodeTime = System.currentTimeMillis();
        log("access code for " + user.email + ": " + user.accessCode);
    }

    /** Checks an access code, or, with AccessCode "0", the password; on success the tokens go in the headers. */
    private JsonObject verify(HttpExchange exchange, JsonObject body) {
        UserRecord user = users.get(str(body, "EmailID").toLowerCase(Locale.ENGLISH));
        if (user == null) {
            return envelope(false, "USERIDNOTEXISTS", null);
        }
        String code = str(body, "AccessCode");
        if (code.equals("0")) {
            if (user.password == null || !user.password.equals(str(body, "Password"))) {
                return envelope(false, "USERNOTEXISTS", null);
            }
        } else {
            if (user.accessCode == null || !user.accessCode.equals(code)) {
                return envelope(false, "ACCESSCODENOTVALID", null);
            }
            if (System.currentTimeMillis() - user.accessCodeTime > minutes("AccessCodeMinutes")) {
                return envelope(false, "ACCESSCODEEXPIRED", null);
            }
            user.accessCode = null;
        }
        JsonObject tokens = issueTokens(user);
        exchange.getResponseHeaders().add("AccessToken", tokens.get("AccessToken").getAsString());
        exchange.getResponseHeaders().add("RefreshToken", tokens.get("RefreshToken").getAsString());
        return envelope(true, "SUCCESS", null);
    }

    private JsonObject login(JsonObject body) {
        UserRecord user = users.get(str(body, "EmailId").toLowerCase(Locale.ENGLISH));
        if (user == null || user.password == null || !user.password.equals(str(body, "Password"))) {
            return envelope(false, "USERNOTEXISTS", null);
        }
        return envelope(true, "SUCCESS", issueTokens(user));
    }

    private JsonObject refresh(HttpExchange exchange, String refreshToken) throws Unauthorized {
        String email = refreshTokens.get(refreshToken);
        if (email == null) {
            throw new Unauthorized();
        }
        String access = UUID.randomUUID().toString();
        accessTokens.put(access, new Token(email, System.currentTimeMillis() + minutes("TokenMinutes")));
        exchange.getResponseHeaders().add("AccessToken", access);
        return envelope(true, "SUCCESS", null);
    }

    private JsonObject issueTokens(UserRecord user) {
        String access = UUID.randomUUID().toString();
        String refresh = UUID.randomUUID().toString();
        accessTokens.put(access, new Token(user.email, System.currentTimeMillis() + minutes("TokenMinutes")));
        refreshTokens.put(refresh, user.email);
        JsonObject tokens = new JsonObject();
        tokens.addProperty("AccessToken", access);
        tokens.addProperty("RefreshToken", refresh);
        return tokens;
    }

    private JsonObject updatePassword(UserRecord user, JsonObject body) {
        String password = str(body, "Password");
        if (password.isEmpty()) {
            return envelope(false, "PASSWORDREQUIRED", null);
        }
        if (password.equals(user.password)) {
            return envelope(false, "SAMEPASSWORDALREADYUSED", null);
        }
        user.password = password;
        return envelope(true, "SUCCESS", null);
    }

    private JsonObject userDetails(UserRecord user) {
        JsonObject details = new JsonObject();
        details.addProperty("UserId", user.id);
        details.addProperty("Email", user.email);
        details.addProperty("FirstName", user.firstName);
        details.addProperty("LastName", user.lastName);
        details.addProperty("Phone", user.mobile);
        JsonObject company = new JsonObject();
        company.addProperty("CompanyId", user.id);
        company.addProperty("CompanyName", user.companyName);
        details.add("CompanyDetails", company);
        return details;
    }

    /** A new user's trial: it starts at the minute of registration (as the app cuts its clock) and lasts TrialDays. */
    private JsonObject subscription(UserRecord user) {
        SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT, Locale.ENGLISH);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        long trialEnd = user.trialStart + config.get("TrialDays").getAsLong() * 24L * 60 * 60 * 1000;
        JsonObject subscription = new JsonObject();
        subscription.addProperty("StDate", format.format(new Date(user.trialStart)));
        subscription.addProperty("EndDate", format.format(new Date(trialEnd)));
        subscription.addProperty("BillingCyles", 0);
        subscription.addProperty("IsTrail", 1);
        subscription.addProperty("TrailEndDate", format.format(new Date(trialEnd)));
        subscription.addProperty("CustomerName", user.firstName + " " + user.lastName);
        subscription.add("PlanDetails", new JsonArray());
        subscription.addProperty("SubscriptionDetails", "Trial");
        return subscription;
    }

    private JsonArray connectedReaders(UserRecord user) {
        JsonArray list = new JsonArray();
        for (JsonObject reader : readers) {
            if (reader.get("UserId").getAsLong() == user.id) {
                list.add(reader);
            }
        }
        return list;
    }

    /**
     * Keeps the log; a reader-connected log (ModuleId 5) adds the reader to the user's list. The
     * sign-up logs (19, 20, 21) come before the app has a session, so a log without a token is kept
     * under no user ("-").
     */
    private JsonObject updateLogs(HttpExchange exchange, JsonObject body) throws Unauthorized {
        boolean anonymous = !exchange.getRequestHeaders().containsKey("Authorization") && !str(body, "ModuleId").equals("5");
        UserRecord user = anonymous ? null : user(exchange);
        log("log " + str(body, "ModuleId") + " from " + (anonymous ? "-" : user.email) + ": " + str(body, "LoggedData"));
        if (str(body, "ModuleId").equals("5")) {
            JsonObject data = JsonParser.parseString(str(body, "LoggedData")).getAsJsonObject();
            JsonObject reader = findReader(user, str(data, "SerialNo"));
            if (reader == null) {
                reader = new JsonObject();
                reader.addProperty("Id", readers.size() + 1);
                reader.addProperty("ProductId", 2);
                reader.addProperty("UserId", user.id);
                reader.addProperty("IsLicensed", false);
                reader.addProperty("IsRestricted", false);
                reader.addProperty("strIsRestricted", "false");
                reader.addProperty("ScanCount", 0);
                reader.addProperty("CreatedBy", user.id);
                readers.add(reader);
            }
            for (String key : new String[]{"Provider", "Protocol", "Firmware", "SerialNo", "ModelNo", "Region"}) {
                reader.addProperty(key, str(data, key));
            }
            reader.addProperty("LastUsed", str(body, "CreatedDate"));
        }
        return envelope(true, "SUCCESS", null);
    }

    /** The app sends the reader's whole count so far (the server's count plus the new tags). */
    private JsonObject scanCount(UserRecord user, JsonObject body) {
        long deviceId = body.get("DeviceId").getAsLong();
        for (JsonElement element : connectedReaders(user)) {
            JsonObject reader = element.getAsJsonObject();
            if (reader.get("Id").getAsLong() == deviceId) {
                reader.addProperty("ScanCount", body.get("ScanCount").getAsLong());
                return envelope(true, "SUCCESS", null);
            }
        }
        return envelope(false, "DEVICENOTEXISTS", null);
    }

    private JsonObject findReader(UserRecord user, String serial) {
        for (JsonElement reader : connectedReaders(user)) {
            if (str(reader.getAsJsonObject(), "SerialNo").equals(serial)) {
                return reader.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonArray configList(String section, String key) {
        JsonObject entries = config.getAsJsonObject(section);
        return entries.has(key) ? entries.getAsJsonArray(key) : new JsonArray();
    }

    /** The user of the request's access token; a missing, unknown or expired one is refused. */
    private UserRecord user(HttpExchange exchange) throws Unauthorized {
        Token token = accessTokens.get(exchange.getRequestHeaders().getFirst("Authorization"));
        if (token == null || token.expiry < System.currentTimeMillis()) {
            throw new Unauthorized();
        }
        return users.get(token.email);
    }

    private long minutes(String key) {
        return config.get(key).getAsLong() * 60 * 1000;
    }

    private static String str(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static JsonObject envelope(boolean success, String message, JsonElement content) {
        JsonObject answer = new JsonObject();
        answer.addProperty("IsRequestSuccessful", success);
        answer.addProperty("Message", message);
        answer.add("Content", content);
        return answer;
    }

    private JsonObject readBody(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            bytes.write(buffer, 0, n);
        }
        String text = new String(bytes.toByteArray(), StandardCharsets.UTF_8).trim();
        return text.startsWith("{") ? gson.fromJson(text, JsonObject.class) : new JsonObject();
    }

    private static void send(HttpExchange exchange, int code, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void log(String line) {
        System.out.println("[wedge-server] " + line);
    }

    /** A request without a valid access token. */
    private static class Unauthorized extends Exception {
    }
}
