/*
 * Stand-in for the app's backend (the server behind rest/service/ApiService), used by the tests and
 * the start command. The real server can't be had here. This one answers the endpoints the app
 * calls, computing each answer from its own state and the request; the state is seeded from
 * stubs/api/seed.json (or another file or JSON text). It listens over HTTPS on 127.0.0.1:443 (address:
 * system property standin.address) with the key pair in the PKCS12 file named by
 * javax.net.ssl.trustStore / javax.net.ssl.trustStorePassword, the same file the app's JVM trusts.
 * Paths are matched with or without the leading country segment of RestClient's base URL; /auth/login
 * answers only on the auth host and the POD upload only on the media host. Shipper logos (the seed's
 * logo_url, on a stand-in host) are served at /logos/{shipper id}.png.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class ApiStandIn {

    public static final String DEFAULT_SEED = "stubs/api/seed.json";

    /** Order status name -> {status code, parcel type code} as the app reads them. */
    private static final Map<String, int[]> STATUSES = new LinkedHashMap<>();
    static {
        STATUSES.put("PENDING", new int[]{1, 1});             // not at a point yet; can be lodged in
        STATUSES.put("IN_STORE", new int[]{3, 1});            // lodged in, waits for a driver to the base
        STATUSES.put("AWAITING_COLLECTION", new int[]{2, 2}); // a driver brought it, waits for its customer
        STATUSES.put("OVERSTAY", new int[]{3, 2});            // waited too long for its customer
        STATUSES.put("RELEASED", new int[]{4, 2});            // given to its customer
        STATUSES.put("FROM_BASE", new int[]{1, 2});           // on its way from the base to the point
    }
    /** Listed as the point's pending reservations; a PENDING order only once it carries the point's dp_id (booked there). */
    private static final List<String> AT_POINT = Arrays.asList("PENDING", "IN_STORE", "AWAITING_COLLECTION", "OVERSTAY");
    private static final List<String> FOR_CUSTOMER = Arrays.asList("AWAITING_COLLECTION", "OVERSTAY");
    private static final List<String> SIZES = Arrays.asList("SMALL", "MEDIUM", "LARGE", "EXTRA_LARGE");
    /** Order keys passed to the app as they are (models/Order). */
    private static final String[] ORDER_KEYS = {"order_id", "tracking_id", "verification_code",
            "from_name", "from_email", "from_contact", "from_address1", "from_address2", "from_city", "from_country",
            "to_name", "to_email", "to_contact", "to_address1", "to_address2", "to_city", "to_country"};
    private static final Pattern COUNTRY_PREFIX = Pattern.compile("^/[a-z]{2}(?=/(dp|auth|s3-file-service)/)");
    private static final Pattern POD_PATH = Pattern.compile("^/s3-file-service/([^/]+)/images/pod$");
    private static final Pattern LOGO_PATH = Pattern.compile("^/logos/([0-9]+)\\.png$");

    private final Gson gson = new Gson();
    private final Object lifecycle = new Object();
    private HttpsServer server;

    // State, as seed-shaped JSON objects.
    private JsonObject app;
    private List<JsonObject> dps, users, orders, routePasswords, reservationCodes, shippers, stamps;
    private final Map<String, String> tokens = new HashMap<>();        // access token -> username
    private final Map<String, byte[]> uploads = new LinkedHashMap<>(); // s3Filename -> file bytes
    private final List<String> smsResent = new ArrayList<>();          // tracking ids, one per resend
    private long nextOrderId;

    /** Seeded from the file named by system property standin.seed, else stubs/api/seed.json. */
    public ApiStandIn() throws IOException {
        this(Paths.get(System.getProperty("standin.seed", DEFAULT_SEED)));
    }

    public ApiStandIn(Path seed) throws IOException {
        loadSeed(seed);
    }

    // ---------------------------------------------------------------- seeding and state

    public synchronized void loadSeed(Path seed) throws IOException {
        loadSeedJson(new String(Files.readAllBytes(seed), StandardCharsets.UTF_8));
    }

    /** Replaces the whole state (tokens, uploads and resent SMS included) with the given seed. */
    public synchronized void loadSeedJson(String json) {
        JsonObject seed = JsonParser.parseString(json).getAsJsonObject();
        List<JsonObject> seedOrders = list(seed, "orders");
        for (JsonObject order : seedOrders) checkOrder(order);
        app = seed.has("app") ? seed.getAsJsonObject("app") : new JsonObject();
        dps = list(seed, "distribution_points");
        users = list(seed, "users");
        orders = seedOrders;
        routePasswords = list(seed, "route_passwords");
        reservationCodes = list(seed, "reservation_codes");
        shippers = list(seed, "shippers");
        stamps = list(seed, "stamps");
        tokens.clear();
        uploads.clear();
        smsResent.clear();
        nextOrderId = 1;
        for (JsonObject order : orders) {
            nextOrderId = Math.max(nextOrderId, order.get("order_id").getAsLong() + 1);
        }
    }

    /** Status name of the order (see STATUSES), or null when the tracking id is unknown. */
    public synchronized String orderStatus(String trackingId) {
        JsonObject order = findOrder(trackingId);
        return order == null ? null : str(order, "status");
    }

    /** Tracking ids of the orders in the given status, in seed order. */
    public synchronized List<String> trackingIds(String status) {
        List<String> ids = new ArrayList<>();
        for (JsonObject order : orders) {
            if (status.equals(str(order, "status"))) ids.add(str(order, "tracking_id"));
        }
        return ids;
    }

    /** A copy of the order's record (seed keys, plus dp_id, released_at, ... as changed). */
    public synchronized JsonObject order(String trackingId) {
        JsonObject order = findOrder(trackingId);
        return order == null ? null : order.deepCopy();
    }

    /** Adds the order, or replaces the one with the same tracking id. */
    public synchronized void putOrder(JsonObject order) {
        JsonObject copy = order.deepCopy();
        if (!copy.has("order_id")) copy.addProperty("order_id", nextOrderId);
        checkOrder(copy);
        nextOrderId = Math.max(nextOrderId, copy.get("order_id").getAsLong() + 1);
        JsonObject old = findOrder(str(copy, "tracking_id"));
        if (old != null) orders.set(orders.indexOf(old), copy); else orders.add(copy);
    }

    public synchronized void setOrderStatus(String trackingId, String status) {
        JsonObject order = findOrder(trackingId);
        if (order == null) throw new IllegalArgumentException("unknown tracking id " + trackingId);
        if (!STATUSES.containsKey(status)) throw new IllegalArgumentException("unknown status " + status);
        order.addProperty("status", status);
    }

    /** Replaces the route passwords with a JSON array shaped as the seed's "route_passwords". */
    public synchronized void setRoutePasswords(String jsonArray) {
        routePasswords = list(JsonParser.parseString("{\"l\":" + jsonArray + "}").getAsJsonObject(), "l");
    }

    /** Replaces the reservation confirm codes with a JSON array shaped as the seed's "reservation_codes". */
    public synchronized void setReservationCodes(String jsonArray) {
        reservationCodes = list(JsonParser.parseString("{\"l\":" + jsonArray + "}").getAsJsonObject(), "l");
    }

    /** True if used, false if known and unused, null if unknown. */
    public synchronized Boolean stampUsed(String stampId) {
        JsonObject stamp = findBy(stamps, "stamp_id", stampId);
        return stamp == null ? null : stamp.get("used").getAsBoolean();
    }

    /** Marks a known stamp used or unused, as another point using it would. */
    public synchronized void setStampUsed(String stampId, boolean used) {
        JsonObject stamp = findBy(stamps, "stamp_id", stampId);
        if (stamp == null) throw new IllegalArgumentException("unknown stamp " + stampId);
        stamp.addProperty("used", used);
    }

    public synchronized List<String> uploadNames() {
        return new ArrayList<>(uploads.keySet());
    }

    public synchronized byte[] upload(String s3Filename) {
        byte[] bytes = uploads.get(s3Filename);
        return bytes == null ? null : bytes.clone();
    }

    /** Tracking ids whose drop-off SMS was resent, one entry per resend. */
    public synchronized List<String> smsResent() {
        return new ArrayList<>(smsResent);
    }

    public synchronized void setAppVersion(String currentVersion, boolean required) {
        app.addProperty("current_version", currentVersion);
        app.addProperty("required", required);
    }

    /** Issues a token for a seeded user, as a login does. */
    public synchronized String issueToken(String username) {
        if (findBy(users, "username", username) == null) throw new IllegalArgumentException("unknown user " + username);
        String token = UUID.randomUUID().toString();
        tokens.put(token, username);
        return token;
    }

    /** Makes every token issued so far invalid (the next /dp/ call answers 401). */
    public synchronized void revokeTokens() {
        tokens.clear();
    }

    // ---------------------------------------------------------------- server

    /** Listens on port 443 of the address in system property standin.address (default 127.0.0.1). */
    public void start() throws IOException {
        synchronized (lifecycle) {
            if (server != null) return;
            HttpsServer s = HttpsServer.create(
                    new InetSocketAddress(InetAddress.getByName(System.getProperty("standin.address", "127.0.0.1")), 443), 0);
            s.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
            s.createContext("/", this::handle);
            s.start();
            server = s;
        }
    }

    public void stop() {
        // Not under the state lock: stopping waits for the thread that may be waiting for it.
        synchronized (lifecycle) {
            if (server == null) return;
            server.stop(0);
            server = null;
        }
    }

    /** The bound port, or -1 when not started. */
    public int port() {
        synchronized (lifecycle) {
            return server == null ? -1 : server.getAddress().getPort();
        }
    }

    /** Runs the stand-in until the JVM ends; the optional argument names a seed file. */
    public static void main(String[] args) throws Exception {
        ApiStandIn standIn = args.length > 0 ? new ApiStandIn(Paths.get(args[0])) : new ApiStandIn();
        standIn.start();
        Runtime.getRuntime().addShutdownHook(new Thread(standIn::stop));
        System.out.println("API stand-in listening on https://" + System.getProperty("standin.address", "127.0.0.1") + ":" + standIn.port());
        new CountDownLatch(1).await();
    }

    private static SSLContext sslContext() throws IOException {
        String path = System.getProperty("javax.net.ssl.trustStore");
        String password = System.getProperty("javax.net.ssl.trustStorePassword");
        if (path == null || password == null) {
            throw new IllegalStateException("set javax.net.ssl.trustStore and javax.net.ssl.trustStorePassword to the stand-in's PKCS12 file");
        }
        try (InputStream in = Files.newInputStream(Paths.get(path))) {
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            keyStore.load(in, password.toCharArray());
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keyStore, password.toCharArray());
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(kmf.getKeyManagers(), null, null);
            return context;
        } catch (GeneralSecurityException e) {
            throw new IOException("cannot use key store " + path, e);
        }
    }

    private static final class Reply {
        final int status;
        final JsonElement body;
        final byte[] png;

        Reply(int status, JsonElement body) {
            this(status, body, null);
        }

        Reply(int status, JsonElement body, byte[] png) {
            this.status = status;
            this.body = body;
            this.png = png;
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            byte[] body = exchange.getRequestBody().readAllBytes();
            synchronized (this) {
                reply = route(exchange, body);
            }
        } catch (JsonParseException | IllegalStateException | UnsupportedOperationException | NumberFormatException e) {
            reply = new Reply(400, error("Bad request: " + e.getMessage()));
        } catch (RuntimeException e) {
            reply = new Reply(500, error("Stand-in failure: " + e));
        }
        byte[] out = reply.png != null ? reply.png : gson.toJson(reply.body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", reply.png != null ? "image/png" : "application/json; charset=utf-8");
        exchange.sendResponseHeaders(reply.status, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
        exchange.close();
    }

    private Reply route(HttpExchange exchange, byte[] body) {
        String method = exchange.getRequestMethod();
        String path = COUNTRY_PREFIX.matcher(exchange.getRequestURI().getRawPath()).replaceFirst("");
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());

        if (method.equals("POST") && path.equals("/dp/1.0/login")) return login(json(body).getAsJsonObject());
        if (method.equals("GET") && path.equals("/dp/1.0/ninjapoint/parameters")) return data(200, app.deepCopy());
        // The auth and media hosts (AuthRestClient, S3RestClient) serve only their own paths.
        String host = String.valueOf(exchange.getRequestHeaders().getFirst("Host"));
        if (method.equals("POST") && path.equals("/auth/login") && host.startsWith("auth-staging.")) {
            return authLogin(query, json(body).getAsJsonObject());
        }
        Matcher pod = POD_PATH.matcher(path);
        if (method.equals("POST") && pod.matches() && host.startsWith("media.")) {
            return uploadPod(pod.group(1), exchange.getRequestHeaders().getFirst("Content-Type"), body);
        }
        Matcher logo = LOGO_PATH.matcher(path);
        if (method.equals("GET") && logo.matches()) return logo(logo.group(1));
        if (!path.startsWith("/dp/1.0/")) return new Reply(404, error("No such endpoint: " + method + " " + path));

        JsonObject user = userForToken(exchange.getRequestHeaders().getFirst("Authorization"));
        if (user == null) return new Reply(401, error("Invalid or expired access token"));
        long dpId = user.get("dp_id").getAsLong();

        switch (method + " " + path.substring("/dp/1.0".length())) {
            case "GET /dps/logged-in": {
                JsonObject dp = findBy(dps, "id", String.valueOf(dpId));
                return dp == null ? new Reply(404, error("No distribution point for this user")) : data(200, dp.deepCopy());
            }
            case "GET /pending-reservations":
                return data(200, pendingReservations(dpId, query.get("received_from")));
            case "GET /dp-deliveries":
                return data(200, ordersAt(query.containsKey("dp_id") ? Long.parseLong(query.get("dp_id")) : dpId, "FROM_BASE"));
            case "GET /dp-routes":
                return data(200, forDp(routePasswords, query.containsKey("dp_id") ? Long.parseLong(query.get("dp_id")) : dpId));
            case "GET /dp-pickups":
                return data(200, forDp(reservationCodes, dpId));
            case "GET /orders":
                return scan(query.get("scan"));
            case "POST /reservations":
                if ("SEND".equals(query.get("mode"))) return lodgeIn(dpId, json(body).getAsJsonArray());
                if ("RETURN".equals(query.get("mode"))) return createReturns(dpId, json(body).getAsJsonArray());
                return new Reply(400, error("Unknown mode " + query.get("mode")));
            case "PUT /orders":
                return release(dpId, json(body).getAsJsonObject());
            case "POST /drop-off-sms/resend":
                return resendSms(dpId, json(body).getAsJsonObject());
            case "GET /orders/stamp-validity":
                return stampValidity(query.get("stamp_id"));
            case "GET /shippers/returns-enabled":
                return data(200, returnShippers());
            case "GET /orders/expected-delivery-date":
                return deliveryDates(query.get("business_days"));
            default:
                return new Reply(404, error("No such endpoint: " + method + " " + path));
        }
    }

    // ---------------------------------------------------------------- endpoints

    private Reply login(JsonObject body) {
        JsonObject user = checkPassword(body);
        if (user == null) return new Reply(400, error("Invalid username or password"));
        if (!active(user)) return new Reply(401, error("This account is deactivated"));
        JsonObject dp = findBy(dps, "id", str(user, "dp_id"));
        JsonObject data = new JsonObject();
        data.addProperty("access_token", issueToken(str(user, "username")));
        data.addProperty("expiration_date", Instant.now().plus(12, ChronoUnit.HOURS).toString());
        data.addProperty("system_id", str(app, "country") == null ? null : str(app, "country").toLowerCase());
        data.add("distribution_point_id", user.get("dp_id"));
        data.add("dp_id", user.get("dp_id"));
        data.add("dp_user_id", user.get("id"));
        data.add("admin", user.get("admin"));
        data.add("active", user.get("active"));
        if (dp != null) {
            data.add("distribution_point_name", dp.get("name"));
            data.add("dp_name", dp.get("name"));
            data.add("dp_partner_id", dp.get("dp_partner_id"));
        }
        return data(200, data);
    }

    private Reply authLogin(Map<String, String> query, JsonObject body) {
        if (!"password".equals(query.get("grant_type"))) return new Reply(400, error("Unsupported grant_type"));
        JsonObject user = checkPassword(body);
        if (user == null || !active(user)) return new Reply(401, error("Invalid username or password"));
        JsonObject reply = new JsonObject();
        reply.addProperty("access_token", issueToken(str(user, "username")));
        return new Reply(200, reply);
    }

    private JsonArray pendingReservations(long dpId, String receivedFrom) {
        JsonArray list = new JsonArray();
        for (JsonObject order : orders) {
            if (!AT_POINT.contains(str(order, "status")) || !atDp(order, dpId)) continue;
            String from = STATUSES.get(str(order, "status"))[1] == 2 ? "DRIVER" : "CUSTOMER";
            if (receivedFrom == null || receivedFrom.equalsIgnoreCase(from)) list.add(render(order));
        }
        return list;
    }

    private JsonArray ordersAt(long dpId, String status) {
        JsonArray list = new JsonArray();
        for (JsonObject order : orders) {
            if (status.equals(str(order, "status")) && atDp(order, dpId)) list.add(render(order));
        }
        return list;
    }

    private Reply scan(String trackingId) {
        if (trackingId == null || trackingId.trim().isEmpty()) return new Reply(400, dataMessage("A tracking id to scan is required", 0));
        JsonObject order = findOrder(trackingId.trim());
        if (order == null) return new Reply(400, dataMessage("Order " + trackingId.trim() + " not found", 0));
        if (!"PENDING".equals(str(order, "status"))) {
            return new Reply(400, dataMessage("Order " + str(order, "tracking_id") + " cannot be lodged in: it is "
                    + str(order, "status"), order.get("order_id").getAsLong()));
        }
        return data(200, render(order));
    }

    private Reply lodgeIn(long dpId, JsonArray items) {
        JsonArray results = new JsonArray();
        int lodged = 0;
        String firstProblem = items.size() == 0 ? "No orders to lodge in" : null;
        for (JsonElement element : items) {
            JsonObject item = element.getAsJsonObject();
            JsonObject result = new JsonObject();
            result.add("uuid", item.get("uuid"));
            String trackingId = str(item, "tracking_id");
            JsonObject order = trackingId == null ? null : findOrder(trackingId.trim());
            String problem = order == null ? "Order " + trackingId + " not found"
                    : !"PENDING".equals(str(order, "status")) ? "Order " + trackingId + " cannot be lodged in: it is " + str(order, "status")
                    : null;
            if (problem == null) {
                order.addProperty("status", "IN_STORE");
                order.addProperty("dp_id", dpId);
                result.add("data", render(order));
                lodged++;
            } else {
                JsonObject error = new JsonObject();
                error.addProperty("message", problem);
                result.add("error", error);
                if (firstProblem == null) firstProblem = problem;
            }
            results.add(result);
        }
        if (lodged == 0) {
            // The two callers read different shapes: ReviewActivity an ErrorResponse, LodgeInSignatureActivity data.message.
            JsonObject body = error(firstProblem);
            body.add("data", dataMessage(firstProblem, 0).get("data"));
            return new Reply(400, body);
        }
        return new Reply(lodged == items.size() ? 200 : 207, results);
    }

    private Reply createReturns(long dpId, JsonArray items) {
        if (items.size() == 0) return new Reply(400, error("No return orders to create"));
        Set<String> stampsInRequest = new HashSet<>();
        for (JsonElement element : items) {
            JsonObject item = element.getAsJsonObject();
            String stampId = str(item, "stamp_id");
            JsonObject stamp = findBy(stamps, "stamp_id", stampId);
            if (stamp == null) return new Reply(400, error("Stamp " + stampId + " is not known"));
            if (stamp.get("used").getAsBoolean() || !stampsInRequest.add(stampId)) {
                return new Reply(400, error("Stamp " + stampId + " has already been used"));
            }
            JsonObject shipper = findBy(shippers, "id", str(item, "shipper_id"));
            if (shipper == null || !shipper.get("returns_enabled").getAsBoolean()) {
                return new Reply(400, error("Shipper " + str(item, "shipper_id") + " does not take returns"));
            }
        }
        JsonArray results = new JsonArray();
        for (JsonElement element : items) {
            JsonObject item = element.getAsJsonObject();
            JsonObject shipper = findBy(shippers, "id", str(item, "shipper_id"));
            JsonObject stamp = findBy(stamps, "stamp_id", str(item, "stamp_id"));
            stamp.addProperty("used", true);

            JsonObject order = new JsonObject();
            order.addProperty("order_id", nextOrderId++);
            order.addProperty("tracking_id", str(stamp, "stamp_id"));
            order.addProperty("status", "IN_STORE");
            order.addProperty("dp_id", dpId);
            order.addProperty("parcel_size", "SMALL");
            order.add("from_name", item.get("from_name"));
            order.add("from_contact", item.get("from_contact"));
            order.add("from_email", item.get("from_email"));
            order.add("to_name", shipper.get("name"));
            order.add("shipper_id", shipper.get("id"));
            order.add("order_reference_no", item.get("order_reference_no"));
            orders.add(order);

            JsonObject data = new JsonObject();
            data.addProperty("status", "CONFIRMED");
            data.add("order_id", order.get("order_id"));
            data.add("tracking_id", order.get("tracking_id"));
            data.add("stamp_id", order.get("tracking_id"));
            data.add("shipper_id", shipper.get("id"));
            JsonObject result = new JsonObject();
            result.add("uuid", item.get("uuid"));
            result.add("data", data);
            results.add(result);
        }
        return new Reply(200, results);
    }

    private Reply release(long dpId, JsonObject body) {
        String trackingId = str(body, "tracking_id");
        JsonObject order = trackingId == null ? null : findOrder(trackingId);
        if (order == null || !atDp(order, dpId)) return new Reply(400, dataMessage("Order " + trackingId + " is not at this point", 0));
        long orderId = order.get("order_id").getAsLong();
        if (!FOR_CUSTOMER.contains(str(order, "status"))) {
            return new Reply(400, dataMessage("Order " + trackingId + " is not waiting for its customer: it is " + str(order, "status"), orderId));
        }
        String code = str(body, "customer_unlock_code");
        if (code == null || !code.equals(str(order, "verification_code"))) {
            return new Reply(400, dataMessage("Wrong unlock code for order " + trackingId, orderId));
        }
        order.addProperty("status", "RELEASED");
        String releasedAt = str(body, "released_at");
        order.addProperty("released_at", releasedAt != null ? releasedAt : Instant.now().toString());
        return data(200, render(order));
    }

    private Reply resendSms(long dpId, JsonObject body) {
        JsonArray trackingIds = body.has("tracking_ids") ? body.getAsJsonArray("tracking_ids") : new JsonArray();
        if (trackingIds.size() == 0) return new Reply(400, dataMessage("No tracking ids given", 0));
        for (JsonElement id : trackingIds) {
            JsonObject order = findOrder(id.getAsString());
            if (order == null || !atDp(order, dpId) || !FOR_CUSTOMER.contains(str(order, "status"))) {
                return new Reply(400, dataMessage("Order " + id.getAsString() + " is not waiting for its customer here", 0));
            }
        }
        for (JsonElement id : trackingIds) smsResent.add(str(findOrder(id.getAsString()), "tracking_id"));
        JsonObject data = new JsonObject();
        data.add("tracking_ids", trackingIds);
        return data(200, data);
    }

    private Reply stampValidity(String stampId) {
        JsonObject stamp = findBy(stamps, "stamp_id", stampId);
        if (stamp == null) return new Reply(400, error("Stamp " + stampId + " is not known"));
        if (stamp.get("used").getAsBoolean()) return new Reply(400, error("Stamp " + stampId + " has already been used"));
        JsonObject data = new JsonObject();
        data.add("stamp_id", stamp.get("stamp_id"));
        data.addProperty("valid", true);
        return data(200, data);
    }

    private JsonArray returnShippers() {
        JsonArray list = new JsonArray();
        for (JsonObject shipper : shippers) {
            if (!shipper.get("returns_enabled").getAsBoolean()) continue;
            JsonObject item = new JsonObject();
            item.add("id", shipper.get("id"));
            item.add("name", shipper.get("name"));
            JsonObject misc = new JsonObject();
            misc.addProperty("logo_url", shipper.has("logo_url") ? str(shipper, "logo_url") : "");
            item.add("misc_settings", misc);
            list.add(item);
        }
        return list;
    }

    /** A plain PNG in a colour of the shipper's name, for shippers the stand-in knows. */
    private Reply logo(String shipperId) {
        JsonObject shipper = findBy(shippers, "id", shipperId);
        if (shipper == null) return new Reply(404, error("No logo for shipper " + shipperId));
        BufferedImage image = new BufferedImage(96, 48, BufferedImage.TYPE_INT_RGB);
        int rgb = String.valueOf(str(shipper, "name")).hashCode() & 0xFFFFFF;
        for (int x = 0; x < 96; x++) {
            for (int y = 0; y < 48; y++) image.setRGB(x, y, rgb);
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", png);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return new Reply(200, null, png.toByteArray());
    }

    private Reply deliveryDates(String businessDays) {
        int days;
        try {
            days = Integer.parseInt(businessDays == null ? "" : businessDays.trim());
        } catch (NumberFormatException e) {
            return new Reply(400, error("business_days must be a whole number"));
        }
        if (days < 0) return new Reply(400, error("business_days must not be negative"));
        LocalDate today = LocalDate.now();
        LocalDate end = today;
        for (int counted = 0; counted < days; ) {
            end = end.plusDays(1);
            if (end.getDayOfWeek() != DayOfWeek.SATURDAY && end.getDayOfWeek() != DayOfWeek.SUNDAY) counted++;
        }
        JsonObject data = new JsonObject();
        data.addProperty("start_date", today.toString());
        data.addProperty("end_date", end.toString());
        return data(200, data);
    }

    private Reply uploadPod(String country, String contentType, byte[] body) {
        String boundary = null;
        if (contentType != null) {
            for (String param : contentType.split(";")) {
                param = param.trim();
                if (param.startsWith("boundary=")) boundary = param.substring("boundary=".length()).replace("\"", "");
            }
        }
        String[] fileName = new String[1];
        byte[] file = boundary == null ? null : filePart(body, boundary, fileName);
        if (file == null) return new Reply(400, dataMessage("A multipart part named file is required", 0));
        String extension = fileName[0] != null && fileName[0].contains(".") ? fileName[0].substring(fileName[0].lastIndexOf('.')) : ".png";
        String s3Filename = country + "/images/pod/" + UUID.randomUUID() + extension;
        uploads.put(s3Filename, file);
        JsonObject reply = new JsonObject();
        reply.addProperty("s3Filename", s3Filename);
        return new Reply(200, reply);
    }

    /** The bytes of the multipart part named "file"; its file name goes to fileName[0]. */
    private static byte[] filePart(byte[] body, String boundary, String[] fileName) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] nextDelimiter = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] headerEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int headersStart = pos + delimiter.length + 2; // past the delimiter and its CRLF
            int headersEnd = indexOf(body, headerEnd, headersStart);
            if (headersEnd < 0) return null;
            int dataStart = headersEnd + headerEnd.length;
            int dataEnd = indexOf(body, nextDelimiter, dataStart);
            if (dataEnd < 0) return null;
            String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.ISO_8859_1);
            if (headers.contains("name=\"file\"")) {
                Matcher name = Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
                fileName[0] = name.find() ? name.group(1) : null;
                return Arrays.copyOfRange(body, dataStart, dataEnd);
            }
            pos = dataEnd + 2;
        }
        return null;
    }

    // ---------------------------------------------------------------- helpers

    /** An order as the app reads it (models/Order): model keys plus status, parcel_type and parcel_size objects. */
    private JsonObject render(JsonObject order) {
        JsonObject out = new JsonObject();
        for (String key : ORDER_KEYS) {
            if (order.has(key) && !order.get(key).isJsonNull()) out.add(key, order.get(key));
        }
        int[] status = STATUSES.get(str(order, "status"));
        out.add("status", code(status[0]));
        out.add("parcel_type", code(status[1]));
        JsonObject size = code(SIZES.indexOf(str(order, "parcel_size")));
        size.addProperty("name", str(order, "parcel_size"));
        out.add("parcel_size", size);
        return out;
    }

    private static JsonObject code(int code) {
        JsonObject object = new JsonObject();
        object.addProperty("code", code);
        return object;
    }

    private static void checkOrder(JsonObject order) {
        if (str(order, "tracking_id") == null || !order.has("order_id")) {
            throw new IllegalArgumentException("an order needs tracking_id and order_id: " + order);
        }
        if (!STATUSES.containsKey(str(order, "status"))) throw new IllegalArgumentException("unknown status in " + order);
        if (!order.has("parcel_size")) order.addProperty("parcel_size", "SMALL");
        if (!SIZES.contains(str(order, "parcel_size"))) throw new IllegalArgumentException("unknown parcel_size in " + order);
    }

    private JsonObject checkPassword(JsonObject body) {
        JsonObject user = findBy(users, "username", str(body, "username"));
        return user != null && str(user, "password").equals(str(body, "password")) ? user : null;
    }

    private static boolean active(JsonObject user) {
        return !user.has("active") || user.get("active").getAsBoolean();
    }

    private JsonObject userForToken(String authorization) {
        if (authorization == null || !authorization.startsWith("Bearer ")) return null;
        String username = tokens.get(authorization.substring("Bearer ".length()).trim());
        return username == null ? null : findBy(users, "username", username);
    }

    private JsonObject findOrder(String trackingId) {
        for (JsonObject order : orders) {
            if (str(order, "tracking_id").equalsIgnoreCase(trackingId)) return order;
        }
        return null;
    }

    private static boolean atDp(JsonObject record, long dpId) {
        return record.has("dp_id") && !record.get("dp_id").isJsonNull() && record.get("dp_id").getAsLong() == dpId;
    }

    /** The records of the given point, without their dp_id. */
    private static JsonArray forDp(List<JsonObject> records, long dpId) {
        JsonArray list = new JsonArray();
        for (JsonObject record : records) {
            if (!atDp(record, dpId)) continue;
            JsonObject copy = record.deepCopy();
            copy.remove("dp_id");
            list.add(copy);
        }
        return list;
    }

    private static JsonObject findBy(List<JsonObject> records, String key, String value) {
        if (value == null) return null;
        for (JsonObject record : records) {
            if (value.equals(str(record, key))) return record;
        }
        return null;
    }

    private static String str(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static List<JsonObject> list(JsonObject seed, String key) {
        List<JsonObject> list = new ArrayList<>();
        if (seed.has(key)) {
            for (JsonElement element : seed.getAsJsonArray(key)) list.add(element.getAsJsonObject());
        }
        return list;
    }

    private static Reply data(int status, JsonElement data) {
        JsonObject body = new JsonObject();
        body.add("data", data);
        return new Reply(status, body);
    }

    /** ErrorResponse shape: {"error":{"message":...}}. */
    private static JsonObject error(String message) {
        JsonObject error = new JsonObject();
        error.addProperty("message", message);
        JsonObject body = new JsonObject();
        body.add("error", error);
        return body;
    }

    /** The other shape: {"data":{"code":400,"message":...,"orderId":...}}. */
    private static JsonObject dataMessage(String message, long orderId) {
        JsonObject data = new JsonObject();
        data.addProperty("code", 400);
        data.addProperty("message", message);
        if (orderId != 0) data.addProperty("orderId", orderId);
        JsonObject body = new JsonObject();
        body.add("data", data);
        return body;
    }

    private static JsonElement json(byte[] body) {
        return JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
    }

    private static Map<String, String> query(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery == null) return query;
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            query.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return query;
    }

    private static int indexOf(byte[] haystack, byte[] needle, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= haystack.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (haystack[i + j] != needle[j]) continue outer;
            }
            return i;
        }
        return -1;
    }
}
