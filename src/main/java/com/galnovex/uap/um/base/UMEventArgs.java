package com.galnovex.uap.um.base;

import com.galnovex.uap.um.core.UMActivity;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The arguments of one service call: named values, with the activity the call runs in.
 */
public class UMEventArgs {
    private final UMActivity activity;
    private final Map<String, Object> values = new LinkedHashMap<String, Object>();

    public UMEventArgs(UMActivity activity) {
        this.activity = activity;
    }

    public static UMEventArgs obtain(UMActivity activity) {
        return new UMEventArgs(activity);
    }

    public UMActivity getUMActivity() {
        return activity;
    }

    /** Each value of the object by its name; JSON null becomes a missing value. */
    public void loadParameterFromJSONObject(JSONObject json) {
        if (json == null) {
            return;
        }
        for (Iterator<String> keys = json.keys(); keys.hasNext();) {
            String key = keys.next();
            Object value = json.opt(key);
            put(key, value == JSONObject.NULL ? null : value);
        }
    }

    public void put(String key, Object value) {
        values.put(key, value);
    }

    public Object get(String key) {
        return values.get(key);
    }

    public boolean containsKey(String key) {
        return values.containsKey(key);
    }

    /** Fails when the call has no such value. */
    public void check(String key) {
        if (values.get(key) == null) {
            throw new IllegalArgumentException("the parameter " + key + " is required");
        }
    }

    public String getString(String key) {
        return getString(key, "");
    }

    public String getString(String key, String defaultValue) {
        Object value = values.get(key);
        return value == null ? defaultValue : value.toString();
    }

    public int getInt(String key) {
        return getInt(key, 0);
    }

    /** A number, or text holding one; anything else gives the default. */
    public int getInt(String key, int defaultValue) {
        Object value = values.get(key);
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        try {
            return value == null ? defaultValue : (int) Double.parseDouble(value.toString().trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /** true or "true" (any case); a missing value gives the default. */
    public boolean getBoolean(String key, boolean defaultValue) {
        Object value = values.get(key);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        return value == null ? defaultValue : "true".equalsIgnoreCase(value.toString().trim());
    }

    /** Takes the value out of the arguments. */
    public String popString(String key, String defaultValue) {
        String value = getString(key, defaultValue);
        values.remove(key);
        return value;
    }

    /** The values as JSON; an object that JSON cannot hold is written as its text. */
    public JSONObject toJSONObject() {
        JSONObject json = new JSONObject();
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            Object value = entry.getValue();
            boolean plain = value == null || value instanceof String || value instanceof Number
                    || value instanceof Boolean || value instanceof JSONObject || value instanceof org.json.JSONArray;
            try {
                json.put(entry.getKey(), plain ? value : value.toString());
            } catch (JSONException e) {
                throw new IllegalArgumentException(e);
            }
        }
        return json;
    }

    @Override
    public String toString() {
        return toJSONObject().toString();
    }
}
