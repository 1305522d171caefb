package com.draveto.summer;

import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWebView;

/** Plays the WebView engine: keeps every URL that the app loads, in order. */
@Implements(WebView.class)
public class RecordingWebView extends ShadowWebView {
    /** One loadUrl: the web view and the URL. */
    public static class Load {
        public final WebView view;
        public final String url;
        boolean finished;

        Load(WebView view, String url) {
            this.view = view;
            this.url = url;
        }
    }

    static final List<Load> LOADS = new ArrayList<Load>();

    @RealObject
    private WebView real;

    @Implementation
    @Override
    protected void loadUrl(String url) {
        super.loadUrl(url);
        synchronized (LOADS) {
            LOADS.add(new Load(real, url));
        }
    }
}
