/*
 * Loads real PNG files into an ImageSelector placed in the newest window, then checks the bitmaps
 * its cells show and the selection it reports. Images load asynchronously, so widths polls the
 * main looper until the expected widths appear. Each bitmap's width tells which file, or the
 * placeholder, a cell shows. Tests cover taps that select and unselect cells, scroll states that
 * hold back loading, and how a recycled cell behaves with a locked loader.
 */
package com.galnovex.uap.um.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.draveto.summer.AppHarness;
import com.draveto.summer.OpenSummerActivity;
import com.draveto.summer.RecordingWebView;
import com.galnovex.uap.um.control.image.ImageLoaderManager;
import com.galnovex.uap.um.control.image.ImageSelectorAdapter;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingWebView.class)
public class ImageSelectorTest {
    private ImageSelector selector;
    /**
     * Absolute paths of the generated files, in index order.
     */
    private final List<String> paths = new ArrayList<String>();

    /** Three image files, 40, 50 and 60 px wide (the placeholder is 32). */
    @Before
    public void start() throws Exception {
        OpenSummerActivity activity = AppHarness.start(null);
        File dir = Files.createTempDirectory("images").toFile();
        for (int i = 0; i < 3; i++) {
            File file = new File(dir, i + ".png");
            // Widths of 40 + 10 * i give 40, 50 and 60; every image is 30 px high.
            ImageIO.write(new BufferedImage(40 + 10 * i, 30, BufferedImage.TYPE_INT_RGB), "png", file);
            paths.add(file.getAbsolutePath());
        }
        selector = new ImageSelector(activity);
        ((ViewGroup) AppHarness.newestWindow(activity).getView()).addView(selector);
    }

    @Test
    public void showsEachImageAndTapsSelectOrUnselect() throws Exception {
        selector.setImages(paths);
        assertEquals("[40, 50, 60]", widths(100).toString());
        tap(0);
        tap(2);
        // getSelectImage returns a JSON array string of the selected paths.
        JSONArray selected = new JSONArray(selector.getSelectImage());
        assertEquals(2, selected.length());
        assertTrue(selected.toString().contains("0.png") && selected.toString().contains("2.png"));
        // A second tap on cell 0 unselects it, leaving only the third path.
        tap(0);
        assertEquals(new JSONArray(Arrays.asList(paths.get(2))).toString(), selector.getSelectImage());
    }

    @Test
    public void aDragKeepsThePlaceholdersUntilTheScrollStops() throws Exception {
        selector.setImages(paths);
        ImageSelectorAdapter adapter = (ImageSelectorAdapter) selector.getAdapter();
        // A touch scroll holds back loading, so even after 20 polls the cells still show the 32 px
        // placeholder; returning to idle lets the real images load.
        adapter.listener.onScrollStateChanged(selector, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[32, 32, 32]", widths(20).toString());
        adapter.listener.onScrollStateChanged(selector, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertEquals("[40, 50, 60]", widths(100).toString());
    }

    @Test
    public void aReusedCellShowsNoImageOfItsFormerPath() throws Exception {
        // The lock stops loading, so the cell can be handed out for path 0 and then reused for
        // path 1 before anything loads.
        ImageLoaderManager.instance().setLock(true);
        selector.setImages(paths);
        ImageSelectorAdapter adapter = (ImageSelectorAdapter) selector.getAdapter();
        ImageView cell = (ImageView) adapter.getView(0, null, selector);
        adapter.getView(1, cell, selector);
        ImageLoaderManager.instance().setLock(false);
        // After unlocking, about a second of polling in 20 ms steps gives any pending load time to
        // finish. The reused cell must still show the placeholder, not the 40 px image of path 0.
        ImageLoaderManager.instance().loadImages(0, 0);
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(32, ((BitmapDrawable) cell.getDrawable()).getBitmap().getWidth());
    }

    /** The widths the cells show, once all are loaded or after that many tries. */
    private List<Integer> widths(int tries) throws Exception {
        List<Integer> widths = new ArrayList<Integer>();
        // Stops early once the widths match; the first pass does not sleep, so tries + 1 passes
        // sleep at most tries * 20 ms in total.
        for (int i = 0; i <= tries && !widths.equals(Arrays.asList(40, 50, 60)); i++) {
            Thread.sleep(i == 0 ? 0 : 20);
            shadowOf(Looper.getMainLooper()).idle();
            widths.clear();
            // Each cell's drawable is cast to BitmapDrawable, so a cell without a bitmap drawable
            // would throw here.
            for (int c = 0; c < selector.getChildCount(); c++) {
                widths.add(((BitmapDrawable) ((ImageView) selector.getChildAt(c)).getDrawable()).getBitmap().getWidth());
            }
        }
        return widths;
    }

    private void tap(int cell) {
        View view = selector.getChildAt(cell);
        // A down and an up at the same point, 1 ms apart, which counts as a tap.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 1, MotionEvent.ACTION_UP, 5, 5, 0));
    }
}
