/*
 * Checks how a page's XService call reaches a static Java method named ClassName.method, and how
 * the result comes back to the page as script. It covers typed reads of the arguments, exactly one
 * answer per call, and exceptions routed to the page's error function. Each test starts an
 * activity, takes the WebView of its root window and drains the startup scripts, so each list that
 * call returns holds only that call's output.
 */
package com.galnovex.uap.um.runtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.webkit.WebView;

import com.draveto.summer.AppHarness;
import com.draveto.summer.OpenSummerActivity;
import com.draveto.summer.RecordingWebView;
import com.galnovex.uap.um.base.UMEventArgs;

import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The rules of a UM service call; the services the page calls here are the static methods below. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingWebView.class)
public class ServiceInvokerTest {
    private OpenSummerActivity activity;
    private WebView page;

    /**
     * Answers through the callback itself and also returns a value; eachCallAnswersOnce shows that
     * the returned string is then not sent.
     */
    public static String answersAndReturns(UMEventArgs args) {
        RTHelper.execCallBack(args);
        return "also returned";
    }

    /**
     * Only returns a value; the invoker passes 42 to the callback as "result":42.
     */
    public static int returns(UMEventArgs args) {
        return 42;
    }

    /**
     * check throws IllegalArgumentException when path is absent, so the callback below is never
     * reached in that case.
     */
    public static void needsPath(UMEventArgs args) {
        args.check("path");
        RTHelper.execCallBack(args);
    }

    public static void fails(UMEventArgs args) {
        throw new IllegalStateException("broken");
    }

    @Before
    public void start() {
        activity = AppHarness.start(null);
        page = AppHarness.webViewOf(activity.getFragmentByWindowID("root").getFrameView());
        AppHarness.takeScripts();
    }

    /**
     * Sends the JSON array ["ServiceInvokerTest.METHOD", params] and returns the scripts the page
     * received for that call.
     */
    private List<String> call(String method, String params) {
        AppHarness.call(page, "XService", "call", "[\"ServiceInvokerTest." + method + "\"," + params + "]");
        return AppHarness.takeScripts();
    }

    @Test
    public void argumentsAreTypedWithDefaults() throws Exception {
        UMEventArgs args = new UMEventArgs(activity);
        args.loadParameterFromJSONObject(new JSONObject(
                "{\"port\":\"8080\",\"count\":3.7,\"bad\":\"x\",\"on\":\"TRUE\",\"off\":false,\"none\":null}"));
        // Worked reads: the string "8080" parses to 8080, 3.7 truncates to 3, the unparsable "x"
        // and the missing key fall back to their defaults, and "TRUE" reads as true regardless of
        // case.
        assertEquals(8080, args.getInt("port"));
        assertEquals(3, args.getInt("count", 0));
        assertEquals(7, args.getInt("bad", 7));
        assertEquals(5, args.getInt("missing", 5));
        assertTrue(args.getBoolean("on", false));
        assertFalse(args.getBoolean("off", true));
        assertTrue(args.getBoolean("missing", true));
        // A null value counts as absent, so the default comes back, while getString renders the
        // number 3.7 as "3.7".
        assertEquals("d", args.getString("none", "d"));
        assertEquals("3.7", args.getString("count"));
        // popString returns the value and removes the key, so port is missing from the object
        // below; none, whose value was null, is missing too.
        assertEquals("8080", args.popString("port", ""));
        assertFalse(args.containsKey("port"));
        assertEquals("{\"count\":3.7,\"bad\":\"x\",\"on\":\"TRUE\",\"off\":false}", args.toJSONObject().toString());
    }

    @Test
    public void eachCallAnswersOnce() {
        List<String> scripts = call("answersAndReturns", "{\"callback\":\"done()\"}");
        assertEquals(1, scripts.size());
        assertFalse(scripts.get(0), scripts.get(0).contains("also returned"));
        scripts = call("returns", "{\"callback\":\"done()\"}");
        assertEquals(1, scripts.size());
        assertTrue(scripts.get(0), scripts.get(0).contains("\"result\":42"));
    }

    @Test
    public void failuresReachTheError() {
        List<String> scripts = call("needsPath", "{\"callback\":\"done()\",\"error\":\"failed()\"}");
        assertEquals(1, scripts.size());
        // The exception's class and message reach failed as err_msg, in an object whose key is
        // single-quoted.
        assertTrue(scripts.get(0), scripts.get(0).contains("failed({'err_msg':\"java.lang.IllegalArgumentException: the parameter path is required\"})"));
        assertTrue(call("needsPath", "{\"path\":\"a\",\"callback\":\"done()\",\"error\":\"failed()\"}").get(0).contains("done({\"path\":\"a\""));
        scripts = call("fails", "{\"callback\":\"done()\",\"error\":\"failed()\"}");
        assertEquals(1, scripts.size());
        assertTrue(scripts.get(0), scripts.get(0).contains("IllegalStateException: broken"));
        // With no error function given, a throwing service sends nothing at all.
        assertEquals(0, call("fails", "{\"callback\":\"done()\"}").size());
    }
}
