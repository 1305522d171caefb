package com.galnovex.uap.um.service;

import com.galnovex.uap.um.base.UMEventArgs;
import com.galnovex.uap.um.common.Common;
import com.galnovex.uap.um.core.UMActivity;
import com.galnovex.uap.um.core.XJSON;
import com.galnovex.uap.um.runtime.RTHelper;

import java.util.Iterator;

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

    /**
     * The answer into the activity's context: "none" maps nothing, an empty mapping puts each of its
     * fields there, any other names the context field that takes the whole answer. autoDataBinding
     * then refreshes the bound controls.
     */
    public void syncContext(JSONObject response, UMActivity activity, String contextMapping, boolean autoDataBinding) {
        if ("none".equals(contextMapping)) {
            return;
        }
        XJSON context = activity.getUMContext();
        if (Common.isEmpty(contextMapping)) {
            for (Iterator<String> keys = response.keys(); keys.hasNext();) {
                String key = keys.next();
                context.setValue(key, response.opt(key));
            }
        } else {
            context.setValue(contextMapping, response);
        }
        activity.setUMContext(context, autoDataBinding);
    }

    @Override
    public void execute(JSONObject result) {
        syncContext(result, activity, args.getString("contextmapping", ""), args.getBoolean("autoDataBinding", true));
        RTHelper.execCallBack(args);
    }

    /** The page's "error" function, given the message as "err_msg". */
    @Override
    public void error(String code, String message) {
        String function = args.getString("error", "");
        if (!Common.isEmpty(function)) {
            args.put("err_msg", message);
            activity.run(function, args);
        }
    }
}
