package com.galnovex.uap.um.base;

import android.view.View;

/** Told of a control's event. */
public interface OnEventListener {
    void onEvent(String name, View view, UMEventArgs args);
}
