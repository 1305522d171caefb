/* Stand-in for the EMM SDK, the client of an enterprise mobility server (see README, "Stand-ins"). */
package com.galnovex.emm.data;

import android.content.Context;

import com.galnovex.uap.emm.core.EMMSDK;

public class YYUDALoca {
    /** The folder an installed web app lives in, or "" when it is not installed. */
    public static String getAppLoca(Context context, String appId) {
        return EMMSDK.kept(context, "installed").has(appId) ? EMMSDK.appFolder(context, appId).getPath() : "";
    }
}
