/*
 * Hands each frame's plug-ins its activity, the frame, and one cached thread pool that every
 * instance shares. A plug-in that starts an activity for a result is first set as the result
 * receiver in this frame's plug-in manager, and then the activity launches the intent.
 */
package com.draveto.summer.cordovaex;

import android.app.Activity;
import android.content.Intent;

import com.draveto.summer.core.FrameView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.cordova.CordovaPlugin;

/**
 * The host that each frame's plug-ins are given: the activity, a shared thread pool, and the frame.
 */
public class SummerCordovaInterface implements SummerInterface {
    /**
     * The pool is static, so all frames share it; a cached pool creates threads on demand and
     * reuses idle ones.
     */
    private static final ExecutorService THREAD_POOL = Executors.newCachedThreadPool();
    private final Activity activity;
    private final FrameView frameView;

    public SummerCordovaInterface(Activity activity, FrameView frameView) {
        this.activity = activity;
        this.frameView = frameView;
    }

    @Override
    public Activity getActivity() {
        return activity;
    }

    @Override
    public ExecutorService getThreadPool() {
        return THREAD_POOL;
    }

    @Override
    public void startActivityForResult(CordovaPlugin command, Intent intent, int requestCode) {
        // The plug-in is registered before the launch, so the receiver is already in place when a
        // result can arrive.
        frameView.getWebContainer().getPluginManager().setActivityResultCallback(command);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public FrameView getFrameView() {
        return frameView;
    }
}
