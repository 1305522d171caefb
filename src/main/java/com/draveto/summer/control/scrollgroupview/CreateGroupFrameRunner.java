package com.draveto.summer.control.scrollgroupview;

import android.app.Activity;

import com.draveto.summer.core2.SuperSummerFragment;

import org.apache.cordova.CallbackContext;
import org.json.JSONObject;

/**
 * Builds a group of frames from the page's params, on the UI thread.
 */
public class CreateGroupFrameRunner implements Runnable {
    public CreateGroupFrameRunner(Activity activity, SuperSummerFragment fragment, JSONObject params, CallbackContext callbackContext) {
    }

    @Override
    public void run() {
        throw new UnsupportedOperationException("pending: frames");
    }
}
