/* Stand-in for the push service client (see README, "Stand-ins"). */
package com.galnovex.pushclient;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.UUID;

/**
 * Keeps what registration sets and hands each message that reaches the app to the information
 * manager; the device id is made once for the install and kept in the app's private storage.
 */
public class PushServiceManager {
    private static boolean debugMode;
    private static Context context;
    private static String host;
    private static int port;
    private static InformationManager informationManager;
    private static Class<?> notificationActivity;

    /** The notification's settings. */
    public static class SetNotification {
        private static String contentTitle;

        public static void setContentTitle(String title) {
            contentTitle = title;
        }

        public static String getContentTitle() {
            return contentTitle;
        }
    }

    /** Handed each message that reaches the app. */
    public interface InformationManager {
        void onMessage(String message);
    }

    public static void setDebugMode(boolean debugMode) {
        PushServiceManager.debugMode = debugMode;
    }

    public static void init(Context context) {
        PushServiceManager.context = context.getApplicationContext();
    }

    public static void setAddress(String host, int port) {
        PushServiceManager.host = host;
        PushServiceManager.port = port;
    }

    public static void setInformationManager(InformationManager manager) {
        informationManager = manager;
    }

    public static void setNotificationActivity(Class<?> activity) {
        notificationActivity = activity;
    }

    public static Class<?> getNotificationActivity() {
        return notificationActivity;
    }

    public static String getDeviceId() {
        SharedPreferences prefs = context.getSharedPreferences("push", Context.MODE_PRIVATE);
        if (!prefs.contains("deviceid")) {
            prefs.edit().putString("deviceid", UUID.randomUUID().toString()).apply();
        }
        return prefs.getString("deviceid", "");
    }

    /** A message that reached the app; dropped while no information manager is set. */
    public static void receive(String message) {
        if (debugMode) {
            Log.d("PushServiceManager", "message from " + host + ":" + port + ": " + message);
        }
        if (informationManager != null) {
            informationManager.onMessage(message);
        }
    }
}
