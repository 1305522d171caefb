package com.galnovex.uap.um.runtime;

import com.galnovex.uap.um.base.UMEventArgs;

public class RTHelper {
    public static void execCallBack(UMEventArgs args) {
        throw new UnsupportedOperationException("pending: services");
    }

    public static void enterService(Class<?> service, String method, UMEventArgs args) {
        throw new UnsupportedOperationException("pending: services");
    }

    public static void exitService(Class<?> service, String method, UMEventArgs args) {
        throw new UnsupportedOperationException("pending: services");
    }
}
