package com.galnovex.uap.um.core;

import android.view.View;

import com.galnovex.uap.um.base.UMEventArgs;

/** Runs a page action for a control. */
public class ActionProcessor {
    public static UMEventArgs getUMEventArgs(View view) {
        throw new UnsupportedOperationException("pending: controls");
    }

    public static void execView(View view, String action, UMEventArgs args) {
        throw new UnsupportedOperationException("pending: controls");
    }
}
