/* Stand-in for the EMM SDK, the client of an enterprise mobility server (see README, "Stand-ins"). */
package com.galnovex.uap.emm.core;

import android.app.Activity;

import com.galnovex.uap.emm.core.appcenter.database.AppDataInfo;

public class AppCenterManager {
    public static AppDataInfo getAppDataInfo(Activity activity, String userId, String appId) {
        throw new UnsupportedOperationException("pending: emm");
    }

    public static void openApp(Activity activity, AppDataInfo appInfo) {
        throw new UnsupportedOperationException("pending: emm");
    }
}
