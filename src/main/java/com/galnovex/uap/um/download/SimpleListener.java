package com.galnovex.uap.um.download;

import com.galnovex.uap.um.base.UMEventArgs;
import com.galnovex.uap.um.service.ServiceCallback;

/** Answers a download's callback with the saved path, or with its error. */
public class SimpleListener {
    public SimpleListener(UMEventArgs args, ServiceCallback callback) {
    }
}
