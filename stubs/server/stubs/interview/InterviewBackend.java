/*
 * Stand-in for the interview backend, the outside server the app's ApiClient talks to (its address
 * is the system property record.api.url). It serves HTTPS on 127.0.0.1 at an ephemeral port with
 * the self-signed certificate in stubs/server/stub-server.p12, loads its state from
 * stubs/server/interview-data.json and serves the media that state names from
 * stubs/server/interview-media/. Every reply is computed from the request and the state, and the
 * requests change the state: a wrong password lowers the candidate's remaining attempts and locks
 * the account at zero, a registration sets the password, a password reset is recorded, and the
 * interview's start, completed questions, interruptions, tech logs, snapshots and videos are kept.
 * It also stands in for the upload servers the interview lists (servers[].url is this server) and
 * answers their latency ping /a1.php as a missing file, and for the connectivity checker's probe
 * (talvovan.check.url): /generate_204 answers an empty 204 while the stand-in is reachable.
 *
 * Tests call start(), which returns the base URL and reloads the state, and read what the server
 * received through received(), candidate(email), resets() and the Candidate getters. An upload server
 * that is down (refuseUploads) or slow (holdUploads, passUpload) can be played.
 */
package stubs.interview;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.Executors;
import java.util.concurrent.Semaphore;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class InterviewBackend {

    private static final File DIR = new File("stubs/server");
    private static final File DATA = new File(DIR, "interview-data.json");
    private static final File MEDIA = new File(DIR, "interview-media");
    private static final char[] KEY_PASSWORD = "changeit".toCharArray();

    /** Of the interruption types ApiClient.sendInterruption names (0 back while recording, 1 left, 2 back elsewhere). */
    private static final int INTERRUPTION_LEFT = 1;

    private static InterviewBackend running;

    private final HttpsServer server;
    private final SecureRandom random = new SecureRandom();

    private final Map<String, Company> companies = new LinkedHashMap<>();
    private final Map<String, Interview> interviews = new LinkedHashMap<>();
    private final Map<String, Candidate> candidates = new LinkedHashMap<>();
    private final Map<String, String> codes = new LinkedHashMap<>();
    private final Map<String, String> timeZones = new LinkedHashMap<>();
    private final Map<String, Candidate> sessions = new LinkedHashMap<>();
    private final List<Request> received = new ArrayList<>();
    private final List<Reset> resets = new ArrayList<>();
    // uploads still to be refused, as by an upload server that is down (refuseUploads)
    private int uploadsToRefuse;
    // while set, each upload waits for a pass (holdUploads, passUpload)
    private volatile Semaphore uploadPasses;

    /**
     * Starts the stand-in once per JVM and (re)loads its state from the data file, so every caller
     * begins from that file. Returns the base URL, e.g. "https://127.0.0.1:41234".
     */
    public static synchronized String start() {
        try {
            if (running == null) {
                running = new InterviewBackend();
            }
            running.load();
            return running.baseUrl();
        } catch (Exception e) {
            throw new IllegalStateException("interview stand-in did not start: " + e, e);
        }
    }

    /** The running stand-in (start() first). */
    public static InterviewBackend get() {
        return running;
    }

    private InterviewBackend() throws Exception {
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(new File(DIR, "stub-server.p12"))) {
            keys.load(in, KEY_PASSWORD);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, KEY_PASSWORD);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);

        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "interview-stand-in");
            t.setDaemon(true);
            return t;
        }));
        server.createContext("/", this::handle);
        server.start();
    }

    public String baseUrl() {
        return "https://" + hostPort();
    }

    /** What servers[].url holds: this server's "127.0.0.1:port". */
    public String hostPort() {
        return "127.0.0.1:" + server.getAddress().getPort();
    }

    // ---- inspection for tests

    /** Every request received since the last start(), oldest first. */
    public synchronized List<Request> received() {
        return new ArrayList<>(received);
    }

    /** The requests received for one method and path (the path without its query). */
    public synchronized List<Request> received(String method, String path) {
        List<Request> out = new ArrayList<>();
        for (Request r : received) {
            if (r.method.equals(method) && r.path.equals(path)) out.add(r);
        }
        return out;
    }

    /** The candidate with this email, or null. */
    public synchronized Candidate candidate(String email) {
        for (Candidate c : candidates.values()) {
            if (c.email.equalsIgnoreCase(email)) return c;
        }
        return null;
    }

    /** The next count uploads (videos, snapshots) are answered 503, as by an upload server that is down. */
    public synchronized void refuseUploads(int count) {
        uploadsToRefuse = count;
    }

    /** From now on each upload (video, snapshot) waits until passUpload lets it through, as on a slow line. */
    public void holdUploads() {
        uploadPasses = new Semaphore(0, true);
    }

    /** Lets one held upload through. */
    public void passUpload() {
        uploadPasses.release();
    }

    /** The password resets asked for, oldest first. */
    public synchronized List<Reset> resets() {
        return new ArrayList<>(resets);
    }

    // ---- state

    private synchronized void load() throws IOException, JSONException {
        companies.clear();
        interviews.clear();
        candidates.clear();
        codes.clear();
        timeZones.clear();
        sessions.clear();
        received.clear();
        resets.clear();
        uploadsToRefuse = 0;
        uploadPasses = null;

        JSONObject data = new JSONObject(new String(Files.readAllBytes(DATA.toPath()), StandardCharsets.UTF_8));
        JSONArray arr = data.getJSONArray("companies");
        for (int i = 0; i < arr.length(); i++) {
            Company c = new Company(arr.getJSONObject(i));
            companies.put(c.id, c);
        }
        arr = data.getJSONArray("time_zones");
        for (int i = 0; i < arr.length(); i++) {
            JSONObject tz = arr.getJSONObject(i);
            timeZones.put(tz.getString("time_zone"), tz.getString("time_zone_identifier"));
        }
        arr = data.getJSONArray("interviews");
        for (int i = 0; i < arr.length(); i++) {
            Interview v = new Interview(arr.getJSONObject(i));
            interviews.put(v.id, v);
        }
        arr = data.getJSONArray("candidates");
        for (int i = 0; i < arr.length(); i++) {
            Candidate c = new Candidate(arr.getJSONObject(i), this);
            candidates.put(c.id, c);
        }
        JSONObject codeMap = data.getJSONObject("codes");
        for (java.util.Iterator<String> it = codeMap.keys(); it.hasNext(); ) {
            String code = it.next();
            codes.put(code, codeMap.getString(code));
        }
    }

    static final class Company {
        final String id, name, color, logo, apiKey, email, webAddress, description, terms;
        final int minimumLength, loginAttempts;
        final boolean strict;

        Company(JSONObject j) throws JSONException {
            id = j.getString("id");
            name = j.getString("name");
            color = j.getString("color");
            logo = j.getString("logo");
            apiKey = j.getString("api_key");
            email = j.getString("email");
            webAddress = j.getString("web_address");
            description = j.getString("description");
            terms = j.getString("terms");
            JSONObject rules = j.getJSONObject("password_rules");
            minimumLength = rules.getInt("minimum_length");
            strict = rules.getBoolean("strict");
            loginAttempts = j.getInt("login_attempts");
        }
    }

    static final class Interview {
        final String id, companyId, competitionId, locale, createdAt, dueDate;
        final Object title, description;
        final int sessionTimeoutMinutes;
        final boolean playback, timeZoneChoice, deleted;
        final JSONArray introVideos, practiceQuestions, practicePool, questions;
        final List<String> servers = new ArrayList<>();

        Interview(JSONObject j) throws JSONException {
            id = j.getString("id");
            companyId = j.getString("company");
            competitionId = j.getString("competition_id");
            locale = j.getString("locale");
            title = j.get("title");
            description = j.get("description");
            createdAt = j.getString("created_at");
            dueDate = j.getString("due_date");
            sessionTimeoutMinutes = j.getInt("session_timeout_minutes");
            playback = j.getBoolean("playback");
            timeZoneChoice = j.getBoolean("time_zone_choice");
            deleted = j.optBoolean("deleted", false);
            introVideos = j.getJSONArray("intro_videos");
            practiceQuestions = j.getJSONArray("practice_questions");
            practicePool = j.optJSONArray("practice_pool");
            questions = j.getJSONArray("questions");
            JSONArray s = j.getJSONArray("servers");
            for (int i = 0; i < s.length(); i++) servers.add(s.getString(i));
        }

        boolean hasQuestion(JSONArray list, String questionId) throws JSONException {
            for (int i = 0; i < list.length(); i++) {
                if (list.getJSONObject(i).getString("id").equals(questionId)) return true;
            }
            return false;
        }

        boolean closed() {
            return parseDate(dueDate).before(new Date());
        }
    }

    /** One candidate and their progress through their interview. */
    public static final class Candidate {
        final String id, interviewId;
        final String email;
        String password, name, phone, timeZone;
        final boolean suspended, blacklisted;
        int remainingAttempts;

        boolean practiceCompleted;
        String startedAt, completedAt;
        int practiceRound;
        final Set<String> completedQuestions = new LinkedHashSet<>();
        final List<Interruption> interruptions = new ArrayList<>();
        final List<TechLog> techLogs = new ArrayList<>();
        final Map<String, Upload> videos = new LinkedHashMap<>();
        final Map<String, byte[]> snapshots = new LinkedHashMap<>();
        // the stand-in, which every request holds while it changes this candidate
        private final Object lock;

        Candidate(JSONObject j, InterviewBackend backend) throws JSONException {
            lock = backend;
            id = j.getString("id");
            email = j.getString("email");
            password = j.isNull("password") ? null : j.getString("password");
            interviewId = j.getString("interview");
            suspended = j.optBoolean("suspended", false);
            blacklisted = j.optBoolean("blacklisted", false);
            name = j.getString("name");
            phone = j.getString("phone_number");
            timeZone = j.getString("time_zone");
            Interview interview = backend.interviews.get(interviewId);
            remainingAttempts = j.optInt("remaining_login_attempts",
                    backend.companies.get(interview.companyId).loginAttempts);

            JSONObject p = j.optJSONObject("progress");
            if (p != null) {
                practiceCompleted = p.optBoolean("practice_completed", false);
                if (p.optBoolean("started", false)) startedAt = interview.createdAt;
                JSONArray done = p.optJSONArray("completed");
                for (int i = 0; done != null && i < done.length(); i++) completedQuestions.add(done.getString(i));
                JSONArray up = p.optJSONArray("uploaded");
                for (int i = 0; up != null && i < up.length(); i++) {
                    String q = up.getString(i);
                    videos.put(q, new Upload(interviewId + "_" + id + "_" + q + ".mp4", q, false, new byte[0]));
                }
                JSONArray breaks = p.optJSONArray("interruptions");
                for (int i = 0; breaks != null && i < breaks.length(); i++) {
                    JSONObject b = breaks.getJSONObject(i);
                    interruptions.add(new Interruption(b.getInt("type"), b.getString("question_id")));
                }
                completedAt = p.optString("completed_at", null);
            }
        }

        public String email() { return email; }
        public String password() { synchronized (lock) { return password; } }
        public int remainingAttempts() { synchronized (lock) { return remainingAttempts; } }
        /** Suspended by the company, or locked after the last wrong password. */
        public boolean locked() { synchronized (lock) { return suspended || remainingAttempts <= 0; } }
        public String name() { synchronized (lock) { return name; } }
        public String phone() { synchronized (lock) { return phone; } }
        public String timeZone() { synchronized (lock) { return timeZone; } }
        public boolean practiceCompleted() { synchronized (lock) { return practiceCompleted; } }
        public boolean started() { synchronized (lock) { return startedAt != null; } }
        public String completedAt() { synchronized (lock) { return completedAt; } }
        public List<String> completedQuestions() { synchronized (lock) { return new ArrayList<>(completedQuestions); } }
        public List<Interruption> interruptions() { synchronized (lock) { return new ArrayList<>(interruptions); } }
        public List<TechLog> techLogs() { synchronized (lock) { return new ArrayList<>(techLogs); } }
        /** Uploaded videos, practice and interview, by "practice:" + question id or question id. */
        public Map<String, Upload> videos() { synchronized (lock) { return new LinkedHashMap<>(videos); } }
        public Map<String, byte[]> snapshots() { synchronized (lock) { return new LinkedHashMap<>(snapshots); } }
    }

    /** One request as received: method, path, query and form values, the API key header, the raw body. */
    public static final class Request {
        public final String method, path, apiKey, contentType;
        public final Map<String, String> query, form;
        public final byte[] body;
        public int status;

        Request(String method, String path, String apiKey, String contentType, Map<String, String> query,
                Map<String, String> form, byte[] body) {
            this.method = method;
            this.path = path;
            this.apiKey = apiKey;
            this.contentType = contentType;
            this.query = query;
            this.form = form;
            this.body = body;
        }

        @Override
        public String toString() {
            return method + " " + path + " " + query + " " + form + " -> " + status;
        }
    }

    public static final class Reset {
        public final String email, language;

        Reset(String email, String language) {
            this.email = email;
            this.language = language;
        }
    }

    public static final class Interruption {
        public final int type;
        public final String questionId;

        Interruption(int type, String questionId) {
            this.type = type;
            this.questionId = questionId;
        }
    }

    public static final class TechLog {
        public final String log, device;

        TechLog(String log, String device) {
            this.log = log;
            this.device = device;
        }
    }

    public static final class Upload {
        public final String name, questionId;
        public final boolean practice;
        public final byte[] bytes;

        Upload(String name, String questionId, boolean practice, byte[] bytes) {
            this.name = name;
            this.questionId = questionId;
            this.practice = practice;
            this.bytes = bytes;
        }
    }

    // ---- HTTP

    private static final class Reply {
        final int status;
        final byte[] body;
        final String type;

        Reply(int status, byte[] body, String type) {
            this.status = status;
            this.body = body;
            this.type = type;
        }
    }

    private static Reply json(int status, JSONObject body) {
        return new Reply(status, body.toString().getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
    }

    private static Reply error(int status, String message) throws JSONException {
        return json(status, new JSONObject().put("error", message));
    }

    private void handle(HttpExchange ex) {
        try {
            Request req = read(ex);
            Semaphore passes = uploadPasses;
            if (passes != null && req.method.equals("POST") && (req.path.equals("/videos") || req.path.equals("/snapshots"))) {
                passes.acquire();
            }
            Reply reply;
            synchronized (this) {
                received.add(req);
                try {
                    reply = route(req);
                } catch (JSONException | RuntimeException e) {
                    reply = new Reply(500, String.valueOf(e).getBytes(StandardCharsets.UTF_8), "text/plain");
                }
                req.status = reply.status;
            }
            ex.getResponseHeaders().set("Content-Type", reply.type);
            // an empty 204 says so, as the connectivity probe's server does
            if (reply.status == 204) ex.getResponseHeaders().set("Content-Length", "0");
            ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
            if (reply.body.length > 0) {
                try (OutputStream out = ex.getResponseBody()) {
                    out.write(reply.body);
                }
            }
        } catch (Throwable t) {
            // A failed exchange is only closed: an exception here must not reach the app's handler.
        } finally {
            ex.close();
        }
    }

    private static Request read(HttpExchange ex) throws IOException {
        byte[] body;
        try (InputStream in = ex.getRequestBody()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
            body = out.toByteArray();
        }
        String contentType = ex.getRequestHeaders().getFirst("Content-Type");
        Map<String, String> form = new LinkedHashMap<>();
        if (contentType != null && contentType.startsWith("application/x-www-form-urlencoded")) {
            form = decode(new String(body, StandardCharsets.UTF_8));
        }
        return new Request(ex.getRequestMethod(), ex.getRequestURI().getRawPath(),
                ex.getRequestHeaders().getFirst("X-API-KEY"), contentType,
                decode(ex.getRequestURI().getRawQuery()), form, body);
    }

    private static Map<String, String> decode(String encoded) throws UnsupportedEncodingException {
        Map<String, String> out = new LinkedHashMap<>();
        if (encoded == null || encoded.isEmpty()) return out;
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            out.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return out;
    }

    private Reply route(Request r) throws JSONException, IOException {
        String p = r.path;
        boolean get = r.method.equals("GET");
        boolean post = r.method.equals("POST");

        if (get && p.equals("/a1.php")) return error(404, "no such file");
        if (get && p.equals("/generate_204")) return new Reply(204, new byte[0], "text/plain");
        if (get && p.startsWith("/media/")) return media(p.substring("/media/".length()));
        if (get && p.startsWith("/interview-codes/")) {
            return codeCheck(URLDecoder.decode(p.substring("/interview-codes/".length()), "UTF-8"));
        }
        if (post && p.equals("/sessions")) return login(r);
        if (post && p.equals("/registrations")) return register(r);
        if (post && p.equals("/password-resets")) return resetPassword(r);

        Candidate c = sessions.get(r.apiKey);
        if (c == null) return error(401, "unknown or missing X-API-KEY");
        if (get && p.equals("/profile")) return json(200, user(c));
        if (post && p.equals("/profile")) return updateProfile(c, r);
        if (get && p.equals("/time-zones")) return timeZoneList(r.query.get("language"));

        Interview v = interviews.get(c.interviewId);
        if (v.deleted) return error(404, "interview deleted");
        if (get && p.equals("/interview")) return details(c, v, r.query.get("language"));
        if (post && p.equals("/interview/start")) return startInterview(c, v);
        if (get && p.equals("/interview/practice-questions")) return practiceQuestions(c, v);
        if (post && p.startsWith("/interview/questions/") && p.endsWith("/complete")) {
            String q = URLDecoder.decode(p.substring("/interview/questions/".length(), p.length() - "/complete".length()), "UTF-8");
            return completeQuestion(c, v, q);
        }
        if (post && p.equals("/interview/interruptions")) return interruption(c, r);
        if (post && p.equals("/interview/tech-log")) return techLog(c, r);
        if (post && (p.equals("/snapshots") || p.equals("/videos")) && uploadsToRefuse > 0) {
            uploadsToRefuse--;
            return error(503, "upload server unavailable");
        }
        if (post && p.equals("/snapshots")) return snapshot(c, r);
        if (post && p.equals("/videos")) return video(c, v, r);
        return error(404, "no route for " + r.method + " " + p);
    }

    private Reply media(String name) throws JSONException, IOException {
        File file = new File(MEDIA, name);
        if (name.contains("/") || !file.isFile()) return error(404, "no such media");
        String type = name.endsWith(".png") ? "image/png" : name.endsWith(".mp4") ? "video/mp4" : "application/octet-stream";
        return new Reply(200, Files.readAllBytes(file.toPath()), type);
    }

    private String mediaUrl(String file) {
        return baseUrl() + "/media/" + file;
    }

    private Company companyOf(Candidate c) {
        return companies.get(interviews.get(c.interviewId).companyId);
    }

    private Company companyByKey(String key) {
        for (Company c : companies.values()) {
            if (c.apiKey.equals(key)) return c;
        }
        return null;
    }

    private Candidate candidateIn(Company company, String email) {
        for (Candidate c : candidates.values()) {
            if (email != null && c.email.equalsIgnoreCase(email) && companyOf(c) == company) return c;
        }
        return null;
    }

    private String newSession(Candidate c) {
        String key = "cand-" + c.id + "-" + Long.toHexString(random.nextLong());
        sessions.put(key, c);
        return key;
    }

    /** The settings for an interview code: the company's, the candidate's login state, the zone. */
    private Reply codeCheck(String code) throws JSONException {
        Candidate c = candidates.get(codes.get(code));
        if (c == null) return error(404, "unknown interview code");
        Company company = companyOf(c);
        JSONObject out = new JSONObject()
                .put("api_key", company.apiKey)
                .put("company_name", company.name)
                .put("email", c.email)
                .put("logo", mediaUrl(company.logo))
                .put("register", c.password == null)
                .put("terms", company.terms)
                .put("color", company.color)
                .put("minimum_password_length", company.minimumLength)
                .put("remaining_login_attempts", String.valueOf(c.remainingAttempts))
                .put("enable_strict_passwords", String.valueOf(company.strict))
                .put("suspended_user", String.valueOf(c.locked()))
                .put("locale", interviews.get(c.interviewId).locale);
        putZone(out, c.timeZone);
        return json(200, out);
    }

    private void putZone(JSONObject out, String zone) throws JSONException {
        String id = timeZones.get(zone);
        TimeZone tz = TimeZone.getTimeZone(id);
        out.put("time_zone", zone)
                .put("time_zone_identifier", id)
                .put("time_zone_abbreviation_code", tz.getDisplayName(tz.inDaylightTime(new Date()), TimeZone.SHORT, Locale.ENGLISH));
    }

    /**
     * A wrong password lowers the remaining attempts; the last one locks the account, and a locked
     * or suspended account is refused whatever the password. Refusals are 403 with the attempts
     * left and whether the account is locked; a right password restores the attempts.
     */
    private Reply login(Request r) throws JSONException {
        Company company = companyByKey(r.apiKey);
        if (company == null) return error(401, "unknown or missing X-API-KEY");
        Candidate c = candidateIn(company, r.form.get("email"));
        if (c == null) return error(403, "unknown email");
        if (c.password == null) return error(403, "not registered");
        if (!c.locked() && c.password.equals(r.form.get("password"))) {
            c.remainingAttempts = company.loginAttempts;
            return json(200, new JSONObject().put("api_key", newSession(c)));
        }
        if (!c.locked()) c.remainingAttempts--;
        return json(403, new JSONObject()
                .put("error", "login refused")
                .put("remaining_login_attempts", String.valueOf(c.remainingAttempts))
                .put("suspended_user", String.valueOf(c.locked())));
    }

    /** Sets the password of a candidate who has none yet, if it keeps the company's rules. */
    private Reply register(Request r) throws JSONException {
        Company company = companyByKey(r.apiKey);
        if (company == null) return error(401, "unknown or missing X-API-KEY");
        Candidate c = candidateIn(company, r.form.get("email"));
        if (c == null) return error(404, "unknown email");
        if (c.password != null) return error(409, "already registered");
        List<String> broken = brokenRules(company, c, r.form.get("password"));
        if (!broken.isEmpty()) return json(422, new JSONObject().put("errors", new JSONArray(broken)));
        c.password = r.form.get("password");
        c.remainingAttempts = company.loginAttempts;
        return json(200, new JSONObject().put("api_key", newSession(c)));
    }

    private List<String> brokenRules(Company company, Candidate c, String pw) {
        List<String> broken = new ArrayList<>();
        if (pw == null) pw = "";
        if (pw.length() < company.minimumLength) broken.add("minimum_length");
        if (pw.length() > 264) broken.add("maximum_length");
        if (Pattern.compile("\\s").matcher(pw).find()) broken.add("spaces");
        if (codes.containsKey(pw) && c.id.equals(codes.get(pw))) broken.add("interview_code");
        if (company.strict) {
            if (!Pattern.compile("\\d").matcher(pw).find()) broken.add("digit");
            if (!Pattern.compile("\\p{Punct}").matcher(pw).find()) broken.add("punctuation");
            if (!Pattern.compile("[A-Z]").matcher(pw).find()) broken.add("capital");
        }
        return broken;
    }

    /** Records the reset; the email goes out in the language asked for. */
    private Reply resetPassword(Request r) throws JSONException {
        Company company = companyByKey(r.apiKey);
        if (company == null) return error(401, "unknown or missing X-API-KEY");
        Candidate c = candidateIn(company, r.form.get("email"));
        if (c == null) return error(404, "unknown email");
        String language = r.form.get("language");
        resets.add(new Reset(c.email, language));
        return json(200, new JSONObject().put("sent_to", c.email).put("language", language));
    }

    private JSONObject user(Candidate c) throws JSONException {
        JSONObject user = new JSONObject()
                .put("name", c.name)
                .put("phone_number", c.phone)
                .put("enable_time_zones_choice_per_candidate", interviews.get(c.interviewId).timeZoneChoice);
        putZone(user, c.timeZone);
        return new JSONObject().put("user", user);
    }

    private Reply updateProfile(Candidate c, Request r) throws JSONException {
        String zone = r.form.get("time_zone");
        String name = r.form.get("name");
        if (zone == null || !timeZones.containsKey(zone)) return error(422, "unknown time zone");
        if (name == null || name.trim().isEmpty()) return error(422, "name is required");
        c.timeZone = zone;
        c.name = name;
        c.phone = r.form.containsKey("phone_number") ? r.form.get("phone_number") : c.phone;
        return json(200, user(c));
    }

    /** "(UTC+01:00) Central European Standard Time" in the language asked for. */
    private static String zoneDescription(String id, String language) {
        TimeZone tz = TimeZone.getTimeZone(id);
        int minutes = tz.getOffset(System.currentTimeMillis()) / 60000;
        String offset = String.format(Locale.ROOT, "(UTC%s%02d:%02d) ", minutes < 0 ? "-" : "+",
                Math.abs(minutes) / 60, Math.abs(minutes) % 60);
        return offset + tz.getDisplayName(tz.inDaylightTime(new Date()), TimeZone.LONG, language(language));
    }

    private static Locale language(String code) {
        if (code == null || code.isEmpty()) return Locale.ENGLISH;
        String[] parts = code.split("_");
        return parts.length > 1 ? new Locale(parts[0], parts[1]) : new Locale(parts[0]);
    }

    private Reply timeZoneList(String language) throws JSONException {
        JSONArray list = new JSONArray();
        for (Map.Entry<String, String> tz : timeZones.entrySet()) {
            list.put(new JSONObject()
                    .put("time_zone", tz.getKey())
                    .put("time_zone_identifier", tz.getValue())
                    .put("description", zoneDescription(tz.getValue(), language)));
        }
        return json(200, new JSONObject().put("time_zones", list));
    }

    /** A text given as {language: text} in the data, picked by language, else the locale, else en. */
    private static String text(Object value, String language, String locale) throws JSONException {
        if (!(value instanceof JSONObject)) return String.valueOf(value);
        JSONObject byLanguage = (JSONObject) value;
        if (language != null && byLanguage.has(language)) return byLanguage.getString(language);
        if (language != null && byLanguage.has(language.split("_")[0])) return byLanguage.getString(language.split("_")[0]);
        if (byLanguage.has(locale)) return byLanguage.getString(locale);
        return byLanguage.getString("en");
    }

    private JSONArray questions(JSONArray list, Interview v, String language) throws JSONException {
        JSONArray out = new JSONArray();
        for (int i = 0; i < list.length(); i++) {
            JSONObject q = list.getJSONObject(i);
            JSONObject question = new JSONObject()
                    .put("id", q.getString("id"))
                    .put("essence", text(q.get("essence"), language, v.locale))
                    .put("time_to_read", q.getDouble("time_to_read"))
                    .put("time", q.getDouble("time"))
                    .put("index", String.valueOf(i + 1));
            JSONArray media = q.optJSONArray("media");
            if (media != null) {
                JSONArray content = new JSONArray();
                for (int m = 0; m < media.length(); m++) {
                    JSONObject item = media.getJSONObject(m);
                    content.put(new JSONObject().put("type", item.getString("type")).put("url", mediaUrl(item.getString("file"))));
                }
                question.put("media_content", content);
            }
            out.put(new JSONObject().put("question", question));
        }
        return out;
    }

    private static int uploadedCount(Candidate c) {
        int n = 0;
        for (Upload u : c.videos.values()) {
            if (!u.practice) n++;
        }
        return n;
    }

    private String state(Candidate c, Interview v) {
        if (v.closed()) return "closed";
        if (uploadedCount(c) == v.questions.length()) return "completed";
        if (c.completedQuestions.size() == v.questions.length()) return "recorded";
        if (c.startedAt != null) return "started";
        if (c.practiceCompleted) return "practiced";
        return "fresh";
    }

    /**
     * The interview as the candidate stands in it. clear_interview counts the times the candidate
     * left the app while recording (0: the interview may be continued); the state is computed
     * from the due date and the candidate's progress.
     */
    private Reply details(Candidate c, Interview v, String language) throws JSONException {
        Company company = companies.get(v.companyId);
        int left = 0;
        for (Interruption i : c.interruptions) {
            if (i.type == INTERRUPTION_LEFT) left++;
        }
        JSONArray intro = new JSONArray();
        for (int i = 0; i < v.introVideos.length(); i++) {
            JSONObject item = v.introVideos.getJSONObject(i);
            intro.put(new JSONObject().put("video", mediaUrl(item.getString("video"))).put("image", mediaUrl(item.getString("image"))));
        }
        JSONArray servers = new JSONArray();
        for (String id : v.servers) {
            servers.put(new JSONObject().put("id", id).put("url", hostPort()));
        }
        JSONObject interview = new JSONObject()
                .put("id", v.id)
                .put("competition_id", v.competitionId)
                .put("title", text(v.title, language, v.locale))
                .put("interview_description", text(v.description, language, v.locale))
                .put("created_at_mobile", v.createdAt)
                .put("due_date_mobile", v.dueDate)
                .put("completed_date", c.completedAt == null ? "" : c.completedAt)
                .put("candidate_session_timeout_minutes", String.valueOf(v.sessionTimeoutMinutes))
                .put("intro_video", intro)
                .put("interview_state", new JSONObject()
                        .put("clear_interview", left)
                        .put("playback_interview", v.playback ? 1 : 0)
                        .put("current_state_mobile", state(c, v))
                        .put("practice_completed", c.practiceCompleted ? 1 : 0)
                        .put("already_recorded_count", c.completedQuestions.size())
                        .put("already_uploaded_count", uploadedCount(c)));
        JSONObject out = new JSONObject()
                .put("company", new JSONObject()
                        .put("description", company.description)
                        .put("web_address", company.webAddress)
                        .put("email", company.email))
                .put("enable_time_zones_choice_per_candidate", v.timeZoneChoice)
                .put("is_blacklisted", c.blacklisted)
                .put("timeZone_description", zoneDescription(timeZones.get(c.timeZone), language))
                .put("interview", interview)
                .put("user", new JSONObject().put("id", c.id).put("state", c.startedAt == null ? "awaited" : "started"))
                .put("servers", servers)
                .put("test_questions", questions(v.practiceQuestions, v, language))
                .put("real_questions", questions(v.questions, v, language));
        return json(200, out);
    }

    private Reply startInterview(Candidate c, Interview v) throws JSONException {
        if (v.closed()) return error(410, "interview closed");
        if (c.startedAt == null) c.startedAt = now();
        return json(200, new JSONObject().put("started_at", c.startedAt));
    }

    /**
     * The next practice set: as many texts as the interview has practice questions, taken in turn
     * from the practice pool (or the practice questions themselves when there is no pool).
     */
    private Reply practiceQuestions(Candidate c, Interview v) throws JSONException {
        int count = v.practiceQuestions.length();
        JSONArray out = new JSONArray();
        for (int i = 0; i < count; i++) {
            if (v.practicePool != null && v.practicePool.length() > 0) {
                int at = (c.practiceRound * count + i) % v.practicePool.length();
                out.put(new JSONObject().put("essence", v.practicePool.getString(at)).put("index", String.valueOf(at + 1)));
            } else {
                out.put(new JSONObject()
                        .put("essence", text(v.practiceQuestions.getJSONObject(i).get("essence"), null, v.locale))
                        .put("index", String.valueOf(i + 1)));
            }
        }
        c.practiceRound++;
        return json(200, new JSONObject().put("questions", out));
    }

    private Reply completeQuestion(Candidate c, Interview v, String questionId) throws JSONException {
        if (!v.hasQuestion(v.questions, questionId)) return error(422, "no question " + questionId);
        if (c.startedAt == null) return error(409, "interview not started");
        c.completedQuestions.add(questionId);
        return json(200, new JSONObject().put("already_recorded_count", c.completedQuestions.size()));
    }

    private Reply interruption(Candidate c, Request r) throws JSONException {
        int type;
        try {
            type = Integer.parseInt(r.form.get("type"));
        } catch (NumberFormatException e) {
            return error(422, "bad type");
        }
        if (type < 0 || type > 2 || r.form.get("question_id") == null) return error(422, "bad interruption");
        c.interruptions.add(new Interruption(type, r.form.get("question_id")));
        return json(200, new JSONObject().put("interruptions", c.interruptions.size()));
    }

    private Reply techLog(Candidate c, Request r) throws JSONException {
        if (r.form.get("log") == null) return error(422, "no log");
        c.techLogs.add(new TechLog(r.form.get("log"), r.form.get("device")));
        return json(200, new JSONObject().put("received", r.form.get("log").length()));
    }

    private Reply snapshot(Candidate c, Request r) throws JSONException {
        String name = r.query.get("name");
        if (name == null || r.body.length == 0) return error(422, "no snapshot");
        c.snapshots.put(name, r.body);
        return json(200, new JSONObject().put("name", name).put("size", r.body.length));
    }

    /**
     * Keeps an answer's video. Practice answers mark the practice done once every practice
     * question has one; the last interview answer completes the interview.
     */
    private Reply video(Candidate c, Interview v, Request r) throws JSONException {
        String name = r.query.get("name");
        String questionId = r.query.get("question_id");
        boolean practice = "1".equals(r.query.get("practice"));
        if (name == null || questionId == null) return error(422, "name and question_id are required");
        if (!v.hasQuestion(practice ? v.practiceQuestions : v.questions, questionId)) {
            return error(422, "no question " + questionId);
        }
        c.videos.put((practice ? "practice:" : "") + questionId, new Upload(name, questionId, practice, r.body));
        if (practice) {
            boolean all = true;
            for (int i = 0; i < v.practiceQuestions.length(); i++) {
                all &= c.videos.containsKey("practice:" + v.practiceQuestions.getJSONObject(i).getString("id"));
            }
            if (all) c.practiceCompleted = true;
        } else if (uploadedCount(c) == v.questions.length() && c.completedAt == null) {
            c.completedAt = now();
        }
        return json(200, new JSONObject().put("name", name).put("size", r.body.length)
                .put("already_uploaded_count", uploadedCount(c)));
    }

    // ---- dates, as the app reads them: UTC, yyyy-MM-dd'T'HH:mm:ss.SSS

    private static SimpleDateFormat format() {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.ROOT);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f;
    }

    private static String now() {
        return format().format(new Date());
    }

    private static Date parseDate(String value) {
        try {
            return format().parse(value);
        } catch (ParseException e) {
            throw new IllegalArgumentException("bad date in interview data: " + value, e);
        }
    }
}
