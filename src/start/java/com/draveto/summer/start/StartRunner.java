package com.draveto.summer.start;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import appserver.AppServer;

import com.draveto.summer.AppHarness;
import com.draveto.summer.OpenSummerActivity;
import com.draveto.summer.RecordingWebView;
import com.draveto.summer.core.FrameView;
import com.draveto.summer.core2.SuperSummerFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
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
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartRunner {
    private OpenSummerActivity activity;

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
     * "wait MS" lets that much time pass; "back" presses the back key; "shake X Y Z" is an
     * accelerometer reading (the sound it plays lasts 400 ms); "scan TEXT" shows the scanner
     * started last a QR code of TEXT.
     */
    private void directive(String[] words) {
        if (words[0].equals("wait")) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Long.parseLong(words[1])));
        } else if (words[0].equals("back")) {
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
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
