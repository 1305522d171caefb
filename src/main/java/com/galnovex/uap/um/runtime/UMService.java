package com.galnovex.uap.um.runtime;

import com.galnovex.uap.um.base.UMEventArgs;

public class UMService {
    public static void callAction(UMEventArgs args) {
        throw new UnsupportedOperationException("pending: lists");
    }

    public static void post(UMEventArgs args) {
        throw new UnsupportedOperationException("pending: lists");
    }
}
