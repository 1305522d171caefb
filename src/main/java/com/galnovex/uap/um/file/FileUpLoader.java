/*
 * Uploads one file as a single multipart/form-data part named "file" on AsyncTask's thread pool,
 * then reads the whole response body. start returns at once. On the main thread the SimpleCallback
 * is called once, with the HTTP status and body, or with -1 and the exception text if any step
 * throws.
 */
package com.galnovex.uap.um.file;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import com.galnovex.uap.um.util.FileHelper;
import com.galnovex.uap.um.util.SimpleCallback;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Posts a file to a URL as a multipart form off the UI thread; on the UI thread the callback gets
 * the HTTP status and the server's answer, or -1 and the error.
 */
public class FileUpLoader {
    private final String url;
    private final String file;
    private final SimpleCallback callback;

    public FileUpLoader(String url, String file, SimpleCallback callback) {
        this.url = url;
        this.file = file;
        this.callback = callback;
    }

    public void start() {
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                int what = -1;
                String value;
                try {
                    // nanoTime gives each upload its own boundary, e.g. ----UMFileUpload123456789;
                    // the file bytes must not contain it for the part to be split correctly.
                    String boundary = "----UMFileUpload" + System.nanoTime();
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
                    try (InputStream in = new FileInputStream(file); OutputStream out = connection.getOutputStream()) {
                        // Part header: boundary line, a disposition carrying only the file's base
                        // name, a generic binary type, then the blank line (CRLF CRLF) that must
                        // precede the raw bytes.
                        out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"" + new File(file).getName()
                                + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
                        FileHelper.copy(in, out);
                        // The closing delimiter ends the body, and closing out afterwards
                        // completes the request before the response is read.
                        out.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
                    }
                    ByteArrayOutputStream answer = new ByteArrayOutputStream();
                    // getInputStream throws for statuses of 400 and above, so such replies land in
                    // the catch with status -1 rather than the server's code.
                    try (InputStream in = connection.getInputStream()) {
                        FileHelper.copy(in, answer);
                    }
                    value = answer.toString("UTF-8");
                    // The status is taken only after the body is read, so any exception leaves it
                    // at -1.
                    what = connection.getResponseCode();
                } catch (IOException e) {
                    value = e.toString();
                }
                final int status = what;
                final String result = value;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callback.callback(status, result);
                    }
                });
            }
        });
    }
}
