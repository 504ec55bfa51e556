/*
 * Stands in for the app's server (not to be had): an HTTP server on 127.0.0.1 with its data
 * in memory, seeded from stubs/server/data.json, answering the /community/api/... paths.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BackendServer {
    private final HttpServer http;
    final Map<String, JsonArray> tables = new LinkedHashMap<>();

    private BackendServer() throws IOException {
        try (Reader r = Files.newBufferedReader(Paths.get("stubs/server/data.json"), StandardCharsets.UTF_8)) {
            for (Map.Entry<String, JsonElement> e : new JsonParser().parse(r).getAsJsonObject().entrySet())
                tables.put(e.getKey(), e.getValue().getAsJsonArray());
        }
        Routes routes = new Routes(this);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", ex -> answer(ex, routes));
        http.start();
    }

    public static BackendServer start() throws IOException {
        return new BackendServer();
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** The stored records of a table, as plain maps (numbers as Long or Double). */
    public synchronized List<Map<String, Object>> records(String table) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (JsonElement e : table(table)) out.add(plain(e.getAsJsonObject()));
        return out;
    }

    JsonArray table(String name) {
        return tables.computeIfAbsent(name, k -> new JsonArray());
    }

    private static Map<String, Object> plain(JsonObject o) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            JsonElement v = e.getValue();
            Object x = v.toString();
            if (v.isJsonNull()) x = null;
            else if (v.isJsonObject()) x = plain(v.getAsJsonObject());
            else if (v.isJsonPrimitive() && v.getAsJsonPrimitive().isString()) x = v.getAsString();
            else if (v.isJsonPrimitive() && v.getAsJsonPrimitive().isBoolean()) x = v.getAsBoolean();
            else if (v.isJsonPrimitive()) x = v.getAsString().matches("-?\\d+") ? (Object) v.getAsLong() : (Object) v.getAsDouble();
            m.put(e.getKey(), x);
        }
        return m;
    }

    private void answer(HttpExchange ex, Routes routes) throws IOException {
        String reply;
        int status = 200;
        try {
            Map<String, String> p = new LinkedHashMap<>();
            form(ex.getRequestURI().getRawQuery(), p);
            byte[] body = read(ex.getRequestBody());
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if (type.startsWith("multipart/")) multipart(body, type.substring(type.indexOf("boundary=") + 9), p);
            else {
                String text = new String(body, StandardCharsets.UTF_8).trim();
                if (text.startsWith("{")) {
                    for (Map.Entry<String, JsonElement> e : new JsonParser().parse(text).getAsJsonObject().entrySet())
                        p.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
                } else form(text, p);
            }
            JsonElement out;
            synchronized (this) {
                out = routes.handle(ex.getRequestURI().getPath(), p);
            }
            if (out == null) {
                status = 404;
                out = Routes.fail("no such path");
            }
            reply = out.toString();
        } catch (RuntimeException e) {
            status = 500;
            reply = Routes.fail(String.valueOf(e)).toString();
        }
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) b.write(buf, 0, n);
        return b.toByteArray();
    }

    private static void form(String s, Map<String, String> p) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) p.put(decode(pair.substring(0, i)), decode(pair.substring(i + 1)));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    /** Text parts become fields; each file part is kept as "/upload/<file name>" under its field name. */
    private static void multipart(byte[] body, String boundary, Map<String, String> p) {
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + boundary.replace("\"", ""))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) continue;
            String h = part.substring(0, head);
            String name = attr(h, "name");
            if (name == null) continue;
            String file = attr(h, "filename");
            // In this stub a file part keeps only its file name and its bytes are dropped. A later
            // request for that /upload/ path finds no route and gets the 404 reply. The app's
            // server has to keep the images it is sent so that the app can show them, and this
            // stub cannot serve an uploaded file back.
            String value = file != null ? "/upload/" + file
                    : new String(part.substring(head + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
            p.merge(name, value, (a, b) -> a + "," + b);
        }
    }

    private static String attr(String head, String key) {
        int i = head.indexOf(" " + key + "=\"");
        if (i < 0) i = head.indexOf(";" + key + "=\"");
        if (i < 0) return null;
        int s = i + key.length() + 3;
        return head.substring(s, head.indexOf('"', s));
    }
}
