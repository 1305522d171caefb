/* Stand-in for the EMM SDK, the client of an enterprise mobility server (see README, "Stand-ins"). */
package com.galnovex.uap.emm.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.galnovex.emm.core.YYApplication;
import com.galnovex.emm.data.YYUDACallback;
import com.galnovex.uap.emm.core.appcenter.util.AppHelper;
import com.galnovex.uap.emm.core.config.EMMSDKConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The server's answers, played here: registered users, the app catalogue (catalogue.json) and
 * the installed web apps (each package is webapp-APPID.json, its files by path) are kept in the
 * app's private storage; each call answers from its input and that state.
 */
public class EMMSDK {
    public static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("emm", Context.MODE_PRIVATE);
    }

    /** The JSON object kept under the key, or an empty one. */
    public static JSONObject kept(Context context, String key) {
        try {
            return new JSONObject(prefs(context).getString(key, "{}"));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void keep(Context context, String key, JSONObject value) {
        prefs(context).edit().putString(key, value.toString()).apply();
    }

    /** The object with the names and values put in. */
    private static JSONObject put(JSONObject object, Object... pairs) {
        try {
            for (int i = 0; i < pairs.length; i += 2) {
                object.put((String) pairs[i], pairs[i + 1]);
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return object;
    }

    private static JSONObject data(String name) {
        try (InputStream in = EMMSDK.class.getResourceAsStream(name)) {
            return new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        } catch (IOException | JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The catalogue's app, or an empty object. */
    public static JSONObject catalogueApp(String appId) {
        JSONArray apps = data("catalogue.json").optJSONArray("apps");
        for (int i = 0; i < apps.length(); i++) {
            if (apps.optJSONObject(i).optString("appid").equals(appId)) {
                return apps.optJSONObject(i);
            }
        }
        return new JSONObject();
    }

    public static File appFolder(Context context, String appId) {
        return new File(context.getFilesDir(), "emmapps/" + appId);
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        for (int i = 0; children != null && i < children.length; i++) {
            delete(children[i]);
        }
        file.delete();
    }

    public static void setEMMUrl(String url) {
        prefs(YYApplication.getInstance()).edit().putString("url", url).apply();
    }

    /** Signs the user in; with an enterpriseID, a user not yet known is registered first. */
    public static void registerEMM(Context context, String mode, JSONObject params, YYUDACallback callback) {
        JSONObject users = kept(context, "users");
        String name = params.optString("user");
        JSONObject user = users.optJSONObject(name);
        if (user == null && params.has("enterpriseID") && !name.isEmpty()) {
            user = put(new JSONObject(), "pwd", params.optString("pwd"), "enterpriseID", params.optString("enterpriseID"));
            keep(context, "users", put(users, name, user));
        }
        if (user == null) {
            callback.onError("not registered");
        } else if (!user.optString("pwd").equals(params.optString("pwd"))) {
            callback.onError("wrong password");
        } else {
            EMMSDKConfig.setUserId(name);
            callback.onResult(userInfo(context, name, user));
        }
    }

    private static JSONObject userInfo(Context context, String name, JSONObject user) {
        return put(new JSONObject(), "user", name, "enterpriseID", user.optString("enterpriseID"),
                "avatar", user.optString("avatar"), "deviceid", EMMSDKConfig.getDeviceId(context));
    }

    public static void getAppLisEMM(Context context, String mode, JSONObject params, YYUDACallback callback) throws JSONException {
        if (params.optString("userid").isEmpty()) {
            callback.onError("not logged in");
        } else {
            callback.onResult(put(new JSONObject(), "apps", data("catalogue.json").optJSONArray("apps")));
        }
    }

    public static void aotuFind(Context context, String mode, JSONObject params, YYUDACallback callback) {
        callback.onResult(put(new JSONObject(), "companyId", params.optString("companyId"), "url", prefs(context).getString("url", "")));
    }

    public static void logoutEMM(Context context, String mode, JSONObject params, YYUDACallback callback) {
        EMMSDKConfig.setUserId("");
        callback.onResult(put(new JSONObject(), "code", "0", "message", "logged out"));
    }

    /** The signed-in user's record among the users, or null after answering the error. */
    private static JSONObject signedIn(JSONObject users, YYUDACallback callback) {
        JSONObject user = users.optJSONObject(EMMSDKConfig.getUserId());
        if (user == null) {
            callback.onError("not logged in");
        }
        return user;
    }

    public static void getUserInfo(Context context, String mode, YYUDACallback callback) {
        JSONObject user = signedIn(kept(context, "users"), callback);
        if (user != null) {
            callback.onResult(userInfo(context, EMMSDKConfig.getUserId(), user));
        }
    }

    public static void modifyPass(Context context, String mode, String oldPassword, String newPassword, YYUDACallback callback) {
        JSONObject users = kept(context, "users");
        JSONObject user = signedIn(users, callback);
        if (user != null && !user.optString("pwd").equals(oldPassword)) {
            callback.onError("wrong password");
        } else if (user != null) {
            put(user, "pwd", newPassword);
            keep(context, "users", users);
            callback.onResult(put(new JSONObject(), "code", "0", "message", "password changed"));
        }
    }

    public static void modifyAvatar(Context context, String mode, String imagePath, YYUDACallback callback) {
        JSONObject users = kept(context, "users");
        JSONObject user = signedIn(users, callback);
        if (user != null) {
            put(user, "avatar", imagePath);
            keep(context, "users", users);
            callback.onResult(put(new JSONObject(), "avatar", imagePath));
        }
    }

    public static void getDoc(Context context, String mode, YYUDACallback callback) {
        if (signedIn(kept(context, "users"), callback) != null) {
            callback.onResult(put(new JSONObject(), "docs", data("catalogue.json").optJSONArray("docs")));
        }
    }

    public static void feedBack(Context context, String mode, JSONObject params, YYUDACallback callback) {
        callback.onResult(put(params, "code", "0", "message", "feedback received"));
    }

    public static void getLocalAppList(Context context, YYUDACallback callback) throws JSONException {
        JSONArray apps = new JSONArray();
        JSONObject installed = kept(context, "installed");
        for (Iterator<String> ids = installed.keys(); ids.hasNext();) {
            apps.put(installed.get(ids.next()));
        }
        callback.onResult(put(new JSONObject(), "apps", apps));
    }

    /** Installs the catalogue's version of the web app, over any one installed. */
    public static void installWebApp(Context context, String appId, YYUDACallback callback) throws JSONException {
        JSONObject app = catalogueApp(appId);
        if (!AppHelper.isWebApp(app.optString("systemtype"))) {
            callback.onError("no such web app");
            return;
        }
        File folder = appFolder(context, appId);
        delete(folder);
        JSONObject files = data("webapp-" + appId + ".json");
        try {
            for (Iterator<String> paths = files.keys(); paths.hasNext();) {
                String path = paths.next();
                File file = new File(folder, path);
                file.getParentFile().mkdirs();
                try (FileOutputStream out = new FileOutputStream(file)) {
                    out.write(files.getString(path).getBytes("UTF-8"));
                }
            }
        } catch (IOException e) {
            callback.onError(e.toString());
            return;
        }
        JSONObject info = put(new JSONObject(), "appid", appId, "name", app.optString("name"),
                "version", app.optString("version"), "path", folder.getPath());
        keep(context, "installed", put(kept(context, "installed"), appId, info));
        callback.onResult(info);
    }

    public static void removeWebApp(Context context, String appId, YYUDACallback callback) throws JSONException {
        JSONObject installed = kept(context, "installed");
        if (installed.remove(appId) == null) {
            callback.onError("not installed");
            return;
        }
        delete(appFolder(context, appId));
        keep(context, "installed", installed);
        callback.onResult(put(new JSONObject(), "code", "0", "message", appId + " removed"));
    }
}
