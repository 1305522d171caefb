/* Stand-in for the IM module's Cordova helper (see README, "Stand-ins"): only login, which
 * XService.callSync reaches by reflection for "YYIM.login". No IM server is behind it. */
package com.galnovex.sns.im.util;

import android.app.Activity;

import org.apache.cordova.CordovaPlugin;
import org.json.JSONException;
import org.json.JSONObject;

public class CordovaInvokerUtil {
    /**
     * Signs the user in and answers the page function named in "callback" (each "()" gets
     * {"username":..., "login":true}) through the web view of the plug-in under "cordova".
     */
    public static void login(JSONObject params) throws JSONException {
        String callback = params.optString("callback");
        if (callback.isEmpty()) {
            return;
        }
        final CordovaPlugin plugin = (CordovaPlugin) params.get("cordova");
        JSONObject answer = new JSONObject().put("username", params.optString("username")).put("login", true);
        final String script = "javascript:" + callback.replace("()", "(" + answer + ")");
        ((Activity) params.get("context")).runOnUiThread(new Runnable() {
            public void run() {
                plugin.webView.loadUrl(script);
            }
        });
    }
}
