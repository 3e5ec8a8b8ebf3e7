/*
 * Stand-in for the backend of the bundled feedback SDK (com.norvavo.android): device/identify,
 * device/login, device/messages, the attachment uploads (the upload URLs it hands out, and
 * api/v2/attachments/upload/ with its form upload) and the testers' avatars. Plain HTTP on
 * 127.0.0.1 with an ephemeral port; the SDK is pointed at it by the system property
 * norvavo.server.url. Applications, testers and test cycles come from
 * stubs/server/feedback-data.json; every reply is computed from the request and that data.
 * Sessions (made at login), the messages received per session and the uploaded files are kept
 * for inspection by tests. A test can make device/messages refuse packets for a while, as a failing
 * server does (refusePackets), and hold the replies to file uploads, as a slow network does
 * (holdUploads).
 */
package stubs.feedback;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public final class FeedbackBackend implements AutoCloseable {

    /** The setting the SDK's Configuration reads its server URL from. */
    public static final String SERVER_URL_PROPERTY = "norvavo.server.url";
    public static final String DATA_FILE = "stubs/server/feedback-data.json";

    /** The e-mails the SDK logs in with when nobody signs in (Market mode, the anonymous button). */
    static final List<String> ANONYMOUS = Arrays.asList("anonymous@login.example", "anonymous@sdk-vendor.example");
    /** A quick login carries no password: the SDK sends it empty or as the text "null". */
    static final List<String> NO_PASSWORD = Arrays.asList("", "null");
    /** How far a request's timestamp (unix seconds) may be from this machine's clock. */
    static final long TIMESTAMP_WINDOW_S = 24 * 3600;
    static final String V2_UPLOAD_PATH = "/uploads/v2";

    private final HttpServer server;
    private final Map<String, JSONObject> applications = new LinkedHashMap<>();
    private final Map<String, JSONObject> testers = new LinkedHashMap<>();
    private final List<JSONObject> testCycles = new ArrayList<>();
    private final Map<String, Session> sessions = new LinkedHashMap<>();
    private final Map<String, Ticket> tickets = new HashMap<>();
    private final List<Upload> uploads = new ArrayList<>();
    private final List<String> calls = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();
    /** While set, device/messages refuses every packet with INTERNAL_ERROR, as a failing server does. */
    private boolean refusingPackets;
    /** While set, the reply to a file upload waits (the file itself is received). */
    private boolean holdingUploads;
    private final Object uploadGate = new Object();

    /** A session made by a successful login. */
    public static final class Session {
        public final String key;
        public final String applicationKey;
        public final String email;
        public final String mode;
        public final JSONObject initialCondition;
        final List<JSONObject> messages = new ArrayList<>();
        final List<Long> packets = new ArrayList<>();
        final Map<String, JSONArray> uploadUrls = new HashMap<>();
        long testCycleId = -1;

        Session(String key, String applicationKey, String email, String mode, JSONObject initialCondition) {
            this.key = key;
            this.applicationKey = applicationKey;
            this.email = email;
            this.mode = mode;
            this.initialCondition = initialCondition;
        }

        /** The messages received, each {group, timestamp, data}, in the order they came. */
        public synchronized List<JSONObject> messages() {
            return new ArrayList<>(messages);
        }

        /** The test cycle the packets named (ut_test_cycle_id), -1 while none did. */
        public synchronized long testCycleId() {
            return testCycleId;
        }
    }

    /** A file received on an upload URL. */
    public static final class Upload {
        public final String sessionKey;
        public final String issueId;
        /** The multipart part the file came in: "screenshot" (plain upload) or "file" (v2). */
        public final String part;
        public final String fileName;
        public final String contentType;
        public final byte[] bytes;
        /** The form fields sent with the file (v2). */
        public final Map<String, String> fields;

        Upload(String sessionKey, String issueId, Part file, Map<String, String> fields) {
            this.sessionKey = sessionKey;
            this.issueId = issueId;
            this.part = file.name;
            this.fileName = file.fileName;
            this.contentType = file.contentType;
            this.bytes = file.data;
            this.fields = fields;
        }
    }

    /** The right to upload one attachment of an issue. */
    static final class Ticket {
        final String id;
        final Session session;
        final String issueId;
        final boolean v2;
        long fileSize;
        boolean used;

        Ticket(String id, Session session, String issueId, boolean v2) {
            this.id = id;
            this.session = session;
            this.issueId = issueId;
            this.v2 = v2;
        }
    }

    static final class Part {
        String name;
        String fileName;
        String contentType;
        byte[] data;
    }

    /** Starts on 127.0.0.1 with the data of stubs/server/feedback-data.json. */
    public static FeedbackBackend start() throws IOException {
        return start(new File(DATA_FILE));
    }

    public static FeedbackBackend start(File dataFile) throws IOException {
        try {
            return new FeedbackBackend(new JSONObject(new String(Files.readAllBytes(dataFile.toPath()),
                    StandardCharsets.UTF_8)));
        } catch (JSONException e) {
            throw new IOException("Bad data file " + dataFile, e);
        }
    }

    private FeedbackBackend(JSONObject data) throws IOException, JSONException {
        JSONArray apps = data.getJSONArray("applications");
        for (int i = 0; i < apps.length(); i++) {
            applications.put(apps.getJSONObject(i).getString("key"), apps.getJSONObject(i));
        }
        JSONArray people = data.getJSONArray("testers");
        for (int i = 0; i < people.length(); i++) {
            testers.put(people.getJSONObject(i).getString("email").toLowerCase(Locale.ROOT), people.getJSONObject(i));
        }
        JSONArray cycles = data.getJSONArray("test_cycles");
        for (int i = 0; i < cycles.length(); i++) {
            testCycles.add(cycles.getJSONObject(i));
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The base URL to give the SDK, e.g. http://127.0.0.1:40123 */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public synchronized List<Session> sessions() {
        return new ArrayList<>(sessions.values());
    }

    public synchronized Session session(String key) {
        return sessions.get(key);
    }

    public synchronized List<Upload> uploads() {
        return new ArrayList<>(uploads);
    }

    /** From now on device/messages refuses (true) or takes (false) the packets sent to it. */
    public synchronized void refusePackets(boolean refuse) {
        refusingPackets = refuse;
    }

    /** Holds (true) or lets go (false) the replies to file uploads, as a slow network does. */
    public void holdUploads(boolean hold) {
        synchronized (uploadGate) {
            holdingUploads = hold;
            uploadGate.notifyAll();
        }
    }

    /** Every request so far, as "METHOD /path STATUS", e.g. "POST /device/login BAD_CREDENTIALS". */
    public synchronized List<String> calls() {
        return new ArrayList<>(calls);
    }

    @Override
    public void close() {
        server.stop(0);
    }

    // ---- HTTP -------------------------------------------------------------------------------

    private void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        byte[] body = exchange.getRequestBody().readAllBytes();
        if (path.startsWith("/uploads/")) {
            synchronized (uploadGate) {
                while (holdingUploads) {
                    try {
                        uploadGate.wait();
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                        break;
                    }
                }
            }
        }
        try {
            if ("GET".equals(method) && path.startsWith("/avatars/")) {
                avatar(exchange, path.substring("/avatars/".length()));
                return;
            }
            JSONObject reply;
            if (!"POST".equals(method)) {
                reply = null;
            } else if (path.equals("/device/identify")) {
                reply = identify(json(body));
            } else if (path.equals("/device/login")) {
                reply = login(exchange.getRequestHeaders().getFirst("Authorization"), json(body));
            } else if (path.equals("/device/messages")) {
                reply = messages(appKey(exchange), json(body));
            } else if (path.equals("/api/v2/attachments/upload/")) {
                reply = attachment(appKey(exchange), json(body));
            } else if (path.startsWith("/uploads/")) {
                reply = upload(path, exchange.getRequestHeaders().getFirst("Content-Type"), body);
            } else {
                reply = null;
            }
            if (reply == null) {
                record(method, path, "404");
                send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            } else {
                String status = reply.getString("status");
                record(method, path, status);
                send(exchange, "BAD_REQUEST".equals(status) ? 400 : 200, "application/json",
                        reply.toString().getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            record(method, path, "INTERNAL_ERROR " + e);
            send(exchange, 500, "application/json", "{\"status\":\"INTERNAL_ERROR\"}".getBytes(StandardCharsets.UTF_8));
        }
    }

    private synchronized void record(String method, String path, String outcome) {
        calls.add(method + " " + path + " " + outcome);
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    private static JSONObject json(byte[] body) {
        try {
            return new JSONObject(new String(body, StandardCharsets.UTF_8));
        } catch (JSONException e) {
            return null;
        }
    }

    /** The key of "Authorization: AppKey <key>", null without one. */
    private static String appKey(HttpExchange exchange) {
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        return authorization != null && authorization.startsWith("AppKey ")
                ? authorization.substring("AppKey ".length()) : null;
    }

    private static JSONObject status(String status) throws JSONException {
        return new JSONObject().put("status", status);
    }

    // ---- device/identify and device/login ---------------------------------------------------

    /** Why an identify or login request is refused, or null when its application may go on. */
    private String refusal(JSONObject request) {
        if (request == null || request.optString("application_key").isEmpty()) {
            return "BAD_REQUEST";
        }
        JSONObject app = applications.get(request.optString("application_key"));
        if (app == null) {
            return "BAD_APPLICATION";
        }
        if (!app.optBoolean("active")) {
            return "APPLICATION_INACTIVE";
        }
        if (!contains(app.optJSONArray("modes"), request.optString("mode"))) {
            return "BAD_MODE";
        }
        if (Math.abs(System.currentTimeMillis() / 1000 - request.optLong("timestamp")) > TIMESTAMP_WINDOW_S) {
            return "BAD_TIMESTAMP";
        }
        return null;
    }

    private synchronized JSONObject identify(JSONObject request) throws JSONException {
        String refusal = refusal(request);
        if (refusal != null) {
            return status(refusal);
        }
        JSONObject app = applications.get(request.getString("application_key"));
        JSONArray users = new JSONArray();
        JSONArray known = app.getJSONArray("known_testers");
        for (int i = 0; i < known.length(); i++) {
            JSONObject tester = testers.get(known.getString(i).toLowerCase(Locale.ROOT));
            users.put(new JSONObject().put("email", tester.getString("email")).put("name", tester.getString("name"))
                    .put("avatar", url() + "/avatars/" + avatarName(tester)));
        }
        return status("OK").put("bootstrap", bootstrap(app, request)).put("users", users);
    }

    private synchronized JSONObject login(String authorization, JSONObject request) throws JSONException {
        String refusal = refusal(request);
        if (refusal != null) {
            return status(refusal);
        }
        JSONObject app = applications.get(request.getString("application_key"));
        String[] credentials = basic(authorization);
        if (credentials == null || !authorised(app, credentials[0], credentials[1])) {
            return status("BAD_CREDENTIALS");
        }
        String email = credentials[0].toLowerCase(Locale.ROOT);
        Session session = new Session(newId(), app.getString("key"), email, request.getString("mode"),
                request.optJSONObject("initial_condition"));
        sessions.put(session.key, session);
        JSONArray cycles = new JSONArray();
        if (!ANONYMOUS.contains(email)) {
            // From now on identify lists this tester for quick login
            if (!contains(app.getJSONArray("known_testers"), email)) {
                app.getJSONArray("known_testers").put(email);
            }
            for (JSONObject cycle : testCycles) {
                if (cycle.getString("application").equals(app.getString("key"))
                        && contains(cycle.getJSONArray("testers"), email) && "QA_MODE".equals(session.mode)) {
                    cycles.put(new JSONObject().put("id", cycle.getInt("id")).put("name", cycle.getString("name")));
                }
            }
        }
        return status("OK").put("session_key", session.key).put("bootstrap", bootstrap(app, request))
                .put("ut_test_cycles", cycles);
    }

    /** login:password of "Authorization: Basic ...", null without one. */
    private static String[] basic(String authorization) {
        if (authorization == null || !authorization.startsWith("Basic ")) {
            return null;
        }
        String decoded = new String(Base64.getDecoder().decode(authorization.substring("Basic ".length()).trim()),
                StandardCharsets.UTF_8);
        int colon = decoded.indexOf(':');
        return colon < 0 ? null : new String[]{decoded.substring(0, colon), decoded.substring(colon + 1)};
    }

    private boolean authorised(JSONObject app, String email, String password) throws JSONException {
        String address = email.toLowerCase(Locale.ROOT);
        if (ANONYMOUS.contains(address)) {
            return app.optBoolean("anonymous_login");
        }
        JSONObject tester = testers.get(address);
        if (tester == null || !contains(app.getJSONArray("testers"), address)) {
            return false;
        }
        if (app.optBoolean("beta")) {
            // Beta testers sign in by e-mail alone
            return true;
        }
        return tester.getString("password").equals(password)
                || (NO_PASSWORD.contains(password) && contains(app.getJSONArray("known_testers"), address));
    }

    /** The bootstrap of an application for the version the request reports. */
    private static JSONObject bootstrap(JSONObject app, JSONObject request) throws JSONException {
        JSONObject filter = new JSONObject();
        for (String key : new String[]{"screen", "power", "location", "networking", "telephony", "system", "custom"}) {
            filter.put(key, contains(app.optJSONArray("condition_filter"), key));
        }
        JSONObject configuration = new JSONObject()
                .put("log_emulator", app.optBoolean("log_emulator", true))
                .put("logging_level", app.getString("logging_level"))
                .put("condition_filter", filter)
                .put("api_v2_uploads", app.optBoolean("api_v2_uploads"))
                .put("video_bitrate", app.getInt("video_bitrate"))
                .put("image_quality", app.getInt("image_quality"))
                .put("show_tutorial", app.optBoolean("show_tutorial"));
        JSONObject bootstrap = new JSONObject().put("permissions", app.getString("permission"))
                .put("configuration", configuration);
        JSONObject newest = app.optJSONObject("newest_version");
        JSONObject running = request.optJSONObject("application_version");
        if (newest != null && newest.getInt("number") > (running == null ? 0 : running.optInt("number"))) {
            bootstrap.put("update", new JSONObject()
                    .put("current_version", new JSONObject().put("number", newest.getInt("number"))
                            .put("name", newest.getString("name")))
                    .put("link", newest.getString("link"))
                    .put("changelog", newest.optString("changelog")));
        }
        return bootstrap;
    }

    // ---- device/messages and uploads --------------------------------------------------------

    private synchronized JSONObject messages(String appKey, JSONObject packet) throws JSONException {
        if (packet == null || packet.optJSONArray("messages") == null) {
            return status("BAD_REQUEST");
        }
        if (refusingPackets) {
            return status("INTERNAL_ERROR");
        }
        Session session = sessions.get(packet.optString("session_key"));
        if (session == null || !session.applicationKey.equals(appKey)) {
            return status("BAD_SESSION");
        }
        JSONArray messages = packet.getJSONArray("messages");
        for (int i = 0; i < messages.length(); i++) {
            JSONObject message = messages.optJSONObject(i);
            if (message == null || !Arrays.asList("ISSUE", "LOG", "CONDITION").contains(message.optString("group"))
                    || message.optJSONObject("data") == null) {
                return status("BAD_REQUEST");
            }
        }
        JSONObject uploadUrls = new JSONObject();
        synchronized (session) {
            long packetId = packet.optLong("packet_id", -1);
            // A packet sent again (its reply was lost) is answered again but stored once
            if (!session.packets.contains(packetId)) {
                session.packets.add(packetId);
                for (int i = 0; i < messages.length(); i++) {
                    session.messages.add(messages.getJSONObject(i));
                }
                if (packet.has("ut_test_cycle_id")) {
                    session.testCycleId = packet.getLong("ut_test_cycle_id");
                }
            }
            for (int i = 0; i < messages.length(); i++) {
                JSONObject data = messages.getJSONObject(i).getJSONObject("data");
                String issueId = data.optString("issue_id");
                int attachments = data.optInt("num_attachments");
                if ("ISSUE".equals(messages.getJSONObject(i).getString("group")) && !issueId.isEmpty()
                        && attachments > 0) {
                    JSONArray urls = session.uploadUrls.get(issueId);
                    if (urls == null) {
                        urls = new JSONArray();
                        for (int n = 0; n < attachments; n++) {
                            Ticket ticket = new Ticket(newId(), session, issueId, false);
                            tickets.put(ticket.id, ticket);
                            urls.put(url() + "/uploads/" + ticket.id);
                        }
                        session.uploadUrls.put(issueId, urls);
                    }
                    uploadUrls.put(issueId, urls);
                }
            }
        }
        return status("OK").put("upload_urls", uploadUrls);
    }

    /**
     * api/v2/attachments/upload/: {issue_id, file_name, file_size} of one attachment of an issue
     * that a packet announced gives the URL and form fields to upload it with.
     */
    private synchronized JSONObject attachment(String appKey, JSONObject request) throws JSONException {
        if (request == null || request.optString("issue_id").isEmpty() || request.optString("file_name").isEmpty()) {
            return status("BAD_REQUEST");
        }
        Ticket announced = null;
        for (Ticket ticket : tickets.values()) {
            if (!ticket.v2 && !ticket.used && ticket.issueId.equals(request.getString("issue_id"))
                    && ticket.session.applicationKey.equals(appKey)) {
                announced = ticket;
                break;
            }
        }
        if (announced == null) {
            return status("BAD_REQUEST");
        }
        announced.used = true;
        Ticket ticket = new Ticket(newId(), announced.session, announced.issueId, true);
        ticket.fileSize = request.optLong("file_size", -1);
        tickets.put(ticket.id, ticket);
        return status("OK").put("upload_url", url() + V2_UPLOAD_PATH)
                .put("upload_data", new JSONObject().put("key", ticket.id).put("issue_id", ticket.issueId)
                        .put("file_name", request.getString("file_name")));
    }

    /**
     * A multipart upload: to /uploads/<ticket> the file in part "screenshot"; to /uploads/v2 the
     * form fields of upload_data, then the file in part "file".
     */
    private synchronized JSONObject upload(String path, String contentType, byte[] body) throws JSONException {
        List<Part> parts = multipart(contentType, body);
        Map<String, String> fields = new LinkedHashMap<>();
        for (Part part : parts) {
            if (part.fileName == null) {
                fields.put(part.name, new String(part.data, StandardCharsets.UTF_8));
            }
        }
        boolean v2 = path.equals(V2_UPLOAD_PATH);
        Ticket ticket = tickets.get(v2 ? fields.get("key") : path.substring("/uploads/".length()));
        if (ticket == null || ticket.used || ticket.v2 != v2) {
            return null;
        }
        Part file = null;
        for (Part part : parts) {
            if (part.fileName != null && part.name.equals(v2 ? "file" : "screenshot")) {
                file = part;
            }
        }
        if (file == null || (v2 && ticket.fileSize != file.data.length)) {
            return status("BAD_REQUEST");
        }
        ticket.used = true;
        uploads.add(new Upload(ticket.session.key, ticket.issueId, file, Collections.unmodifiableMap(fields)));
        return status("OK").put("file_name", file.fileName).put("size", file.data.length);
    }

    static List<Part> multipart(String contentType, byte[] body) {
        List<Part> parts = new ArrayList<>();
        Matcher boundaryMatch = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(contentType == null ? "" : contentType);
        if (!boundaryMatch.find()) {
            return parts;
        }
        byte[] delimiter = ("--" + boundaryMatch.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        byte[] nextDelimiter = ("\r\n--" + boundaryMatch.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, delimiter, 0);
        // The first closing delimiter (--boundary--) ends the body
        while (at >= 0 && at + delimiter.length + 1 < body.length && body[at + delimiter.length] != '-') {
            int headersStart = at + delimiter.length + 2;
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
            int end = headersEnd < 0 ? -1 : indexOf(body, nextDelimiter, headersEnd + 4);
            if (end < 0) {
                break;
            }
            String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
            Part part = new Part();
            part.name = match(headers, "[;\\s]name=\"([^\"]*)\"");
            part.fileName = match(headers, "filename=\"([^\"]*)\"");
            part.contentType = match(headers, "(?i)Content-Type: *([^\r\n]+)");
            part.data = Arrays.copyOfRange(body, headersEnd + 4, end);
            parts.add(part);
            at = end + 2;
        }
        return parts;
    }

    private static String match(String text, String regex) {
        Matcher matcher = Pattern.compile(regex).matcher(text);
        return matcher.find() ? matcher.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    // ---- avatars ----------------------------------------------------------------------------

    private static String avatarName(JSONObject tester) throws JSONException {
        return tester.getString("email").substring(0, tester.getString("email").indexOf('@')) + ".png";
    }

    /** A tester's avatar: a PNG filled with the tester's colour. */
    private void avatar(HttpExchange exchange, String name) throws IOException, JSONException {
        JSONObject found = null;
        synchronized (this) {
            for (JSONObject tester : testers.values()) {
                if (avatarName(tester).equals(name)) {
                    found = tester;
                }
            }
        }
        if (found == null) {
            record("GET", "/avatars/" + name, "404");
            send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.decode(found.getString("avatar")).getRGB();
        for (int x = 0; x < 48; x++) {
            for (int y = 0; y < 48; y++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        record("GET", "/avatars/" + name, "OK");
        send(exchange, 200, "image/png", png.toByteArray());
    }

    // ---- helpers ----------------------------------------------------------------------------

    private String newId() {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder id = new StringBuilder();
        for (byte b : bytes) {
            id.append(String.format("%02x", b));
        }
        return id.toString();
    }

    private static boolean contains(JSONArray array, String value) {
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                if (array.optString(i).equalsIgnoreCase(value)) {
                    return true;
                }
            }
        }
        return false;
    }
}
