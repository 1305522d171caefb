package com.galnovex.uap.um.core;

import android.view.View;

import com.galnovex.uap.um.base.UMEventArgs;

/** Runs a page action for a control. */
public class ActionProcessor {
    /** Arguments of an event of a control in a UMActivity. */
    public static UMEventArgs getUMEventArgs(View view) {
        return UMEventArgs.obtain((UMActivity) view.getContext());
    }

    /** The action runs in the page of the control's activity (UMActivity.run). */
    public static void execView(View view, String action, UMEventArgs args) {
        ((UMActivity) view.getContext()).run(action, args);
    }
}
