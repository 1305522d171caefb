package com.galnovex.uap.um.core;

import android.content.Context;
import android.widget.FrameLayout;

/** The window content, shifted by the keyboard offset. */
public class UMWindow extends FrameLayout {
    /** Told when the soft keyboard shows or hides. */
    public interface onKybdsChangeListener {
        void onKeyBoardStateChange(int state);
    }

    public UMWindow(Context context) {
        super(context);
    }

    public void setKeyBoardOffset(int offset) {
        throw new UnsupportedOperationException("pending: controls");
    }

    public void setOnKybdsChangeListener(onKybdsChangeListener listener) {
        throw new UnsupportedOperationException("pending: controls");
    }
}
