package com.draveto.summer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import com.draveto.summer.control.twodcode.SummerTwoDCode;
import com.draveto.summer.core.FrameView;
import com.draveto.summer.core2.SuperSummerActivity;
import com.draveto.summer.core2.SuperSummerFragment;
import com.galnovex.uap.um.activity.XFileSelector;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.apache.cordova.CordovaWebViewImpl;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSensor;

/**
 * Runs the app as the WebView engine would see it: pages reported finished, plug-in calls made
 * through the page's bridge, and the javascript: URLs the app hands its web views collected.
 */
public class AppHarness {

    public static void reset() {
        synchronized (RecordingWebView.LOADS) {
            RecordingWebView.LOADS.clear();
        }
    }

    public static OpenSummerActivity start(Intent intent) {
        reset();
        new File(Environment.getExternalStorageDirectory(), "Pictures").mkdirs(); // the device's album
        if (intent == null) {
            intent = new Intent(RuntimeEnvironment.getApplication(), OpenSummerActivity.class);
        }
        ActivityController<OpenSummerActivity> controller = Robolectric.buildActivity(OpenSummerActivity.class, intent);
        controller.setup();
        settle();
        return controller.get();
    }

    /**
     * Runs the UI thread, the pool, the calls to the app's server and AsyncTask's pool (downloads,
     * uploads) until nothing is left, reporting each loaded page finished.
     */
    public static void settle() {
        for (int quiet = 0; quiet < 3;) {
            shadowOf(Looper.getMainLooper()).idle();
            if (finishPages()) {
                quiet = 0;
                continue;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
            quiet = serving() || pool.getActiveCount() + pool.getQueue().size() > 0 ? 0 : quiet + 1;
        }
    }

    /** A call to the app's server (UMService's thread) is still under way. */
    private static boolean serving() {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().equals("UMService")) {
                return true;
            }
        }
        return false;
    }

    private static boolean finishPages() {
        List<RecordingWebView.Load> pending = new ArrayList<RecordingWebView.Load>();
        synchronized (RecordingWebView.LOADS) {
            for (RecordingWebView.Load load : RecordingWebView.LOADS) {
                if (!load.finished && !load.url.startsWith("javascript:")) {
                    load.finished = true;
                    pending.add(load);
                }
            }
        }
        for (RecordingWebView.Load load : pending) {
            ((RecordingWebView) Shadow.extract(load.view)).getWebViewClient().onPageFinished(load.view, load.url);
        }
        return !pending.isEmpty();
    }

    /** The javascript: URLs loaded since the last call, each taken once. */
    public static List<String> takeScripts() {
        List<String> scripts = new ArrayList<String>();
        for (RecordingWebView.Load load : takeScriptLoads()) {
            scripts.add(load.url);
        }
        return scripts;
    }

    /** The javascript: loads since the last call, with their web views, each taken once. */
    public static List<RecordingWebView.Load> takeScriptLoads() {
        List<RecordingWebView.Load> loads = new ArrayList<RecordingWebView.Load>();
        synchronized (RecordingWebView.LOADS) {
            for (RecordingWebView.Load load : RecordingWebView.LOADS) {
                if (load.url.startsWith("javascript:") && !load.finished) {
                    load.finished = true;
                    loads.add(load);
                }
            }
        }
        return loads;
    }

    /** Every URL loaded into this web view, in order. */
    public static List<String> urlsOf(WebView view) {
        List<String> urls = new ArrayList<String>();
        synchronized (RecordingWebView.LOADS) {
            for (RecordingWebView.Load load : RecordingWebView.LOADS) {
                if (load.view == view) {
                    urls.add(load.url);
                }
            }
        }
        return urls;
    }

    public static WebView webViewOf(FrameView frame) {
        return (WebView) frame.getWebContainer().getView();
    }

    /** The window made last, shown or created. */
    public static SuperSummerFragment newestWindow(SuperSummerActivity activity) {
        SuperSummerFragment newest = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof SuperSummerFragment) {
                newest = (SuperSummerFragment) fragment;
            }
        }
        return newest;
    }

    /** The window with this id made last: a shown created window rather than its hidden one. */
    public static SuperSummerFragment window(SuperSummerActivity activity, String windowId) {
        SuperSummerFragment found = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof SuperSummerFragment && windowId.equals(((SuperSummerFragment) fragment).getWindowId())) {
                found = (SuperSummerFragment) fragment;
            }
        }
        return found;
    }

    /**
     * The user chooses the file at this path (folder rows on the way) in the file selector that the
     * activity opened last: the selector activity it started, whose result it then gets, or the popup.
     */
    public static void pick(Activity activity, String path) {
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        Activity selector = started == null ? null : Robolectric.buildActivity(XFileSelector.class, started.intent).setup().get();
        ListView rows = (ListView) (selector == null ? shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                : ((ViewGroup) selector.findViewById(android.R.id.content)).getChildAt(0));
        for (String name : path.split("/")) {
            for (int i = 0; i < rows.getCount(); i++) {
                if (((File) rows.getItemAtPosition(i)).getName().equals(name)) {
                    rows.performItemClick(null, i, i);
                    break;
                }
            }
        }
        if (selector != null) {
            shadowOf(activity).receiveResult(started.intent, shadowOf(selector).getResultCode(), shadowOf(selector).getResultIntent());
        }
        settle();
    }

    /**
     * What the page receives for XService call "Class.method" with these params (JSON members
     * after the page's callback done() and error failed()), its scripts joined by newlines.
     */
    public static String service(WebView page, String method, String params) {
        call(page, "XService", "call", "[\"" + method + "\",{\"callback\":\"done()\",\"error\":\"failed()\"" + params + "}]");
        return String.join("\n", takeScripts());
    }

    /** A call made by the page in this web view, as cordova.exec makes it; then the app settles. */
    public static void call(WebView view, String service, String action, String argsJson) {
        CordovaWebViewImpl.Bridge bridge = (CordovaWebViewImpl.Bridge)
                ((RecordingWebView) Shadow.extract(view)).getJavascriptInterface(CordovaWebViewImpl.BRIDGE_NAME);
        bridge.exec(service, action, service + "1", argsJson);
        settle();
    }

    /** The device is shaken: an accelerometer reading (m/s²) to every sensor listener. */
    public static void shake(float x, float y, float z) {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)).setValues(new float[] {x, y, z}).build());
        settle();
    }

    /**
     * The scanner that the activity started last sees a preview frame holding a QR code of the
     * text; then its result goes back to the activity.
     */
    public static void scan(Activity activity, String text) {
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        SummerTwoDCode scanner = Robolectric.buildActivity(SummerTwoDCode.class, request).setup().get();
        Camera camera = Camera.open();
        Camera.Size size = camera.getParameters().getPreviewSize();
        BitMatrix code;
        try {
            code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size.width, size.height);
        } catch (WriterException e) {
            throw new IllegalArgumentException(e);
        }
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        for (int i = 0; i < size.width * size.height; i++) {
            frame[i] = code.get(i % size.width, i / size.width) ? 0 : (byte) 255;
        }
        scanner.onPreviewFrame(frame, camera);
        camera.release();
        ShadowActivity finished = shadowOf(scanner);
        shadowOf(activity).receiveResult(request, finished.getResultCode(), finished.getResultIntent());
        settle();
    }
}
