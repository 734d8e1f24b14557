// Stand-in for the app's web service (the replacement server), written for tests and local runs.
// This file reads the data folder (stubs/data) and builds the JSON object shapes the app's parsers
// read. A new DataFolder is made for every request, so each request reads the files it needs afresh.
package replacement;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class DataFolder {

    private final File dir;
    private final String baseUrl;
    private final Map<String, JSONObject> files = new HashMap<>();

    DataFolder(File dir, String baseUrl) {
        this.dir = dir;
        this.baseUrl = baseUrl;
    }

    // ---------------------------------------------------------------- files

    JSONObject json(String name) throws IOException, JSONException {
        JSONObject o = files.get(name);
        if (o == null) {
            o = new JSONObject(new String(Files.readAllBytes(new File(dir, name).toPath()), StandardCharsets.UTF_8));
            files.put(name, o);
        }
        return o;
    }

    String imageUrl(String file) {
        return baseUrl + "images/" + file;
    }

    String pageUrl(String file) {
        return baseUrl + file;
    }

    static JSONArray list(JSONObject o, String key) throws JSONException {
        return o.has(key) ? o.getJSONArray(key) : new JSONArray();
    }

    static List<JSONObject> objects(JSONArray a) throws JSONException {
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; i < a.length(); i++) out.add(a.getJSONObject(i));
        return out;
    }

    /** A copy of an optional array of strings (missing = empty). */
    static JSONArray strings(JSONObject o, String key) throws JSONException {
        JSONArray out = new JSONArray();
        JSONArray a = list(o, key);
        for (int i = 0; i < a.length(); i++) out.put(a.getString(i));
        return out;
    }

    // ---------------------------------------------------------------- app and users

    JSONObject appInfo() throws IOException, JSONException {
        JSONObject app = json("app.json");
        JSONObject info = new JSONObject();
        info.put("app_version", app.getString("app_version"));
        info.put("app_state", app.getString("app_state"));
        info.put("app_update_url", pageUrl(app.getString("update_page")));
        return info;
    }

    /** The user record for this pair, or null. */
    JSONObject user(String username, String password) throws IOException, JSONException {
        for (JSONObject u : objects(json("users.json").getJSONArray("users"))) {
            if (u.getString("username").equals(username) && u.getString("password").equals(password)) return u;
        }
        return null;
    }

    // ---------------------------------------------------------------- news

    List<String> sections() throws IOException, JSONException {
        JSONArray a = json("news.json").getJSONArray("sections");
        List<String> out = new ArrayList<>();
        for (int i = 0; i < a.length(); i++) out.add(a.getString(i));
        return out;
    }

    /** Every news item, newest (highest itemid) first. */
    List<JSONObject> newsNewestFirst() throws IOException, JSONException {
        List<String> sections = sections();
        List<JSONObject> items = objects(json("news.json").getJSONArray("items"));
        for (JSONObject item : items) {
            item.getInt("itemid");
            if (!sections.contains(item.getString("section"))) {
                throw new JSONException("news item " + item.get("itemid") + " has an unknown section");
            }
        }
        Collections.sort(items, (a, b) -> Integer.compare(b.optInt("itemid"), a.optInt("itemid")));
        return items;
    }

    JSONObject newsRecord(int itemid) throws IOException, JSONException {
        for (JSONObject item : newsNewestFirst()) {
            if (item.getInt("itemid") == itemid) return item;
        }
        throw new ReplacementServer.Failure("unknown news item " + itemid);
    }

    /** NewsItem shape. */
    JSONObject newsItem(JSONObject item) throws IOException, JSONException {
        JSONObject o = new JSONObject();
        o.put("itemid", item.getInt("itemid"));
        o.put("headline", item.getString("headline"));
        o.put("standfirst", item.getString("standfirst"));
        o.put("img_url", imageUrl(item.optString("image", json("news.json").getString("thumbnail"))));
        return o;
    }

    /** The article as an HTML fragment; every URL in it is absolute. */
    String newsBody(JSONObject item) throws IOException, JSONException {
        StringBuilder b = new StringBuilder();
        b.append("<h2>").append(html(item.getString("headline"))).append("</h2>");
        b.append("<p><i>").append(html(item.getString("section"))).append("</i></p>");
        b.append("<p><b>").append(html(item.getString("standfirst"))).append("</b></p>");
        b.append("<p><img src=\"").append(newsItem(item).getString("img_url")).append("\" width=\"96\" height=\"72\" alt=\"\"></p>");
        JSONArray body = item.getJSONArray("body");
        for (int i = 0; i < body.length(); i++) b.append("<p>").append(html(body.getString(i))).append("</p>");
        return b.toString();
    }

    /** Adds "news_groups" and "news" (object by group, newest first) from a record's "news" list. */
    void putRelatedNews(JSONObject record, JSONObject answer) throws IOException, JSONException {
        JSONArray names = new JSONArray();
        JSONObject news = new JSONObject();
        for (JSONObject group : objects(list(record, "news"))) {
            String name = group.getString("group");
            List<JSONObject> items = new ArrayList<>();
            JSONArray ids = group.getJSONArray("items");
            for (int i = 0; i < ids.length(); i++) items.add(newsRecord(ids.getInt(i)));
            Collections.sort(items, (a, b) -> Integer.compare(b.optInt("itemid"), a.optInt("itemid")));
            JSONArray out = new JSONArray();
            for (JSONObject item : items) out.put(newsItem(item));
            names.put(name);
            news.put(name, out);
        }
        answer.put("news_groups", names);
        answer.put("news", news);
    }

    // ---------------------------------------------------------------- countries and regions

    private JSONObject country(String code) throws IOException, JSONException {
        return json("countries.json").getJSONObject("countries").getJSONObject(code);
    }

    private String regionName(String code) throws IOException, JSONException {
        return json("countries.json").getJSONObject("regions").getString(code);
    }

    // ---------------------------------------------------------------- companies

    List<JSONObject> companies() throws IOException, JSONException {
        return objects(json("companies.json").getJSONArray("companies"));
    }

    JSONObject companyRecord(int cid) throws IOException, JSONException {
        for (JSONObject c : companies()) {
            if (c.getInt("company_id") == cid) return c;
        }
        throw new ReplacementServer.Failure("unknown company " + cid);
    }

    /** Company shape. */
    JSONObject company(JSONObject c) throws IOException, JSONException {
        JSONObject country = country(c.getString("country"));
        JSONObject o = new JSONObject();
        o.put("company_id", c.getInt("company_id"));
        o.put("company_name", c.getString("company_name"));
        o.put("country_flag", imageUrl(country.getString("flag")));
        o.put("country_name", country.getString("name"));
        o.put("serviceCodes", c.getString("services"));
        return o;
    }

    String companyLogo(JSONObject c) throws IOException, JSONException {
        return imageUrl(c.optString("logo", json("companies.json").getString("logo")));
    }

    /** Office shape, with its staff (Person C). */
    JSONObject office(int cid, JSONObject office, Set<Integer> myPersons) throws IOException, JSONException {
        int seq = office.getInt("office_seq_no");
        JSONObject o = new JSONObject();
        o.put("company_id", cid);
        o.put("office_seq_no", seq);
        o.put("office_name", office.getString("office_name"));
        JSONArray parts = office.getJSONArray("address");
        if (parts.length() > 5) throw new JSONException("more than 5 address parts");
        StringBuilder full = new StringBuilder();
        for (int i = 0; i < 5; i++) {
            String part = i < parts.length() ? parts.getString(i) : "";
            o.put("address_part" + (i + 1), part);
            if (!part.isEmpty()) full.append(full.length() > 0 ? ", " : "").append(part);
        }
        o.put("full_address", full.toString());
        for (String key : new String[] {"phone", "mobile", "after_hours", "telefax", "email"}) {
            o.put(key, strings(office, key));
        }
        JSONArray sites = new JSONArray();
        JSONArray raw = strings(office, "website");
        for (int i = 0; i < raw.length(); i++) sites.put(raw.getString(i).replaceFirst("^[a-zA-Z]+://", ""));
        o.put("website", sites);
        JSONArray staff = new JSONArray();
        for (JSONObject p : persons()) {
            if (p.optInt("company_id", -1) == cid && p.optInt("office_seq_no", -1) == seq) {
                staff.put(personC(p, myPersons.contains(p.getInt("person_id"))));
            }
        }
        o.put("staff", staff);
        if (office.has("latitude") && office.has("longitude")) {
            o.put("has_map", "t");
            o.put("latitude", office.getDouble("latitude"));
            o.put("longitude", office.getDouble("longitude"));
        } else {
            o.put("has_map", "f");
        }
        return o;
    }

    // ---------------------------------------------------------------- ports

    List<JSONObject> ports() throws IOException, JSONException {
        return objects(json("ports.json").getJSONArray("ports"));
    }

    JSONObject portRecord(String code) throws IOException, JSONException {
        for (JSONObject p : ports()) {
            if (p.getString("tcp_code").equals(code)) return p;
        }
        throw new ReplacementServer.Failure("unknown port " + code);
    }

    /** Port A shape (directory search). */
    JSONObject portA(JSONObject p) throws IOException, JSONException {
        JSONObject country = country(p.getString("country"));
        JSONObject o = new JSONObject();
        o.put("tcp_code", p.getString("tcp_code"));
        o.put("name", p.getString("name"));
        o.put("country_code", p.getString("country"));
        o.put("country_flag", imageUrl(country.getString("flag")));
        o.put("country_name", country.getString("name"));
        o.put("region_code", p.getString("region"));
        o.put("region_name", regionName(p.getString("region")));
        return o;
    }

    /** Port B shape (supply_ports, myports). */
    JSONObject portB(JSONObject p) throws IOException, JSONException {
        JSONObject o = new JSONObject();
        o.put("tcp_code", p.getString("tcp_code"));
        o.put("name", p.getString("name"));
        o.put("country", country(p.getString("country")).getString("name"));
        o.put("region", regionName(p.getString("region")));
        return o;
    }

    static List<JSONObject> grades(JSONObject port) throws JSONException {
        List<JSONObject> grades = objects(list(port, "grades"));
        for (JSONObject g : grades) {
            if (!g.getString("code").matches("[A-Za-z0-9]+")) throw new JSONException("grade codes must be alphanumeric");
            g.getString("label");
        }
        return grades;
    }

    static JSONObject grade(JSONObject port, String code) throws JSONException {
        for (JSONObject g : grades(port)) {
            if (g.getString("code").equals(code)) return g;
        }
        throw new ReplacementServer.Failure("unknown grade " + code + " at " + port.getString("tcp_code"));
    }

    /**
     * PriceHistory rows, oldest first: ch is the change from the row before (from "previous" for
     * the first row), trend follows its sign, spread = high - low, volatility = spread / mt in %.
     */
    static JSONArray priceRows(JSONObject grade) throws JSONException {
        JSONArray rows = grade.getJSONArray("rows");
        JSONArray out = new JSONArray();
        double prev = Double.NaN;
        if (grade.has("previous")) prev = Double.parseDouble(grade.getString("previous"));
        for (int i = 0; i < rows.length(); i++) {
            JSONObject r = rows.getJSONObject(i);
            double mt = Double.parseDouble(r.getString("mt"));
            double high = Double.parseDouble(r.getString("high"));
            double low = Double.parseDouble(r.getString("low"));
            double bb = Double.parseDouble(r.getString("bbport"));
            double ch = Double.isNaN(prev) ? 0 : mt - prev;
            if (Math.abs(ch) < 0.005) ch = 0;
            JSONObject o = new JSONObject();
            o.put("date", r.getString("date"));
            o.put("mt", money(mt));
            o.put("trend", ch > 0 ? "arrowFirm.gif" : ch < 0 ? "arrowSoft.gif" : "arrowSteady.gif");
            o.put("ch", (ch > 0 ? "+" : "") + money(ch));
            o.put("bbport", money(bb));
            o.put("high", money(high));
            o.put("low", money(low));
            o.put("spread", money(high - low));
            o.put("volatility", String.format(Locale.ROOT, "%.1f", mt == 0 ? 0 : (high - low) / mt * 100));
            out.put(o);
            prev = mt;
        }
        return out;
    }

    private static String money(double v) {
        return String.format(Locale.ROOT, "%.2f", v);
    }

    // ---------------------------------------------------------------- persons

    List<JSONObject> persons() throws IOException, JSONException {
        return objects(json("persons.json").getJSONArray("persons"));
    }

    JSONObject personRecord(int pid) throws IOException, JSONException {
        for (JSONObject p : persons()) {
            if (p.getInt("person_id") == pid) return p;
        }
        throw new ReplacementServer.Failure("unknown person " + pid);
    }

    String worksFor(JSONObject p) throws IOException, JSONException {
        return p.has("company_id") ? companyRecord(p.getInt("company_id")).getString("company_name") : "";
    }

    /** Person A (search, job_title) or Person B (My Directory, jobtitle). */
    JSONObject personShort(JSONObject p, String jobKey) throws IOException, JSONException {
        JSONObject o = new JSONObject();
        o.put("person_id", p.getInt("person_id"));
        o.put("firstname", p.getString("firstname"));
        o.put("middlenames", p.optString("middlenames", ""));
        o.put("lastname", p.getString("lastname"));
        o.put("worksfor", worksFor(p));
        o.put(jobKey, p.getString("jobtitle"));
        return o;
    }

    /** Person C: the full record. */
    JSONObject personC(JSONObject p, boolean inMyDirectory) throws IOException, JSONException {
        JSONObject o = new JSONObject();
        o.put("person_id", p.getInt("person_id"));
        o.put("firstname", p.getString("firstname"));
        o.put("middlenames", p.optString("middlenames", ""));
        o.put("lastname", p.getString("lastname"));
        o.put("jobtitle", p.getString("jobtitle"));
        o.put("img_url", imageUrl(p.optString("photo", json("persons.json").getString("photo"))));
        o.put("in_mydirectory", inMyDirectory ? "t" : "f");
        for (String key : new String[] {"phone", "mobile", "after_hours", "telefax", "email"}) {
            o.put(key, strings(p, key));
        }
        return o;
    }

    // ---------------------------------------------------------------- helpers

    static String html(String s) {
        StringBuilder b = new StringBuilder();
        for (char c : s.toCharArray()) {
            switch (c) {
                case '<': b.append("&lt;"); break;
                case '>': b.append("&gt;"); break;
                case '&': b.append("&amp;"); break;
                case '"': b.append("&quot;"); break;
                default: b.append(c);
            }
        }
        return b.toString();
    }
}
