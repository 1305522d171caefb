/* Stand-in for Apache Cordova (see README, "Stand-ins"): only the members this project calls. */
package org.apache.cordova;

import android.view.View;

/** A page's web view, with the plug-ins that its page calls. */
public interface CordovaWebView {
    void loadUrl(String url);

    View getView();

    CordovaPreferences getPreferences();

    PluginManager getPluginManager();

    /** Hands a plug-in's result to the page's callback with this id. */
    void sendPluginResult(PluginResult result, String callbackId);
}
