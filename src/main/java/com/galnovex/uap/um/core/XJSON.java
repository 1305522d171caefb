package com.galnovex.uap.um.core;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity's data context: JSON whose missing arrays read as null rather than failing.
 */
public class XJSON extends JSONObject {
    public XJSON() {
    }

    public XJSON(JSONObject json) throws JSONException {
        for (Iterator<String> keys = json.keys(); keys.hasNext();) {
            String key = keys.next();
            put(key, json.opt(key));
        }
    }

    /** The array under the name, or null when there is none. */
    @Override
    public JSONArray getJSONArray(String name) {
        return optJSONArray(name);
    }

    public void setValue(String name, Object value) {
        try {
            put(name, value == null ? JSONObject.NULL : value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
