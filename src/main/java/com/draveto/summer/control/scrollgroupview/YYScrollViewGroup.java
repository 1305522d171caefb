package com.draveto.summer.control.scrollgroupview;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.draveto.summer.core.FrameView;
import com.draveto.summer.core2.SuperSummerFragment;

import org.apache.cordova.CordovaWebView;

/**
 * A group of frames, one shown at a time: the others are gone.
 */
public class YYScrollViewGroup extends FrameLayout implements FrameView {
    private final SuperSummerFragment fragment;

    public YYScrollViewGroup(Context context, SuperSummerFragment fragment) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    public View getView() {
        return this;
    }

    /** The shown frame's web view (the first frame's when none is shown). */
    @Override
    public CordovaWebView getWebContainer() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i).getVisibility() == VISIBLE) {
                return ((FrameView) getChildAt(i)).getWebContainer();
            }
        }
        return getChildCount() == 0 ? null : ((FrameView) getChildAt(0)).getWebContainer();
    }

    @Override
    public SuperSummerFragment getFragment() {
        return fragment.getFrameView().getFragment();
    }
}
