package com.galnovex.uap.um.core;

import org.json.JSONException;
import org.json.JSONObject;

public class XJSON extends JSONObject {
    public XJSON() {
    }

    public XJSON(JSONObject json) throws JSONException {
        throw new UnsupportedOperationException("pending: services");
    }

    public void setValue(String name, Object value) {
        throw new UnsupportedOperationException("pending: services");
    }
}
