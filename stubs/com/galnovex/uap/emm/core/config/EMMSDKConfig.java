/* Stand-in for the EMM SDK, the client of an enterprise mobility server (see README, "Stand-ins"). */
package com.galnovex.uap.emm.core.config;

import android.content.Context;

public class EMMSDKConfig {
    public static String getUserId() {
        throw new UnsupportedOperationException("pending: emm");
    }

    public static void setUserId(String userId) {
        throw new UnsupportedOperationException("pending: emm");
    }

    public static String getDeviceId(Context context) {
        throw new UnsupportedOperationException("pending: emm");
    }
}
