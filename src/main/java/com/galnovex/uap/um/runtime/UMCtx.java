package com.galnovex.uap.um.runtime;

import com.galnovex.emm.core.YYApplication;
import com.galnovex.uap.um.base.UMEventArgs;

import java.util.Iterator;

import org.json.JSONObject;

/**
 * The app's values, kept in the application's value cache.
 */
public class UMCtx {
    /** Each value of the call, but its callbacks, into the cache; then the page's callback. */
    public static void setAppValue(UMEventArgs args) {
        YYApplication app = (YYApplication) args.getUMActivity().getApplication();
        JSONObject values = args.toJSONObject();
        for (Iterator<String> keys = values.keys(); keys.hasNext();) {
            String key = keys.next();
            if (!key.equals("callback") && !key.equals("error") && !key.equals("callback_object")) {
                app.setValue(key, values.optString(key));
            }
        }
        RTHelper.execCallBack(args);
    }
}
