/*
 * Bridges script-side service calls to the EMMSDK client. Each public static method reads its
 * inputs from a UMEventArgs, usually packs them into a JSONObject, and calls the matching EMMSDK
 * method with the caller's activity and the string "none". The SDK answers through a
 * YYUDACallback. Most methods relay that answer through RTHelper.execCallBack on a new UMEventArgs
 * that carries the original "callback_object"; the web-app methods call an IUAPServiceCallback
 * directly instead. The user id kept in EMMSDKConfig is shared state: registerDevice writes it,
 * and getApps, feedback and openWebApp read it.
 */
package com.galnovex.uap.um.runtime;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.galnovex.emm.data.YYUDACallback;
import com.galnovex.emm.data.YYUDALoca;
import com.draveto.summer.util.ToastUtils;
import com.galnovex.uap.emm.core.AppCenterManager;
import com.galnovex.uap.emm.core.EMMSDK;
import com.galnovex.uap.emm.core.appcenter.database.AppDataInfo;
import com.galnovex.uap.emm.core.appcenter.util.AppHelper;
import com.galnovex.uap.emm.core.config.EMMSDKConfig;
import com.galnovex.uap.um.base.UMEventArgs;
import com.draveto.summer.OpenSummerActivity;
import com.draveto.summer.core.IUAPServiceCallback;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

public class UMEMMService {

    /**
     * Sends "username" and "password" as "user" and "pwd". Missing keys become empty strings, not
     * nulls. Unlike registerDevice, a successful login does not store the user id in EMMSDKConfig.
     */
    public static void login(final UMEventArgs args) {
        JSONObject obj = new JSONObject();
        try {
            String username = args.getString("username", "");
            String password = args.getString("password", "");
            obj.put("user", username);
            obj.put("pwd", password);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        EMMSDK.registerEMM(args.getUMActivity(), "none", obj,
                new YYUDACallback() {

                    // Success relays the whole SDK response under "result", tied to the caller's
                    // callback_object so the script side can find the right handler.
                    @Override
                    public void onResult(JSONObject jsonObject) {
                        UMEventArgs e = new UMEventArgs(args.getUMActivity());
                        e.put("callback_object", args.get("callback_object"));
                        e.put("result", jsonObject);
                        RTHelper.execCallBack(e);
                    }

                    // Failures use the same shape as every other RTHelper error in this class:
                    // "status" is "error" and "statuscode" holds the SDK's code.
                    @Override
                    public void onError(String resultCode) {
                        UMEventArgs e = new UMEventArgs(args.getUMActivity());
                        e.put("callback_object", args.get("callback_object"));
                        e.put("status", "error");
                        e.put("statuscode", resultCode);
                        RTHelper.execCallBack(e);
                    }
                });
    }

    /**
     * Identifies the requester by the stored EMMSDKConfig user id and the device id, not by
     * anything passed in args. An empty user id is sent as-is if registerDevice has not run.
     */
    public static void getApps(final UMEventArgs args) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("userid", EMMSDKConfig.getUserId());
            obj.put("deviceid",
                    EMMSDKConfig.getDeviceId(args.getUMActivity()));
            obj.put("os", "android");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // getAppLisEMM itself declares JSONException, so the call needs its own try. If it throws,
        // no callback fires at all.
        try {
            EMMSDK.getAppLisEMM(args.getUMActivity(), "none", obj,
                    new YYUDACallback() {

                        @Override
                        public void onResult(JSONObject jsonObject) {
                            UMEventArgs e = new UMEventArgs(args.getUMActivity());
                            e.put("callback_object", args.get("callback_object"));
                            // Only the "apps" array is passed on. optJSONArray yields null when
                            // the response has no such key or it is not an array, so the script
                            // can receive a null "apps".
                            e.put("apps", jsonObject.optJSONArray("apps"));
                            RTHelper.execCallBack(e);
                        }

                        @Override
                        public void onError(String resultCode) {
                            UMEventArgs e = new UMEventArgs(args.getUMActivity());
                            e.put("callback_object", args.get("callback_object"));
                            e.put("status", "error");
                            e.put("statuscode", resultCode);
                            RTHelper.execCallBack(e);
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the server address in EMMSDK and initialises the xUtils library with the application
     * context.
     */
    public static void writeConfig(final UMEventArgs args) {
        String host = args.getString("host", "");
        String port = args.getString("port", "");
        String url = "http://" + host + ":" + port;
        EMMSDK.setEMMUrl(url);
        x.Ext.init(args.getUMActivity().getApplication());
    }

    /**
     * Sends only "companyId", defaulting to an empty string, and relays the SDK's discovery result
     * or error code.
     */
    public static void autofind(final UMEventArgs args) {
        JSONObject obj = new JSONObject();
        try {
            String companyId = args.getString(
                    "companyId", "");
            obj.put("companyId", companyId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        EMMSDK.aotuFind(args.getUMActivity(), "none", obj, new YYUDACallback() {
            @Override
            public void onResult(JSONObject result) {

                UMEventArgs e = new UMEventArgs(args.getUMActivity());
                e.put("callback_object", args.get("callback_object"));
                e.put("result", result);
                RTHelper.execCallBack(e);
            }

            @Override
            public void onError(String resultCode) {

                UMEventArgs e = new UMEventArgs(args.getUMActivity());
                e.put("callback_object", args.get("callback_object"));
                e.put("status", "error");
                e.put("statuscode", resultCode);
                RTHelper.execCallBack(e);
            }
        });
    }

    /**
     * Registers through the same EMMSDK.registerEMM call as login, but also sends an enterprise id
     * and records the user on success.
     */
    public static void registerDevice(final UMEventArgs args) {
        JSONObject obj = new JSONObject();
        try {
            String username = args.getString("username", "");
            String password = args.getString("password", "");
            // When no companyId is given, "iuap" is sent as "enterpriseID".
            String companyId = args.getString(
                    "companyId", "iuap");
            obj.put("user", username);
            obj.put("pwd", password);
            obj.put("enterpriseID", companyId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        EMMSDK.registerEMM(args.getUMActivity(), "none", obj,
                new YYUDACallback() {
                    @Override
                    public void onResult(JSONObject jsonObject) {
                        // Saves the username read from the original args as the current user id
                        // before the callback runs. This is the value that getApps, feedback and
                        // openWebApp later read.
                        EMMSDKConfig.setUserId(args.getString(
                                "username", ""));
                        UMEventArgs e = new UMEventArgs(args.getUMActivity());
                        e.put("callback_object", args.get("callback_object"));
                        e.put("result", jsonObject);
                        RTHelper.execCallBack(e);

                    }

                    @Override
                    public void onError(String resultCode) {

                        UMEventArgs e = new UMEventArgs(args.getUMActivity());
                        e.put("callback_object", args.get("callback_object"));
                        e.put("status", "error");
                        e.put("statuscode", resultCode);
                        RTHelper.execCallBack(e);
                    }
                });

    }

    /**
     * Logs out with an empty request object. Result and error are relayed in the same way as
     * login.
     */
    public static void logout(final UMEventArgs args) {

        JSONObject obj = new JSONObject();
        EMMSDK.logoutEMM(args.getUMActivity(), "none", obj,
                new YYUDACallback() {
                    @Override
                    public void onResult(JSONObject jsonObject) {

                        UMEventArgs e = new UMEventArgs(args.getUMActivity());
                        e.put("callback_object", args.get("callback_object"));
                        e.put("result", jsonObject);
                        RTHelper.execCallBack(e);
                    }

                    @Override
                    public void onError(String resultCode) {

                        UMEventArgs e = new UMEventArgs(args.getUMActivity());
                        e.put("callback_object", args.get("callback_object"));
                        e.put("status", "error");
                        e.put("statuscode", resultCode);
                        RTHelper.execCallBack(e);
                    }
                });

    }

    /**
     * Takes no input from args. The SDK call passes no request object, only the activity and
     * "none".
     */
    public static void getUserInfo(final UMEventArgs args) {

        EMMSDK.getUserInfo(args.getUMActivity(), "none", new YYUDACallback() {

            @Override
            public void onResult(JSONObject jsonObject) {

                UMEventArgs e = new UMEventArgs(args.getUMActivity());
                e.put("callback_object", args.get("callback_object"));
                e.put("result", jsonObject);
                RTHelper.execCallBack(e);
            }

            @Override
            public void onError(String resultCode) {

                UMEventArgs e = new UMEventArgs(args.getUMActivity());
                e.put("callback_object", args.get("callback_object"));
                e.put("status", "error");
                e.put("statuscode", resultCode);
                RTHelper.execCallBack(e);
            }
        });
    }

    /**
     * Reads the old password from "password" and the new one from "repassword". Both default to
     * empty strings and are passed as separate arguments, not as JSON.
     */
    public static void modifyPassword(final UMEventArgs args) {

        String oldpassword = args.getString("password", "");
        String newpassword = args.getString("repassword",
                "");
        EMMSDK.modifyPass(args.getUMActivity(), "none", oldpassword, newpassword,
                new YYUDACallback() {

                    @Override
                    public void onResult(JSONObject jsonObject) {

                        UMEventArgs e = new UMEventArgs(args.getUMActivity());
                        e.put("callback_object", args.get("callback_object"));
                        e.put("result", jsonObject);
                        RTHelper.execCallBack(e);
                    }

                    @Override
                    public void onError(String resultCode) {

                        UMEventArgs e = new UMEventArgs(args.getUMActivity());
                        e.put("callback_object", args.get("callback_object"));
                        e.put("status", "error");
                        e.put("statuscode", resultCode);
                        RTHelper.execCallBack(e);
                    }
                });
    }

    /**
     * Passes the "imagepath" string straight to the SDK. An absent key sends an empty path.
     */
    public static void modifyAvatar(final UMEventArgs args) {
        String imagepath = args.getString("imagepath", "");

        EMMSDK.modifyAvatar(args.getUMActivity(), "none", imagepath,
                new YYUDACallback() {

                    @Override
                    public void onResult(JSONObject jsonObject) {

                        UMEventArgs e = new UMEventArgs(args.getUMActivity());
                        e.put("callback_object", args.get("callback_object"));
                        e.put("result", jsonObject);
                        RTHelper.execCallBack(e);
                    }

                    @Override
                    public void onError(String resultCode) {

                        UMEventArgs e = new UMEventArgs(args.getUMActivity());
                        e.put("callback_object", args.get("callback_object"));
                        e.put("status", "error");
                        e.put("statuscode", resultCode);
                        RTHelper.execCallBack(e);
                    }
                });
    }

    /**
     * Like getUserInfo, takes no parameters and relays the SDK's document result or error code.
     */
    public static void getDocs(final UMEventArgs args) {

        EMMSDK.getDoc(args.getUMActivity(), "none", new YYUDACallback() {

            @Override
            public void onResult(JSONObject jsonObject) {

                UMEventArgs e = new UMEventArgs(args.getUMActivity());
                e.put("callback_object", args.get("callback_object"));
                e.put("result", jsonObject);
                RTHelper.execCallBack(e);
            }

            @Override
            public void onError(String resultCode) {

                UMEventArgs e = new UMEventArgs(args.getUMActivity());
                e.put("callback_object", args.get("callback_object"));
                e.put("status", "error");
                e.put("statuscode", resultCode);
                RTHelper.execCallBack(e);
            }
        });
    }

    /**
     * Builds the feedback request from the "detail" and "contacts" args, plus the user id stored
     * in EMMSDKConfig.
     */
    public static void feedback(final UMEventArgs args) {
        JSONObject obj = new JSONObject();
        try {
            String detail = args.getString("detail", "");
            // The user code comes from EMMSDKConfig, not from args, so the script cannot choose
            // it.
            String usercode = EMMSDKConfig.getUserId();

            String contacts = args.getString("contacts",
                    "");
            obj.put("detail", detail);
            obj.put("usercode", usercode);
            obj.put("contacts", contacts);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        EMMSDK.feedBack(args.getUMActivity(), "none", obj, new YYUDACallback() {

            @Override
            public void onResult(JSONObject jsonObject) {

                UMEventArgs e = new UMEventArgs(args.getUMActivity());
                e.put("callback_object", args.get("callback_object"));
                e.put("result", jsonObject);
                RTHelper.execCallBack(e);
            }

            @Override
            public void onError(String resultCode) {

                UMEventArgs e = new UMEventArgs(args.getUMActivity());
                e.put("callback_object", args.get("callback_object"));
                e.put("status", "error");
                e.put("statuscode", resultCode);
                RTHelper.execCallBack(e);
            }
        });
    }

    /**
     * Builds the user, device and OS request object from the "userid" arg and the device id. The
     * object stays local to this method, and no callback is invoked.
     */
    public static void startStrategy(UMEventArgs args) {
        JSONObject obj = new JSONObject();
        try {
            String userId = args.getString("userid", "");

            obj.put("userid", userId);
            obj.put("deviceid",
                    EMMSDKConfig.getDeviceId(args.getUMActivity()));
            obj.put("os", "android");
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds the same request object as startStrategy from "userid" and the device id. It stays
     * local, and no callback is invoked.
     */
    public static void stopStrategy(final UMEventArgs args) {
        JSONObject obj = new JSONObject();
        try {
            String userId = args.getString("userid", "");

            obj.put("userid", userId);
            obj.put("deviceid",
                    EMMSDKConfig.getDeviceId(args.getUMActivity()));
            obj.put("os", "android");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Success and failure take different routes. The list goes straight to the
     * IUAPServiceCallback, while errors go through RTHelper in the usual error shape.
     */
    public static void getLocalApp(final UMEventArgs args) {
        try {
            EMMSDK.getLocalAppList(args.getUMActivity(),
                    new YYUDACallback() {
                        @Override
                        public void onResult(JSONObject jsonObject) {
                            // The cast assumes "callback_object" holds an IUAPServiceCallback. Any
                            // other type fails here with a ClassCastException inside the SDK
                            // callback.
                            IUAPServiceCallback callBack = (IUAPServiceCallback) args
                                    .get("callback_object");
                            callBack.execute(jsonObject);
                        }

                        @Override
                        public void onError(String code) {
                            UMEventArgs e = new UMEventArgs(args.getUMActivity());
                            e.put("callback_object", args.get("callback_object"));
                            e.put("status", "error");
                            e.put("statuscode", code);
                            RTHelper.execCallBack(e);
                        }

                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Installs the app whose id is in "appid". Both outcomes are reported directly to the
     * IUAPServiceCallback, with no RTHelper call.
     */
    public static void installWebApp(final UMEventArgs args) {
        try {
            EMMSDK.installWebApp(args.getUMActivity(),
                    args.getString("appid"), new YYUDACallback() {
                        @Override
                        public void onResult(JSONObject jsonObject) {
                            // The SDK response is handed over unchanged.
                            IUAPServiceCallback callBack = (IUAPServiceCallback) args
                                    .get("callback_object");
                            callBack.execute(jsonObject);
                        }

                        @Override
                        public void onError(String code) {
                            // Errors are reported as error("0", code), with the first argument
                            // fixed at "0" and the SDK's code second.
                            IUAPServiceCallback callBack = (IUAPServiceCallback) args
                                    .get("callback_object");
                            callBack.error("0", code);
                        }

                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Calls the same EMMSDK.installWebApp method as installWebApp and reports through the
     * IUAPServiceCallback in the same way.
     */
    public static void upgradeWebApp(final UMEventArgs args) {
        try {
            EMMSDK.installWebApp(args.getUMActivity(),
                    args.getString("appid"), new YYUDACallback() {
                        @Override
                        public void onResult(JSONObject jsonObject) {
                            IUAPServiceCallback callBack = (IUAPServiceCallback) args
                                    .get("callback_object");
                            callBack.execute(jsonObject);
                        }

                        @Override
                        public void onError(String code) {
                            IUAPServiceCallback callBack = (IUAPServiceCallback) args
                                    .get("callback_object");
                            callBack.error("0", code);
                        }

                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * On success, the response is folded into the incoming args rather than a new UMEventArgs.
     * Every original key, including callback_object, therefore reaches RTHelper alongside "code"
     * and "message".
     */
    public static void removeWebApp(final UMEventArgs args) {
        try {
            EMMSDK.removeWebApp(args.getUMActivity(),
                    args.getString("appid"), new YYUDACallback() {
                        @Override
                        public void onResult(JSONObject jsonObject) {
                            // optString gives an empty string for a missing key, so "code" and
                            // "message" are always strings.
                            args.put("code", jsonObject.optString("code"));
                            args.put("message", jsonObject.optString("message"));
                            RTHelper.execCallBack(args);
                        }

                        @Override
                        public void onError(String code) {
                            // Failure skips RTHelper and reports error("0", code) on the callback,
                            // as installWebApp does.
                            IUAPServiceCallback callBack = (IUAPServiceCallback) args
                                    .get("callback_object");
                            callBack.error("0", code);
                        }

                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the app given by "appid" for the stored user. The app's system type decides between
     * the in-app web container and AppCenterManager.openApp.
     */
    public static void openWebApp(final UMEventArgs args) {
        Activity activity = args.getUMActivity();
        String appid = args.getString("appid");

        // Without a stored user id, shows a long toast and returns, so nothing is looked up or
        // opened before registerDevice has set the user.
        String userId = EMMSDKConfig.getUserId();
        if (TextUtils.isEmpty(userId)) {
            ToastUtils.showLong(activity, "请先登录");
            return;
        }

        // The lookup is keyed by both user id and app id. appInfo is dereferenced at once, with no
        // null check.
        AppDataInfo appInfo = AppCenterManager.getAppDataInfo(activity,
                userId, appid);

        // The branch depends only on appInfo.systemtype. openWeb's boolean result is not used
        // here.
        if (AppHelper.isWebApp(appInfo.systemtype)) {
            openWeb(activity, appid, appInfo);
        } else {
            AppCenterManager.openApp(activity, appInfo);
        }
    }

    // Returns true when the web app is not installed locally and nothing was opened.
    private static boolean openWeb(Activity activity, String appId,
                                   AppDataInfo appInfo) {
        // The "url" extra is always set from weburl, even when it is empty.
        Intent intent = new Intent(activity, OpenSummerActivity.class);
        intent.putExtra("url", appInfo.weburl);
        // A local install is required only when the app has a web URL. With an empty weburl, the
        // activity starts without the "AndroidFilePath" extra and without checking for an install.
        if (!TextUtils.isEmpty(appInfo.weburl)) {
            String appLoca = YYUDALoca.getAppLoca(activity, appId);
            // An empty install location means the app is not on the device. A long toast is shown
            // and no activity starts.
            if (TextUtils.isEmpty(appLoca)) {
                ToastUtils.showLong(activity, "应用未安装");
                return true;
            }
            intent.putExtra("AndroidFilePath", "file:///" + appLoca + "/www/");
        }
        // Reached when weburl is empty or a local location was found, and only in those two cases.
        activity.startActivity(intent);
        return false;
    }

}
