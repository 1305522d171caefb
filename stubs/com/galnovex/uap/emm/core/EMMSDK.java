/* Stand-in for the EMM SDK, the client of an enterprise mobility server (see README, "Stand-ins"). */
package com.galnovex.uap.emm.core;

import android.content.Context;

import com.galnovex.emm.data.YYUDACallback;

import org.json.JSONException;
import org.json.JSONObject;

public class EMMSDK {
    public static void setEMMUrl(String url) {
        throw new UnsupportedOperationException("pending: emm");
    }

    public static void registerEMM(Context context, String mode, JSONObject params, YYUDACallback callback) {
        throw new UnsupportedOperationException("pending: emm");
    }

    public static void getAppLisEMM(Context context, String mode, JSONObject params, YYUDACallback callback) throws JSONException {
        throw new UnsupportedOperationException("pending: emm");
    }

    public static void aotuFind(Context context, String mode, JSONObject params, YYUDACallback callback) {
        throw new UnsupportedOperationException("pending: emm");
    }

    public static void logoutEMM(Context context, String mode, JSONObject params, YYUDACallback callback) {
        throw new UnsupportedOperationException("pending: emm");
    }

    public static void getUserInfo(Context context, String mode, YYUDACallback callback) {
        throw new UnsupportedOperationException("pending: emm");
    }

    public static void modifyPass(Context context, String mode, String oldPassword, String newPassword, YYUDACallback callback) {
        throw new UnsupportedOperationException("pending: emm");
    }

    public static void modifyAvatar(Context context, String mode, String imagePath, YYUDACallback callback) {
        throw new UnsupportedOperationException("pending: emm");
    }

    public static void getDoc(Context context, String mode, YYUDACallback callback) {
        throw new UnsupportedOperationException("pending: emm");
    }

    public static void feedBack(Context context, String mode, JSONObject params, YYUDACallback callback) {
        throw new UnsupportedOperationException("pending: emm");
    }

    public static void getLocalAppList(Context context, YYUDACallback callback) throws JSONException {
        throw new UnsupportedOperationException("pending: emm");
    }

    public static void installWebApp(Context context, String appId, YYUDACallback callback) throws JSONException {
        throw new UnsupportedOperationException("pending: emm");
    }

    public static void removeWebApp(Context context, String appId, YYUDACallback callback) throws JSONException {
        throw new UnsupportedOperationException("pending: emm");
    }
}
