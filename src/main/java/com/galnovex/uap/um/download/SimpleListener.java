/*
 * Turns a download's outcome into a ServiceCallback answer: {"path": file} on success, or code 500
 * with the message on failure.
 */
package com.galnovex.uap.um.download;

import com.galnovex.uap.um.base.UMEventArgs;
import com.galnovex.uap.um.service.ServiceCallback;

import org.json.JSONException;
import org.json.JSONObject;

/** Answers a download's callback with the saved path, or with its error. */
public class SimpleListener {
    private final ServiceCallback callback;

    public SimpleListener(UMEventArgs args, ServiceCallback callback) {
        this.callback = callback;
    }

    public void onDone(String file) {
        try {
            // If building the JSON fails, the error answer is sent instead, so the callback still
            // hears once.
            callback.execute(new JSONObject().put("path", file));
        } catch (JSONException e) {
            onError(e.getMessage());
        }
    }

    public void onError(String message) {
        callback.error("500", message);
    }
}
