/*
 * Routes a service's values back to the page and counts how often each ServiceCallback has been
 * answered; ServiceInvoker compares that count before and after a call to tell whether the service
 * already replied. A callback object receives the arguments as JSON; otherwise the page function
 * named in "callback" runs in the arguments' activity. The counts sit in a WeakHashMap, so an
 * entry goes once its callback is no longer referenced elsewhere.
 */
package com.galnovex.uap.um.runtime;

import android.util.Log;

import com.galnovex.uap.um.base.UMEventArgs;
import com.galnovex.uap.um.common.Common;
import com.galnovex.uap.um.service.ServiceCallback;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Hands a service's values to the page: to the ServiceCallback under "callback_object", else to
 * the page function named in "callback".
 */
public class RTHelper {
    private static final String TAG = "RTHelper";
    private static final Map<Object, Long> ANSWERS = new WeakHashMap<Object, Long>();

    public static void execCallBack(UMEventArgs args) {
        Object callback = args.get("callback_object");
        if (callback instanceof ServiceCallback) {
            synchronized (ANSWERS) {
                // The count is raised before execute, so a caller checking answerCount sees this
                // answer even if execute throws.
                ANSWERS.put(callback, answerCount(callback) + 1);
            }
            ((ServiceCallback) callback).execute(args.toJSONObject());
        } else {
            // An empty or blank function name means there is no page to answer, and nothing runs.
            String function = args.getString("callback", "");
            if (!Common.isEmpty(function)) {
                args.getUMActivity().run(function, args);
            }
        }
    }

    /** How often execCallBack has answered through this callback object. */
    public static long answerCount(Object callback) {
        synchronized (ANSWERS) {
            Long count = callback == null ? null : ANSWERS.get(callback);
            return count == null ? 0 : count;
        }
    }

    public static void enterService(Class<?> service, String method, UMEventArgs args) {
        Log.d(TAG, "enter " + service.getSimpleName() + "." + method);
    }

    public static void exitService(Class<?> service, String method, UMEventArgs args) {
        Log.d(TAG, "exit " + service.getSimpleName() + "." + method);
    }
}
