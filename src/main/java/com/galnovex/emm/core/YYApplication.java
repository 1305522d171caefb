/*
 * Keeps process-wide shared state: onCreate creates a string cache and a registry of activities by
 * key, then publishes itself through getInstance. Before onCreate runs, getInstance returns null,
 * getValue returns an empty string and getAtc returns null. Activities stay registered until
 * replaced under the same key, and closeAtc finishes every registered activity at once.
 */
package com.galnovex.emm.core;

import android.app.Activity;
import android.app.Application;

import java.util.HashMap;
import java.util.Iterator;

public class YYApplication extends Application
{
  public static final String EMM_HOST = "emm_host";
  public static final String EMM_PORT = "emm_port";
  public static final String HOST     = "host";
  public static final String PORT     = "port";
  public static final String HTTP     = "http";
  public static final String URL_AGENT = "url_agent";
  public static final String DEVICESID = "devicesid";
  public static final String USER = "user";
  /**
   * Set only in onCreate, so any caller that runs before the application is created gets null from
   * getInstance.
   */
  private static YYApplication sInstance;
  private HashMap<String, String>   mCache = null;
  private HashMap<String, Activity> mActivities  = null;

  @Override
  public void onCreate()
    {
      super.onCreate();
      mCache = new HashMap<String, String>();
      mActivities = new HashMap<String, Activity>();
      sInstance = this;
    }

  public static synchronized YYApplication getInstance() {
    return sInstance;
  }

  public void setValue(String key, String value) {
    if (mCache != null) {
      mCache.put(key, value);
    }
  }

  public String getValue(String key) {
    if (mCache != null) {
      // A missing key yields an empty string, so callers cannot tell an unset key from one stored
      // as an empty string.
      return mCache.containsKey(key) ? mCache.get(key) : "";
    }

    return "";
  }

  public void setAtc(String key, Activity value) {
    if (mActivities != null) {
      mActivities.put(key, value);
    }
  }

  public Activity getAtc(String key) {
    if (mActivities != null) {
      return mActivities.containsKey(key) ? mActivities.get(key) : null;
    }

    return null;
  }

  public void closeAtc() {
    // Each non-null activity is finished, but its entry stays in the map, so getAtc still returns
    // it afterwards.
    if (mActivities != null && mActivities.size() > 0) {
      for (Iterator<String> it = mActivities.keySet().iterator(); it.hasNext();) {
        Activity value = mActivities.get(it.next());
        if (value != null) {
          value.finish();
        }
      }
    }
  }

}
