/*
 * Drives the root page's FrameManager bridge actions through AppHarness and checks the views they
 * produce in a Robolectric activity. Each test starts a fresh activity, finds the root frame
 * manager and its WebView, and sends JSON argument arrays with call, which returns the scripts
 * that action sent back to the page. Helpers open a positioned frame and simulate a vertical drag.
 * Tests check layout in pixels, closing, frame groups, and the pull-to-refresh callbacks with
 * their header and footer states.
 */
package com.draveto.summer.control.scrollview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.draveto.summer.AppHarness;
import com.draveto.summer.OpenSummerActivity;
import com.draveto.summer.RecordingWebView;
import com.draveto.summer.control.scrollgroupview.YYScrollViewGroup;
import com.draveto.summer.core.FrameView;
import com.draveto.summer.core.FrameViewManager;
import com.galnovex.uap.um.base.UMAttributeHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The xhdpi qualifier gives a density of 2, so every dp value in the frame JSON doubles in the
 * layout params asserted below; for example, top 50 becomes a 100 px margin.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingWebView.class, qualifiers = "xhdpi")
public class FramesTest {
    private WebView root;
    private FrameViewManager frames;

    @Before
    public void start() {
        OpenSummerActivity activity = AppHarness.start(null);
        frames = activity.getFragmentByWindowID("root").getFrameManager();
        root = AppHarness.webViewOf(frames.getFrame("root"));
    }

    /**
     * Drains the script log first, so the returned text holds only what this action sent back; the
     * tests search this list's toString for strings such as "true,1,[null]".
     */
    private String call(WebView page, String action, String args) {
        AppHarness.takeScripts();
        AppHarness.call(page, "FrameManager", action, args);
        return AppHarness.takeScripts().toString();
    }

    /**
     * Opens a frame whose id also names its page, placed 50 dp from the top with automatic width
     * and a 100 dp height, and casts the result to YYScrollView, the type a plain frame is
     * expected to have.
     */
    private YYScrollView open(String id) {
        call(root, "openFrame", "[{\"id\":\"" + id + "\",\"url\":\"" + id + ".html\",\"position\":{\"top\":50,\"width\":\"auto\",\"height\":\"100\"}}]");
        return (YYScrollView) frames.getFrame(id);
    }

    /**
     * Sends a down, two moves and an up at x 100, so y goes 500, 500 + dy/2, 500 + dy and stays at
     * 500 + dy for the up. With dy 300 that is 500, 650, 800, 800. A positive dy drags downward
     * and a negative one upward, and each event's time is its step index in ms.
     */
    private static void pull(View view, float dy) {
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < actions.length; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(0, i, actions[i], 100, 500 + dy * Math.min(i, 2) / 2, 0));
        }
        AppHarness.settle();
    }

    @Test
    public void openFrameIsAnsweredWhenItsPageFinishesAndPlacedInDp() {
        AppHarness.takeScripts();
        YYScrollView f1 = open("f1");
        assertEquals("file:///android_asset/www/f1.html", AppHarness.urlsOf(AppHarness.webViewOf(f1)).get(0));
        assertEquals(View.VISIBLE, f1.getVisibility());
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) f1.getLayoutParams();
        // A 50 dp top at density 2 gives 100 px; the string height "100" is also read as dp,
        // giving the 200 px asserted below.
        assertEquals(100, lp.topMargin);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, lp.width);
        assertEquals(200, lp.height);
        // The page WebView sits two levels below the frame, so the frame holds an intermediate
        // container between itself and the page.
        assertSame(f1, AppHarness.webViewOf(f1).getParent().getParent());
        // A second frame with no url and an empty position still becomes visible, and no progress
        // dialog is left showing once the call returns, despite showProgress and the fade
        // animation.
        call(root, "openFrame", "[{\"id\":\"f2\",\"showProgress\":true,\"animation\":{\"type\":\"fade\"},\"position\":{}}]");
        assertEquals(View.VISIBLE, frames.getFrame("f2").getView().getVisibility());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void closeFrameTakesAnIdOrAnObject() {
        YYScrollView f1 = open("f1");
        open("f2");
        call(root, "closeFrame", "[\"f1\"]");
        // The argument here is a JSON string that holds an object with an id, checking that
        // closeFrame accepts this form as well as a bare id.
        call(root, "closeFrame", "[\"{\\\"id\\\":\\\"f2\\\"}\"]");
        assertNull(frames.getFrame("f1"));
        assertNull(frames.getFrame("f2"));
        // Closing also detaches the frame view from its parent, not just the manager's entry.
        assertNull(f1.getParent());
    }

    @Test
    public void setFrameAttrSetsPropertiesAndRectInDp() {
        YYScrollView f1 = open("f1");
        String got = call(root, "setFrameAttr", "[{\"id\":\"f1\",\"bgColor\":\"#ff0000\",\"alpha\":\"0.5\",\"rect\":{\"x\":5,\"y\":6,\"w\":\"auto\",\"h\":\"20dp\"}}]");
        assertTrue(got, got.contains("true,1,[null]"));
        assertEquals(Color.RED, ((ColorDrawable) f1.getBackground()).getColor());
        assertEquals(0.5f, f1.getAlpha(), 0);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) f1.getLayoutParams();
        // x 5 and y 6 become 10 and 12 px margins, w "auto" becomes MATCH_PARENT, and h "20dp"
        // becomes 40 px, the same doubling that plain numbers get.
        assertEquals(10, lp.leftMargin);
        assertEquals(12, lp.topMargin);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, lp.width);
        assertEquals(40, lp.height);
        call(root, "setFrameAttr", "[{\"id\":\"f1\",\"hidden\":\"true\"}]");
        assertEquals(View.GONE, f1.getVisibility());
        // An unknown id is answered with an error message that names it.
        got = call(root, "setFrameAttr", "[{\"id\":\"nope\"}]");
        assertTrue(got, got.contains("not found the frame[nope]"));
        // px2dp converts the other way: 52 px / 2 = 26 dp.
        assertEquals(26, UMAttributeHelper.px2dp(52));
    }

    @Test
    public void frameGroupShowsOneFrameAtATime() {
        // Three child frames are built from their urls alone; index 1 makes the second one
        // visible, and the others are set to GONE.
        String got = call(root, "openFrameGroup", "[{\"id\":\"g\",\"index\":1,\"frames\":[{\"url\":\"a.html\"},{\"url\":\"b.html\"},{\"url\":\"c.html\"}]}]");
        assertTrue(got, got.contains("true,1,[null]"));
        YYScrollViewGroup group = (YYScrollViewGroup) frames.getFrame("g");
        assertEquals(3, group.getChildCount());
        assertEquals(View.VISIBLE, group.getChildAt(1).getVisibility());
        assertEquals(View.GONE, group.getChildAt(0).getVisibility());
        call(root, "setFrameGroupAttr", "[{\"id\":\"g\",\"index\":2}]");
        assertEquals(View.GONE, group.getChildAt(1).getVisibility());
        // After the switch to index 2, the group's web container is the one belonging to the now
        // visible third child.
        assertSame(((FrameView) group.getChildAt(2)).getWebContainer(), group.getWebContainer());
        // When hidden is set in the same call as index 0, only the group itself becomes GONE;
        // child 2 still reports VISIBLE afterward, as asserted.
        call(root, "setFrameGroupAttr", "[{\"id\":\"g\",\"hidden\":\"true\",\"index\":0}]");
        assertEquals(View.GONE, group.getVisibility());
        assertEquals(View.VISIBLE, group.getChildAt(2).getVisibility());
        call(root, "closeFrameGroup", "[\"g\"]");
        assertNull(frames.getFrame("g"));
    }

    @Test
    public void refreshFromTheFramesPageCallsItsListenerUntilDone() {
        YYScrollView f1 = open("f1");
        WebView page = AppHarness.webViewOf(f1);
        // autoRefresh starts a header refresh at once, so this call's scripts already carry the
        // callback with argument 1, and the header shows the textLoading text.
        String got = call(page, "setRefreshHeaderInfo", "[{\"textLoading\":\"loading\",\"autoRefresh\":true}]");
        assertTrue(got, got.contains("true,1,[1],true"));
        assertEquals(View.VISIBLE, f1.header.getVisibility());
        assertEquals("loading", f1.header.getText().toString());
        // A second begin while the header refresh is still running sends no callback.
        assertFalse(call(page, "refreshHeaderLoadBegin", "[]").contains("[1]"));
        call(page, "refreshHeaderLoadDone", "[]");
        assertEquals(View.GONE, f1.header.getVisibility());
        got = call(page, "refreshHeaderLoadBegin", "[]");
        assertTrue(got, got.contains("true,1,[1],true"));
        // The footer has not been set up and the header is still loading, so the footer stays
        // GONE.
        call(page, "refreshFooterLoadBegin", "[]");
        assertEquals(View.GONE, f1.footer.getVisibility());
        call(page, "refreshHeaderLoadDone", "[]");
        call(page, "setRefreshFooterInfo", "[{}]");
        // Once set up, a footer begin sends the callback with argument 2; after its done call, the
        // view is back at REST.
        got = call(page, "refreshFooterLoadBegin", "[]");
        assertTrue(got, got.contains("true,1,[2],true"));
        call(page, "refreshFooterLoadDone", "[]");
        assertEquals(YYScrollViewBase.REST, f1.getState());
    }

    @Test
    public void onlyAPullPastTheBarRefreshes() {
        YYScrollView f1 = open("f1");
        WebView page = AppHarness.webViewOf(f1);
        // Before setRefreshHeaderInfo, even a long pull leaves the header GONE.
        pull(f1, 300);
        assertEquals(View.GONE, f1.header.getVisibility());
        call(page, "setRefreshHeaderInfo", "[{}]");
        // A 60 px pull stays short of the threshold, so no script is sent and the header stays
        // GONE.
        pull(f1, 60);
        assertEquals("[]", AppHarness.takeScripts().toString());
        assertEquals(View.GONE, f1.header.getVisibility());
        pull(f1, 300);
        assertTrue(AppHarness.takeScripts().toString().contains("[1],true"));
        // While that refresh is running, further pulls in either direction send nothing.
        pull(f1, 300);
        pull(f1, -300);
        assertEquals("[]", AppHarness.takeScripts().toString());
        call(page, "refreshHeaderLoadDone", "[]");
        call(page, "setRefreshFooterInfo", "[{}]");
        // Once the header is done and the footer is set up, an upward pull triggers the footer
        // callback.
        pull(f1, -300);
        assertTrue(AppHarness.takeScripts().toString().contains("[2],true"));
    }
}
