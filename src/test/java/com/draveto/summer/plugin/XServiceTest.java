/*
 * Calls the XService bridge from the root page with a service name and JSON options, then checks
 * both the effect on the app or device and the JavaScript written back through the callback or
 * error entries. Each test starts a fresh activity and drains earlier scripts, so size checks
 * count only that test's output. The sensor, scanner, vibrator and media playback are driven
 * through AppHarness and Robolectric shadows.
 */
package com.draveto.summer.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Vibrator;
import android.webkit.WebView;

import com.draveto.summer.AppHarness;
import com.draveto.summer.OpenSummerActivity;
import com.draveto.summer.RecordingWebView;
import com.galnovex.emm.core.YYApplication;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingWebView.class)
public class XServiceTest {
    private OpenSummerActivity activity;
    private WebView page;

    @Before
    public void start() {
        activity = AppHarness.start(null);
        page = AppHarness.webViewOf(activity.getFragmentByWindowID("root").getFrameView());
        AppHarness.takeScripts();
    }

    @Test
    public void setAppValueAnswersTheCallback() {
        AppHarness.call(page, "XService", "call",
                "[\"UMCtx.setAppValue\",{\"host\":\"127.0.0.1\",\"port\":8080,\"callback\":\"done()\"}]");
        // Numbers in the options are stored as strings, so port 8080 reads back as "8080".
        assertEquals("127.0.0.1", YYApplication.getInstance().getValue("host"));
        assertEquals("8080", YYApplication.getInstance().getValue("port"));
        List<String> scripts = AppHarness.takeScripts();
        assertEquals(1, scripts.size());
        // The callback script is wrapped in a javascript:try block and receives the options object
        // as its argument.
        assertTrue(scripts.get(0), scripts.get(0).startsWith("javascript:try{done({"));
        assertTrue(scripts.get(0), scripts.get(0).contains("\"host\":\"127.0.0.1\""));
    }

    @Test
    public void aMissingServiceAnswersTheError() {
        // An unknown service and an unknown method are both answered through the error callback,
        // with an err_msg that names the full service string.
        AppHarness.call(page, "XService", "call", "[\"UMNothing.run\",{\"error\":\"failed()\"}]");
        AppHarness.call(page, "XService", "call", "[\"UMCtx.nothing\",{\"error\":\"failed()\"}]");
        List<String> scripts = AppHarness.takeScripts();
        assertEquals(2, scripts.size());
        assertTrue(scripts.get(0), scripts.get(0).contains("failed({'err_msg':\"the service UMNothing.run does not exist\"})"));
        assertTrue(scripts.get(1), scripts.get(1).contains("UMCtx.nothing does not exist"));
    }

    @Test
    public void aShakeRunsTheCallbackUntilTheListenerCloses() {
        // Every media file reports a 400 ms duration, so the sound played on a shake lasts 400 ms
        // of looper time.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(400, 0));
        AppHarness.call(page, "XService", "call",
                "[\"UMDevice.listenGravitySensor\",{\"callback\":\"shaken()\",\"vibrarte\":\"true\",\"time\":\"200\"}]");
        // A reading of (3, 4, 9.8) does not count as a shake and sends no script, while (-25, 0,
        // 9.8) does count.
        AppHarness.shake(3, 4, 9.8f);
        assertEquals(0, AppHarness.takeScripts().size());
        AppHarness.shake(-25, 0, 9.8f);
        assertTrue(AppHarness.takeScripts().get(0).startsWith("javascript:try{shaken({"));
        AppHarness.shake(0, 30, 0);
        assertEquals("ignored while the sound plays", 0, AppHarness.takeScripts().size());
        // Running the looper for 500 ms lets the 400 ms sound finish, so the next strong reading
        // fires again.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        AppHarness.shake(0, 30, 0);
        assertEquals(1, AppHarness.takeScripts().size());
        // After closeGravitySensor the listener no longer reacts, even to a reading of 40 on z.
        AppHarness.call(page, "XService", "call", "[\"UMDevice.closeGravitySensor\",{}]");
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        AppHarness.shake(0, 0, 40);
        assertEquals(0, AppHarness.takeScripts().size());
        // The vibrator ran for the 200 ms passed as time.
        assertEquals(200, shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
    }

    @Test
    public void aScannedCodeFillsTheBoundFieldAndRunsTheCallback() {
        AppHarness.call(page, "XService", "call",
                "[\"UMDevice.captureTwodcode\",{\"bindfield\":\"ticket\",\"callback\":\"scanned()\",\"error\":\"failed()\"}]");
        // Capture waits for a scan result, so nothing is sent until AppHarness.scan delivers one.
        assertEquals(0, AppHarness.takeScripts().size());
        AppHarness.scan(activity, "T-1001");
        assertEquals("T-1001", activity.getUMContext().optString("ticket"));
        List<String> scripts = AppHarness.takeScripts();
        assertEquals(1, scripts.size());
        assertTrue(scripts.get(0), scripts.get(0).contains("\"umdcode\":\"T-1001\""));
    }

    @Test
    public void callSyncReachesTheImLogin() {
        AppHarness.call(page, "XService", "callSync",
                "[{\"method\":\"YYIM.login\",\"params\":{\"username\":\"ada\",\"callback\":\"signedIn()\"}}]");
        // The login callback from callSync is written without the try wrapper and receives the
        // username plus login true.
        assertEquals("javascript:signedIn({\"username\":\"ada\",\"login\":true})", AppHarness.takeScripts().get(0));
    }
}
