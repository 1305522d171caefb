/*
 * Hosts one Cordova web view that fills a FrameLayout, loads URLs through resolveUrl and fires
 * "onPageFinished" to listeners registered by event name. The static helpers newWebContainer,
 * fireEvent, addListener and resolveUrl are shared with YYScrollView, which keeps its own listener
 * map. The fragment's lifecycle calls go on to the web view's plugin manager, while the menu,
 * permission and state hooks here do nothing. getFragment works out which fragment currently shows
 * this view.
 */
package com.draveto.summer.control;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.ValueCallback;
import android.widget.FrameLayout;

import com.draveto.summer.cordovaex.SummerCordovaInterface;
import com.draveto.summer.core.FrameView;
import com.draveto.summer.core.UIContainerListener;
import com.draveto.summer.core2.SuperSummerActivity;
import com.draveto.summer.core2.SuperSummerFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewImpl;

/**
 * A window's page: a Cordova web view filling this layout. The fragment forwards its lifecycle
 * here, and from here to the page's plug-ins.
 */
public class YYFrameView extends FrameLayout implements FrameView {
    public static final String START_PAGE = "file:///android_asset/www/index.html";
    public static final String ASSET_WWW = "file:///android_asset/www/";
    /**
     * The fragment getFragment falls back to when no shown, tagged fragment holds this view.
     */
    private final SuperSummerFragment fragment;
    private final CordovaWebViewImpl webContainer;
    /**
     * Maps an event name to its listeners in the order they were added; addEventListener fills it
     * and the web view's page-finished callback reads it.
     */
    private final Map<String, List<UIContainerListener>> listeners = new HashMap<String, List<UIContainerListener>>();

    protected YYFrameView(Activity activity, SuperSummerFragment fragment, String frameId) {
        super(activity);
        this.fragment = fragment;
        // The callback made here captures the listener map, which already exists because field
        // initialisers run before the constructor body.
        webContainer = newWebContainer(activity, this, listeners);
        addView(webContainer.getView(), LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    public static YYFrameView newInstance(Activity activity, SuperSummerFragment fragment, String frameId) {
        return new YYFrameView(activity, fragment, frameId);
    }

    /** A web view whose finished pages fire the frame's "onPageFinished" listeners. */
    public static CordovaWebViewImpl newWebContainer(Activity activity, FrameView frame,
            final Map<String, List<UIContainerListener>> listeners) {
        // The Cordova interface is given the frame as well as the activity.
        CordovaWebViewImpl container = new CordovaWebViewImpl(activity, new SummerCordovaInterface(activity, frame));
        container.setPageFinishedListener(new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String url) {
                // The finished page's URL becomes the only argument passed to each listener.
                fireEvent(listeners, "onPageFinished", url);
            }
        });
        return container;
    }

    static void fireEvent(Map<String, List<UIContainerListener>> listeners, String event, Object... args) {
        List<UIContainerListener> list = listeners.get(event);
        if (list != null) {
            // Iterates over a copy, so a listener that registers another listener for the same
            // event while running causes no ConcurrentModificationException; the new listener
            // first fires on the next event.
            for (UIContainerListener listener : new ArrayList<UIContainerListener>(list)) {
                listener.doEvent(args);
            }
        }
    }

    public static void addListener(Map<String, List<UIContainerListener>> listeners, String event, UIContainerListener listener) {
        List<UIContainerListener> list = listeners.get(event);
        // Creates the list on the first registration for an event; adding the same listener twice
        // stores it twice, so it fires twice.
        if (list == null) {
            list = new ArrayList<UIContainerListener>();
            listeners.put(event, list);
        }
        list.add(listener);
    }

    /**
     * Empty means the start page; a full URL (http, https, file, javascript) stays; a relative
     * path lies under the activity's Android file path when it has one, else under the assets' www.
     */
    public static String resolveUrl(Activity activity, String url) {
        if (TextUtils.isEmpty(url)) {
            return START_PAGE;
        }
        if (url.matches("^(https?|file|javascript):.*")) {
            return url;
        }
        // Only a SuperSummerActivity can supply a base path; any other activity, or a null or
        // empty path, falls back to ASSET_WWW.
        String base = activity instanceof SuperSummerActivity ? ((SuperSummerActivity) activity).getAndroidFilePath() : null;
        if (TextUtils.isEmpty(base)) {
            base = ASSET_WWW;
        }
        return (base.endsWith("/") ? base : base + "/") + (url.startsWith("/") ? url.substring(1) : url);
    }

    public void loadUrl(String url) {
        // The cast holds because the constructor receives an Activity as this view's context.
        webContainer.loadUrl(resolveUrl((Activity) getContext(), url));
    }

    public void addEventListener(String event, UIContainerListener listener) {
        addListener(listeners, event, listener);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public CordovaWebView getWebContainer() {
        return webContainer;
    }

    /**
     * The window showing this page: a created window, once shown, is a new fragment that took
     * over this view, and the page's calls belong to it.
     */
    @Override
    public SuperSummerFragment getFragment() {
        // Walks the support fragment manager's fragments in list order and returns the first
        // match; null entries fail the instanceof test and are passed over.
        for (android.support.v4.app.Fragment shown : ((SuperSummerActivity) getContext()).getSupportFragmentManager().getFragments()) {
            // Untagged fragments, and fragments whose tag contains "hideframe", are not counted as
            // showing this view.
            if (shown instanceof SuperSummerFragment && ((SuperSummerFragment) shown).getFrameView() == this
                    && shown.getTag() != null && !shown.getTag().contains("hideframe")) {
                return (SuperSummerFragment) shown;
            }
        }
        return fragment;
    }

    public void onPause() {
        // Passes false as Cordova's multitasking flag.
        webContainer.getPluginManager().onPause(false);
    }

    public void onResume() {
        webContainer.getPluginManager().onResume(false);
    }

    public void onStart() {
        webContainer.getPluginManager().onStart();
    }

    public void onStop() {
        webContainer.getPluginManager().onStop();
    }

    public void onDestroy() {
        webContainer.getPluginManager().onDestroy();
    }

    /** The activity has already started it; its result comes back through onActivityResult. */
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
    }

    /**
     * Hands activity results to the page's plug-ins through the plugin manager.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        webContainer.getPluginManager().onActivityResult(requestCode, resultCode, intent);
    }

    public void onPrepareOptionsMenu(Menu menu) {
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        return false;
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
}
