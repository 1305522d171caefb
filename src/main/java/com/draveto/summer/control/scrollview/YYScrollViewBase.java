package com.draveto.summer.control.scrollview;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * Pull-to-refresh around a frame's web view.
 */
public class YYScrollViewBase extends LinearLayout {
    public interface OnRefreshTopListener {
        void onRefresh(int tag);
    }

    public interface OnRefreshBottomListener {
        void onRefresh(int tag);
    }

    public YYScrollViewBase(Context context) {
        super(context);
    }
}
