/* Stand-in for the EMM SDK, the client of an enterprise mobility server (see README, "Stand-ins"). */
package com.galnovex.uap.emm.core.config;

import android.content.Context;

import com.galnovex.emm.core.YYApplication;
import com.galnovex.uap.emm.core.EMMSDK;

import java.util.UUID;

/** The signed-in user and the device id, in the application's value cache and kept in storage. */
public class EMMSDKConfig {
    public static String getUserId() {
        return cached(YYApplication.getInstance(), YYApplication.USER, "");
    }

    public static void setUserId(String userId) {
        YYApplication.getInstance().setValue(YYApplication.USER, userId);
        EMMSDK.prefs(YYApplication.getInstance()).edit().putString(YYApplication.USER, userId).apply();
    }

    /** Made once for the install. */
    public static String getDeviceId(Context context) {
        return cached(context, YYApplication.DEVICESID, UUID.randomUUID().toString());
    }

    /** The cache's value, else the stored one, else the new one, then kept in both. */
    private static String cached(Context context, String key, String made) {
        YYApplication app = (YYApplication) context.getApplicationContext();
        String value = app.getValue(key);
        if (value.isEmpty()) {
            value = EMMSDK.prefs(app).getString(key, made);
            EMMSDK.prefs(app).edit().putString(key, value).apply();
            app.setValue(key, value);
        }
        return value;
    }
}
