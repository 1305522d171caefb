package com.galnovex.uap.um.core;

import android.content.Context;
import android.widget.FrameLayout;

/** The window content, shifted by the keyboard offset. */
public class UMWindow extends FrameLayout {
    /** Told when the soft keyboard shows or hides. */
    public interface onKybdsChangeListener {
        void onKeyBoardStateChange(int state);
    }

    private onKybdsChangeListener listener;

    public UMWindow(Context context) {
        super(context);
    }

    /** The content moves down by offset px (up when negative). */
    public void setKeyBoardOffset(int offset) {
        setTranslationY(offset);
    }

    public void setOnKybdsChangeListener(onKybdsChangeListener listener) {
        this.listener = listener;
    }

    /** The content growing shorter means the keyboard showed (state 1), taller that it hid (0). */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (listener != null && oldh != 0 && h != oldh) {
            listener.onKeyBoardStateChange(h < oldh ? 1 : 0);
        }
    }
}
