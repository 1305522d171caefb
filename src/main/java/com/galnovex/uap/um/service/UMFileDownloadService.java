package com.galnovex.uap.um.service;

import com.galnovex.uap.um.base.UMEventArgs;
import com.galnovex.uap.um.common.Common;
import com.galnovex.uap.um.core.UMActivity;
import com.galnovex.uap.um.runtime.RTHelper;

import org.json.JSONObject;

/** A download's answer when the page gave no callback object: the page's callback with the result. */
public class UMFileDownloadService implements ServiceCallback {
    private final UMActivity activity;
    private final UMEventArgs args;

    public UMFileDownloadService(UMActivity activity, UMEventArgs args) {
        this.activity = activity;
        this.args = args;
    }

    /** The page's "callback" with the call's values and the result's. */
    @Override
    public void execute(JSONObject result) {
        args.loadParameterFromJSONObject(result);
        RTHelper.execCallBack(args);
    }

    /** The page's "error" with the call's values and the message under "err_msg". */
    @Override
    public void error(String code, String message) {
        String error = args.getString("error", "");
        if (!Common.isEmpty(error)) {
            args.put("err_msg", message);
            activity.run(error, args);
        }
    }
}
