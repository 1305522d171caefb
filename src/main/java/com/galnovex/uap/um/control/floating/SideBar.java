package com.galnovex.uap.um.control.floating;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

/** The index letters on the right edge. */
public class SideBar extends View {
    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String letter);
    }

    public String[] letters = {};

    public SideBar(Context context) {
        super(context);
    }

    public void setTextView(TextView overlay) {
        throw new UnsupportedOperationException("pending: controls");
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        throw new UnsupportedOperationException("pending: controls");
    }
}
