/* Stand-in for the EMM SDK, the client of an enterprise mobility server (see README, "Stand-ins"). */
package com.galnovex.emm.data;

import org.json.JSONObject;

/** The answer of an EMM call: its result, or its error code. */
public interface YYUDACallback {
    void onResult(JSONObject result);

    void onError(String code);
}
