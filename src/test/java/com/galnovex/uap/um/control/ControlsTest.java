/*
 * Builds UM controls directly inside the newest window of a started activity, then checks how they
 * bind to the activity's UM context and which scripts they send to the page. Controls get their
 * attributes from name/value pairs through set. Data is bound by putting values in the context and
 * calling onDatabinding. Focus changes and synthetic touches drive each control. Covered are the
 * edit text, the A-Z grouped list with its index bar, and list rows that swipe open delete or
 * custom action panels.
 */
package com.galnovex.uap.um.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.draveto.summer.AppHarness;
import com.draveto.summer.OpenSummerActivity;
import com.draveto.summer.RecordingWebView;
import com.galnovex.uap.um.base.UMAttributeHelper;
import com.galnovex.uap.um.base.UMAttributeSet;
import com.galnovex.uap.um.base.UMEditText;
import com.galnovex.uap.um.base.UMListViewBase;
import com.galnovex.uap.um.binder.UMListBinder;
import com.galnovex.uap.um.control.floating.AZGroupList;
import com.galnovex.uap.um.control.list.XListItemView;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingWebView.class)
public class ControlsTest {
    private OpenSummerActivity activity;
    private ViewGroup page;

    @Before
    public void start() {
        activity = AppHarness.start(null);
        // Draining scripts here means each test's assertions see only what its own actions
        // produced.
        page = (ViewGroup) AppHarness.newestWindow(activity).getView();
        AppHarness.takeScripts();
    }

    @Test
    public void editTextTakesItsFieldAndTellsThePageOfInputAndBlur() {
        UMEditText edit = editText("bindfield", "name", "oninput", "typed()", "onblur", "left()");
        activity.getUMContext().setValue("name", "Ada");
        // Binding fills the field from the context but does not fire oninput.
        activity.onDatabinding();
        assertEquals("Ada", edit.getProperty("value"));
        assertEquals(0, AppHarness.takeScripts().size());
        edit.requestFocus();
        // Typing writes the new text back into the bound context field and sends oninput with the
        // old and new values.
        edit.insertContent(3, "!");
        assertEquals("Ada!", activity.getUMContext().optString("name"));
        assertEquals(Arrays.asList("javascript:typed({\"oldvalue\":\"Ada\",\"newvalue\":\"Ada!\"})"), AppHarness.takeScripts());
        blur();
        assertEquals(Arrays.asList("javascript:left({})"), AppHarness.takeScripts());
    }

    @Test
    public void editTextPaddingKeyboardOffsetCursorAndReadOnly() {
        UMEditText edit = editText("padding", "8", "KeyBoardOffset", "50", "value", "Ada");
        assertEquals("8", edit.getProperty("padding-left"));
        assertEquals("8", edit.getProperty("padding-bottom"));
        edit.requestFocus();
        // While the edit text has focus, the window page is shifted up by the offset converted to
        // pixels; the blur below puts it back to 0.
        assertEquals(-UMAttributeHelper.getSize("50"), activity.getWindowPage().getTranslationY(), 0);
        edit.setProperty("setcursor", "");
        // With setcursor set, the assertions show the text ending up after the existing value and
        // the cursor at 4, the new length, even though the offset passed is 0.
        edit.insertContent(0, "!");
        assertEquals("Ada!", edit.getProperty("value"));
        assertEquals("4", edit.getProperty("cursorPosition"));
        blur();
        assertEquals(0, activity.getWindowPage().getTranslationY(), 0);
        edit.setProperty("readonly", "true");
        assertFalse(edit.isFocusable());
        // A control made with a null attribute set still applies hideinput to the activity window.
        new UMEditText(activity, null).setProperty("hideinput", "true");
        assertEquals(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN, activity.getWindow().getAttributes().softInputMode);
    }

    @Test
    public void indexBarScrollsToTheTouchedGroupAndRowsReportClicks() throws Exception {
        AZGroupList az = new AZGroupList(activity);
        page.addView(az, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        az.init();
        // The index bar lists six letters, but the data below has groups only for A to E, so Z has
        // no group.
        az.setProperty(set("bindfield", "people", "indexdatasource", "[\"A\",\"B\",\"C\",\"D\",\"E\",\"Z\"]", "onitemclick", "picked()"));
        JSONArray groups = new JSONArray();
        for (String letter : new String[] {"A", "B", "C", "D", "E"}) {
            JSONArray items = new JSONArray();
            for (int i = 0; i < 4; i++) {
                items.put(new JSONObject().put("name", letter + i));
            }
            groups.put(new JSONObject().put("title", letter).put("items", items));
        }
        activity.getUMContext().setValue("people", groups);
        activity.onDatabinding();
        AppHarness.settle();
        // Child 1 is the letter overlay and child 2 is the index bar, as the casts and assertions
        // rely on.
        View bar = az.getChildAt(2);
        TextView overlay = (TextView) az.getChildAt(1);
        assertEquals(View.VISIBLE, bar.getVisibility());
        // 2.5/6 of the bar height falls in the middle of the third of six slots, C. Groups A and B
        // each take a title row plus 4 items, so C's title sits at position 5 + 5 = 10.
        touch(bar, MotionEvent.ACTION_DOWN, 10, bar.getHeight() * 2.5f / 6);
        AppHarness.settle();
        assertEquals("C", overlay.getText().toString());
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertEquals(10, az.getListView().getFirstVisiblePosition());
        // Z has no group, so moving to it updates the overlay but leaves the list where it was.
        touch(bar, MotionEvent.ACTION_MOVE, 10, bar.getHeight() - 1);
        AppHarness.settle();
        assertEquals("Z", overlay.getText().toString());
        assertEquals(10, az.getListView().getFirstVisiblePosition());
        touch(bar, MotionEvent.ACTION_UP, 10, bar.getHeight() - 1);
        assertEquals(View.INVISIBLE, overlay.getVisibility());
        // Counting from position 10, child 2 is position 12: C's title, then C0, then C1, hence
        // groupindex 2 and rowindex 1.
        az.getListView().getChildAt(2).performClick();
        assertEquals(Arrays.asList("javascript:picked({\"groupindex\":2,\"rowindex\":1,\"row\":{\"name\":\"C1\"}})"), AppHarness.takeScripts());
        az.setProperty("collapsed", "true");
        // When collapsed, only the five group title rows are shown.
        assertEquals(5, az.getListView().getCount());
    }

    @Test
    public void aRowSwipedLeftOpensItsDeletePanelOnlyWithLinedelshow() throws Exception {
        UMListViewBase list = list();
        // Without linedelshow, a swipe neither scrolls the row nor adds a panel.
        swipe((XListItemView) list.getChildAt(0));
        assertEquals(0, ((XListItemView) list.getChildAt(0)).getChildAt(0).getScrollX());
        assertEquals(1, ((XListItemView) list.getChildAt(0)).getChildCount());
        list.getmControl().setProperty("linedelshow", "true");
        XListItemView row = (XListItemView) list.getChildAt(0);
        swipe(row);
        assertTrue(row.getChildAt(1).getScrollX() > 0);
        // Touching the revealed panel sends onitemdelete for that row and closes the swipe.
        touch(row.getChildAt(0), MotionEvent.ACTION_DOWN, 5, 5);
        assertEquals(0, row.getChildAt(1).getScrollX());
        list.getChildAt(1).performClick();
        assertEquals(Arrays.asList("javascript:deleted({\"position\":0})", "javascript:clicked({\"position\":1,\"row\":{\"name\":\"Ben\"}})"),
                AppHarness.takeScripts());
    }

    @Test
    public void slidingItemsButtonsRunTheirActions() throws Exception {
        UMListViewBase list = list();
        list.getmControl().setProperty("linedelshow", "true");
        list.getmControl().setProperty("slidingItems", "[{\"text\":\"Share\",\"onclick\":\"share()\"},{\"text\":\"Pin\",\"onclick\":\"pin()\"}]");
        XListItemView row = (XListItemView) list.getChildAt(1);
        swipe(row);
        // Two sliding items open the row by getSize("160") pixels.
        assertEquals(UMAttributeHelper.getSize("160"), row.getChildAt(1).getScrollX());
        ViewGroup buttons = (ViewGroup) row.getChildAt(0);
        assertEquals("Pin", ((TextView) buttons.getChildAt(1)).getText().toString());
        // Tapping the second button runs its onclick with the row position and removes the panel
        // again.
        touch(buttons.getChildAt(1), MotionEvent.ACTION_DOWN, 5, 5);
        assertEquals(Arrays.asList("javascript:pin({\"position\":1})"), AppHarness.takeScripts());
        assertEquals(1, row.getChildCount());
    }

    private UMEditText editText(String... properties) {
        UMEditText edit = new UMEditText(activity);
        page.addView(edit, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        edit.init();
        edit.setProperty(set(properties));
        return edit;
    }

    /** Another view takes the focus. */
    private void blur() {
        View other = new View(activity);
        other.setFocusable(true);
        page.addView(other);
        other.requestFocus();
    }

    /**
     * Returns a list bound to "rows", holding two items and with both item callbacks set, already
     * laid out for use.
     */
    private UMListViewBase list() throws Exception {
        UMListViewBase list = new UMListViewBase(activity);
        list.setBinder(new UMListBinder(list, "rows"));
        list.getmControl().setProperty("onitemdelete", "deleted()");
        list.getmControl().setProperty("onitemclick", "clicked()");
        page.addView(list, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        activity.getUMContext().setValue("rows", new JSONArray("[{\"name\":\"Ada\"},{\"name\":\"Ben\"}]"));
        activity.onDatabinding();
        AppHarness.settle();
        return list;
    }

    private static UMAttributeSet set(String... pairs) {
        UMAttributeSet set = new UMAttributeSet();
        // Expects name/value pairs; an odd count throws ArrayIndexOutOfBoundsException when it
        // reads the value for the last name.
        for (int i = 0; i < pairs.length; i += 2) {
            set.put(pairs[i], pairs[i + 1]);
        }
        return set;
    }

    /**
     * A 150 px leftward drag at constant y, from x 300 to x 150.
     */
    private static void swipe(View row) {
        touch(row, MotionEvent.ACTION_DOWN, 300, 20);
        touch(row, MotionEvent.ACTION_MOVE, 150, 20);
        touch(row, MotionEvent.ACTION_UP, 150, 20);
    }

    private static void touch(View view, int action, float x, float y) {
        // Every event uses down time and event time 0 and no meta state.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }
}
