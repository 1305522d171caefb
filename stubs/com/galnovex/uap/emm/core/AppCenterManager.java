/* Stand-in for the EMM SDK, the client of an enterprise mobility server (see README, "Stand-ins"). */
package com.galnovex.uap.emm.core;

import android.app.Activity;
import android.content.Intent;

import com.galnovex.uap.emm.core.appcenter.database.AppDataInfo;

import org.json.JSONObject;

public class AppCenterManager {
    /** The catalogue's app; an app not in it has empty fields. */
    public static AppDataInfo getAppDataInfo(Activity activity, String userId, String appId) {
        JSONObject app = EMMSDK.catalogueApp(appId);
        AppDataInfo info = new AppDataInfo();
        info.systemtype = app.optString("systemtype");
        info.weburl = app.optString("weburl");
        info.packagename = app.optString("packagename");
        return info;
    }

    /** Starts the native app by its launch intent, when it is installed on the device. */
    public static void openApp(Activity activity, AppDataInfo appInfo) {
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(appInfo.packagename);
        if (intent != null) {
            activity.startActivity(intent);
        }
    }
}
