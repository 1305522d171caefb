/*
 * Checks the app's window handling under Robolectric, with RecordingWebView standing in for the
 * WebView engine. Each test starts OpenSummerActivity through AppHarness.start, which also clears
 * the shared load list, then makes FrameManager plug-in calls from a window's page. It asserts
 * which windows are shown, hidden or gone, what URLs and javascript: scripts the pages received,
 * and the activity's state. The page, open and shown helpers find windows by id through
 * AppHarness.window, which returns the last matching fragment. Scripts are taken once each, so
 * tests drain earlier ones with takeScripts before asserting on later ones.
 */
package com.draveto.summer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.webkit.WebView;

import com.draveto.summer.core2.SuperSummerFragment;

import java.io.File;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingWebView.class)
public class WindowsTest {
    /**
     * Set by each test from AppHarness.start; the helpers read it, so a test must start the
     * activity before calling them.
     */
    private OpenSummerActivity activity;

    /**
     * The web view of the window's root frame; a window id that matches no fragment makes
     * AppHarness.window return null, and this then throws.
     */
    private WebView page(String windowId) {
        return AppHarness.webViewOf(AppHarness.window(activity, windowId).getFrameView());
    }

    /**
     * params is one JSON object, wrapped into a one-element argument array; AppHarness.call
     * settles the app before returning.
     */
    private void open(String from, String params) {
        AppHarness.call(page(from), "FrameManager", "openWin", "[" + params + "]");
    }

    /**
     * A created window that has not been shown carries "hideframe" in its tag, so it counts as not
     * shown even when it is added and not hidden.
     */
    private boolean shown(String windowId) {
        SuperSummerFragment window = AppHarness.window(activity, windowId);
        return window != null && window.isAdded() && !window.isHidden() && !window.getTag().contains("hideframe");
    }

    @Test
    public void startShowsTheLaunchImageThenTheStartPageAndDeletesOldVersions() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        File oldA = new File(app.getFilesDir(), "old/a/www");
        File oldB = new File(app.getFilesDir(), "old/b");
        assertTrue(oldA.mkdirs() && oldB.mkdirs());
        // The preference names both old folders in one string, joined by ",,,"; the test expects
        // "old/a", the parent of oldA, to be deleted as a whole.
        app.getSharedPreferences("updataversion", Context.MODE_PRIVATE).edit()
                .putString("oldVersionFilePath", oldA.getParent() + ",,," + oldB).commit();

        activity = AppHarness.start(null);
        assertEquals("file:///android_asset/www/index.html", AppHarness.urlsOf(page("root")).get(0));
        // Three children while the launch image covers the page; after 3001 ms of main-looper time
        // only two remain.
        assertEquals(3, activity.getRootFrameLayout().getChildCount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3001));
        assertEquals(2, activity.getRootFrameLayout().getChildCount());
        // The deletion runs off the main thread, so this polls up to 100 times at 20 ms, about 2
        // s, before asserting.
        for (int i = 0; i < 100 && (oldA.getParentFile().exists() || oldB.exists()); i++) {
            Thread.sleep(20);
        }
        assertFalse(oldA.getParentFile().exists() || oldB.exists());
    }

    @Test
    public void openWinKeepsTheOpenerAndAnswersWinParam() {
        activity = AppHarness.start(null);
        // With create false the window opens at once, and the opener stays in place but hidden;
        // pageParam comes back through winParam as a one-element array.
        open("root", "{\"id\":\"w1\",\"url\":\"w1.html\",\"create\":false,\"pageParam\":{\"a\":1}}");
        assertTrue(shown("w1"));
        assertTrue(AppHarness.window(activity, "root").isHidden());
        assertEquals("file:///android_asset/www/w1.html", AppHarness.urlsOf(page("w1")).get(0));
        // Drains the scripts from opening, so get(0) below is the winParam reply.
        AppHarness.takeScripts();
        AppHarness.call(page("w1"), "FrameManager", "winParam", "[]");
        assertTrue(AppHarness.takeScripts().get(0).contains("[{\"a\":1}]"));
    }

    @Test
    public void createWinStaysHiddenUntilItsPageCallsShowWin() {
        activity = AppHarness.start(null);
        // A created window stays hidden until its own page calls showWin, which also hides root.
        AppHarness.call(page("root"), "FrameManager", "createWin", "[{\"id\":\"w2\",\"url\":\"w2.html\"}]");
        assertFalse(shown("w2"));
        assertTrue(AppHarness.window(activity, "w2").isHidden());
        AppHarness.call(page("w2"), "FrameManager", "showWin", "[{\"id\":\"w2\"}]");
        assertTrue(shown("w2"));
        assertTrue(AppHarness.window(activity, "root").isHidden());
    }

    @Test
    public void twoCreatedWindowsShowInTurnAndCloseBackToTheRoot() {
        activity = AppHarness.start(null);
        // Without create false both windows are created and wait for showWin; showing inbox after
        // mail hides mail and leaves its "hideframe" fragment behind.
        open("root", "{\"id\":\"inbox\",\"url\":\"inbox.html\"}");
        open("root", "{\"id\":\"mail\",\"url\":\"mail.html\"}");
        AppHarness.call(page("mail"), "FrameManager", "showWin", "[{\"id\":\"mail\"}]");
        AppHarness.call(page("inbox"), "FrameManager", "showWin", "[{\"id\":\"inbox\"}]");
        assertTrue(shown("inbox"));
        assertTrue(AppHarness.window(activity, "mail").isHidden());
        assertNotNull(activity.getSupportFragmentManager()
                .findFragmentByTag(SuperSummerFragment.class.getName() + "mailhideframe"));
        // Each closeWin falls back one step: inbox to mail, then mail to root.
        AppHarness.call(page("inbox"), "FrameManager", "closeWin", "[{}]");
        assertTrue(shown("mail"));
        AppHarness.call(page("mail"), "FrameManager", "closeWin", "[{}]");
        assertTrue(shown("root"));
    }

    @Test
    public void showOpensACreatedWindowWhenItsPageFinishesAndClosesTheProgress() {
        activity = AppHarness.start(null);
        // The load is only recorded, and settling reports it finished; that shows w3 and dismisses
        // its progress dialog.
        open("root", "{\"id\":\"w3\",\"url\":\"http://127.0.0.1:1/p.html\",\"showProgress\":true}");
        assertTrue(shown("w3"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        activity.finish();
        activity = AppHarness.start(null);
        // After a new activity starts, the progress dialog must belong to it and not to the
        // finished one.
        open("root", "{\"id\":\"w4\",\"create\":false,\"showProgress\":true}");
        assertSame("the progress shows in the activity that opens the window", activity, ShadowDialog.getLatestDialog().getOwnerActivity());
    }

    @Test
    public void closeWinClosesTheCurrentWindowOrDownToAnotherAndTheLastEndsTheActivity() {
        activity = AppHarness.start(null);
        open("root", "{\"id\":\"w1\",\"create\":false}");
        open("w1", "{\"id\":\"w2\",\"create\":false}");
        open("w2", "{\"id\":\"w3\",\"create\":false}");
        // closeToWin removes every window above w1; closeWin with no arguments closes the current
        // window, and closing root finishes the activity.
        AppHarness.call(page("w3"), "FrameManager", "closeToWin", "[{\"id\":\"w1\"}]");
        assertTrue(shown("w1"));
        assertNull(AppHarness.window(activity, "w2"));
        assertNull(AppHarness.window(activity, "w3"));
        AppHarness.call(page("w1"), "FrameManager", "closeWin", "[]");
        assertTrue(shown("root"));
        AppHarness.call(page("root"), "FrameManager", "closeWin", "[{}]");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void isKeepFalseReplacesTheOpenerAndClearallClosesTheOthers() {
        activity = AppHarness.start(null);
        open("root", "{\"id\":\"w1\",\"create\":false}");
        // isKeep false removes the opener w1; clearall then removes both root and w2.
        open("w1", "{\"id\":\"w2\",\"create\":false,\"isKeep\":false}");
        assertNull(AppHarness.window(activity, "w1"));
        assertTrue(shown("w2"));
        open("w2", "{\"id\":\"w3\",\"create\":false,\"clearall\":true}");
        assertNull(AppHarness.window(activity, "root"));
        assertNull(AppHarness.window(activity, "w2"));
        assertTrue(shown("w3"));
    }

    @Test
    public void execScriptRunsInTheNamedWindowOnly() {
        activity = AppHarness.start(null);
        open("root", "{\"id\":\"w1\",\"create\":false}");
        AppHarness.takeScripts();
        // Targets, in order: an existing window, an unknown id, and no params at all; only the
        // first may load a script, so the total count below is one.
        AppHarness.call(page("w1"), "FrameManager", "execScript", "[{\"winId\":\"root\",\"script\":\"go(1)\"}]");
        AppHarness.call(page("w1"), "FrameManager", "execScript", "[{\"winId\":\"nowin\",\"script\":\"go(2)\"}]");
        AppHarness.call(page("w1"), "FrameManager", "execScript", "[{}]");
        List<String> rootUrls = AppHarness.urlsOf(page("root"));
        assertEquals("javascript:go(1)", rootUrls.get(rootUrls.size() - 1));
        assertEquals(1, AppHarness.takeScripts().size());
    }

    @Test
    public void backCallsKeyBackOfAWindowThatAskedElseClosesIt() {
        activity = AppHarness.start(null);
        // w1 asks for back presses; w2 does not, so the first back closes w2 and the second sends
        // keyBack() to w1 instead of closing it.
        AppHarness.call(page("root"), "FrameManager", "createWin",
                "[{\"id\":\"w1\",\"show\":true,\"addBackListener\":true}]");
        open("w1", "{\"id\":\"w2\",\"create\":false}");
        back();
        assertNull(AppHarness.window(activity, "w2"));
        AppHarness.takeScripts();
        back();
        assertTrue(shown("w1"));
        assertEquals("[javascript:keyBack()]", AppHarness.takeScripts().toString());
    }

    @Test
    public void backPassesOverAFragmentOfAnotherTypeAndAMenuItemOutlivesRecreation() {
        activity = AppHarness.start(null);
        AppHarness.call(page("root"), "FrameManager", "createWin",
                "[{\"id\":\"w1\",\"show\":true,\"addBackListener\":true}]");
        // A fragment of another type, added after w1, must not stop the back press from reaching
        // w1.
        activity.getSupportFragmentManager().beginTransaction().add(new Fragment(), "helper").commitNow();
        AppHarness.takeScripts();
        back();
        assertEquals("[javascript:keyBack()]", AppHarness.takeScripts().toString());
        // A separate activity is recreated to check that a menu item selected afterwards returns
        // false instead of failing.
        ActivityController<OpenSummerActivity> controller = Robolectric.buildActivity(OpenSummerActivity.class).setup();
        controller.recreate();
        assertFalse(controller.get().onOptionsItemSelected(new RoboMenuItem()));
    }

    /**
     * Both key down and key up are dispatched, then the app settles so closings and scripts are
     * complete before asserting.
     */
    private void back() {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        AppHarness.settle();
    }

    @Test
    public void windowAttributesComeFromTheParams() {
        activity = AppHarness.start(null);
        // The flags are given as strings; only full screen and landscape orientation are asserted,
        // both on the activity's own window.
        open("root", "{\"id\":\"w1\",\"create\":false,\"fullScreen\":\"true\",\"statusBarAppearance\":\"false\","
                + "\"screenOrientation\":\"landscape\"}");
        assertNotNull(AppHarness.window(activity, "w1"));
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
    }
}
