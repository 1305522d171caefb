package com.galnovex.uap.um.base;

import android.view.View;

public class UMAttributeHelper {
    public static void setProperty(View view, String name, String value) {
        throw new UnsupportedOperationException("pending: frames");
    }

    public static int getSize(String value) {
        throw new UnsupportedOperationException("pending: frames");
    }

    public static int px2dp(int px) {
        throw new UnsupportedOperationException("pending: frames");
    }
}
