/*
 * Sends a service call's values to the app's server as a form-encoded query and hands the JSON
 * answer to the call's ServiceCallback. callAction and post both go through send, and differ only
 * in where the query travels: the URL for GET, the body for POST. send takes the callback out of
 * the call's values and builds the query from the values that are left. A new thread then runs
 * request and parses the answer. The callback is always invoked on the UI thread, through execute
 * on success or error on any exception.
 */
package com.galnovex.uap.um.runtime;

import com.galnovex.emm.core.YYApplication;
import com.galnovex.uap.um.base.UMEventArgs;
import com.galnovex.uap.um.core.UMActivity;
import com.galnovex.uap.um.service.ServiceCallback;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * Calls the app's server (the app values "host" and "port", path /service) with the call's
 * values off the UI thread; the JSON answer goes, on the UI thread, to the ServiceCallback taken
 * out of "callback_object", or its error on failure.
 */
public class UMService {
    /**
     * GET: the whole query is appended to the URL after "?".
     */
    public static void callAction(UMEventArgs args) {
        send(args, false);
    }

    /**
     * POST: the same query goes in the request body.
     */
    public static void post(UMEventArgs args) {
        send(args, true);
    }

    private static void send(UMEventArgs args, final boolean post) {
        final UMActivity activity = args.getUMActivity();
        final ServiceCallback callback = (ServiceCallback) args.get("callback_object");
        // Taken out, so the handler's own execCallBack reaches the page's function.
        args.put("callback_object", null);
        // Every key of the call's JSON goes into the form, with none skipped, as key=value pairs
        // joined by "&". For example, {"a":"x y","b":"1&2"} gives a=x+y&b=1%262.
        StringBuilder form = new StringBuilder();
        JSONObject values = args.toJSONObject();
        for (Iterator<String> keys = values.keys(); keys.hasNext();) {
            String key = keys.next();
            form.append(form.length() == 0 ? "" : "&").append(encode(key)).append('=').append(encode(values.optString(key)));
        }
        YYApplication app = (YYApplication) activity.getApplication();
        final String url = "http://" + app.getValue(YYApplication.HOST) + ":" + app.getValue(YYApplication.PORT) + "/service";
        final String query = form.toString();
        // The network exchange runs on a new thread named "UMService", since Android does not
        // allow network calls on the main thread.
        new Thread(new Runnable() {
            public void run() {
                try {
                    // new JSONObject throws when the body is not a JSON object, and the catch
                    // turns that into an error like any other.
                    final JSONObject answer = new JSONObject(request(url, query, post));
                    // The callback touches views, so it is posted to the UI thread.
                    activity.runOnUiThread(new Runnable() {
                        public void run() {
                            callback.execute(answer);
                        }
                    });
                } catch (final Exception e) {
                    activity.runOnUiThread(new Runnable() {
                        public void run() {
                            callback.error("500", e.toString());
                        }
                    });
                }
            }
        }, "UMService").start();
    }

    private static String request(String url, String query, boolean post) throws Exception {
        // For GET with no values, the URL still ends in "?".
        HttpURLConnection connection = (HttpURLConnection) new URL(post ? url : url + "?" + query).openConnection();
        try {
            if (post) {
                // setDoOutput lets the connection send a body, and HttpURLConnection then uses
                // POST by default.
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                // Closing the stream completes the body before the status is read.
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(query.getBytes(StandardCharsets.UTF_8));
                }
            }
            // Any status other than 200 fails, including other 2xx codes such as 204.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IllegalStateException("the server answered " + connection.getResponseCode());
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1;) {
                    body.write(buffer, 0, n);
                }
            }
            // The body is decoded as UTF-8, whatever charset the server declares.
            return new String(body.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            // The connection is released in the finally block, on success and on failure alike.
            connection.disconnect();
        }
    }

    /**
     * UTF-8 is a charset every Java platform must support, so the catch exists only to satisfy the
     * checked exception.
     */
    private static String encode(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
