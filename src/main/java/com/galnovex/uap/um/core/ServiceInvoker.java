package com.galnovex.uap.um.core;

import com.galnovex.uap.um.base.UMEventArgs;

public class ServiceInvoker {
    public static Object run(String method, UMEventArgs args) {
        throw new UnsupportedOperationException("pending: services");
    }
}
