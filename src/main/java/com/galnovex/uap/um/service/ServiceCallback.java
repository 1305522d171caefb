package com.galnovex.uap.um.service;

import org.json.JSONObject;

/**
 * Where a service hands its result, or its error.
 */
public interface ServiceCallback {
    void execute(JSONObject result);

    void error(String code, String message);
}
