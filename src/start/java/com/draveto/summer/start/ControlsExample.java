/*
 * A Robolectric run that starts the app's activity through the harness and exercises four controls
 * in turn on the activity's page. Each section adds a control to the page and sets its attributes.
 * It binds data by setting values in the activity's UM context and calling onDatabinding. It then
 * drives the control with touch events or clicks and prints what the control shows along with the
 * scripts the page received. The first three sections remove their control at the end. The last
 * section writes a PNG of the image grid next to the "screenshot" system property's path.
 */
package com.draveto.summer.start;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.draveto.summer.AppHarness;
import com.draveto.summer.OpenSummerActivity;
import com.draveto.summer.RecordingWebView;
import com.galnovex.uap.um.base.UMAttributeSet;
import com.galnovex.uap.um.base.UMEditText;
import com.galnovex.uap.um.base.UMListViewBase;
import com.galnovex.uap.um.binder.UMListBinder;
import com.galnovex.uap.um.control.ImageSelector;
import com.galnovex.uap.um.control.floating.AZGroupList;
import com.galnovex.uap.um.control.list.XListItemView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The UM controls in the app's activity: each is built, given properties and data, and driven as
 * a user would; what it does and what the page receives is printed. Run:
 * mvn -B -q -Pstart test -Dtest=ControlsExample
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingWebView.class)
public class ControlsExample {
    /**
     * Shared by every section: the started activity, and the view of its newest window, which
     * holds each control.
     */
    private OpenSummerActivity activity;
    private ViewGroup page;

    @Test
    public void run() throws Exception {
        activity = AppHarness.start(null);
        page = (ViewGroup) AppHarness.newestWindow(activity).getView();
        // Called only for its effect, with the result dropped, so scripts produced during startup
        // are not printed.
        AppHarness.takeScripts();
        editText();
        groupList();
        listRows();
        imageSelector();
    }

    private void editText() {
        System.out.println("== UMEditText");
        UMEditText edit = new UMEditText(activity);
        // Added to the page before init and before any properties are set.
        page.addView(edit, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        edit.init();
        // All attributes go in one set: bindfield ties the control to the context's "name", and
        // oninput and onblur name the page actions.
        UMAttributeSet set = new UMAttributeSet();
        set.put("id", "name");
        set.put("bindfield", "name");
        set.put("placeholder", "Your name");
        set.put("padding", "8");
        set.put("KeyBoardOffset", "120");
        set.put("oninput", "typed()");
        set.put("onblur", "left()");
        edit.setProperty(set);
        System.out.println("placeholder: " + edit.getHint() + ", padding-left: " + edit.getProperty("padding-left"));
        // The value is set under the bindfield's name, and onDatabinding pushes it into the
        // control.
        activity.getUMContext().setValue("name", "Ada");
        activity.onDatabinding();
        System.out.println("bound from the context: " + edit.getProperty("value"));
        // KeyBoardOffset is 120. The printed translation shows how far focusing moved the window
        // page.
        edit.requestFocus();
        System.out.println("focused: window page moved by " + activity.getWindowPage().getTranslationY() + " px");
        edit.setProperty("setcursor", "");
        edit.insertContent(0, " Lovelace");
        // Printing value, cursorPosition and the context's "name" together shows whether the typed
        // text reached the binding.
        System.out.println("typed: value " + edit.getProperty("value") + ", cursorPosition " + edit.getProperty("cursorPosition")
                + ", context name " + activity.getUMContext().optString("name"));
        scripts();
        edit.clearFocus();
        // Printed again after blur, for comparison with the focused offset.
        System.out.println("blurred: window page moved by " + activity.getWindowPage().getTranslationY() + " px");
        scripts();
        edit.setProperty("readonly", "true");
        // focusable shows the effect of readonly, and getAllProperty lists the attributes the
        // control keeps.
        System.out.println("readonly: focusable " + edit.isFocusable() + "; all properties " + edit.getAllProperty());
        page.removeView(edit);
    }

    private void groupList() throws Exception {
        System.out.println("== AZGroupList");
        AZGroupList az = new AZGroupList(activity);
        page.addView(az, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        az.init();
        UMAttributeSet set = new UMAttributeSet();
        set.put("id", "contacts");
        set.put("bindfield", "contacts");
        set.put("indexdatasource", "[\"A\",\"B\",\"C\",\"D\",\"E\"]");
        set.put("onitemclick", "picked()");
        az.setProperty(set);
        // Five groups, A to E, each with a title and four items such as "A-name 1", which makes 20
        // rows.
        JSONArray groups = new JSONArray();
        for (String letter : new String[] {"A", "B", "C", "D", "E"}) {
            JSONArray items = new JSONArray();
            for (int i = 1; i <= 4; i++) {
                items.put(new JSONObject().put("name", letter + "-name " + i));
            }
            groups.put(new JSONObject().put("title", letter).put("items", items));
        }
        activity.getUMContext().setValue("contacts", groups);
        activity.onDatabinding();
        AppHarness.settle();
        // The run treats child 2 of the AZGroupList as the index bar and child 1 as the letter
        // overlay.
        System.out.println("groups bound: " + az.getListView().getExpandableListAdapter().getGroupCount()
                + ", index bar shown: " + (az.getChildAt(2).getVisibility() == View.VISIBLE));
        View bar = az.getChildAt(2);
        // y is half the bar's height. If the bar splits its height evenly among the five letters,
        // 2.5 bands down lands in the third band, which is C. For example, a 500 px bar gives y
        // 250, and 250 / 100 = 2.5.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, bar.getHeight() * 2.5f / 5, 0));
        AppHarness.settle();
        System.out.println("touched letter " + ((TextView) az.getChildAt(1)).getText() + " (overlay shown: "
                + (az.getChildAt(1).getVisibility() == View.VISIBLE) + "): list scrolled to flat row "
                + az.getListView().getFirstVisiblePosition());
        // UP ends the touch started at the same point.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 1, MotionEvent.ACTION_UP, 10, bar.getHeight() * 2.5f / 5, 0));
        // Clicks the third visible row of the list, then prints the rowindex and row it set.
        az.getListView().getChildAt(2).performClick();
        System.out.println("clicked a row: rowindex " + az.getProperty("rowindex") + ", row " + az.getProperty("row"));
        scripts();
        page.removeView(az);
    }

    private void listRows() throws Exception {
        System.out.println("== XListItemView rows of a UMListViewBase");
        UMListViewBase list = new UMListViewBase(activity);
        // The binder is set directly on "rows" rather than made from a bindfield attribute.
        list.setBinder(new UMListBinder(list, "rows"));
        list.getmControl().setProperty("linedelshow", "true");
        list.getmControl().setProperty("onitemdelete", "deleted()");
        list.getmControl().setProperty("onitemclick", "clicked()");
        page.addView(list, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Two rows: Ada and Ben.
        activity.getUMContext().setValue("rows", new JSONArray("[{\"name\":\"Ada\"},{\"name\":\"Ben\"}]"));
        activity.onDatabinding();
        AppHarness.settle();
        XListItemView row = (XListItemView) list.getChildAt(0);
        swipe(row);
        // The run treats a row's child 1 as its content and child 0 as the panel revealed by the
        // swipe.
        System.out.println("row 0 swiped left: content moved " + row.getChildAt(1).getScrollX() + " px, delete panel shown");
        // A touch on the panel revealed in row 0, whose action the following scripts() call
        // prints.
        row.getChildAt(0).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        scripts();
        list.getChildAt(1).performClick();
        scripts();
        // Two sliding buttons: Share, 70 wide, running share(), and Pin, 60 wide, running pin().
        list.getmControl().setProperty("slidingItems", "[{\"text\":\"Share\",\"onclick\":\"share()\",\"width\":\"70\"},{\"text\":\"Pin\",\"onclick\":\"pin()\",\"width\":\"60\"}]");
        row = (XListItemView) list.getChildAt(1);
        swipe(row);
        ViewGroup buttons = (ViewGroup) row.getChildAt(0);
        System.out.println("row 1 swiped left: buttons " + ((TextView) buttons.getChildAt(0)).getText() + ", "
                + ((TextView) buttons.getChildAt(1)).getText() + "; touching Pin");
        // Touches Pin, the second button.
        buttons.getChildAt(1).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        scripts();
        page.removeView(list);
    }

    /**
     * A 150 px leftward drag, from x 300 to x 150 at the same y of 20.
     */
    private void swipe(View row) {
        row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, 20, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(0, 1, MotionEvent.ACTION_MOVE, 150, 20, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(0, 2, MotionEvent.ACTION_UP, 150, 20, 0));
    }

    private void imageSelector() throws Exception {
        System.out.println("== ImageSelector");
        List<String> paths = new ArrayList<String>();
        // Three PNGs in the cache folder, all 60 high and 90, 120 and 150 wide, in yellow, green
        // and blue.
        int[] colors = {Color.YELLOW, Color.GREEN, Color.BLUE};
        for (int i = 0; i < 3; i++) {
            Bitmap image = Bitmap.createBitmap(90 + 30 * i, 60, Bitmap.Config.ARGB_8888);
            image.eraseColor(colors[i]);
            File file = new File(activity.getCacheDir(), "photo" + i + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                image.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            paths.add(file.getAbsolutePath());
        }
        // Robolectric's native graphics must first decode on the main thread: set up from the
        // loader's threads at once, it can abort the JVM.
        BitmapFactory.decodeFile(paths.get(0));
        ImageSelector selector = new ImageSelector(activity);
        page.addView(selector, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        selector.setImages(paths);
        // The images load off the main thread, so the loop settles up to 100 times until every
        // cell shows its image.
        for (int tries = 0; tries < 100 && !loaded(selector); tries++) {
            AppHarness.settle();
        }
        for (int i = 0; i < selector.getChildCount(); i++) {
            Bitmap shown = ((BitmapDrawable) ((ImageView) selector.getChildAt(i)).getDrawable()).getBitmap();
            System.out.println("cell " + i + " shows a " + shown.getWidth() + "x" + shown.getHeight() + " image");
        }
        // Taps cells 0 and 2, each with a DOWN followed by an UP.
        for (int i : new int[] {0, 2}) {
            View cell = selector.getChildAt(i);
            cell.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
            cell.dispatchTouchEvent(MotionEvent.obtain(0, 1, MotionEvent.ACTION_UP, 5, 5, 0));
        }
        System.out.println("selected: " + selector.getSelectImage());
        // Width is the whole selector and height is one cell, so the shot covers the first row of
        // cells.
        Bitmap shot = Bitmap.createBitmap(selector.getWidth(), selector.getChildAt(0).getHeight(), Bitmap.Config.ARGB_8888);
        // A new ARGB_8888 bitmap is transparent, so it is filled white first.
        shot.eraseColor(Color.WHITE);
        selector.draw(new Canvas(shot));
        // With the default "start.png", the absolute parent is the working folder, so the file is
        // controls.png there.
        File file = new File(new File(System.getProperty("screenshot", "start.png")).getAbsoluteFile().getParentFile(), "controls.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot of the grid: " + file);
    }

    /** Every cell shows its decoded image rather than the placeholder (32x32). */
    private boolean loaded(ImageSelector selector) {
        // Idling the main looper runs tasks posted from the loader's threads, so their results
        // reach the views before the check.
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < selector.getChildCount(); i++) {
            // A height of 60 marks a decoded image, which the 32-high placeholder never has.
            if (((BitmapDrawable) ((ImageView) selector.getChildAt(i)).getDrawable()).getBitmap().getHeight() != 60) {
                return false;
            }
        }
        // With no cells yet, the loop above passes without checking anything, so the count of 3 is
        // checked here.
        return selector.getChildCount() == 3;
    }

    /**
     * Prints each script taken since the last call, indented under its section.
     */
    private void scripts() {
        for (String script : AppHarness.takeScripts()) {
            System.out.println("  page receives: " + script);
        }
    }
}
