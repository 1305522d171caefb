package com.draveto.summer.cordovaex;

import android.app.Activity;
import android.text.TextUtils;

import com.draveto.summer.core2.SummerInvoker;
import com.draveto.summer.core2.SuperSummerActivity;
import com.draveto.summer.core2.SuperSummerFragment;

import org.apache.cordova.CordovaPlugin;

/**
 * A plug-in that knows the windows: the one whose page called it, and the others by id.
 */
public class SummerPlugin extends CordovaPlugin {

    public Activity getActivity() {
        return cordova.getActivity();
    }

    public void runOnUiThread(Runnable action) {
        getActivity().runOnUiThread(action);
    }

    /** The window whose web view the call came from. */
    public SuperSummerFragment getFragment() {
        return ((SummerInterface) cordova).getFrameView().getFragment();
    }

    /** The window with this id, or null; an empty id means the calling window. */
    public SuperSummerFragment getFragment(String windowId) {
        if (TextUtils.isEmpty(windowId)) {
            return getFragment();
        }
        return ((SuperSummerActivity) getActivity()).getFragmentByWindowID(windowId);
    }

    public SummerInvoker getSummerInvoker() {
        return getFragment();
    }
}
