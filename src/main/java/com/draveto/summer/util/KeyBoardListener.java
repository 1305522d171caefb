/*
 * getInstance keeps one listener for the current activity. init hooks the first child of that
 * activity's content frame once. After that, each layout pass compares the visible window height
 * with the root view's height and sets the child's height from the result.
 */
package com.draveto.summer.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * In a full-screen window the system does not resize the content for the soft keyboard: this
 * shrinks the content to the part of the screen that the keyboard leaves visible.
 */
public class KeyBoardListener {
    private static KeyBoardListener instance;
    private final Activity activity;
    private View content;
    private int usableHeight;

    private KeyBoardListener(Activity activity) {
        this.activity = activity;
    }

    public static synchronized KeyBoardListener getInstance(Activity activity) {
        // Passing the same activity returns the existing instance, while a different activity
        // replaces it.
        if (instance == null || instance.activity != activity) {
            instance = new KeyBoardListener(activity);
        }
        return instance;
    }

    public void init() {
        // Repeated calls never add a second listener; when there is no content view yet, init does
        // nothing and can be called again later.
        if (content != null) {
            return;
        }
        ViewGroup frame = (FrameLayout) activity.findViewById(android.R.id.content);
        if (frame == null || frame.getChildCount() == 0) {
            return;
        }
        content = frame.getChildAt(0);
        content.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                resize();
            }
        });
    }

    private void resize() {
        Rect visible = new Rect();
        content.getWindowVisibleDisplayFrame(visible);
        int height = visible.bottom - visible.top;
        // A relayout is requested only when the visible height changes, so the layout pass that
        // this request causes does not request another one.
        if (height != usableHeight && height > 0) {
            int full = content.getRootView().getHeight();
            ViewGroup.LayoutParams params = content.getLayoutParams();
            // The keyboard counts as shown when it hides more than a quarter of the root height.
            // For example, with a root of 1920 and 1000 visible, 920 exceeds 480, so the height
            // becomes 1000. With 1800 visible, only 120 is hidden, so the height is MATCH_PARENT.
            params.height = full - height > full / 4 ? height : ViewGroup.LayoutParams.MATCH_PARENT;
            content.requestLayout();
            usableHeight = height;
        }
    }
}
