package com.galnovex.uap.um.runtime;

import com.galnovex.uap.um.base.UMEventArgs;

public class UMCtx {
    public static void setAppValue(UMEventArgs args) {
        throw new UnsupportedOperationException("pending: services");
    }
}
