package com.draveto.summer.control.scrollgroupview;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.draveto.summer.core.FrameView;
import com.draveto.summer.core2.SuperSummerFragment;

import org.apache.cordova.CordovaWebView;

/**
 * A group of frames, one shown at a time.
 */
public class YYScrollViewGroup extends FrameLayout implements FrameView {
    public YYScrollViewGroup(Context context) {
        super(context);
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
