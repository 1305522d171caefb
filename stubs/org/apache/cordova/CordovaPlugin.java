/* Stand-in for Apache Cordova (see README, "Stand-ins"): only the members this project calls. */
package org.apache.cordova;

import android.content.Intent;

import org.json.JSONArray;
import org.json.JSONException;

/** A native service that a page calls by its name in config.xml. */
public class CordovaPlugin {
    public CordovaWebView webView;
    public CordovaInterface cordova;
    protected CordovaPreferences preferences;

    public final void privateInitialize(CordovaInterface cordova, CordovaWebView webView, CordovaPreferences preferences) {
        this.cordova = cordova;
        this.webView = webView;
        this.preferences = preferences;
        initialize(cordova, webView);
    }

    public void initialize(CordovaInterface cordova, CordovaWebView webView) {
    }

    /** Returns false for an action the plug-in does not know. */
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        return false;
    }

    public void onPause(boolean multitasking) {
    }

    public void onResume(boolean multitasking) {
    }

    public void onStart() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    }
}
