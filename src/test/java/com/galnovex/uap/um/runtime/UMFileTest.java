package com.galnovex.uap.um.runtime;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.webkit.WebView;
import android.widget.ListView;

import com.draveto.summer.AppHarness;
import com.draveto.summer.OpenSummerActivity;
import com.draveto.summer.RecordingWebView;
import com.draveto.summer.switchactivities.SwitchActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** UMFile's local jobs and the file selectors, called from the page. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingWebView.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UMFileTest {
    private OpenSummerActivity activity;
    private WebView page;

    @Before
    public void start() {
        activity = AppHarness.start(null);
        page = AppHarness.webViewOf(activity.getFragmentByWindowID("root").getFrameView());
        AppHarness.takeScripts();
    }

    /** What the page receives for UMFile.METHOD with these params, callback done(), error failed(). */
    private String call(String method, String params) {
        AppHarness.call(page, "XService", "call", "[\"UMFile." + method + "\",{\"callback\":\"done()\",\"error\":\"failed()\"" + params + "}]");
        return String.join("\n", AppHarness.takeScripts());
    }

    private File file(String name) {
        return new File(activity.getFilesDir(), name);
    }

    private byte[] bytes(String name) throws Exception {
        return Files.readAllBytes(file(name).toPath());
    }

    @Test
    public void writeAppendsInItsCharsetAndReadBindsTheText() throws Exception {
        assertTrue(call("write", ",\"path\":\"n/a.txt\",\"content\":\"h\u00e9\",\"charset\":\"ISO-8859-1\"").contains("done({\"error\":\"failed()\",\"path\":\"n\\/a.txt\""));
        call("write", ",\"path\":\"n/a.txt\",\"content\":\"[-1,65]\",\"type\":\"binary\",\"append\":true");
        assertArrayEquals(new byte[] {104, -23, -1, 65}, bytes("n/a.txt"));
        call("read", ",\"path\":\"n/a.txt\",\"charset\":\"ISO-8859-1\",\"bindfield\":\"text\"");
        assertEquals("h\u00e9\u00ffA", activity.getUMContext().optString("text"));
        call("read", ",\"path\":\"missing.txt\"");
        assertEquals("", activity.getUMContext().optString("content"));
    }

    @Test
    public void existsRemoveIsExistsDeleteAndCreateDir() throws Exception {
        call("write", ",\"path\":\"n/a.txt\",\"content\":\"a\"");
        assertTrue(call("exists", ",\"path\":\"n\",\"file\":\"a.txt\"").contains("\"result\":true"));
        assertTrue(call("exists", ",\"path\":\"\",\"file\":\"a.txt\"").contains("\"result\":false"));
        assertTrue(call("remove", ",\"path\":\"n\",\"file\":\"a.txt\"").contains("\"delStatus\":\"1\""));
        assertTrue(call("remove", ",\"path\":\"n\",\"file\":\"a.txt\"").contains("\"delStatus\":\"0\",\"msg\""));
        call("createDir", ",\"path\":\"" + file("d/e").getAbsolutePath() + "\"");
        assertTrue(call("isExists", ",\"path\":\"d/e\"").contains("\"result\":true"));
        call("delete", ",\"path\":\"d\"");
        assertFalse(file("d").exists());
        assertTrue(call("isExists", "").contains("failed({'err_msg':\"java.lang.IllegalArgumentException: the parameter path is required"));
    }

    @Test
    public void copyFileFromAssetsAndFilesKeepsAnExistingTarget() throws Exception {
        assertTrue(call("copyFile", ",\"from\":\"file:///android_asset/www/index.html\",\"to\":\"i.html\"").contains("\"result\":\"SUCCESS\""));
        assertTrue(new String(bytes("i.html"), StandardCharsets.UTF_8).contains("<html"));
        assertTrue(call("copyFile", ",\"from\":\"i.html\",\"to\":\"i.html\"").contains("ERROR - i.html has exists"));
        assertTrue(call("copyFile", ",\"from\":\"i.html\",\"to\":\"j.html\",\"override\":true").contains("SUCCESS"));
        assertTrue(call("copyFile", ",\"from\":\"\",\"to\":\"j.html\"").contains("ERROR - from is empty"));
    }

    @Test
    public void fileInfoCountDirsBase64AndAssets() throws Exception {
        file("b").mkdir();
        call("base64ToFile", ",\"base64\":\"aGk=\",\"filePath\":\"b/hi.txt\"");
        assertTrue(call("base64ToFile", ",\"base64\":\"aGk=\",\"filePath\":\"\"").contains("\"result\":\"false\""));
        assertTrue(call("fileToBase64", ",\"filePath\":\"b/hi.txt\"").contains("\"result\":\"aGk=\\n\""));
        assertTrue(call("getFileInfo", ",\"path\":\"b/hi.txt\"").contains("\\\"size\\\":2"));
        assertTrue(call("getFileInfo", ",\"path\":\"\"").contains("\"result\":\"{}\""));
        assertTrue(call("getFileCount", ",\"path\":\"b\"").contains("\"result\":\"1\""));
        assertTrue(call("getFilesDir", "").contains(activity.getFilesDir().getAbsolutePath().replace("/", "\\/")));
        assertTrue(call("getRootDir", "").contains(Environment.getExternalStorageDirectory().getAbsolutePath().replace("/", "\\/")));
        file("www").mkdir();
        call("getAssetsFile", ",\"filename\":\"www/index.html\"");
        assertTrue(new String(bytes("www/index.html"), StandardCharsets.UTF_8).contains("<html"));
    }

    @Test
    public void upZipFileUnpacksIntoTopath() throws Exception {
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file("p.zip")))) {
            zip.putNextEntry(new ZipEntry("docs/b/hi.txt"));
            zip.write("hi".getBytes(StandardCharsets.UTF_8));
        }
        assertTrue(call("upZipFile", ",\"path\":\"p.zip\",\"topath\":\"out\"").contains("\"topath\":\"" + file("out").getAbsolutePath().replace("/", "\\/")));
        assertEquals("hi", new String(bytes("out/docs/b/hi.txt"), StandardCharsets.UTF_8));
        assertEquals("", call("upZipFile", ",\"path\":\"\""));
    }

    @Test
    public void imagesAreCompressedToJpegAndSavedToTheAlbum() throws Exception {
        try (FileOutputStream out = new FileOutputStream(file("i.png"))) {
            Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        assertTrue(call("compressImg", ",\"src\":\"i.png\",\"path\":\"s.jpg\",\"compressWidth\":10,\"compressHeight\":5")
                .contains("done({\"savepath\":\"" + file("s.jpg").getAbsolutePath().replace("/", "\\/")));
        assertEquals(10, BitmapFactory.decodeFile(file("s.jpg").getPath()).getWidth());
        call("compressImage", ",\"frompath\":\"" + file("i.png") + "\",\"topath\":\"" + file("t.jpg") + "\",\"maxsize\":8,\"quality\":\"1\"");
        assertEquals(8, BitmapFactory.decodeFile(file("t.jpg").getPath()).getWidth());
        assertEquals(-40, bytes("t.jpg")[1]);
        assertTrue(call("saveImageToAlbum", ",\"path\":\"" + file("i.png") + "\"").contains("done({\"msg\":\"SUCCESS\"})"));
        assertTrue(new File(Environment.getExternalStorageDirectory(), "Pictures/i.png").exists());
        assertTrue(call("saveImageToAlbum", ",\"path\":\"\"").contains("done({\"msg\":\"ERROR - from is empty\"})"));
    }

    @Test
    public void theSelectorActivityListsFoldersAndFilteredFilesAndAnswersTheChoice() throws Exception {
        call("write", ",\"path\":\"n/sub/a.txt\",\"content\":\"a\"");
        call("write", ",\"path\":\"n/b.bin\",\"content\":\"b\"");
        call("openFileSelector", ",\"path\":\"n\",\"filter\":\".TXT\"");
        AppHarness.pick(activity, "sub/a.txt");
        assertEquals("javascript:try{done({\"file\":\"" + file("n/sub/a.txt").getAbsolutePath().replace("/", "\\/") + "\"})}catch(e){alert(e)}",
                String.join("\n", AppHarness.takeScripts()));
        AppHarness.call(page, "XService", "call", "[\"UMFile.openFileSelector\",{\"path\":\"n\"}]");
        AppHarness.pick(activity, "b.bin");
        assertTrue(AppHarness.takeScripts().isEmpty());
    }

    @Test
    public void aSwitchactivitiesActivityShowsThePopupWhoseChoiceReachesThePage() throws Exception {
        activity = Robolectric.buildActivity(SwitchActivity.class).setup().get();
        page = AppHarness.webViewOf(activity.getFragmentByWindowID("root").getFrameView());
        call("write", ",\"path\":\"n/a.txt\",\"content\":\"abc\"");
        call("openFileSelector", "");
        ListView rows = (ListView) org.robolectric.Shadows.shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals(file("n"), rows.getItemAtPosition(0));
        AppHarness.pick(activity, "n/a.txt");
        assertTrue(String.join("\n", AppHarness.takeScripts()).endsWith(
                "\"filename\":\"" + file("n/a.txt").getAbsolutePath().replace("/", "\\/") + "\",\"filesize\":3})}catch(e){alert(e)}"));
    }
}
