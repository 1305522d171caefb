package com.draveto.summer.cordovaex;

import com.draveto.summer.core.FrameView;

import org.apache.cordova.CordovaInterface;

/**
 * The Cordova host of one frame: it also knows the frame, and so the window, a call came from.
 */
public interface SummerInterface extends CordovaInterface {
    FrameView getFrameView();
}
