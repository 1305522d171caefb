/*
 * Adds one strip view at the top of the activity's decor view and leaves it hidden. Its height
 * comes from the platform's status_bar_height dimension, and the two setters only change the
 * strip's visibility and background colour.
 */
package com.draveto.summer;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Colours the space under a translucent status bar: a view of the status bar's height at the top
 * of the window's decor.
 */
public class SystemBarTintManager {
    private final View statusBarView;

    public SystemBarTintManager(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        statusBarView = new View(activity);
        // Looks up the framework's own dimension by name; when that resource is absent the id is 0
        // and the strip gets height 0, so it takes no space.
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        int height = id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        params.gravity = Gravity.TOP;
        statusBarView.setLayoutParams(params);
        // Starts gone, so adding the strip leaves the window unchanged until
        // setStatusBarTintEnabled(true) is called.
        statusBarView.setVisibility(View.GONE);
        decor.addView(statusBarView);
    }

    public void setStatusBarTintEnabled(boolean enabled) {
        statusBarView.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    public void setStatusBarTintColor(int color) {
        statusBarView.setBackgroundColor(color);
    }
}
