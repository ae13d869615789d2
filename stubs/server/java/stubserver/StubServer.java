/*
 * Stand-in for the app's REST server (config/HttpKit.java, host TeacherConfig.HOST), which can't be had,
 * and for the hosts beside it the app calls (PDF and audio roots, qiniu's upload host).
 * A plain JDK HTTP server on 127.0.0.1 only. Every answer comes from the JSON data the run hands it:
 *   {"routes": [{"method": "POST", "path": "/user/teacher/login", "when": {"account": "t1"},
 *                "status": 200, "headers": {"X-Reqid": "r1"}, "answer": {...}  or  "file": "a.pdf"}, ...]}
 * "path" is exact, or a prefix when it ends with "*". The first route whose method and path match and whose
 * "when" values all equal what the request carries (query, form or multipart fields, top-level fields of a
 * JSON body, compared as strings) answers; no match answers 404 with an empty body.
 * Every request is recorded (method, path, query, headers, body, multipart fields and files) for tests.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class StubServer {

    /** One request as the server saw it. */
    public static class Recorded {
        public final String method;
        public final String path;         // decoded path, no query
        public final String query;        // raw query string, or null
        public final Map<String, String> headers; // lower-case names
        public final String body;         // raw body as UTF-8
        public final Map<String, String> fields;  // form fields (urlencoded or multipart); a file part gives name -> file name
        public final Map<String, byte[]> files;   // multipart uploads: file name -> bytes
        private final JsonObject json;    // body, when it is a JSON object

        Recorded(String method, String path, String query, Map<String, String> headers, String body,
                 Map<String, String> fields, Map<String, byte[]> files, JsonObject json) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.headers = Collections.unmodifiableMap(headers);
            this.body = body;
            this.fields = Collections.unmodifiableMap(fields);
            this.files = Collections.unmodifiableMap(files);
            this.json = json;
        }

        /** A parameter the request carries: from the query, then the form fields, then the JSON body's top level. */
        public String param(String name) {
            String v = parseForm(query).get(name);
            if (v == null) {
                v = fields.get(name);
            }
            if (v == null && json != null && json.has(name)) {
                JsonElement e = json.get(name);
                v = e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
            }
            return v;
        }

        @Override
        public String toString() {
            return method + " " + path + (query == null ? "" : "?" + query) + " " + body;
        }
    }

    private final HttpServer server;
    private final ExecutorService executor;
    private volatile JsonArray routes = new JsonArray();
    private volatile File baseDir = new File(".");
    private final List<Recorded> recorded = Collections.synchronizedList(new ArrayList<Recorded>());

    private StubServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        executor = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "stub-server");
                t.setDaemon(true);
                return t;
            }
        });
        server.setExecutor(executor);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                try {
                    answer(ex);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    ex.sendResponseHeaders(500, -1);
                } finally {
                    ex.close();
                }
            }
        });
        server.start();
    }

    /** Starts on a free port with the routes in dataFile; "file" paths are taken relative to its folder. */
    public static StubServer start(File dataFile) throws IOException {
        StubServer s = new StubServer(0);
        s.load(dataFile);
        return s;
    }

    /** Starts on a free port with the given routes; "file" paths are taken relative to the working dir. */
    public static StubServer start(String dataJson) throws IOException {
        StubServer s = new StubServer(0);
        s.load(dataJson);
        return s;
    }

    public String url() {
        return "http://127.0.0.1:" + port();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** Replaces the routes; "file" paths are then taken relative to the working dir. */
    public void load(String dataJson) {
        setRoutes(dataJson, new File("."));
    }

    private void load(File dataFile) throws IOException {
        String text = new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8);
        setRoutes(text, dataFile.getAbsoluteFile().getParentFile());
    }

    private void setRoutes(String dataJson, File dir) {
        JsonObject data = JsonParser.parseString(dataJson).getAsJsonObject();
        JsonArray list = data.has("routes") ? data.getAsJsonArray("routes") : new JsonArray();
        baseDir = dir;
        routes = list;
    }

    public List<Recorded> requests() {
        synchronized (recorded) {
            return new ArrayList<Recorded>(recorded);
        }
    }

    /** The latest request to exactly this path, or null. */
    public Recorded last(String path) {
        synchronized (recorded) {
            for (int i = recorded.size() - 1; i >= 0; i--) {
                if (recorded.get(i).path.equals(path)) {
                    return recorded.get(i);
                }
            }
        }
        return null;
    }

    public void clear() {
        recorded.clear();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    // ---- handling ----

    private void answer(HttpExchange ex) throws IOException {
        Recorded req = record(ex);
        recorded.add(req);
        JsonObject route = find(req);
        if (route == null) {
            ex.sendResponseHeaders(404, -1);
            return;
        }
        byte[] out;
        String type;
        if (route.has("file")) {
            File f = new File(route.get("file").getAsString());
            if (!f.isAbsolute()) {
                f = new File(baseDir, f.getPath());
            }
            if (!f.isFile()) {
                System.err.println("StubServer: no file " + f + " for " + req);
                ex.sendResponseHeaders(404, -1);
                return;
            }
            out = Files.readAllBytes(f.toPath());
            type = typeOf(f.getName());
        } else {
            JsonElement a = route.get("answer");
            out = (a == null ? "" : new Gson().toJson(a)).getBytes(StandardCharsets.UTF_8);
            type = "application/json; charset=utf-8";
        }
        ex.getResponseHeaders().set("Content-Type", type);
        if (route.has("headers")) {
            for (Map.Entry<String, JsonElement> h : route.getAsJsonObject("headers").entrySet()) {
                ex.getResponseHeaders().set(h.getKey(), h.getValue().getAsString());
            }
        }
        int status = route.has("status") ? route.get("status").getAsInt() : 200;
        boolean noBody = out.length == 0 || status == 204 || status == 304 || "HEAD".equals(req.method);
        ex.sendResponseHeaders(status, noBody ? -1 : out.length);
        if (!noBody) {
            OutputStream os = ex.getResponseBody();
            os.write(out);
            os.flush();
        }
    }

    private JsonObject find(Recorded req) {
        for (JsonElement e : routes) {
            JsonObject r = e.getAsJsonObject();
            if (!r.get("method").getAsString().equalsIgnoreCase(req.method)) {
                continue;
            }
            String p = r.get("path").getAsString();
            boolean pathOk = p.endsWith("*") ? req.path.startsWith(p.substring(0, p.length() - 1)) : req.path.equals(p);
            if (!pathOk) {
                continue;
            }
            boolean all = true;
            if (r.has("when")) {
                for (Map.Entry<String, JsonElement> w : r.getAsJsonObject("when").entrySet()) {
                    JsonElement v = w.getValue();
                    String want = v.isJsonPrimitive() ? v.getAsString() : v.toString();
                    if (!want.equals(req.param(w.getKey()))) {
                        all = false;
                        break;
                    }
                }
            }
            if (all) {
                return r;
            }
        }
        return null;
    }

    private static Recorded record(HttpExchange ex) throws IOException {
        Map<String, String> headers = new LinkedHashMap<String, String>();
        for (Map.Entry<String, List<String>> h : ex.getRequestHeaders().entrySet()) {
            StringBuilder sb = new StringBuilder();
            for (String v : h.getValue()) {
                sb.append(sb.length() == 0 ? "" : ", ").append(v);
            }
            headers.put(h.getKey().toLowerCase(Locale.ROOT), sb.toString());
        }
        byte[] raw = readAll(ex.getRequestBody());
        String body = new String(raw, StandardCharsets.UTF_8);
        String ctype = headers.containsKey("content-type") ? headers.get("content-type") : "";
        Map<String, String> fields = new LinkedHashMap<String, String>();
        Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();
        JsonObject json = null;
        if (ctype.toLowerCase(Locale.ROOT).startsWith("multipart/form-data")) {
            parseMultipart(raw, boundaryOf(ctype), fields, files);
        } else if (body.trim().startsWith("{")) {
            // Volley sends the app's JSON bodies under the form content type, so the body itself decides
            try {
                json = JsonParser.parseString(body).getAsJsonObject();
            } catch (RuntimeException notJson) {
                json = null;
            }
        } else if (ctype.toLowerCase(Locale.ROOT).startsWith("application/x-www-form-urlencoded")) {
            fields.putAll(parseForm(body));
        }
        return new Recorded(ex.getRequestMethod().toUpperCase(Locale.ROOT), ex.getRequestURI().getPath(),
                ex.getRequestURI().getRawQuery(), headers, body, fields, files, json);
    }

    static Map<String, String> parseForm(String s) {
        Map<String, String> m = new LinkedHashMap<String, String>();
        if (s == null || s.isEmpty()) {
            return m;
        }
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                m.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            } catch (IOException | IllegalArgumentException e) {
                m.put(k, v);
            }
        }
        return m;
    }

    private static String boundaryOf(String ctype) {
        for (String part : ctype.split(";")) {
            part = part.trim();
            if (part.toLowerCase(Locale.ROOT).startsWith("boundary=")) {
                String b = part.substring("boundary=".length());
                return b.startsWith("\"") && b.endsWith("\"") ? b.substring(1, b.length() - 1) : b;
            }
        }
        return null;
    }

    /** Splits a multipart body on its boundary: text parts go to fields, file parts to files (and name -> file name to fields). */
    private static void parseMultipart(byte[] raw, String boundary, Map<String, String> fields, Map<String, byte[]> files) {
        if (boundary == null) {
            return;
        }
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(raw, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < raw.length && raw[start] == '-' && raw[start + 1] == '-') {
                break; // closing delimiter
            }
            start += 2; // CRLF after the delimiter
            int next = indexOf(raw, delim, start);
            if (next < 0) {
                break;
            }
            int headEnd = indexOf(raw, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd < 0 || headEnd > next) {
                break;
            }
            String head = new String(raw, start, headEnd - start, StandardCharsets.UTF_8);
            int dataEnd = next - 2; // CRLF before the next delimiter
            byte[] data = new byte[Math.max(0, dataEnd - (headEnd + 4))];
            System.arraycopy(raw, headEnd + 4, data, 0, data.length);
            String name = null;
            String fileName = null;
            for (String line : head.split("\r\n")) {
                if (line.toLowerCase(Locale.ROOT).startsWith("content-disposition")) {
                    name = attr(line, "name");
                    fileName = attr(line, "filename");
                }
            }
            if (name != null) {
                if (fileName != null) {
                    files.put(fileName, data);
                    fields.put(name, fileName);
                } else {
                    fields.put(name, new String(data, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static String attr(String line, String key) {
        for (String part : line.split(";")) {
            part = part.trim();
            if (part.startsWith(key + "=")) {
                String v = part.substring(key.length() + 1);
                return v.startsWith("\"") && v.endsWith("\"") && v.length() >= 2 ? v.substring(1, v.length() - 1) : v;
            }
        }
        return null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            bos.write(buf, 0, n);
        }
        return bos.toByteArray();
    }

    private static String typeOf(String name) {
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        switch (ext) {
            case "pdf": return "application/pdf";
            case "mp3": return "audio/mpeg";
            case "m4a": return "audio/mp4";
            case "amr": return "audio/amr";
            case "mp4": return "video/mp4";
            case "jpg": case "jpeg": return "image/jpeg";
            case "png": return "image/png";
            case "json": return "application/json; charset=utf-8";
            default: return "application/octet-stream";
        }
    }

    /** Runs alone: java stubserver.StubServer data.json [port] */
    public static void main(String[] args) throws IOException {
        if (args.length < 1) {
            System.err.println("usage: StubServer <data.json> [port]");
            System.exit(2);
        }
        StubServer s = new StubServer(args.length > 1 ? Integer.parseInt(args[1]) : 0);
        s.load(new File(args[0]));
        System.out.println(s.url());
    }
}
