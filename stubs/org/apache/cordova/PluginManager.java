/* Stand-in for Apache Cordova (see README, "Stand-ins"): only the members this project calls. */
package org.apache.cordova;

import android.content.Intent;
import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/** The plug-ins of one web view: each made on first use from its class name in config.xml. */
public class PluginManager {
    private static final String TAG = "PluginManager";
    private final Map<String, String> classNames;
    private final Map<String, CordovaPlugin> plugins = new LinkedHashMap<String, CordovaPlugin>();
    private final CordovaInterface cordova;
    private final CordovaWebView webView;
    private CordovaPlugin activityResultCallback;

    public PluginManager(CordovaWebView webView, CordovaInterface cordova, Map<String, String> classNames) {
        this.webView = webView;
        this.cordova = cordova;
        this.classNames = classNames;
    }

    public synchronized CordovaPlugin getPlugin(String service) {
        CordovaPlugin plugin = plugins.get(service);
        if (plugin == null && classNames.containsKey(service)) {
            try {
                plugin = (CordovaPlugin) Class.forName(classNames.get(service)).newInstance();
            } catch (Exception e) {
                Log.e(TAG, "cannot make plugin " + service, e);
                return null;
            }
            plugin.privateInitialize(cordova, webView, webView.getPreferences());
            plugins.put(service, plugin);
        }
        return plugin;
    }

    /** Runs one call from the page; an unknown service or action, or a bad argument, answers the page's error. */
    public void exec(String service, String action, String callbackId, String rawArgs) {
        CallbackContext callbackContext = new CallbackContext(callbackId, webView);
        CordovaPlugin plugin = getPlugin(service);
        if (plugin == null) {
            // Cordova answers an unknown service with a CLASS_NOT_FOUND_EXCEPTION status. This
            // stub's Status has only three values, so it sends a plain ERROR with text here, and
            // does the same for an unknown action or bad JSON below.
            callbackContext.error("Class not found: " + service);
            return;
        }
        try {
            JSONArray args = new JSONArray(rawArgs == null || rawArgs.isEmpty() ? "[]" : rawArgs);
            if (!plugin.execute(action, args, callbackContext)) {
                callbackContext.error("Invalid action: " + action);
            }
        } catch (JSONException e) {
            callbackContext.error("JSON error: " + e.getMessage());
        }
    }

    public void setActivityResultCallback(CordovaPlugin plugin) {
        activityResultCallback = plugin;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        CordovaPlugin callback = activityResultCallback;
        if (callback != null) {
            callback.onActivityResult(requestCode, resultCode, intent);
        }
    }

    public synchronized void onPause(boolean multitasking) {
        for (CordovaPlugin plugin : plugins.values()) {
            plugin.onPause(multitasking);
        }
    }

    public synchronized void onResume(boolean multitasking) {
        for (CordovaPlugin plugin : plugins.values()) {
            plugin.onResume(multitasking);
        }
    }

    public synchronized void onStart() {
        for (CordovaPlugin plugin : plugins.values()) {
            plugin.onStart();
        }
    }

    public synchronized void onStop() {
        for (CordovaPlugin plugin : plugins.values()) {
            plugin.onStop();
        }
    }

    public synchronized void onDestroy() {
        for (CordovaPlugin plugin : plugins.values()) {
            plugin.onDestroy();
        }
    }
}
