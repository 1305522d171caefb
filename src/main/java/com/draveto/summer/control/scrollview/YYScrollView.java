/*
 * Builds its Cordova web view through YYFrameView.newWebContainer and places it in the content
 * area of the inherited refresh control, so pull-to-refresh wraps the page. URLs go through
 * YYFrameView.resolveUrl, and listeners are added through YYFrameView.addListener to this frame's
 * own map, so its "onPageFinished" fires only for this frame's page.
 */
package com.draveto.summer.control.scrollview;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.draveto.summer.control.YYFrameView;
import com.draveto.summer.core.FrameView;
import com.draveto.summer.core.UIContainerListener;
import com.draveto.summer.core2.SuperSummerFragment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewImpl;

/**
 * A frame: a web view inside the refresh control.
 */
public class YYScrollView extends YYScrollViewMain implements FrameView {
    private final SuperSummerFragment fragment;
    private final Map<String, List<UIContainerListener>> listeners = new HashMap<String, List<UIContainerListener>>();
    private final CordovaWebViewImpl webContainer;

    protected YYScrollView(Activity activity, SuperSummerFragment fragment) {
        super(activity);
        this.fragment = fragment;
        webContainer = YYFrameView.newWebContainer(activity, this, listeners);
        // The content layout is created by the base class constructor, so it already exists here.
        content.addView(webContainer.getView(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public static YYScrollView newInstance(Activity activity, SuperSummerFragment fragment, String frameId) {
        return new YYScrollView(activity, fragment);
    }

    public void loadUrl(String url) {
        webContainer.loadUrl(YYFrameView.resolveUrl((Activity) getContext(), url));
    }

    public void setBackgroundAll(int color) {
        setBackgroundColor(color);
        // Colours the web view as well, because it fills the content area and would otherwise
        // cover the control's colour there.
        webContainer.getView().setBackgroundColor(color);
    }

    public void setRect(int left, int top, int right, int bottom, String width, String height) {
        setRect(this, left, top, right, bottom, width, height);
    }

    /** Places a frame in its window: sizes in px, "auto" fills the parent less the margins. */
    public static void setRect(View frame, int left, int top, int right, int bottom, String width, String height) {
        // Width and height must be "auto" or integer text, or parseInt throws
        // NumberFormatException. For example, width "300", height "auto" and margins 0, 44, 0, 0
        // give a view 300 px wide that fills the parent's height less 44 px.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                "auto".equals(width) ? LayoutParams.MATCH_PARENT : Integer.parseInt(width),
                "auto".equals(height) ? LayoutParams.MATCH_PARENT : Integer.parseInt(height));
        lp.setMargins(left, top, right, bottom);
        frame.setLayoutParams(lp);
    }

    public void addEventListener(String event, UIContainerListener listener) {
        YYFrameView.addListener(listeners, event, listener);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public CordovaWebView getWebContainer() {
        return webContainer;
    }

    /** The window showing the window's page (a created window, once shown, is a new fragment). */
    @Override
    public SuperSummerFragment getFragment() {
        // Asks the frame view instead of using the fragment directly, so the answer follows
        // whichever fragment shows that view.
        return fragment.getFrameView().getFragment();
    }
}
