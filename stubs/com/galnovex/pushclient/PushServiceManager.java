/* Stand-in for the push service client (see README, "Stand-ins"). */
package com.galnovex.pushclient;

import android.content.Context;

public class PushServiceManager {
    /** The notification's settings. */
    public static class SetNotification {
        public static void setContentTitle(String title) {
            throw new UnsupportedOperationException("pending: push");
        }
    }

    /** Handed each message that reaches the app. */
    public interface InformationManager {
        void onMessage(String message);
    }

    public static void setDebugMode(boolean debugMode) {
        throw new UnsupportedOperationException("pending: push");
    }

    public static void init(Context context) {
        throw new UnsupportedOperationException("pending: push");
    }

    public static void setAddress(String host, int port) {
        throw new UnsupportedOperationException("pending: push");
    }

    public static void setInformationManager(InformationManager manager) {
        throw new UnsupportedOperationException("pending: push");
    }

    public static void setNotificationActivity(Class<?> activity) {
        throw new UnsupportedOperationException("pending: push");
    }

    public static String getDeviceId() {
        throw new UnsupportedOperationException("pending: push");
    }
}
