/* Stand-in for the app's server (see README, "Stand-ins"): a small HTTP server on loopback. */
package appserver;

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
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's server, on 127.0.0.1:
 * GET /files/NAME serves a file of its folder; POST /upload keeps the body (a multipart file part,
 * or the raw body) in its folder as uploads/NAME and answers {"status", "filename", "size"};
 * GET or POST /service answers a page of rows (startline from 1, count) of rows.json under the
 * field the call names in "bindfield" ("rows" when none), with "total".
 */
public class AppServer {
    private final HttpServer server;
    private final File root;
    private final JSONArray rows;

    public AppServer(File root) throws IOException {
        this.root = root;
        try (InputStream in = AppServer.class.getResourceAsStream("rows.json")) {
            rows = new JSONArray(new String(readAll(in), StandardCharsets.UTF_8));
        } catch (JSONException e) {
            throw new IOException(e);
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/files/", this::files);
        server.createContext("/upload", this::upload);
        server.createContext("/service", this::service);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public File getRoot() {
        return root;
    }

    public void stop() {
        server.stop(0);
    }

    private void files(HttpExchange exchange) throws IOException {
        File file = new File(root, exchange.getRequestURI().getPath().substring("/files/".length()));
        if (!file.isFile() || !file.getCanonicalPath().startsWith(root.getCanonicalPath())) {
            answer(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        } else {
            answer(exchange, 200, "application/octet-stream", Files.readAllBytes(file.toPath()));
        }
    }

    private void upload(HttpExchange exchange) throws IOException {
        byte[] body = readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        String name = query(exchange.getRequestURI().getRawQuery()).getOrDefault("filename", "upload.bin");
        if (type != null && type.startsWith("multipart/form-data")) {
            String text = new String(body, StandardCharsets.ISO_8859_1);
            int disposition = text.indexOf("filename=\"");
            if (disposition >= 0) {
                name = text.substring(disposition + 10, text.indexOf('"', disposition + 10));
            }
            int start = text.indexOf("\r\n\r\n", Math.max(disposition, 0)) + 4;
            String boundary = "\r\n--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
            int end = text.indexOf(boundary, start);
            body = text.substring(start, end < 0 ? text.length() : end).getBytes(StandardCharsets.ISO_8859_1);
        }
        File uploads = new File(root, "uploads");
        uploads.mkdirs();
        File saved = new File(uploads, new File(name).getName());
        Files.write(saved.toPath(), body);
        JSONObject json = new JSONObject();
        try {
            json.put("status", "ok").put("filename", saved.getName()).put("size", body.length);
        } catch (JSONException e) {
            throw new IOException(e);
        }
        answer(exchange, 200, "application/json", json.toString().getBytes(StandardCharsets.UTF_8));
    }

    private void service(HttpExchange exchange) throws IOException {
        Map<String, String> params = query(exchange.getRequestURI().getRawQuery());
        if ("POST".equals(exchange.getRequestMethod())) {
            params.putAll(query(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8)));
        }
        int start = Math.max(1, parseInt(params.get("startline"), 1));
        int count = Math.max(0, parseInt(params.get("count"), 25));
        String field = params.getOrDefault("bindfield", "rows").split(",")[0];
        JSONArray page = new JSONArray();
        for (int i = start - 1; i < rows.length() && i < start - 1 + count; i++) {
            page.put(rows.opt(i));
        }
        JSONObject json = new JSONObject();
        try {
            json.put(field.isEmpty() ? "rows" : field, page).put("total", rows.length());
        } catch (JSONException e) {
            throw new IOException(e);
        }
        answer(exchange, 200, "application/json", json.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static int parseInt(String value, int defaultValue) {
        try {
            return value == null ? defaultValue : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> params = new LinkedHashMap<String, String>();
        if (raw != null && !raw.isEmpty()) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1;) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void answer(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
        exchange.close();
    }
}
