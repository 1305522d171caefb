package com.galnovex.uap.um.download;

import android.content.Context;

import com.galnovex.uap.um.base.UMEventArgs;

public class Downloader {
    public static void setArgs(UMEventArgs args) {
        throw new UnsupportedOperationException("pending: transfer");
    }

    public static void run(Context context, SimpleListener listener, String url, String file) {
        throw new UnsupportedOperationException("pending: transfer");
    }
}
