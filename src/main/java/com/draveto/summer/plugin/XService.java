/*
 * A Cordova plugin that lets web pages call native services. "call" runs a named service on the UI
 * thread with a callback object bound to the request. File selection, two-dimensional code
 * scanning and the gravity sensor are handled here, and every other name goes to the service
 * invoker. "callSync" reflectively calls a static method of an IM helper class. The scanner result
 * arrives through an activity-result listener with a fixed request code. A shake is detected from
 * accelerometer events, plays a sound, can vibrate and runs the page callback.
 */
package com.draveto.summer.plugin;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.Gravity;

import com.galnovex.uap.um.base.UMEventArgs;
import com.galnovex.uap.um.common.Common;
import com.galnovex.uap.um.core.OnUMActivityResultListener;
import com.galnovex.uap.um.core.ServiceInvoker;
import com.galnovex.uap.um.core.UMActivity;
import com.galnovex.uap.um.runtime.RTHelper;
import com.draveto.summer.control.selectfile.XFileSelector;
import com.draveto.summer.control.twodcode.SummerTwoDCode;
import com.draveto.summer.cordovaex.SummerInterface;
import com.draveto.summer.core.IUAPServiceCallback;
import com.draveto.summer.core2.SuperSummerActivity;
import com.draveto.summer.core2.SuperSummerFragment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class XService extends CordovaPlugin {

    @Override
    public boolean execute(String action, JSONArray args,
                           CallbackContext callbackContext) throws JSONException {

        // "call" expects args [methodName, params]. "callSync" expects [{method, params}], and a
        // missing key throws JSONException to Cordova. Any other action returns false so Cordova
        // reports it as unknown.
        if ("call".equals(action)) {
            call(args.getString(0), args.getJSONObject(1), callbackContext);
        } else if("callSync".equals(action)){
            callSync(args.getJSONObject(0).getString("method"), args.getJSONObject(0).getJSONObject("params"), callbackContext);
        }else{
            return false;
        }
        return true;
    }

    /**
     * 同步调用，通过方法名的第一部分来区分不同的插件
     * */
    private void callSync(String method, JSONObject params, CallbackContext callbackContext) {
        // The first five characters are dropped to get the static method name. Example:
        // "YYIM.login" calls login(params). A failure is answered as the callback's error.
        if(method.contains("YYIM")){
            try {
                // The activity and this plugin are placed into params so the invoked method can
                // reach them.
                params.put("context", cordova.getActivity());
                params.put("cordova", this);
                Class<?> clazz = Class.forName("com.galnovex.sns.im.util.CordovaInvokerUtil");
                Method invokeMethod = clazz.getMethod(method.substring(5), new Class[]{JSONObject.class});
                // The method is static, so the class object passed as the receiver is not used.
                invokeMethod.invoke(clazz, new Object[]{params});
            } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | JSONException | InvocationTargetException e) {
                // For an InvocationTargetException the message reports the underlying cause
                // instead of the wrapper.
                callbackContext.error(String.valueOf(e instanceof InvocationTargetException ? e.getCause() : e));
            }
        }
    }

    private void call(final String method, final JSONObject params,
                      final CallbackContext callbackContext) {
        // Outside a UMActivity the request is dropped and callbackContext gets no reply.
        if (!(cordova.getActivity() instanceof UMActivity)) {
            return;
        }

        cordova.getActivity().runOnUiThread(new Runnable() {
            public void run() {

                // Everything below runs on the UI thread, because the services and the selector
                // touch views.
                UMEventArgs args = UMEventArgs.obtain((UMActivity) cordova.getActivity());
                args.loadParameterFromJSONObject(params);
                // The callback object is stored in args so that services, and the scanner's error
                // path, can answer the page through params' "callback" or "error" expression.
                args.put("callback_object", new IUAPServiceCallback(XService.this, method,
                        params));
                // 如果是选择文件先执行自定义文件选择器，没有的话则使用空中白原生的

                if (method.equals("UMFile.openFileSelector")) {
                    // selectFiles returns false outside the matching activities; the request then
                    // falls through to ServiceInvoker.run.
                    if (selectFiles(args))
                        return;
                }
                if(method.equals("UMDevice.captureTwodcode") ){
                    captureTwodcode(args);
                    return;
                }

                if(method.equals("UMDevice.listenGravitySensor") ){
                    SuperSummerFragment fragment= getFragment();
                    // A fragment in the hidden frame is mapped to its visible page, tagged with
                    // the text before "hideframe"; for example "page1hideframe" becomes "page1".
                    // The lookup may return null, which the check below allows for.
                    if(fragment != null && fragment.getTag().contains("hideframe")){
                      String  tag=fragment.getTag().split("hideframe")[0];
                        fragment=(SuperSummerFragment)args.getUMActivity().getSupportFragmentManager().findFragmentByTag(tag);
                    }
                    if(null != fragment){
                        fragment.listenGravitySensor(new MySensorEventListener(args));
                    }

                }else if(method.equals("UMDevice.closeGravitySensor") ){
                    // Same hidden-to-visible mapping as above before the listener is removed.
                    SuperSummerFragment fragment= getFragment();
                    if(fragment != null && fragment.getTag().contains("hideframe")){
                        String  tag=fragment.getTag().split("hideframe")[0];
                        fragment=(SuperSummerFragment)args.getUMActivity().getSupportFragmentManager().findFragmentByTag(tag);
                    }
                    if(null != fragment) {
                        fragment.removeListenGravitySensor();
                    }
                }else{
                    ServiceInvoker.run(method, args);
                }
            }
        });
    }

    /**
     * Returns null when the Cordova interface is not a SummerInterface.
     */
    public SuperSummerFragment  getFragment() {
        if (cordova instanceof SummerInterface) {
            return ((SummerInterface) cordova).getFrameView().getFragment();
        }
        return null;
    }

    /**
     * 调用系统的扫一扫的对应的方法
     * @param args：调用时的方法参数
     */
    public void captureTwodcode(final UMEventArgs args){
        // All options are read as strings with defaults, for example a frame of 250 by 80, and the
        // frame options are copied into the bundle for the scanner activity.
        final String callback = args.getString("callback", "");
        final String bindField=args.getString("bindfield", "");
        final String afteraction=args.getString("afteraction","");
        String framewidth=args.getString("framewidth", "250");
        String frameheight=args.getString("frameheight", "80");
        String frametext=args.getString("frametext", "对准二维码，条形码进行扫描");
        String visible=args.getString("framevisible", "true");
        String frameleft=args.getString("frameleft", "0");
        String frametop=args.getString("frametop", "0");
        String frameclose=args.getString("frameclose", "false");
        String hastoast=args.getString("hastoast", "false");
        String formatcode=args.getString("formatcode", "");

        UMActivity ctx = args.getUMActivity();

        Bundle bundle = new Bundle();
        bundle.putString("framewidth",framewidth);
        bundle.putString("frameheight",frameheight);
        bundle.putString("frametext",frametext);
        bundle.putString("framevisible",visible);
        bundle.putString("frameleft",frameleft);
        bundle.putString("frametop",frametop);
        bundle.putString("frameclose",frameclose);
        bundle.putString("hastoast",hastoast);
        bundle.putString("formatcode",formatcode);

        Intent intent = new Intent(ctx, SummerTwoDCode.class);
        intent.putExtras(bundle);
        // The caller's class name is passed to the scanner along with the callback expression.
        intent.putExtra("_singleInstanceClassname", ctx.getClass().getName());
        intent.putExtra("callback", callback);


        // The listener is registered before the scanner starts, so it is in place when the result
        // comes back.
        ctx.setOnUMActivityResultListener(new OnUMActivityResultListener() {
            @Override
            public void onUMActivityResult(UMActivity ctx, int requestCode,
                                           int resultCode, Intent intent) {
                // Only results for request code 32142 are handled, the same code used to start the
                // scanner below; a result with no intent is ignored.
                if (requestCode == 32142) {
                    if (null == intent)
                        return;
                    try {
                        // The code is stored under "umdcode" and written to the bound field. A
                        // callback takes precedence over afteraction, and an error reaches the
                        // page's error callback.
                        args.put("umdcode", intent.getStringExtra("code"));
                        ctx.getUMContext().setValue(bindField,intent.getStringExtra("code"));
                        ctx.onDatabinding();
                        if(!Common.isEmpty(callback))
                            RTHelper.execCallBack(args);
                        else if(!Common.isEmpty(afteraction))
                        {
                            ctx.run(afteraction,args);
                        }

                    } catch (Exception e) {
                        ((IUAPServiceCallback) args.get("callback_object")).error("500", e.toString());
                    }
                }
            }
        });
        ctx.startActivityForResult(intent, 32142);

    }

    /**
     * 选择文件逻辑
     */
    private boolean selectFiles(final UMEventArgs args) {
        // Only activities whose class name contains "switchactivities" get the custom selector,
        // and then true is returned.
        final SuperSummerActivity activity = args.getUMActivity();
        if (activity.getClass().getName().contains("switchactivities")) {
            // 显示文件选择器
            XFileSelector fileSelector = new XFileSelector(activity, new XFileSelector.XFileSelectorListener() {
                @Override
                public void selectorListener(File file) {
                    args.put("filename", file.getAbsolutePath());
                    if (file.exists()) {
                        try (FileInputStream fis = new FileInputStream(file)) {
                            // The size is taken from available() on a newly opened stream of the
                            // file.
                            long size = fis.available();
                            args.put("filesize", size);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    // The callback runs even if the file does not exist, and then it carries only
                    // "filename".
                    RTHelper.execCallBack(args);
                }
            }, "", "");
            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // The selector is shown centred over the view of the page with window id
                    // "root".
                    fileSelector.showAtLocation(activity.getFragmentByWindowID("root").getView(), Gravity.CENTER, 0, 0);
                }
            });


            return true;
        }
        else {
            return false;
        }
    }

    /**
     * Turns a strong accelerometer reading into a shake: it plays a sound, optionally vibrates and
     * runs the page callback.
     */
    public class MySensorEventListener implements SensorEventListener {
        /**
         * Blocks further shakes until the sound finishes or fails to start.
         */
        private boolean allowShake = true;
        UMEventArgs args;

        public MySensorEventListener(UMEventArgs args) {
            this.args = args;
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }

        @Override
        public void onSensorChanged(SensorEvent event) {
            if (allowShake) {
                int sensorType = event.sensor.getType();
                float[] values = event.values;

                if (sensorType == Sensor.TYPE_ACCELEROMETER) {
                    // A reading above 19 on any axis counts as a shake; for example x = -20.3 has
                    // magnitude 20.3 > 19. A device at rest measures about 9.8 from gravity and
                    // stays below the threshold.
                    if ((Math.abs(values[0]) > 19 || Math.abs(values[1]) > 19 || Math
                            .abs(values[2]) > 19)) {
                        allowShake = false;
                        // 加音频
                        MediaPlayer mp = null;
                        try {
                            mp = new MediaPlayer();
                            // The sound is the asset "kaka.mp3", read through its asset file
                            // descriptor.
                            AssetFileDescriptor descriptor = args.getUMActivity().getAssets()
                                    .openFd("kaka.mp3");
                            mp.setDataSource(descriptor.getFileDescriptor(),
                                    descriptor.getStartOffset(), descriptor.getLength());
                            descriptor.close();
                            mp.prepare();
                            mp.start();
                        } catch (Exception e) {
                            allowShake = true;
                            mp.release();
                            e.printStackTrace();
                        }

                        // Shakes are allowed again once playback completes, and the player is
                        // released at that point.
                        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                allowShake = true;
                                mp.release();
                            }
                        });

                        // 加震动
                        String vibrate = args.getString("vibrarte", "false");
                        if (vibrate.equals("true")) {
                            final Thread thread = new Thread(new Runnable() {
                                public void run() {
                                    try {
                                        Vibrator vibrator = (Vibrator) args.getUMActivity()
                                                .getSystemService(
                                                        Context.VIBRATOR_SERVICE);
                                        vibrator.vibrate(Long.parseLong(args.getString("time",
                                                "300")));
                                        Thread.sleep(500);
                                        vibrator.vibrate(Long.parseLong(args.getString("time",
                                                "300")));
                                    } catch (InterruptedException e) {
                                        allowShake = true;
                                        e.printStackTrace();
                                    }
                                }
                            });
                            thread.start();
                        }

                        // The page callback runs once for each shake, and an exception from it is
                        // only logged.
                        try {
                            RTHelper.execCallBack(args);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }
            }
        }
    }

}
