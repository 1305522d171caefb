package com.draveto.summer.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.webkit.WebView;

import com.draveto.summer.AppHarness;
import com.draveto.summer.OpenSummerActivity;
import com.draveto.summer.RecordingWebView;
import com.galnovex.emm.core.YYApplication;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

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
        assertEquals("127.0.0.1", YYApplication.getInstance().getValue("host"));
        assertEquals("8080", YYApplication.getInstance().getValue("port"));
        List<String> scripts = AppHarness.takeScripts();
        assertEquals(1, scripts.size());
        assertTrue(scripts.get(0), scripts.get(0).startsWith("javascript:try{done({"));
        assertTrue(scripts.get(0), scripts.get(0).contains("\"host\":\"127.0.0.1\""));
    }

    @Test
    public void aMissingServiceAnswersTheError() {
        AppHarness.call(page, "XService", "call", "[\"UMNothing.run\",{\"error\":\"failed()\"}]");
        AppHarness.call(page, "XService", "call", "[\"UMCtx.nothing\",{\"error\":\"failed()\"}]");
        List<String> scripts = AppHarness.takeScripts();
        assertEquals(2, scripts.size());
        assertTrue(scripts.get(0), scripts.get(0).contains("failed({'err_msg':\"the service UMNothing.run does not exist\"})"));
        assertTrue(scripts.get(1), scripts.get(1).contains("UMCtx.nothing does not exist"));
    }
}
