package com.draveto.summer.core;

import android.view.View;

import com.draveto.summer.core2.SuperSummerFragment;

import org.apache.cordova.CordovaWebView;

/**
 * A window's page or one of its frames: a view holding a web view whose page calls the plug-ins.
 */
public interface FrameView {
    View getView();

    CordovaWebView getWebContainer();

    /** The window this frame belongs to. */
    SuperSummerFragment getFragment();
}
