package com.galnovex.uap.um.service;

import com.galnovex.uap.um.base.UMEventArgs;
import com.galnovex.uap.um.core.UMActivity;

import org.json.JSONObject;

/** A download's answer when the page gave no callback object: the page's callback with the result. */
public class UMFileDownloadService implements ServiceCallback {
    public UMFileDownloadService(UMActivity activity, UMEventArgs args) {
    }

    @Override
    public void execute(JSONObject result) {
        throw new UnsupportedOperationException("pending: transfer");
    }

    @Override
    public void error(String code, String message) {
        throw new UnsupportedOperationException("pending: transfer");
    }
}
