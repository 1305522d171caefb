/* Stand-in for Apache Cordova (see README, "Stand-ins"): only the members this project calls. */
package org.apache.cordova;

import android.app.Activity;
import android.content.Intent;

import java.util.concurrent.ExecutorService;

/** What a plug-in sees of its host: the activity and a pool for work off the UI thread. */
public interface CordovaInterface {
    Activity getActivity();

    ExecutorService getThreadPool();

    /** Starts an activity whose result goes back to the given plug-in. */
    void startActivityForResult(CordovaPlugin command, Intent intent, int requestCode);
}
