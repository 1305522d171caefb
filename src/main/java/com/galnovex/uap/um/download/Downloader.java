/*
 * Downloads a URL into a local file on AsyncTask's shared thread pool and reports the outcome to a
 * SimpleListener on the main thread. run returns at once. The listener gets onDone with the file
 * path when the server answers 200 and the body is copied, otherwise onError with the exception
 * text.
 */
package com.galnovex.uap.um.download;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import com.galnovex.uap.um.base.UMEventArgs;
import com.galnovex.uap.um.util.FileHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Fetches a URL into a file off the UI thread; the listener hears how it ended on the UI thread. */
public class Downloader {
    /** A download needs nothing of the call's values but what run and the listener are given. */
    public static void setArgs(UMEventArgs args) {
    }

    public static void run(Context context, final SimpleListener listener, final String url, final String file) {
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                String error = null;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    // Any status other than 200, such as 404 or 206, becomes an IOException so it
                    // takes the same path as a network error.
                    if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        throw new IOException(url + " answered " + connection.getResponseCode());
                    }
                    // try-with-resources closes both streams even when the copy fails, before the
                    // catch deletes the file.
                    try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                        FileHelper.copy(in, out);
                    }
                } catch (IOException e) {
                    // Removes whatever was written, so a failed download leaves no partial file
                    // behind.
                    new File(file).delete();
                    error = e.toString();
                }
                final String failure = error;
                // Posting to the main looper lets the listener reach views and page callbacks on
                // the UI thread.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (failure == null) {
                            listener.onDone(file);
                        } else {
                            listener.onError(failure);
                        }
                    }
                });
            }
        });
    }
}
