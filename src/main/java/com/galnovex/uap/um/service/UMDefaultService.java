package com.galnovex.uap.um.service;

import com.galnovex.uap.um.base.UMEventArgs;
import com.galnovex.uap.um.core.UMActivity;

import org.json.JSONObject;

/**
 * The usual answer to a service call: the result mapped into the activity's context, then the
 * page's callback.
 */
public class UMDefaultService implements ServiceCallback {
    private final UMActivity activity;
    private final UMEventArgs args;

    public UMDefaultService(UMActivity activity) {
        this(activity, null);
    }

    public UMDefaultService(UMActivity activity, UMEventArgs args) {
        this.activity = activity;
        this.args = args;
    }

    public UMActivity getActivity() {
        return activity;
    }

    public UMEventArgs getEventArgs() {
        return args;
    }

    public void syncContext(JSONObject response, UMActivity activity, String contextMapping, boolean autoDataBinding) {
        throw new UnsupportedOperationException("pending: lists");
    }

    @Override
    public void execute(JSONObject result) {
        throw new UnsupportedOperationException("pending: lists");
    }

    @Override
    public void error(String code, String message) {
        throw new UnsupportedOperationException("pending: lists");
    }
}
