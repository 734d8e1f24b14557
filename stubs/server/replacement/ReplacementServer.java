// Stand-in for the app's web service (the replacement server), written for tests and local runs.
// It serves the app's API under /ios-services/ on 127.0.0.1 only, computing every answer from the
// request and the data folder (stubs/data). Sessions, subscriptions and each user's My Directory
// are kept in memory. Any failure is answered with HTTP 500 and a short plain-text body.
package replacement;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ReplacementServer {

    private static final String PREFIX = "/ios-services/";
    private static final int LATEST_NEWS_COUNT = 10;
    private static final String TOKEN_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";

    /** A request the server cannot answer (unknown path or id, missing parameter, no access). */
    static final class Failure extends RuntimeException {
        Failure(String message) {
            super(message);
        }
    }

    /** One user's My Directory, in the order items were added. */
    private static final class MyDirectory {
        final Set<Integer> companies = new LinkedHashSet<>();
        final Set<String> ports = new LinkedHashSet<>();
        final Set<Integer> persons = new LinkedHashSet<>();
    }

    /** The parameters of one request and the user its token belongs to (null = anonymous). */
    private static final class Request {
        final String method;
        final Map<String, String> params;
        final String token;
        final String user;

        Request(String method, Map<String, String> params, String token, String user) {
            this.method = method;
            this.params = params;
            this.token = token;
            this.user = user;
        }

        String require(String name) {
            String v = params.get(name);
            if (v == null) throw new Failure("missing parameter " + name);
            return v;
        }

        int requireInt(String name) {
            try {
                return Integer.parseInt(require(name).trim());
            } catch (NumberFormatException e) {
                throw new Failure("parameter " + name + " is not a number");
            }
        }

        void requireMethod(String m) {
            if (!method.equalsIgnoreCase(m)) throw new Failure("use " + m);
        }
    }

    private final File dataDir;
    private final Object lock = new Object();
    private final Map<String, String> sessions = new HashMap<>();
    private final Map<String, Set<String>> subscriptions = new HashMap<>();
    private final Map<String, MyDirectory> directories = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    private HttpServer server;
    private ExecutorService executor;
    private volatile int port = -1;

    public ReplacementServer(File dataDir) {
        this.dataDir = dataDir;
    }

    // ================================================================ lifecycle and test hooks

    /** Starts on 127.0.0.1; port 0 picks a free port. */
    public synchronized void start(int port) throws IOException {
        if (server != null) throw new IllegalStateException("already started");
        HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        ExecutorService pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "replacement-server");
            t.setDaemon(true);
            return t;
        });
        s.createContext("/", this::handle);
        s.setExecutor(pool);
        s.start();
        server = s;
        executor = pool;
        this.port = s.getAddress().getPort();
    }

    public int port() {
        return port;
    }

    public String url() {
        return "http://127.0.0.1:" + port + PREFIX;
    }

    public synchronized void stop() {
        if (server == null) return;
        server.stop(0);
        executor.shutdownNow();
        server = null;
        executor = null;
    }

    /** Gives a user a subscription: module "news", "directory" or "prices". */
    public void subscribe(String username, String module) {
        if (!module.equals("news") && !module.equals("directory") && !module.equals("prices")) {
            throw new IllegalArgumentException("unknown module " + module);
        }
        synchronized (lock) {
            subscriptions.computeIfAbsent(username, u -> new HashSet<>()).add(module);
        }
    }

    // ================================================================ HTTP plumbing

    private void handle(HttpExchange ex) {
        try {
            int status = 200;
            String type;
            byte[] body;
            try {
                Object answer = dispatch(ex);
                if (answer instanceof JSONObject) {
                    type = "application/json; charset=utf-8";
                    body = answer.toString().getBytes(StandardCharsets.UTF_8);
                } else {
                    Object[] typed = (Object[]) answer;
                    type = (String) typed[0];
                    body = (byte[]) typed[1];
                }
            } catch (Exception e) {
                status = 500;
                type = "text/plain; charset=utf-8";
                String why = e instanceof Failure ? e.getMessage() : e.getClass().getSimpleName() + ": " + e.getMessage();
                why = why.split("\n", 2)[0];
                if (why.length() > 160) why = why.substring(0, 160) + "...";
                body = ("Server error: " + why + "\n").getBytes(StandardCharsets.UTF_8);
            }
            ex.getResponseHeaders().set("Content-Type", type);
            ex.getResponseHeaders().set("Cache-Control", "no-store");
            ex.sendResponseHeaders(status, body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        } catch (IOException ignored) {
            // the client went away
        } finally {
            ex.close();
        }
    }

    private Object dispatch(HttpExchange ex) throws Exception {
        String path = ex.getRequestURI().getRawPath();
        if (path == null || !path.startsWith(PREFIX)) throw new Failure("unknown path " + path);
        String name = path.substring(PREFIX.length());
        String method = ex.getRequestMethod();

        Map<String, String> params = new HashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), StandardCharsets.UTF_8, params);
        byte[] posted = readAll(ex.getRequestBody());
        if (posted.length > 0) parseForm(new String(posted, StandardCharsets.ISO_8859_1), formCharset(ex), params);
        String token = params.getOrDefault("token", "");
        String user;
        synchronized (lock) {
            user = token.isEmpty() ? null : sessions.get(token);
        }
        Request req = new Request(method, params, token, user);
        DataFolder data = new DataFolder(dataDir, url());

        switch (name) {
            case "news_services": return newsServices(req, data);
            case "topics_services": return topics(req, data, false);
            case "topics_services_update": return topics(req, data, true);
            case "getItem": return getItem(req, data);
            case "iphonelogin": return login(req, data);
            case "iphonelogout": return logout(req, data);
            case "directory_services": return search(req, data);
            case "mydirectory_services": return myDirectory(req, data);
            case "company_details": return companyDetails(req, data);
            case "port_details": return portDetails(req, data);
            case "person_details": return personDetails(req, data);
            case "minigraphprices": return miniGraph(req, data);
            default:
                if (name.startsWith("images/") && name.substring(7).matches("[A-Za-z0-9_-][A-Za-z0-9_.-]*")) {
                    return file(req, new File(new File(dataDir, "images"), name.substring(7)));
                }
                if (name.matches("[A-Za-z0-9_-]+\\.html")) return file(req, new File(dataDir, name));
                throw new Failure("unknown path " + path);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        for (int n; (n = in.read(chunk)) > 0; ) buf.write(chunk, 0, n);
        return buf.toByteArray();
    }

    /** The charset of a form body: from its Content-Type, else ISO-8859-1 (what the client sends). */
    private static Charset formCharset(HttpExchange ex) {
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null) {
            for (String part : type.split(";")) {
                String p = part.trim();
                if (p.toLowerCase(Locale.ROOT).startsWith("charset=")) {
                    try {
                        return Charset.forName(p.substring(8).replace("\"", "").trim());
                    } catch (RuntimeException e) {
                        throw new Failure("unknown charset");
                    }
                }
            }
        }
        return StandardCharsets.ISO_8859_1;
    }

    /** Parses a=b&c=d (empty pieces such as the "?&" of iphonelogout are skipped; first value wins). */
    private static void parseForm(String raw, Charset cs, Map<String, String> into) {
        if (raw == null) return;
        for (String piece : raw.split("&")) {
            if (piece.isEmpty()) continue;
            int eq = piece.indexOf('=');
            String k = eq < 0 ? piece : piece.substring(0, eq);
            String v = eq < 0 ? "" : piece.substring(eq + 1);
            try {
                into.putIfAbsent(URLDecoder.decode(k, cs.name()), URLDecoder.decode(v, cs.name()));
            } catch (IllegalArgumentException | java.io.UnsupportedEncodingException e) {
                throw new Failure("bad query encoding");
            }
        }
    }

    private Object[] file(Request req, File f) throws IOException {
        req.requireMethod("GET");
        if (!f.isFile()) throw new Failure("no such file " + f.getName());
        String n = f.getName().toLowerCase(Locale.ROOT);
        String type;
        if (n.endsWith(".html")) type = "text/html; charset=utf-8";
        else if (n.endsWith(".png")) type = "image/png";
        else if (n.endsWith(".gif")) type = "image/gif";
        else if (n.endsWith(".jpg") || n.endsWith(".jpeg")) type = "image/jpeg";
        else throw new Failure("not served: " + f.getName());
        return new Object[] {type, Files.readAllBytes(f.toPath())};
    }

    // ================================================================ sessions and envelope

    private String flag(String user, String module) {
        synchronized (lock) {
            Set<String> s = user == null ? null : subscriptions.get(user);
            return s != null && s.contains(module) ? "t" : "f";
        }
    }

    private JSONObject access(String user, String token) throws JSONException {
        JSONObject r = new JSONObject();
        r.put("has_news", flag(user, "news"));
        r.put("has_prices", flag(user, "prices"));
        r.put("has_directory", flag(user, "directory"));
        r.put("token", user == null ? "-NA" : token);
        return r;
    }

    /** app_info plus "resources" for the request's session. */
    private JSONObject envelope(Request req, DataFolder data) throws IOException, JSONException {
        JSONObject o = new JSONObject();
        o.put("app_info", new JSONArray().put(data.appInfo()));
        o.put("resources", new JSONArray().put(access(req.user, req.token)));
        return o;
    }

    private MyDirectory myDirectoryOf(String user) {
        synchronized (lock) {
            return directories.computeIfAbsent(user, u -> new MyDirectory());
        }
    }

    private static LinkedHashSet<Integer> ids(String joined) {
        LinkedHashSet<Integer> out = new LinkedHashSet<>();
        for (String part : joined.split("-")) {
            String t = part.trim();
            if (t.isEmpty()) continue;
            try {
                out.add(Integer.parseInt(t));
            } catch (NumberFormatException e) {
                throw new Failure("bad id " + t);
            }
        }
        return out;
    }

    /** Items newer than the newest sent id, newest first, at most as many as ids were sent. */
    private static List<JSONObject> newerThan(List<JSONObject> newestFirst, Set<Integer> sent) throws JSONException {
        List<JSONObject> out = new ArrayList<>();
        if (sent.isEmpty()) return out;
        int max = Integer.MIN_VALUE;
        for (int id : sent) max = Math.max(max, id);
        for (JSONObject item : newestFirst) {
            if (out.size() >= sent.size()) break;
            if (item.getInt("itemid") > max) out.add(item);
        }
        return out;
    }

    // ================================================================ news

    private JSONObject newsServices(Request req, DataFolder data) throws Exception {
        req.requireMethod("GET");
        Set<Integer> sent = ids(req.require("items"));
        List<JSONObject> all = data.newsNewestFirst();
        List<JSONObject> chosen = sent.isEmpty() ? all.subList(0, Math.min(LATEST_NEWS_COUNT, all.size())) : newerThan(all, sent);
        JSONArray news = new JSONArray();
        for (JSONObject item : chosen) news.put(data.newsItem(item));
        JSONObject o = envelope(req, data);
        o.put("news", news);
        return o;
    }

    private JSONObject topics(Request req, DataFolder data, boolean update) throws Exception {
        req.requireMethod("POST");
        Set<Integer> sent = update ? ids(req.require("itemids")) : null;
        List<String> sections = data.sections();
        List<JSONObject> all = data.newsNewestFirst();
        JSONObject news = new JSONObject();
        for (String section : sections) {
            List<JSONObject> inSection = new ArrayList<>();
            Set<Integer> sentHere = new LinkedHashSet<>();
            for (JSONObject item : all) {
                if (!item.getString("section").equals(section)) continue;
                inSection.add(item);
                if (update && sent.contains(item.getInt("itemid"))) sentHere.add(item.getInt("itemid"));
            }
            JSONArray out = new JSONArray();
            for (JSONObject item : update ? newerThan(inSection, sentHere) : inSection) out.put(data.newsItem(item));
            news.put(section, out);
        }
        JSONObject o = envelope(req, data);
        o.put("sections_names", new JSONArray(sections));
        o.put("news", news);
        return o;
    }

    private JSONObject getItem(Request req, DataFolder data) throws Exception {
        req.requireMethod("GET");
        JSONObject item = data.newsRecord(req.requireInt("itemId"));
        if (req.user == null) throw new Failure("sign in to read articles");
        if (!"t".equals(flag(req.user, "news"))) throw new Failure("a news subscription is needed to read articles");
        JSONObject o = envelope(req, data);
        o.put("newsItem", new JSONArray().put(new JSONObject().put("body", data.newsBody(item))));
        return o;
    }

    // ================================================================ sign in / out

    private JSONObject login(Request req, DataFolder data) throws Exception {
        req.requireMethod("POST");
        String username = req.require("username");
        String password = req.require("password");
        JSONObject record = data.user(username, password);
        JSONObject sso;
        if (record != null) {
            StringBuilder token = new StringBuilder();
            while (token.length() < 24) token.append(TOKEN_CHARS.charAt(random.nextInt(TOKEN_CHARS.length())));
            synchronized (lock) {
                if (req.user != null) sessions.remove(req.token);
                sessions.put(token.toString(), username);
            }
            sso = access(username, token.toString());
            sso.put("login_status", "success");
            sso.put("identnum", record.getString("identnum"));
        } else {
            sso = access(null, "");
            sso.put("login_status", "failed");
            sso.put("identnum", "");
        }
        JSONObject o = new JSONObject();
        o.put("app_info", new JSONArray().put(data.appInfo()));
        o.put("sso", new JSONArray().put(sso));
        return o;
    }

    private JSONObject logout(Request req, DataFolder data) throws Exception {
        req.requireMethod("GET");
        JSONObject appInfo = data.appInfo();
        synchronized (lock) {
            if (!req.token.isEmpty()) sessions.remove(req.token);
        }
        JSONObject sso = access(null, "");
        sso.put("login_status", "logged out");
        sso.put("identnum", "");
        JSONObject o = new JSONObject();
        o.put("app_info", new JSONArray().put(appInfo));
        o.put("sso", new JSONArray().put(sso));
        return o;
    }

    // ================================================================ directory

    private JSONObject search(Request req, DataFolder data) throws Exception {
        req.requireMethod("GET");
        String q = req.require("str").trim().toLowerCase(Locale.ROOT);
        JSONArray companies = new JSONArray();
        JSONArray ports = new JSONArray();
        JSONArray persons = new JSONArray();
        if (!q.isEmpty()) {
            for (JSONObject c : data.companies()) {
                if (c.getString("company_name").toLowerCase(Locale.ROOT).contains(q)) companies.put(data.company(c));
            }
            for (JSONObject p : data.ports()) {
                if (p.getString("name").toLowerCase(Locale.ROOT).contains(q)) ports.put(data.portA(p));
            }
            for (JSONObject p : data.persons()) {
                String full = p.getString("firstname") + " " + p.getString("lastname");
                if (full.toLowerCase(Locale.ROOT).contains(q)) persons.put(data.personShort(p, "job_title"));
            }
        }
        JSONObject o = envelope(req, data);
        o.put("companies", companies);
        o.put("ports", ports);
        o.put("persons", persons);
        putMyDirectory(req, data, o);
        return o;
    }

    /** mycompanies (Company), myports (Port B), mypersons (Person B) of the session's user. */
    private void putMyDirectory(Request req, DataFolder data, JSONObject o) throws Exception {
        JSONArray companies = new JSONArray();
        JSONArray ports = new JSONArray();
        JSONArray persons = new JSONArray();
        if (req.user != null) {
            List<Integer> cids;
            List<String> codes;
            List<Integer> pids;
            MyDirectory dir = myDirectoryOf(req.user);
            synchronized (lock) {
                cids = new ArrayList<>(dir.companies);
                codes = new ArrayList<>(dir.ports);
                pids = new ArrayList<>(dir.persons);
            }
            for (int cid : cids) companies.put(data.company(data.companyRecord(cid)));
            for (String code : codes) ports.put(data.portB(data.portRecord(code)));
            for (int pid : pids) persons.put(data.personShort(data.personRecord(pid), "jobtitle"));
        }
        o.put("mycompanies", companies);
        o.put("myports", ports);
        o.put("mypersons", persons);
    }

    private JSONObject myDirectory(Request req, DataFolder data) throws Exception {
        req.requireMethod("GET");
        JSONObject o = envelope(req, data);
        if (!req.params.containsKey("action")) {
            putMyDirectory(req, data, o);
            return o;
        }
        if (req.user == null) throw new Failure("sign in to change My Directory");
        String action = req.require("action");
        int kind;
        switch (action) {
            case "addcompany": case "removecompany": kind = 1; break;
            case "addport": case "removeport": kind = 2; break;
            case "addperson": case "removeperson": kind = 3; break;
            default: throw new Failure("unknown action " + action);
        }
        if (req.requireInt("action_code") != kind) throw new Failure("action_code does not match action");
        int count = 0;
        for (String part : req.require("thids").split("-")) {
            if (!part.trim().isEmpty()) count++;
        }
        String theid = req.require("theid").trim();
        boolean add = action.startsWith("add");
        JSONArray companies = new JSONArray();
        JSONArray ports = new JSONArray();
        JSONArray persons = new JSONArray();
        MyDirectory dir = myDirectoryOf(req.user);
        if (kind == 1) {
            int cid = req.requireInt("theid");
            JSONObject item = data.company(data.companyRecord(cid));
            synchronized (lock) {
                if (add) dir.companies.add(cid); else dir.companies.remove(cid);
            }
            if (add) companies.put(item);
        } else if (kind == 2) {
            JSONObject item = data.portB(data.portRecord(theid));
            synchronized (lock) {
                if (add) dir.ports.add(theid); else dir.ports.remove(theid);
            }
            if (add) ports.put(item);
        } else {
            int pid = req.requireInt("theid");
            JSONObject item = data.personShort(data.personRecord(pid), "jobtitle");
            synchronized (lock) {
                if (add) dir.persons.add(pid); else dir.persons.remove(pid);
            }
            if (add) persons.put(item);
        }
        o.put("extra", new JSONArray().put(new JSONObject().put("action_code", kind).put("index", add ? count : 0)));
        o.put("mycompanies", companies);
        o.put("myports", ports);
        o.put("mypersons", persons);
        return o;
    }

    private Set<Integer> myPersons(Request req) {
        if (req.user == null) return new HashSet<>();
        MyDirectory dir = myDirectoryOf(req.user);
        synchronized (lock) {
            return new HashSet<>(dir.persons);
        }
    }

    private boolean inMyDirectory(Request req, Object id) {
        if (req.user == null) return false;
        MyDirectory dir = myDirectoryOf(req.user);
        synchronized (lock) {
            return id instanceof Integer ? dir.companies.contains(id) : dir.ports.contains(id);
        }
    }

    private JSONObject companyDetails(Request req, DataFolder data) throws Exception {
        req.requireMethod("GET");
        int cid = req.requireInt("company_id");
        JSONObject c = data.companyRecord(cid);
        Set<Integer> mine = myPersons(req);
        JSONObject o = envelope(req, data);
        data.putRelatedNews(c, o);

        JSONArray supply = new JSONArray();
        JSONArray codes = DataFolder.list(c, "supply_ports");
        for (int i = 0; i < codes.length(); i++) supply.put(data.portB(data.portRecord(codes.getString(i))));

        JSONArray staff = new JSONArray();
        for (JSONObject p : data.persons()) {
            if (p.optInt("company_id", -1) == cid) staff.put(data.personC(p, mine.contains(p.getInt("person_id"))));
        }
        JSONArray offices = new JSONArray();
        for (JSONObject office : DataFolder.objects(DataFolder.list(c, "offices"))) {
            offices.put(data.office(cid, office, mine));
        }

        JSONObject details = new JSONObject();
        details.put("has_people", staff.length() > 0 ? "yes" : "no");
        details.put("has_related_news", o.getJSONArray("news_groups").length() > 0 ? "yes" : "no");
        details.put("has_ports", supply.length() > 0 ? "yes" : "no");
        details.put("n_offices", offices.length());
        details.put("company_logo", data.companyLogo(c));
        details.put("in_mydirectory", inMyDirectory(req, cid) ? "t" : "f");

        o.put("supply_ports", supply);
        o.put("cmdetails", new JSONArray().put(details));
        o.put("offices", offices);
        o.put("staff", staff);
        return o;
    }

    private JSONObject portDetails(Request req, DataFolder data) throws Exception {
        req.requireMethod("GET");
        String code = req.require("tcp_code").trim();
        JSONObject p = data.portRecord(code);
        JSONObject o = envelope(req, data);

        JSONArray companies = new JSONArray();
        for (JSONObject c : data.companies()) {
            JSONArray codes = DataFolder.list(c, "supply_ports");
            for (int i = 0; i < codes.length(); i++) {
                if (codes.getString(i).equals(code)) {
                    companies.put(data.company(c));
                    break;
                }
            }
        }
        data.putRelatedNews(p, o);

        JSONArray gradeCodes = new JSONArray();
        JSONArray gradeLabels = new JSONArray();
        JSONObject history = new JSONObject();
        for (JSONObject g : DataFolder.grades(p)) {
            gradeCodes.put(g.getString("code"));
            gradeLabels.put(g.getString("label"));
            history.put(g.getString("code"), DataFolder.priceRows(g));
        }
        boolean hasMap = p.has("latitude") && p.has("longitude");
        JSONObject coord = new JSONObject();
        coord.put("latitude", hasMap ? p.getDouble("latitude") : 0.0);
        coord.put("longitude", hasMap ? p.getDouble("longitude") : 0.0);

        JSONObject details = new JSONObject();
        details.put("has_companies", companies.length() > 0 ? "yes" : "no");
        details.put("has_related_news", o.getJSONArray("news_groups").length() > 0 ? "yes" : "no");
        details.put("has_price_history", gradeCodes.length() > 0 ? "yes" : "no");
        details.put("has_map", hasMap ? "yes" : "no");
        details.put("in_mydirectory", inMyDirectory(req, code) ? "t" : "f");
        details.put("port_access_code", 1);

        o.put("portdetails", new JSONArray().put(details));
        o.put("companies", companies);
        o.put("map_coord", new JSONArray().put(coord));
        o.put("grades_array", gradeCodes);
        o.put("grades_dict", gradeLabels);
        o.put("price_history", history);
        return o;
    }

    private JSONObject personDetails(Request req, DataFolder data) throws Exception {
        req.requireMethod("GET");
        int pid = req.requireInt("person_id");
        JSONObject p = data.personRecord(pid);
        JSONObject o = envelope(req, data);
        o.put("cmperson", new JSONArray().put(data.personC(p, myPersons(req).contains(pid))));
        return o;
    }

    // ================================================================ price graph page

    private Object[] miniGraph(Request req, DataFolder data) throws Exception {
        req.requireMethod("GET");
        JSONObject port = data.portRecord(req.require("tcp_code").trim());
        JSONObject grade = DataFolder.grade(port, req.require("grade").trim());
        JSONArray rows = DataFolder.priceRows(grade);
        if (rows.length() == 0) throw new Failure("no price history");

        double min = Double.MAX_VALUE, max = -Double.MAX_VALUE;
        double[] mt = new double[rows.length()];
        for (int i = 0; i < mt.length; i++) {
            mt[i] = Double.parseDouble(rows.getJSONObject(i).getString("mt"));
            min = Math.min(min, mt[i]);
            max = Math.max(max, mt[i]);
        }
        int w = 280, h = 110, pad = 10;
        StringBuilder points = new StringBuilder();
        StringBuilder dots = new StringBuilder();
        for (int i = 0; i < mt.length; i++) {
            double x = mt.length == 1 ? w / 2.0 : pad + (w - 2.0 * pad) * i / (mt.length - 1);
            double y = max == min ? h / 2.0 : pad + (h - 2.0 * pad) * (max - mt[i]) / (max - min);
            String xy = String.format(Locale.ROOT, "%.1f,%.1f", x, y);
            points.append(i > 0 ? " " : "").append(xy);
            dots.append(String.format(Locale.ROOT, "<circle cx=\"%.1f\" cy=\"%.1f\" r=\"3\" fill=\"#1f5f8b\"/>", x, y));
        }
        String title = DataFolder.html(port.getString("name") + " - " + grade.getString("label"));
        StringBuilder b = new StringBuilder();
        b.append("<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\">")
         .append("<meta name=\"viewport\" content=\"width=device-width\"><title>").append(title).append("</title>")
         .append("<style>body{font-family:sans-serif;margin:8px}table{border-collapse:collapse;font-size:12px}")
         .append("td,th{padding:2px 8px;text-align:right}th{border-bottom:1px solid #999}</style></head><body>\n")
         .append("<h3>").append(title).append("</h3>\n")
         .append(String.format(Locale.ROOT, "<p>USD/mt, low %.2f, high %.2f</p>\n", min, max))
         .append("<svg xmlns=\"http://www.w3.org/2000/svg\" width=\"").append(w).append("\" height=\"").append(h)
         .append("\" viewBox=\"0 0 ").append(w).append(' ').append(h).append("\">")
         .append("<rect x=\"0\" y=\"0\" width=\"").append(w).append("\" height=\"").append(h).append("\" fill=\"#f4f7fa\"/>")
         .append("<polyline fill=\"none\" stroke=\"#1f5f8b\" stroke-width=\"2\" points=\"").append(points).append("\"/>")
         .append(dots).append("</svg>\n<table><tr><th>Date</th><th>$/mt</th><th>Change</th></tr>\n");
        for (int i = 0; i < rows.length(); i++) {
            JSONObject r = rows.getJSONObject(i);
            b.append("<tr><td>").append(DataFolder.html(r.getString("date"))).append("</td><td>")
             .append(r.getString("mt")).append("</td><td>").append(r.getString("ch")).append("</td></tr>\n");
        }
        b.append("</table></body></html>\n");
        return new Object[] {"text/html; charset=utf-8", b.toString().getBytes(StandardCharsets.UTF_8)};
    }
}
