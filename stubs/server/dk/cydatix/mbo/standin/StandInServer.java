/*
 * Answers each HTTP exchange on a thread of a cached pool. handle first takes the host from the
 * absolute request URI or else the Host header, lowercased and without a port. It folds a POST
 * body's form fields into the query map and records the call in mRequests and the POST body in
 * mStored. It answers 500 when the text given to setFailing occurs in the path. Otherwise isImage
 * chooses between png and route, which picks a handler by host and then by path. The handler's
 * return type sets the reply: null gives 404, a byte array a PNG, a String XML, and a JsonElement
 * JSON written without HTML escaping, while an exception becomes a 500 carrying its text. Handlers
 * read the data files through load, which parses each file on first use and keeps it in mData
 * under a lock, so later edits to a file are seen only by a new server. The request and store
 * lists are synchronized and handed out as copies, and mFailing is volatile, so a test can read
 * and set them while requests run.
 */
package dk.cydatix.mbo.standin;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * Stand-in for the publisher's HTTP APIs (test code of this project, not the real service). It answers every call
 * the app makes, routed by host and path, computed from the request and the sample data in stubs/server/data:
 * lists are filtered, searched, sorted and paged, single items are found by id, counts are counted, sent forms are
 * stored. Keys of the data that start with "_" are for the server only and never sent. Any image URL gets a small
 * solid-colour PNG. The app reaches it through the JVM proxy setting (http.proxyHost/http.proxyPort).
 */
public class StandInServer implements HttpHandler {

    private static final Pattern SIZE = Pattern.compile("(\\d{1,4})x(\\d{1,4})");
    private static final Pattern AGO = Pattern.compile("NOW-(\\d+)(DAY|MONTH|YEAR)S?");

    private final HttpServer mServer;
    private final File mDataDir;
    private final Map<String, JsonElement> mData = new LinkedHashMap<>();
    private final List<String> mStored = Collections.synchronizedList(new ArrayList<String>());
    private final List<String> mRequests = Collections.synchronizedList(new ArrayList<String>());
    private volatile String mFailing;

    private StandInServer(HttpServer server, File dataDir) {
        mServer = server;
        mDataDir = dataDir;
    }

    /** Starts on the loopback interface; port 0 takes a free one. */
    public static StandInServer start(int port, File dataDir) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        StandInServer standIn = new StandInServer(server, dataDir);
        server.createContext("/", standIn);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        return standIn;
    }

    /** Starts by hand: java ... StandInServer [port] [data dir]; then point the http proxy at that port. */
    public static void main(String[] args) throws IOException {
        StandInServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080,
                new File(args.length > 1 ? args[1] : "stubs/server/data"));
        System.out.println("Stand-in server on port " + server.getPort());
    }

    public int getPort() {
        return mServer.getAddress().getPort();
    }

    public void stop() {
        mServer.stop(0);
    }

    /** The forms sent to the server (push registration, licitation e-mail), as "host path params". */
    public List<String> getStored() {
        return new ArrayList<>(mStored);
    }

    /** Every request seen, as "host path?query". */
    public List<String> getRequests() {
        return new ArrayList<>(mRequests);
    }

    /** Requests whose path contains the text answer 500 until set back to null. */
    public void setFailing(String pathPart) {
        mFailing = pathPart;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            URI uri = ex.getRequestURI();
            String host = uri.getHost() != null ? uri.getHost() : ex.getRequestHeaders().getFirst("Host");
            host = host == null ? "" : host.replaceAll(":\\d+$", "").toLowerCase(Locale.ROOT);
            String path = uri.getPath() == null || uri.getPath().isEmpty() ? "/" : uri.getPath();
            Map<String, List<String>> q = parseQuery(uri.getRawQuery());
            if ("POST".equalsIgnoreCase(ex.getRequestMethod())) {
                String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
                q.putAll(parseQuery(body));
                mStored.add(host + " " + path + " " + body);
            }
            mRequests.add(host + " " + path + (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery()));
            String failing = mFailing;
            if (failing != null && path.contains(failing)) {
                send(ex, 500, "text/plain", "Serverfejl".getBytes(StandardCharsets.UTF_8));
                return;
            }
            Object answer = isImage(host, path) ? png(path, q) : route(host, path, q);
            if (answer == null) {
                send(ex, 404, "text/plain", "Ikke fundet".getBytes(StandardCharsets.UTF_8));
            } else if (answer instanceof byte[]) {
                send(ex, 200, "image/png", (byte[]) answer);
            } else if (answer instanceof String) {
                send(ex, 200, "text/xml; charset=UTF-8", ((String) answer).getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 200, "application/json; charset=UTF-8", new GsonBuilder().disableHtmlEscaping().create().toJson((JsonElement) answer).getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private Object route(String host, String path, Map<String, List<String>> q) throws IOException {
        switch (host) {
            case "app.publisher.example":
                return publisher(path.replaceFirst("^/api", ""), q);
            case "api.jobportal.example":
                return jobs(path, q);
            case "www.magazine.example":
                return stations(path, q);
            case "www.farm-machines.example":
                return "/ajax-data".equals(path) ? searchForm(q) : null;
            case "www.machine-portal.example":
                if (path.endsWith("/solr/search")) {
                    return machineSearch(q);
                }
                return path.endsWith("/solr/suggest") ? suggest(p(q, "q")) : null;
            case "leasing.publisher.example":
                return "/rest/offer".equals(path) ? leasing(p(q, "dealer")) : null;
            case "api.weather.example":
                return weather(path.replaceFirst("^/data/2\\.5", ""), q);
            case "push.publisher.example":
                return status(p(q, "device-token") != null, "Mangler device-token");
            case "www.farm-press.example":
                return "/REST/traktortests".equals(path) ? obj("machines.json").get("traktortests") : null;
            default:
                return "/".equals(path) ? screens() : null;
        }
    }

    // ------------------------------------------------------------------ main API (server_url)

    private Object publisher(String path, Map<String, List<String>> q) throws IOException {
        switch (path) {
            case "/articles":
                return articles(q);
            case "/names":
                return page(arr("names.json"), pi(q, "page", 1), pi(q, "count", 20));
            case "/events":
                return page(arr("events.json"), pi(q, "page", 1), pi(q, "count", 20));
            case "/dealers":
                return arr("dealers.json");
            case "/machines":
                return machines(q);
            case "/estates":
                return estates(q);
            case "/licitations":
                return licitations(q);
            case "/powergear":
                return powergear(q);
            case "/":
                return screens();
            default:
                return null;
        }
    }

    private JsonElement articles(Map<String, List<String>> q) throws IOException {
        boolean extended = "extended".equals(p(q, "related_type"));
        if (p(q, "id") != null) {
            JsonObject news = byId(arr("articles.json"), "id", p(q, "id"));
            return news == null ? null : article(news, extended);
        }
        String type = p(q, "result_type") == null ? "normal" : p(q, "result_type");
        String text = p(q, "q");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject a : objects(arr("articles.json"))) {
            boolean advertorial = "advertorial".equals(s(a, "category_key"));
            boolean keep;
            switch (type) {
                case "breaking":
                    keep = a.get("breaking").getAsBoolean();
                    break;
                case "normal":
                case "popular":
                    keep = !advertorial;
                    break;
                case "search":
                    keep = true;
                    break;
                default:
                    keep = type.equals(s(a, "category_key"));
            }
            if (keep && matches(text, s(a, "header"), s(a, "teaser"), s(a, "bodytext"))) {
                list.add(a);
            }
        }
        sort(list, "published", true);
        if ("popular".equals(type)) {
            Collections.sort(list, new Comparator<JsonObject>() {
                @Override
                public int compare(JsonObject a, JsonObject b) {
                    return b.get("_reads").getAsInt() - a.get("_reads").getAsInt();
                }
            });
        }
        JsonArray out = new JsonArray();
        for (JsonElement a : page(list, pi(q, "page", 1), pi(q, "count", 15))) {
            out.add(article(a.getAsJsonObject(), extended));
        }
        return out;
    }

    /** An article as sent: related articles and Powergear videos filled in from their ids. */
    private JsonObject article(JsonObject a, boolean extended) throws IOException {
        JsonObject out = strip(a);
        JsonArray related = new JsonArray();
        JsonArray video = new JsonArray();
        if (extended) {
            for (String id : strings(a.get("_related"))) {
                related.add(article(byId(arr("articles.json"), "id", id), false));
            }
            for (String id : strings(a.get("_video"))) {
                video.add(strip(byId(arr("powergear.json"), "id", id)));
            }
        }
        out.add("relatedArticles", related);
        out.add("video", video);
        return out;
    }

    private JsonElement powergear(Map<String, List<String>> q) throws IOException {
        if (p(q, "id") != null) {
            return strip(byId(arr("powergear.json"), "id", p(q, "id")));
        }
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject v : objects(arr("powergear.json"))) {
            if (!"search".equals(p(q, "result_type")) || matches(p(q, "q"), s(v, "header"), s(v, "bodytext"))) {
                list.add(strip(v));
            }
        }
        return page(list, pi(q, "page", 1), pi(q, "count", 15));
    }

    private Object machines(Map<String, List<String>> q) throws IOException {
        JsonObject data = obj("machines.json");
        String type = p(q, "result_type");
        if (p(q, "ad") != null) {
            JsonArray out = new JsonArray();
            JsonObject m = byId(data.getAsJsonArray("machines"), "id", p(q, "ad"));
            if (m != null) {
                out.add(machine(m, true));
            }
            return out;
        }
        if ("dealer".equals(type)) {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject m : objects(data.getAsJsonArray("machines"))) {
                if (s(m, "_dealer").equals(p(q, "location"))) {
                    list.add(m);
                }
            }
            return machinesResponse(list, pi(q, "page", 1), pi(q, "count", 15));
        }
        if ("categorymodels".equals(type)) {
            JsonArray out = new JsonArray();
            Set<String> seen = new LinkedHashSet<>();
            for (JsonObject m : objects(data.getAsJsonArray("machines"))) {
                if (inCategory(m, p(q, "category")) && (p(q, "brand") == null || s(m, "_brand").equals(p(q, "brand")))
                        && seen.add(s(m, "model"))) {
                    out.add(item(s(m, "model"), s(m, "model")));
                }
            }
            return out;
        }
        if (type != null && p(q, "page") == null) {
            JsonObject form = new JsonObject();
            form.add("searchFields", data.get("searchFields"));
            JsonArray brands = new JsonArray();
            for (Map.Entry<String, JsonElement> b : data.getAsJsonObject("brands").entrySet()) {
                brands.add(item(b.getKey(), b.getValue().getAsString()));
            }
            form.add("brands", brands);
            return form;
        }
        if (type != null) {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject m : objects(data.getAsJsonArray("machines"))) {
                if (inCategory(m, p(q, "category")) && (p(q, "search[searchBrand]") == null || s(m, "_brand").equals(p(q, "search[searchBrand]")))
                        && (p(q, "search[countryGUID]") == null || s(m, "_country").equals(p(q, "search[countryGUID]")))
                        && (!"true".equals(p(q, "search[onlyImages]")) || m.getAsJsonArray("images").size() > 0)) {
                    list.add(m);
                }
            }
            sort(list, "_created", true);
            return machinesResponse(list, pi(q, "page", 1), pi(q, "count", 15));
        }
        // The category tree, or the children of one category, with the number of ads in each.
        JsonArray out = new JsonArray();
        for (JsonObject c : objects(data.getAsJsonArray("categories"))) {
            if (p(q, "category") == null) {
                out.add(category(c, true));
            } else if (s(c, "id").equals(p(q, "category"))) {
                for (JsonObject child : objects(c.getAsJsonArray("children"))) {
                    out.add(category(child, false));
                }
            }
        }
        return out;
    }

    private JsonObject category(JsonObject c, boolean withChildren) throws IOException {
        JsonObject out = new JsonObject();
        out.addProperty("id", s(c, "id"));
        out.addProperty("name", s(c, "name"));
        int count = 0;
        for (JsonObject m : objects(obj("machines.json").getAsJsonArray("machines"))) {
            count += inCategory(m, s(c, "id")) ? 1 : 0;
        }
        out.addProperty("adCount", String.valueOf(count));
        JsonArray children = new JsonArray();
        if (withChildren && c.has("children")) {
            for (JsonObject child : objects(c.getAsJsonArray("children"))) {
                children.add(category(child, false));
            }
        }
        out.add("children", children);
        return out;
    }

    /** A machine as sent: lists carry the DKK price as a number, the details call the price list. */
    private JsonObject machine(JsonObject m, boolean details) {
        JsonObject out = strip(m);
        if (details) {
            long dkk = m.get("price").getAsLong();
            JsonArray prices = new JsonArray();
            prices.add(dataInfo("currency_DKK", "DKK", String.valueOf(dkk)));
            prices.add(dataInfo("currency_EUR", "EUR", String.valueOf(Math.round(dkk / 7.45))));
            out.add("price", prices);
        }
        return out;
    }

    private JsonObject machinesResponse(List<JsonObject> list, int page, int count) {
        JsonArray data = new JsonArray();
        for (JsonElement m : page(list, page, count)) {
            data.add(machine(m.getAsJsonObject(), false));
        }
        JsonObject out = new JsonObject();
        out.addProperty("status", "ok");
        out.addProperty("total_count", list.size());
        out.addProperty("count", data.size());
        out.addProperty("offset", Math.max(0, (page - 1) * count));
        out.add("data", data);
        return out;
    }

    /** The portal search: featured, latest, or filtered and sorted by the form's values. */
    private JsonObject machineSearch(Map<String, List<String>> q) throws IOException {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject m : objects(obj("machines.json").getAsJsonArray("machines"))) {
            if (machineMatches(m, q) && (!"1".equals(p(q, "featured")) || m.get("_featured").getAsBoolean())) {
                list.add(m);
            }
        }
        sort(list, "_created", true);
        String sort = p(q, "sort");
        if (sort != null) {
            final String[] parts = sort.split(" ");
            final int sign = parts.length > 1 && "desc".equals(parts[1]) ? -1 : 1;
            Collections.sort(list, new Comparator<JsonObject>() {
                @Override
                public int compare(JsonObject a, JsonObject b) {
                    return sign * sortKey(a, parts[0]).compareTo(sortKey(b, parts[0]));
                }
            });
        }
        return machinesResponse(list, pi(q, "p", 1), pi(q, "rows", 15));
    }

    private static Comparable sortKey(JsonObject m, String field) {
        switch (field) {
            case "name2":
                return (s(m, "brand") + " " + s(m, "model")).toLowerCase(Locale.ROOT);
            case "ad_year_of_manufacture":
                return num(info(m, "year"));
            case "ad_hours":
                return num(info(m, "hours"));
            case "ad_hp":
                return num(info(m, "hp"));
            case "price":
                return m.get("price").getAsLong();
            default:
                return s(m, "_created");
        }
    }

    private boolean machineMatches(JsonObject m, Map<String, List<String>> q) throws IOException {
        String[][] equal = {{"location_id", "_location"}, {"country_id", "_country"}, {"brand_id", "_brand"}, {"sale_type", "_sale"}};
        for (String[] e : equal) {
            if (p(q, e[0]) != null && !p(q, e[0]).equals(s(m, e[1]))) {
                return false;
            }
        }
        if (!inCategory(m, p(q, "treenode_id")) || !inRange(p(q, "year"), num(info(m, "year")))
                || !inRange(p(q, "price"), m.get("price").getAsLong())
                || !matches(p(q, "query"), s(m, "brand") + " " + s(m, "model"), s(m, "info"))) {
            return false;
        }
        if ("images".equals(p(q, "media_type")) && m.getAsJsonArray("images").size() == 0
                || "video".equals(p(q, "media_type")) && s(m, "video").isEmpty()) {
            return false;
        }
        Matcher ago = AGO.matcher(p(q, "created_date") == null ? "" : p(q, "created_date"));
        if (ago.matches()) {
            // Counted back from the newest ad of the data, which stands for "now".
            String newest = "";
            for (JsonObject o : objects(obj("machines.json").getAsJsonArray("machines"))) {
                newest = s(o, "_created").compareTo(newest) > 0 ? s(o, "_created") : newest;
            }
            java.time.LocalDate from = java.time.LocalDate.parse(newest);
            int n = Integer.parseInt(ago.group(1));
            from = "DAY".equals(ago.group(2)) ? from.minusDays(n) : "MONTH".equals(ago.group(2)) ? from.minusMonths(n) : from.minusYears(n);
            if (s(m, "_created").compareTo(from.toString()) < 0) {
                return false;
            }
        }
        return true;
    }

    private boolean inCategory(JsonObject m, String category) throws IOException {
        if (category == null || category.equals(s(m, "_cat"))) {
            return true;
        }
        for (JsonObject c : objects(obj("machines.json").getAsJsonArray("categories"))) {
            if (s(c, "id").equals(category) && byId(c.getAsJsonArray("children"), "id", s(m, "_cat")) != null) {
                return true;
            }
        }
        return false;
    }

    /** ajax-data: the number of matching ads and the choices that narrow them further. */
    private JsonObject searchForm(Map<String, List<String>> q) throws IOException {
        JsonObject data = obj("machines.json");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject m : objects(data.getAsJsonArray("machines"))) {
            if (machineMatches(m, q)) {
                list.add(m);
            }
        }
        JsonObject out = new JsonObject();
        out.addProperty("count", String.valueOf(list.size()));
        JsonObject treenode = new JsonObject();
        for (JsonObject c : objects(data.getAsJsonArray("categories"))) {
            if (p(q, "treenode_id") == null) {
                treenode.addProperty(s(c, "id"), s(c, "name"));
            } else if (s(c, "id").equals(p(q, "treenode_id"))) {
                for (JsonObject child : objects(c.getAsJsonArray("children"))) {
                    treenode.addProperty(s(child, "id"), s(child, "name"));
                }
            }
        }
        out.add("treenode", treenode);
        out.add("brand_id", present(list, "_brand", data.getAsJsonObject("brands")));
        out.add("country_id", present(list, "_country", data.getAsJsonObject("countries")));
        out.add("location_id", present(list, "_location", data.getAsJsonObject("locations")));
        out.add("sale_type", present(list, "_sale", data.getAsJsonObject("sale_types")));
        out.add("media_type", data.get("media_types"));
        JsonArray models = new JsonArray();
        Set<String> seen = new LinkedHashSet<>();
        for (JsonObject m : list) {
            if (p(q, "brand_id") != null && seen.add(s(m, "model"))) {
                models.add(new JsonPrimitive(s(m, "model")));
            }
        }
        out.add("model", models);
        return out;
    }

    private static JsonObject present(List<JsonObject> list, String key, JsonObject names) {
        JsonObject out = new JsonObject();
        for (Map.Entry<String, JsonElement> e : names.entrySet()) {
            for (JsonObject m : list) {
                if (e.getKey().equals(s(m, key))) {
                    out.add(e.getKey(), e.getValue());
                    break;
                }
            }
        }
        return out;
    }

    private JsonArray suggest(String text) throws IOException {
        Set<String> seen = new LinkedHashSet<>();
        for (JsonObject m : objects(obj("machines.json").getAsJsonArray("machines"))) {
            String name = s(m, "brand") + " " + s(m, "model");
            if (text != null && !text.isEmpty() && matches(text, name) && seen.size() < 10) {
                seen.add(name);
            }
        }
        JsonArray out = new JsonArray();
        for (String s : seen) {
            out.add(new JsonPrimitive(s));
        }
        return out;
    }

    private JsonElement leasing(String dealer) throws IOException {
        JsonArray all = obj("machines.json").getAsJsonArray("leasing");
        JsonArray out = new JsonArray();
        for (JsonObject l : objects(all)) {
            if (s(l, "_dealer").equals(dealer)) {
                out.add(strip(l));
            }
        }
        // A dealer without an offer of its own gets the general one.
        if (out.size() == 0) {
            out.add(strip(all.get(0).getAsJsonObject()));
        }
        return out;
    }

    private JsonElement estates(Map<String, List<String>> q) throws IOException {
        JsonObject data = obj("estates.json");
        String type = p(q, "result_type");
        if ("searchparams".equals(type)) {
            JsonObject out = new JsonObject();
            out.add("searchFields", data.get("searchFields"));
            return out;
        }
        if ("details".equals(type)) {
            JsonArray out = new JsonArray();
            JsonObject e = byId(data.getAsJsonArray("estates"), "id", p(q, "realestate"));
            if (e != null) {
                out.add(e);
            }
            return out;
        }
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject e : objects(data.getAsJsonArray("estates"))) {
            boolean keep = p(q, "search[clientGUID]") == null || p(q, "search[clientGUID]").equals(s(e, "client"));
            for (String key : q.keySet()) {
                if ("estate_type".equals(key)) {
                    keep &= p(q, key).equals(s(e, "type"));
                } else if (info(e, key) != null) {
                    keep &= matches(p(q, key), info(e, key));
                }
            }
            if (keep) {
                list.add(e);
            }
        }
        JsonArray page = page(list, pi(q, "page", 1), pi(q, "count", 15));
        JsonObject out = new JsonObject();
        out.addProperty("status", "ok");
        out.addProperty("total_count", list.size());
        out.addProperty("count", page.size());
        out.addProperty("offset", (pi(q, "page", 1) - 1) * pi(q, "count", 15));
        out.add("data", page);
        return out;
    }

    private JsonElement licitations(Map<String, List<String>> q) throws IOException {
        JsonObject data = obj("licitations.json");
        String type = p(q, "result_type");
        if ("filters".equals(type)) {
            return data.get("filters");
        }
        if ("email".equals(type)) {
            List<String> lics = q.get("post[lics][]");
            boolean ok = p(q, "post[email]") != null && lics != null && !lics.isEmpty();
            if (ok) {
                mStored.add("licitations email " + p(q, "post[email]") + " " + lics);
            }
            return status(ok, "Angiv e-mail og mindst én licitation");
        }
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject l : objects(data.getAsJsonArray("licitations"))) {
            boolean keep = true;
            for (String key : q.keySet()) {
                if (l.has("_" + key)) {
                    keep &= p(q, key).isEmpty() || p(q, key).equals(s(l, "_" + key));
                } else if (!"page".equals(key) && !"count".equals(key) && !"result_type".equals(key)) {
                    StringBuilder text = new StringBuilder(s(l, "identnr"));
                    for (JsonObject d : objects(l.getAsJsonArray("data"))) {
                        text.append(' ').append(s(d, "value"));
                    }
                    keep &= matches(p(q, key), text.toString());
                }
            }
            if (keep) {
                list.add(strip(l));
            }
        }
        return page(list, pi(q, "page", 1), pi(q, "count", 15));
    }

    private static String screens() {
        StringBuilder xml = new StringBuilder("<screens>");
        String[] sizes = {"320x480", "480x800", "640x960", "1920x1080"};
        for (int i = 0; i < sizes.length; i++) {
            xml.append("<screen><name>").append(sizes[i]).append("</name><url id=\"").append(i + 1)
                    .append("\">http://img.publisher.example/banner/").append(sizes[i]).append(".png</url></screen>");
        }
        return xml.append("</screens>").toString();
    }

    // ------------------------------------------------------------------ jobs

    private JsonElement jobs(String path, Map<String, List<String>> q) throws IOException {
        JsonObject data = obj("jobs.json");
        if ("/filters".equals(path)) {
            return data.get("filters");
        }
        if (!"/jobs".equals(path)) {
            return null;
        }
        if (p(q, "id") != null) {
            return strip(byId(data.getAsJsonArray("jobs"), "id", p(q, "id")));
        }
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject j : objects(data.getAsJsonArray("jobs"))) {
            boolean keep = !"1".equals(p(q, "popular")) || j.get("_popular").getAsBoolean();
            if ("1".equals(p(q, "yform_top-search-form"))) {
                for (JsonObject field : objects(data.getAsJsonArray("filters"))) {
                    String value = p(q, s(field, "id"));
                    if (value != null && !value.isEmpty()) {
                        keep &= j.has(s(field, "id")) ? value.equalsIgnoreCase(s(j, s(field, "id")))
                                : matches(value, s(j, "title"), s(j, "content"), s(j, "companyName"));
                    }
                }
            }
            if (keep) {
                list.add(strip(j));
            }
        }
        sort(list, "updated", true);
        int offset = pi(q, "offset", 0);
        int limit = pi(q, "limit", 150);
        return toArray(list.subList(Math.min(offset, list.size()), Math.min(offset + limit, list.size())));
    }

    // ------------------------------------------------------------------ machine stations

    private JsonElement stations(String path, Map<String, List<String>> q) throws IOException {
        JsonObject data = obj("stations.json");
        int limit = pi(q, "limit", 20);
        int page = pi(q, "page", 0);
        if ("/api/controls/regions".equals(path)) {
            return data.get("regions");
        }
        if ("/api/controls/tasks".equals(path)) {
            return data.get("tasks");
        }
        if ("/api/stations/pics".equals(path)) {
            List<JsonObject> pics = new ArrayList<>();
            for (JsonObject st : objects(data.getAsJsonArray("stations"))) {
                for (Map.Entry<String, JsonElement> year : st.getAsJsonObject("galleryCollection").entrySet()) {
                    for (JsonObject image : objects(year.getValue().getAsJsonArray())) {
                        JsonObject pic = new JsonObject();
                        pic.addProperty("station", s(st.getAsJsonObject("station"), "title"));
                        pic.addProperty("station_id", s(st, "id"));
                        pic.addProperty("created", year.getKey() + "-03-01 12:00:00");
                        pic.addProperty("url", s(image, "url"));
                        pics.add(pic);
                    }
                }
            }
            return toArray(pics.subList(0, Math.min(limit, pics.size())));
        }
        if (path.startsWith("/api/stations/")) {
            JsonObject st = byId(data.getAsJsonArray("stations"), "id", path.substring("/api/stations/".length()));
            if (st == null) {
                return null;
            }
            JsonObject out = strip(st);
            JsonArray tasks = new JsonArray();
            for (String task : strings(st.get("_tasks"))) {
                JsonObject title = new JsonObject();
                title.addProperty("title", taskName(data, task));
                tasks.add(title);
            }
            out.add("tasks", tasks);
            List<JsonObject> news = new ArrayList<>();
            for (JsonObject n : objects(data.getAsJsonArray("news"))) {
                if (s(n, "stationID").equals(s(st, "id"))) {
                    news.add(stationNews(n, data, false));
                }
            }
            out.add("news", toArray(news));
            return out;
        }
        if ("/api/stations".equals(path)) {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject st : objects(data.getAsJsonArray("stations"))) {
                JsonObject station = st.getAsJsonObject("station");
                int zip = Integer.parseInt(s(station, "zipcode"));
                boolean keep = (p(q, "region_id") == null || p(q, "region_id").equals(s(st, "_region")))
                        && matches(p(q, "search_query"), s(station, "title"), s(station, "city"), s(station, "zipcode"))
                        && zip >= pi(q, "zip_from", 0) && zip <= pi(q, "zip_to", 9999);
                List<String> tasks = q.get("tasks[]");
                if (tasks != null && !tasks.isEmpty()) {
                    boolean any = false;
                    for (String task : strings(st.get("_tasks"))) {
                        any |= tasks.contains(task);
                    }
                    keep &= any;
                }
                if (keep) {
                    list.add(st);
                }
            }
            if ("name".equals(p(q, "sort"))) {
                Collections.sort(list, new Comparator<JsonObject>() {
                    @Override
                    public int compare(JsonObject a, JsonObject b) {
                        return s(a.getAsJsonObject("station"), "title").compareTo(s(b.getAsJsonObject("station"), "title"));
                    }
                });
            }
            JsonObject found = new JsonObject();
            for (JsonObject st : list.subList(Math.min(page * limit, list.size()), Math.min((page + 1) * limit, list.size()))) {
                JsonObject station = st.getAsJsonObject("station");
                JsonObject item = new JsonObject();
                item.addProperty("ID", s(st, "id"));
                item.addProperty("title", s(station, "title"));
                item.addProperty("teaser", s(st, "teaser"));
                item.addProperty("zipcode", s(station, "zipcode"));
                item.addProperty("station", s(station, "title"));
                item.addProperty("stationID", s(st, "id"));
                item.addProperty("dmoge_member", s(st, "dmoge_member"));
                item.addProperty("logoUrl", s(station, "logoUrl") + "?v=1");
                item.addProperty("imageUrl", s(station, "logoUrl"));
                item.addProperty("published", "");
                found.add("s" + s(st, "id"), item);
            }
            // The page is echoed 1-based: "page 1 of 2" means more follow.
            JsonObject out = new JsonObject();
            out.add("list", found);
            out.addProperty("page", page + 1);
            out.addProperty("totalPages", (list.size() + limit - 1) / limit);
            return out;
        }
        if ("/api/news".equals(path) || "/api/news/mostread".equals(path)) {
            List<JsonObject> list = objects(data.getAsJsonArray("news"));
            if (path.endsWith("mostread")) {
                Collections.sort(list, new Comparator<JsonObject>() {
                    @Override
                    public int compare(JsonObject a, JsonObject b) {
                        return b.get("_reads").getAsInt() - a.get("_reads").getAsInt();
                    }
                });
            }
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject n : list.subList(Math.min(page * limit, list.size()), Math.min((page + 1) * limit, list.size()))) {
                out.add(stationNews(n, data, true));
            }
            return toArray(out);
        }
        if (path.startsWith("/api/news/")) {
            JsonObject n = byId(data.getAsJsonArray("news"), "ID", path.substring("/api/news/".length()));
            return n == null ? null : stationNews(n, data, true);
        }
        return null;
    }

    private static String taskName(JsonObject data, String task) {
        for (Map.Entry<String, JsonElement> group : data.getAsJsonObject("tasks").entrySet()) {
            if (group.getValue().getAsJsonObject().has(task)) {
                return group.getValue().getAsJsonObject().get(task).getAsString();
            }
        }
        return task;
    }

    /** A station news item; it carries both its "ID" and the "id"/"pubdate"/"imgUrl" names of related items. */
    private static JsonObject stationNews(JsonObject n, JsonObject data, boolean extended) {
        JsonObject out = strip(n);
        out.addProperty("id", s(n, "ID"));
        out.addProperty("pubdate", s(n, "published"));
        out.addProperty("imgUrl", s(n, "imageUrl"));
        if (extended) {
            List<JsonObject> related = new ArrayList<>();
            for (JsonObject other : objects(data.getAsJsonArray("news"))) {
                if (s(other, "stationID").equals(s(n, "stationID")) && !s(other, "ID").equals(s(n, "ID")) && related.size() < 2) {
                    related.add(stationNews(other, data, false));
                }
            }
            out.add("relatedArticles", toArray(related));
        }
        return out;
    }

    // ------------------------------------------------------------------ weather

    private JsonElement weather(String path, Map<String, List<String>> q) throws IOException {
        JsonObject data = obj("weather.json");
        double lat = Double.parseDouble(p(q, "lat"));
        double lon = Double.parseDouble(p(q, "lon"));
        JsonObject place = null;
        double best = Double.MAX_VALUE;
        for (JsonObject pl : objects(data.getAsJsonArray("places"))) {
            double dLat = pl.get("lat").getAsDouble() - lat;
            double dLon = (pl.get("lon").getAsDouble() - lon) * Math.cos(Math.toRadians(lat));
            if (dLat * dLat + dLon * dLon < best) {
                best = dLat * dLat + dLon * dLon;
                place = pl;
            }
        }
        double temp = place.get("temp").getAsDouble();
        JsonArray codes = place.getAsJsonArray("codes");
        JsonObject conditions = data.getAsJsonObject("conditions");
        long now = System.currentTimeMillis() / 3600000L * 3600L;
        int cnt = Math.min(pi(q, "cnt", 8), codes.size());
        JsonObject out = new JsonObject();
        if ("/weather".equals(path)) {
            out.addProperty("cod", 200);
            out.addProperty("name", s(place, "name"));
            out.addProperty("dt", now);
            out.add("weather", condition(conditions, codes.get(0).getAsString()));
            out.add("main", temps("temp", temp, "temp_min", temp - 2, "temp_max", temp + 2));
            return out;
        }
        boolean daily = "/forecast/daily".equals(path);
        if (!daily && !"/forecast/hourly".equals(path)) {
            return null;
        }
        JsonArray list = new JsonArray();
        for (int i = 0; i < cnt; i++) {
            JsonObject entry = new JsonObject();
            double t = temp + Math.round(Math.sin(i) * 30) / 10.0;
            entry.addProperty("dt", now + i * (daily ? 86400L : 3600L));
            entry.add(daily ? "temp" : "main", daily ? temps("min", t - 3, "max", t + 3) : temps("temp", t, "temp_min", t - 1, "temp_max", t + 1));
            entry.add("weather", condition(conditions, codes.get(i).getAsString()));
            list.add(entry);
        }
        out.addProperty("cod", "200");
        out.addProperty("cnt", cnt);
        out.add("list", list);
        return out;
    }

    private static JsonArray condition(JsonObject conditions, String code) {
        JsonArray c = conditions.getAsJsonArray(code);
        JsonObject w = new JsonObject();
        w.addProperty("id", Integer.parseInt(code));
        w.addProperty("main", c.get(0).getAsString());
        w.addProperty("description", c.get(1).getAsString());
        w.addProperty("icon", c.get(2).getAsString());
        JsonArray out = new JsonArray();
        out.add(w);
        return out;
    }

    private static JsonObject temps(Object... pairs) {
        JsonObject out = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            out.addProperty((String) pairs[i], Math.round((Double) pairs[i + 1] * 10) / 10.0);
        }
        return out;
    }

    // ------------------------------------------------------------------ images

    private static boolean isImage(String host, String path) {
        return host.startsWith("img.") || path.matches("(?i).*\\.(png|jpe?g|gif)$");
    }

    /** A solid PNG: the size from w/h or a "WxH" in the path (at most 640), the colour from the path. */
    private static byte[] png(String path, Map<String, List<String>> q) throws IOException {
        Matcher size = SIZE.matcher(path);
        boolean sized = size.find();
        int w = Math.max(1, Math.min(640, pi(q, "w", sized ? Integer.parseInt(size.group(1)) : 120)));
        int h = Math.max(1, Math.min(640, pi(q, "h", sized ? Integer.parseInt(size.group(2)) : 90)));
        int rgb = path.hashCode() & 0x7f7f7f | 0x404040;
        byte[] raw = new byte[(w * 3 + 1) * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int i = y * (w * 3 + 1) + 1 + x * 3;
                raw[i] = (byte) (rgb >> 16);
                raw[i + 1] = (byte) (rgb >> 8);
                raw[i + 2] = (byte) rgb;
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        ByteArrayOutputStream idat = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        while (!deflater.finished()) {
            idat.write(buf, 0, deflater.deflate(buf));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", new byte[]{(byte) (w >> 24), (byte) (w >> 16), (byte) (w >> 8), (byte) w,
                (byte) (h >> 24), (byte) (h >> 16), (byte) (h >> 8), (byte) h, 8, 2, 0, 0, 0});
        chunk(out, "IDAT", idat.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        int n = data.length;
        out.write(new byte[]{(byte) (n >> 24), (byte) (n >> 16), (byte) (n >> 8), (byte) n});
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        long c = crc.getValue();
        out.write(new byte[]{(byte) (c >> 24), (byte) (c >> 16), (byte) (c >> 8), (byte) c});
    }

    // ------------------------------------------------------------------ helpers

    private synchronized JsonElement load(String name) throws IOException {
        JsonElement e = mData.get(name);
        if (e == null) {
            try (Reader r = new InputStreamReader(Files.newInputStream(new File(mDataDir, name).toPath()), StandardCharsets.UTF_8)) {
                e = new JsonParser().parse(r);
            }
            mData.put(name, e);
        }
        return e;
    }

    private JsonArray arr(String name) throws IOException {
        return load(name).getAsJsonArray();
    }

    private JsonObject obj(String name) throws IOException {
        return load(name).getAsJsonObject();
    }

    private static List<JsonObject> objects(JsonArray array) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : array) {
            out.add(e.getAsJsonObject());
        }
        return out;
    }

    private static List<String> strings(JsonElement array) {
        List<String> out = new ArrayList<>();
        if (array != null) {
            for (JsonElement e : array.getAsJsonArray()) {
                out.add(e.getAsString());
            }
        }
        return out;
    }

    private static JsonArray toArray(List<JsonObject> list) {
        JsonArray out = new JsonArray();
        for (JsonObject o : list) {
            out.add(o);
        }
        return out;
    }

    /** A copy without the server's own "_" keys. */
    private static JsonObject strip(JsonObject o) {
        JsonObject out = new JsonObject();
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            if (!e.getKey().startsWith("_")) {
                out.add(e.getKey(), e.getValue());
            }
        }
        return out;
    }

    private static JsonObject byId(JsonArray array, String key, String id) {
        for (JsonObject o : objects(array)) {
            if (s(o, key).equals(id)) {
                return o;
            }
        }
        return null;
    }

    private static String s(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** The value of the DataInfo with that id in the object's "data" list, or null. */
    private static String info(JsonObject o, String id) {
        for (JsonObject d : objects(o.getAsJsonArray("data"))) {
            if (s(d, "id").equals(id)) {
                return s(d, "value");
            }
        }
        return null;
    }

    private static long num(String s) {
        return s == null || s.isEmpty() ? 0 : Long.parseLong(s.replaceAll("\\D", ""));
    }

    /** "from;to", either side may be empty. */
    private static boolean inRange(String range, long value) {
        if (range == null) {
            return true;
        }
        String[] parts = (range + " ").split(";");
        return (parts[0].trim().isEmpty() || value >= num(parts[0].trim()))
                && (parts.length < 2 || parts[1].trim().isEmpty() || value <= num(parts[1].trim()));
    }

    /** Every word of the text occurs in one of the fields (case-insensitive); no text matches all. */
    private static boolean matches(String text, String... fields) {
        if (text == null || text.trim().isEmpty()) {
            return true;
        }
        String all = String.join(" ", fields).toLowerCase(Locale.ROOT);
        for (String word : text.toLowerCase(Locale.ROOT).trim().split("\\s+")) {
            if (!all.contains(word)) {
                return false;
            }
        }
        return true;
    }

    private static void sort(List<JsonObject> list, final String key, final boolean descending) {
        Collections.sort(list, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return (descending ? -1 : 1) * s(a, key).compareTo(s(b, key));
            }
        });
    }

    /** One 1-based page of count items. */
    private static JsonArray page(Iterable<? extends JsonElement> items, int page, int count) {
        JsonArray out = new JsonArray();
        int i = 0;
        int from = Math.max(0, (page - 1) * count);
        for (JsonElement e : items) {
            if (i >= from && i < from + count) {
                out.add(e);
            }
            i++;
        }
        return out;
    }

    private static JsonObject item(String id, String name) {
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("name", name);
        return o;
    }

    private static JsonObject dataInfo(String id, String name, String value) {
        JsonObject o = item(id, name);
        o.addProperty("value", value);
        return o;
    }

    private static JsonObject status(boolean ok, String error) {
        JsonObject o = new JsonObject();
        o.addProperty("status", ok ? "ok" : error);
        return o;
    }

    private static String p(Map<String, List<String>> q, String name) {
        List<String> values = q.get(name);
        return values == null || values.isEmpty() ? null : values.get(0);
    }

    private static int pi(Map<String, List<String>> q, String name, int def) {
        String v = p(q, name);
        return v == null || v.isEmpty() ? def : Integer.parseInt(v);
    }

    private static Map<String, List<String>> parseQuery(String raw) throws UnsupportedEncodingException {
        Map<String, List<String>> q = new LinkedHashMap<>();
        if (raw != null && !raw.isEmpty()) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                if (!q.containsKey(name)) {
                    q.put(name, new ArrayList<String>());
                }
                q.get(name).add(value);
            }
        }
        return q;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
