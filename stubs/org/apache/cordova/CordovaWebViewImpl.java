/* Stand-in for Apache Cordova (see README, "Stand-ins"): only the members this project calls. */
package org.apache.cordova;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * A WebView whose page reaches the plug-ins through the "_cordovaNative" bridge
 * (exec(service, action, callbackId, argsJson)), and gets their results as javascript: URLs.
 */
public class CordovaWebViewImpl implements CordovaWebView {
    public static final String BRIDGE_NAME = "_cordovaNative";
    private final WebView webView;
    private final CordovaInterface cordova;
    private final CordovaPreferences preferences;
    private final PluginManager pluginManager;
    private ValueCallback<String> pageFinishedListener;

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public CordovaWebViewImpl(Context context, CordovaInterface cordova) {
        this.cordova = cordova;
        ConfigXmlParser parser = new ConfigXmlParser();
        parser.parse(context);
        preferences = parser.getPreferences();
        pluginManager = new PluginManager(this, cordova, parser.getPluginClasses());
        webView = new WebView(context);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new Bridge(), BRIDGE_NAME);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                if (pageFinishedListener != null) {
                    pageFinishedListener.onReceiveValue(url);
                }
            }
        });
    }

    /** Told the URL of each page that finishes loading. */
    public void setPageFinishedListener(ValueCallback<String> listener) {
        pageFinishedListener = listener;
    }

    @Override
    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    @Override
    public View getView() {
        return webView;
    }

    @Override
    public CordovaPreferences getPreferences() {
        return preferences;
    }

    @Override
    public PluginManager getPluginManager() {
        return pluginManager;
    }

    @Override
    public void sendPluginResult(PluginResult result, String callbackId) {
        // Cordova hands results to the page through a message queue, while here each result is
        // loaded at once as its own javascript: URL on the UI thread.
        final String js = "javascript:cordova.callbackFromNative(" + org.json.JSONObject.quote(callbackId) + ","
                + (result.getStatus() == PluginResult.Status.OK) + "," + result.getStatus().ordinal() + ",["
                + result.getMessage().replace("%", "%25") + "]," + result.getKeepCallback() + ");";
        cordova.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl(js);
            }
        });
    }

    /** The page's half calls this from cordova.js. */
    public class Bridge {
        /**
         * Cordova's bridge exec also takes a bridge secret and refuses calls without the right
         * one, while this one checks nothing.
         */
        @JavascriptInterface
        public void exec(String service, String action, String callbackId, String argsJson) {
            pluginManager.exec(service, action, callbackId, argsJson);
        }
    }
}
