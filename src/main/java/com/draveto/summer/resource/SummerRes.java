package com.draveto.summer.resource;

import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * App-wide state of the windows: where the app's own web app is installed, when the last window
 * was opened, and the page params the windows and frames were given.
 */
public class SummerRes {
    public static long startTime = System.currentTimeMillis();
    private static String webAppLocation = "";
    private static final ConcurrentHashMap<String, Object> pageParams = new ConcurrentHashMap<String, Object>();

    /** The folder whose "www" holds an installed web app; "" until the application sets it. */
    public static String getWebAppLocation() {
        return webAppLocation;
    }

    public static void setWebAppLocation(String location) {
        webAppLocation = location;
    }

    /** Each value of the page param, by its name; a later param wins. */
    public static void addPageParamJson(JSONObject pageParam) {
        for (Iterator<String> keys = pageParam.keys(); keys.hasNext();) {
            String key = keys.next();
            pageParams.put(key, pageParam.opt(key));
        }
    }
}
