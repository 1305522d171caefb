/*
 * Is a FrameLayout frame with no web view of its own: getWebContainer returns the web view of the
 * YYScrollView last passed to initWebContainer, and null before that call. Placement goes through
 * YYScrollView.setRect, and getFragment asks the owning fragment's frame view.
 */
package com.draveto.summer.control.scrollview;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.draveto.summer.core.FrameView;
import com.draveto.summer.core2.SuperSummerFragment;

import org.apache.cordova.CordovaWebView;

/**
 * A frame that holds a ViewPager of web pages; the page given to initWebContainer is its web view.
 */
public class YYPagerView extends FrameLayout implements FrameView {
    private final SuperSummerFragment fragment;
    private CordovaWebView webContainer;

    protected YYPagerView(Activity activity, SuperSummerFragment fragment) {
        super(activity);
        this.fragment = fragment;
    }

    public static YYPagerView newInstance(Activity activity, SuperSummerFragment fragment, String frameId) {
        return new YYPagerView(activity, fragment);
    }

    /**
     * Must run before anything asks this frame for its web container; calling it again replaces
     * the earlier page's web view.
     */
    public void initWebContainer(YYScrollView page) {
        webContainer = page.getWebContainer();
    }

    public void setBackgroundAll(int color) {
        // Only this layout is coloured, not the pages' web views.
        setBackgroundColor(color);
    }

    public void setRect(int left, int top, int right, int bottom, String width, String height) {
        YYScrollView.setRect(this, left, top, right, bottom, width, height);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public CordovaWebView getWebContainer() {
        return webContainer;
    }

    @Override
    public SuperSummerFragment getFragment() {
        return fragment.getFrameView().getFragment();
    }
}
