/* Stand-in for the EMM SDK, the client of an enterprise mobility server (see README, "Stand-ins"). */
package com.galnovex.uap.emm.core.appcenter.util;

public class AppHelper {
    public static boolean isWebApp(String systemType) {
        return "web".equals(systemType);
    }
}
