package com.draveto.summer.control.scrollview;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.draveto.summer.core.FrameView;
import com.draveto.summer.core2.SuperSummerFragment;

import org.apache.cordova.CordovaWebView;

/**
 * A frame that holds a ViewPager of web pages.
 */
public class YYPagerView extends FrameLayout implements FrameView {
    protected YYPagerView(Activity activity) {
        super(activity);
    }

    public static YYPagerView newInstance(Activity activity, SuperSummerFragment fragment, String frameId) {
        throw new UnsupportedOperationException("pending: frames");
    }

    public void initWebContainer(YYScrollView page) {
        throw new UnsupportedOperationException("pending: frames");
    }

    public void setBackgroundAll(int color) {
        throw new UnsupportedOperationException("pending: frames");
    }

    public void setRect(int left, int top, int right, int bottom, String width, String height) {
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
