/*
 * Carries the result of a native service call back into a Cordova web page by putting it into a
 * JavaScript call expression taken from the request parameters. execute handles success with the
 * "callback" expression, and error handles failure with the "error" expression. Both act only
 * while the weakly held plugin can still be reached, and both run the script through the plugin's
 * WebView.
 */
package com.draveto.summer.core;

import android.text.TextUtils;
import android.util.Log;

import com.galnovex.uap.um.service.ServiceCallback;

import java.lang.ref.WeakReference;

import org.apache.cordova.CordovaPlugin;
import org.json.JSONObject;

public class IUAPServiceCallback implements ServiceCallback {
    private WeakReference<CordovaPlugin> mPlugin = null;
    private JSONObject mParameter = null;
    CordovaPlugin plugin;

    public IUAPServiceCallback(CordovaPlugin plugin, String nativeFunction, JSONObject parameter){
        mPlugin = new WeakReference<CordovaPlugin>(plugin);
        mParameter = parameter;
        this.plugin = plugin;
    }

    @Override
    public void execute(JSONObject jsonObject) {
        // The expression must contain "()" for the result to be inserted; for example "onDone()"
        // with result {"a":1} becomes onDone({"a":1}).
        String callback = mParameter.optString("callback", "");
        // Strips the callback entries from the result so they are not serialized into the script
        // argument.
        if(jsonObject.has("callback_object")) {
            jsonObject.remove("callback_object");
        }
        if(jsonObject.has("callback")) {
            jsonObject.remove("callback");
        }
        if (!TextUtils.isEmpty(callback)){
            //执行正常回调
        	if(null != mPlugin.get()){
        		// Single quotes are removed from the JSON text before it is embedded in the call.
        		callback = callback.replace("()", "(" + toScriptArgument(jsonObject.toString().replace("'", "")) + ")");
                final String script = callback;
                Log.d("yyy","execute callback  : "+callback);
                // The WebView is touched only from the UI thread, so loading the script is posted
                // there.
                plugin.cordova.getActivity().runOnUiThread(new Runnable(){
                    @Override
                    public void run(){
                  	mPlugin.get().onResume(true);
                      mPlugin.get().webView.loadUrl("javascript:try{" + script + "}catch(e){alert(e)}");
                    }
                });
        	}
        }
    }

    @Override
    public void error(String code, String message) {
        String callback = mParameter.optString("error", "");
        if (!TextUtils.isEmpty(callback)){
            //执行异常回调
        	if(null != mPlugin.get()){
              // the message is quoted as a JS string literal so it cannot break out of the call
              callback = callback.replace("()", "({'err_msg':" + toScriptArgument(JSONObject.quote(String.valueOf(message))) + "})");
              mPlugin.get().webView.loadUrl("javascript:try{" + callback + "}catch(e){alert(e)}");
        	}
        }
    }

    // JSON text placed in a javascript: URL, which the WebView percent-decodes before running it
    private static String toScriptArgument(String json) {
        // "%" is escaped first so the decoded text is the original; for example "50%" becomes
        // "50%25" and decodes back to "50%". U+2028 and U+2029 become escape sequences because raw
        // line separators end a JavaScript line.
        return json.replace("%", "%25")
                .replace("\u2028", "\\u2028")
                .replace("\u2029", "\\u2029");
    }
}
