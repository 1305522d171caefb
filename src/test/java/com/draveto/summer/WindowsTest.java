package com.draveto.summer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.draveto.summer.core2.SuperSummerFragment;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingWebView.class)
public class WindowsTest {
    private OpenSummerActivity activity;

    @Before
    public void start() {
        activity = AppHarness.start(null);
    }

    @Test
    public void rootWindowLoadsTheStartPage() {
        SuperSummerFragment root = activity.getFragmentByWindowID("root");
        List<String> urls = AppHarness.urlsOf(AppHarness.webViewOf(root.getFrameView()));
        assertEquals("file:///android_asset/www/index.html", urls.get(0));
    }

    @Test
    public void openWinThenWinParam() {
        SuperSummerFragment root = activity.getFragmentByWindowID("root");
        AppHarness.call(AppHarness.webViewOf(root.getFrameView()), "FrameManager", "openWin",
                "[{\"id\":\"w1\",\"url\":\"w1.html\",\"create\":false,\"pageParam\":{\"a\":1}}]");
        SuperSummerFragment w1 = activity.getFragmentByWindowID("w1");
        assertTrue(w1.isVisible());
        AppHarness.takeScripts();
        AppHarness.call(AppHarness.webViewOf(w1.getFrameView()), "FrameManager", "winParam", "[]");
        List<String> scripts = AppHarness.takeScripts();
        assertTrue(scripts.toString(), scripts.get(0).contains("[{\"a\":1}]"));
    }
}
