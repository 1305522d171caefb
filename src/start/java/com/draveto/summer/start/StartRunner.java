package com.draveto.summer.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import appserver.AppServer;

import com.draveto.summer.AppHarness;
import com.draveto.summer.OpenSummerActivity;
import com.draveto.summer.RecordingWebView;
import com.draveto.summer.core.FrameView;
import com.draveto.summer.core2.SuperSummerFragment;
import com.galnovex.uap.um.base.UMListViewBase;
import com.galnovex.uap.um.binder.UMListBinder;
import com.galnovex.emm.core.YYApplication;
import com.galnovex.uap.um.base.UMEventArgs;
import com.galnovex.uap.um.runtime.UMPush;
import com.galnovex.uap.um.upush.PushServiceListenService;
import com.draveto.summer.switchactivities.SwitchActivity;
import com.galnovex.uap.um.util.FileHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The app's start under Robolectric: launches OpenSummerActivity, plays the WebView engine, runs
 * the page's plug-in calls from the file named by -Dcalls (one "[@window[/frame]] Service action
 * [json args]" a line, or a "!" directive), and prints what the pages receive and the windows and
 * frames the app holds; then writes a screenshot. {{host}}, {{port}} and {{files}} in a line stand
 * for the app's server stand-in and the app's files folder.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingWebView.class)
public class StartRunner {
    private OpenSummerActivity activity;
    private UMListViewBase list;

    @Test
    public void start() throws Exception {
        File serverRoot = Files.createTempDirectory("appserver").toFile();
        AppServer server = new AppServer(serverRoot);
        try {
            activity = AppHarness.start(null);
            System.out.println("started " + activity.getClass().getName());
            printScripts();
            printState();
            String calls = System.getProperty("calls");
            if (calls != null && !calls.isEmpty() && !calls.contains("${")) {
                for (String line : Files.readAllLines(new File(calls).toPath(), StandardCharsets.UTF_8)) {
                    line = line.trim().replace("{{host}}", "127.0.0.1").replace("{{port}}", String.valueOf(server.getPort()))
                            .replace("{{files}}", activity.getFilesDir().getAbsolutePath())
                            .replace("{{serverfiles}}", serverRoot.getAbsolutePath());
                    for (java.util.regex.Matcher m = java.util.regex.Pattern.compile("\\{\\{(\\w+)\\}\\}").matcher(line); m.find();) {
                        line = line.replace(m.group(), System.getProperty(m.group(1), m.group()));
                    }
                    if (line.isEmpty() || line.startsWith("#")) {
                        continue;
                    }
                    System.out.println("> " + line);
                    if (line.startsWith("!")) {
                        directive(line.substring(1).trim().split("\\s+"));
                    } else {
                        call(line);
                    }
                    AppHarness.settle();
                    printScripts();
                    printState();
                }
            }
            screenshot(new File(System.getProperty("screenshot", "start.png")));
        } finally {
            server.stop();
        }
    }

    /**
     * "wait MS" lets that much time pass; "back" presses the back key; "list ID FIELD" adds a list
     * control with that id, bound to that context field, to the newest window; "shake X Y Z" is an
     * accelerometer reading (the sound it plays lasts 400 ms); "scan TEXT" shows the scanner
     * started last a QR code of TEXT. The others say what they do where they are handled.
     */
    private void directive(String[] words) {
        if (words[0].equals("wait")) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Long.parseLong(words[1])));
        } else if (words[0].equals("back")) {
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        } else if (words[0].equals("list")) {
            list = new UMListViewBase(activity);
            list.setBinder(new UMListBinder(list, words[2]));
            list.setTag(words[1]);
            ((ViewGroup) AppHarness.newestWindow(activity).getView()).addView(list);
        } else if (words[0].equals("pull")) {
            // "pull WINDOW/FRAME DY": the user drags the frame's page DY px (down > 0) and lets go.
            String[] ids = words[1].split("/", 2);
            View frame = AppHarness.window(activity, ids[0]).getFrameManager().getFrame(ids[1]).getView();
            float dy = Float.parseFloat(words[2]);
            int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
            for (int i = 0; i < actions.length; i++) {
                frame.dispatchTouchEvent(MotionEvent.obtain(0, i, actions[i], 100, 500 + dy * Math.min(i, 2) / 2, 0));
            }
        } else if (words[0].equals("opened")) {
            // the toast shown and the activity started since the last "opened", which then runs the calls
            System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
            ShadowToast.reset();
            Intent started = shadowOf(activity).getNextStartedActivity();
            if (started != null) {
                System.out.println("  started " + started.getComponent().getClassName() + " " + started.getExtras());
                activity = AppHarness.start(started);
            }
        } else if (words[0].equals("push-register")) {
            // UMPush.registerDevice as the app's Java code calls it, with the push address HOST PORT
            UMEventArgs args = new UMEventArgs(activity);
            args.put("ip", words[1]);
            args.put("port", words[2]);
            UMPush.registerDevice(args, message -> System.out.println("  listener dealNotification: " + message));
            Intent listen = shadowOf(activity).getNextStartedService();
            System.out.println("  started " + activity.getPackageManager().resolveService(listen, 0).serviceInfo.name
                    + "; pushdeviceid " + YYApplication.getInstance().getValue("pushdeviceid"));
        } else if (words[0].equals("push-message")) {
            // a push message TEXT reaching the app's listen service; then the notification shown
            String text = String.join(" ", Arrays.copyOfRange(words, 1, words.length));
            Robolectric.buildService(PushServiceListenService.class, new Intent(PushServiceListenService.getAction())
                    .putExtra(PushServiceListenService.MESSAGE, text)).create().startCommand(0, 1);
            for (Notification shown : shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
                if (text.equals(shown.extras.getString(Notification.EXTRA_TEXT))) {
                    System.out.println("  notification: title " + shown.extras.getString(Notification.EXTRA_TITLE) + ", text " + text
                            + ", opens " + shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());
                }
            }
        } else if (words[0].equals("put")) {
            // "put PATH TEXT": a file of that text (a file on the server, or one the user has)
            FileHelper.writeToFile(words[1], false, String.join(" ", Arrays.copyOfRange(words, 2, words.length)).getBytes(StandardCharsets.UTF_8));
        } else if (words[0].equals("select")) {
            // "select switchactivities": the next calls run in an activity whose class name holds that
            // (XService shows it the popup file selector); "select PATH": the user chooses it in the open selector
            if (words[1].equals("switchactivities")) {
                activity = Robolectric.buildActivity(SwitchActivity.class).setup().get();
            } else {
                AppHarness.pick(activity, words[1]);
            }
        } else if (words[0].equals("shake")) {
            ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(400, 0));
            AppHarness.shake(Float.parseFloat(words[1]), Float.parseFloat(words[2]), Float.parseFloat(words[3]));
        } else if (words[0].equals("scan")) {
            AppHarness.scan(activity, words[1]);
            System.out.println("  the activity's context: " + activity.getUMContext());
        } else {
            throw new IllegalArgumentException("unknown directive " + words[0]);
        }
    }

    /** Runs the call in the page of the window (the newest when none is named) or of its frame. */
    private void call(String line) {
        String target = null;
        if (line.startsWith("@")) {
            target = line.substring(1, line.indexOf(' '));
            line = line.substring(line.indexOf(' ') + 1).trim();
        }
        String[] parts = line.split("\\s+", 3);
        SuperSummerFragment window = AppHarness.newestWindow(activity);
        String frameId = "root";
        if (target != null) {
            String[] ids = target.split("/", 2);
            window = AppHarness.window(activity, ids[0]);
            if (ids.length > 1) {
                frameId = ids[1];
            }
        }
        FrameView frame = window.getFrameManager().getFrame(frameId);
        AppHarness.call(AppHarness.webViewOf(frame), parts[0], parts[1], parts.length > 2 ? parts[2] : "[]");
    }

    private void printScripts() {
        for (RecordingWebView.Load load : AppHarness.takeScriptLoads()) {
            System.out.println("  page " + nameOf(load.view) + " receives: " + load.url);
        }
    }

    private void printState() {
        StringBuilder text = new StringBuilder("  windows:");
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof SuperSummerFragment) {
                SuperSummerFragment window = (SuperSummerFragment) fragment;
                text.append(' ').append(window.getWindowId())
                        .append(window.getTag().contains("hideframe") ? "(created" : "(shown")
                        .append(window.isHidden() ? ", hidden" : "")
                        .append(", page ").append(pageOf(window.getFrameView()));
                for (String frameId : window.getFrameManager().getFrameIds()) {
                    if (!frameId.equals("root")) {
                        FrameView frame = window.getFrameManager().getFrame(frameId);
                        text.append(", frame ").append(frameId)
                                .append(frame.getView().getVisibility() == View.VISIBLE ? "" : " (not visible)");
                    }
                }
                text.append(')');
            }
        }
        text.append(activity.getRootFrameLayout().getChildCount() > 2 ? "; launch image shown" : "");
        if (list != null) {
            text.append("\n  list ").append(list.getTag()).append(list.isEnabled() ? "" : " (disabled)")
                    .append(list.getFooterViewsCount() > 0 ? ", load more open" : "").append(", rows:");
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                Object row = list.getAdapter().getItem(i);
                text.append(row instanceof JSONObject ? " " + ((JSONObject) row).optString("name") : "");
            }
        }
        if (activity.isFinishing()) {
            text.append(" - the activity has finished");
        }
        System.out.println(text);
    }

    /** "window" for a window's page, "window/frame" for a frame's. */
    private String nameOf(WebView view) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof SuperSummerFragment) {
                SuperSummerFragment window = (SuperSummerFragment) fragment;
                for (String frameId : window.getFrameManager().getFrameIds()) {
                    if (window.getFrameManager().getFrame(frameId).getWebContainer().getView() == view) {
                        return window.getWindowId() + (frameId.equals("root") ? "" : "/" + frameId);
                    }
                }
            }
        }
        return "(closed)";
    }

    private static String pageOf(FrameView frame) {
        for (String url : AppHarness.urlsOf((WebView) frame.getWebContainer().getView())) {
            if (!url.startsWith("javascript:")) {
                return url;
            }
        }
        return "";
    }

    private void screenshot(File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file.getAbsolutePath());
    }
}
