package com.draveto.summer.control.scrollview;

import android.app.Activity;
import android.view.View;

import com.draveto.summer.core.FrameView;
import com.draveto.summer.core.UIContainerListener;
import com.draveto.summer.core2.SuperSummerFragment;

import org.apache.cordova.CordovaWebView;

/**
 * A frame: a web view inside the refresh control.
 */
public class YYScrollView extends YYScrollViewMain implements FrameView {
    protected YYScrollView(Activity activity) {
        super(activity);
    }

    public static YYScrollView newInstance(Activity activity, SuperSummerFragment fragment, String frameId) {
        throw new UnsupportedOperationException("pending: frames");
    }

    public void loadUrl(String url) {
        throw new UnsupportedOperationException("pending: frames");
    }

    public void setBackgroundAll(int color) {
        throw new UnsupportedOperationException("pending: frames");
    }

    public void setRect(int left, int top, int right, int bottom, String width, String height) {
        throw new UnsupportedOperationException("pending: frames");
    }

    public void addEventListener(String event, UIContainerListener listener) {
        throw new UnsupportedOperationException("pending: frames");
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public CordovaWebView getWebContainer() {
        throw new UnsupportedOperationException("pending: frames");
    }

    @Override
    public SuperSummerFragment getFragment() {
        throw new UnsupportedOperationException("pending: frames");
    }
}
