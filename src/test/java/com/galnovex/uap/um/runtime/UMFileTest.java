/*
 * Exercises the UMFile service from the page. It covers text and binary writes and reads,
 * existence checks and deletion, copying from assets, base64, file info and counts, unzipping,
 * image compression and saving to the album, the file selector in two kinds of activity, and HTTP
 * download and upload against a local AppServer. Relative paths resolve against the activity's
 * files directory, and file() and json() mirror that directory so expected answers can be built
 * from the same location. Most results are read from the scripts the page receives, but some land
 * in the activity's UM context under the bindfield name.
 */
package com.galnovex.uap.um.runtime;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.webkit.WebView;

import appserver.AppServer;

import com.draveto.summer.AppHarness;
import com.draveto.summer.OpenSummerActivity;
import com.draveto.summer.RecordingWebView;
import com.draveto.summer.switchactivities.SwitchActivity;
import com.galnovex.uap.um.base.UMEventArgs;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** UMFile's jobs, the file selectors, download and upload, called from the page. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingWebView.class)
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
        return AppHarness.service(page, "UMFile." + method, params);
    }

    private File file(String name) {
        return new File(activity.getFilesDir(), name);
    }

    /** The file's full path as the page's JSON writes it. */
    private String json(String name) {
        // Escapes each slash the way answers serialise paths, so a/b becomes a\/b.
        return file(name).getAbsolutePath().replace("/", "\\/");
    }

    private String text(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), "UTF-8");
    }

    @Test
    public void writeAppendsInItsCharsetAndReadBindsTheText() throws Exception {
        // The answer echoes the call's arguments, including the error function and the resolved
        // path.
        assertTrue(call("write", ",\"path\":\"n/a.txt\",\"content\":\"h\u00e9\",\"charset\":\"ISO-8859-1\"").contains("done({\"error\":\"failed()\",\"path\""));
        call("write", ",\"path\":\"n/a.txt\",\"content\":\"[-1,65]\",\"type\":\"binary\",\"append\":true");
        // Worked bytes: ISO-8859-1 encodes h as 104 and é as the single byte 0xE9, which is -23
        // signed; the binary write then parses [-1,65] as byte values and, because append is set,
        // adds them after.
        assertArrayEquals(new byte[] {104, -23, -1, 65}, Files.readAllBytes(file("n/a.txt").toPath()));
        call("read", ",\"path\":\"n/a.txt\",\"charset\":\"ISO-8859-1\",\"bindfield\":\"text\"");
        // Reading back in ISO-8859-1 turns -1 into ÿ and 65 into A, and bindfield places the text
        // in the UM context field text.
        assertEquals("h\u00e9\u00ffA", activity.getUMContext().optString("text"));
    }

    @Test
    public void existsRemoveIsExistsDeleteAndCreateDir() throws Exception {
        call("write", ",\"path\":\"n/a.txt\",\"content\":\"a\"");
        // exists joins path and file, so with an empty path it looks for a.txt at the files
        // directory root, where that file does not exist.
        assertTrue(call("exists", ",\"path\":\"n\",\"file\":\"a.txt\"").contains("\"result\":true"));
        assertTrue(call("exists", ",\"path\":\"\",\"file\":\"a.txt\"").contains("\"result\":false"));
        // remove answers delStatus 1 on success, and 0 with a msg when the file is already gone.
        assertTrue(call("remove", ",\"path\":\"n\",\"file\":\"a.txt\"").contains("\"delStatus\":\"1\""));
        assertTrue(call("remove", ",\"path\":\"n\",\"file\":\"a.txt\"").contains("\"delStatus\":\"0\",\"msg\""));
        // createDir receives an absolute path while isExists gets the relative one; both name the
        // same directory.
        call("createDir", ",\"path\":\"" + file("d/e") + "\"");
        assertTrue(call("isExists", ",\"path\":\"d/e\"").contains("\"result\":true"));
        // delete removes d together with the nested directory e.
        call("delete", ",\"path\":\"d\"");
        assertFalse(file("d").exists());
    }

    @Test
    public void copyFileFromAssetsAndFilesKeepsAnExistingTarget() throws Exception {
        assertTrue(call("copyFile", ",\"from\":\"file:///android_asset/www/index.html\",\"to\":\"i.html\"").contains("\"result\":\"SUCCESS\""));
        assertTrue(text(file("i.html")).contains("<html"));
        // Without override an existing target is kept and the copy answers with an ERROR text;
        // override true replaces the target.
        assertTrue(call("copyFile", ",\"from\":\"i.html\",\"to\":\"i.html\"").contains("ERROR - i.html has exists"));
        assertTrue(call("copyFile", ",\"from\":\"i.html\",\"to\":\"j.html\",\"override\":true").contains("SUCCESS"));
    }

    @Test
    public void fileInfoCountDirsBase64AndAssets() throws Exception {
        file("b").mkdir();
        call("base64ToFile", ",\"base64\":\"aGk=\",\"filePath\":\"b/hi.txt\"");
        // The result ends with an escaped newline after the encoding of hi.
        assertTrue(call("fileToBase64", ",\"filePath\":\"b/hi.txt\"").contains("\"result\":\"aGk=\\n\""));
        // getFileInfo returns its info as a JSON string, so its quotes arrive escaped; size 2 is
        // the two bytes of hi.
        assertTrue(call("getFileInfo", ",\"path\":\"b/hi.txt\"").contains("\\\"size\\\":2"));
        // An empty path yields the string {}.
        assertTrue(call("getFileInfo", ",\"path\":\"\"").contains("\"result\":\"{}\""));
        assertTrue(call("getFileCount", ",\"path\":\"b\"").contains("\"result\":\"1\""));
        // A missing directory counts 0 rather than failing.
        assertTrue(call("getFileCount", ",\"path\":\"nodir\"").contains("\"result\":\"0\""));
        assertTrue(call("getFilesDir", "").contains(json("")));
        assertTrue(call("getRootDir", "").contains("external"));
        file("www").mkdir();
        // getAssetsFile copies the named asset to the same relative path in the files directory;
        // the test creates the www folder beforehand.
        call("getAssetsFile", ",\"filename\":\"www/index.html\"");
        assertTrue(text(file("www/index.html")).contains("<html"));
        String missing = call("getAssetsFile", ",\"filename\":\"nosuch.txt\"");
        // An asset that does not exist reaches the error function as a FileNotFoundException.
        assertTrue(missing, missing.contains("failed({'err_msg':\"java.io.FileNotFoundException"));
    }

    @Test
    public void upZipFileUnpacksIntoTopath() throws Exception {
        // A zip with one nested entry checks that the directories inside it are recreated under
        // topath.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file("p.zip")))) {
            zip.putNextEntry(new ZipEntry("docs/hi.txt"));
            zip.write("hi".getBytes("UTF-8"));
        }
        assertTrue(call("upZipFile", ",\"path\":\"p.zip\",\"topath\":\"out\"").contains("\"topath\":\"" + json("out")));
        assertEquals("hi", text(file("out/docs/hi.txt")));
    }

    private void png(String name) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file(name))) {
            // A 40 by 20 PNG gives the image tests a source of known width.
            Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void imagesAreCompressedToJpegAndSavedToTheAlbum() throws Exception {
        png("i.png");
        // compressImg scales to compressWidth, so the 40 by 20 source is written 10 pixels wide,
        // and the answer carries the absolute savepath.
        assertTrue(call("compressImg", ",\"src\":\"i.png\",\"path\":\"s.jpg\",\"compressWidth\":10,\"compressHeight\":5").contains("done({\"savepath\":\"" + json("s.jpg")));
        assertEquals(10, BitmapFactory.decodeFile(file("s.jpg").getPath()).getWidth());
        // compressImage takes absolute from and to paths, a maxsize and a quality given as a
        // string.
        call("compressImage", ",\"frompath\":\"" + file("i.png") + "\",\"topath\":\"" + file("t.jpg") + "\",\"maxsize\":8,\"quality\":\"1\"");
        assertEquals(-40, Files.readAllBytes(file("t.jpg").toPath())[1]);
        assertTrue(call("saveImageToAlbum", ",\"path\":\"" + file("i.png") + "\"").contains("done({\"msg\":\"SUCCESS\"})"));
        // The album copy lands in Pictures under external storage and keeps the source's file
        // name.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "Pictures/i.png").exists());
    }

    @Test
    public void theSelectorActivityListsFoldersAndFilteredFilesAndAnswersTheChoice() throws Exception {
        call("write", ",\"path\":\"n/sub/a.txt\",\"content\":\"a\"");
        call("write", ",\"path\":\"n/b.bin\",\"content\":\"b\"");
        // A file in a subfolder whose extension matches .TXT regardless of case is answered with
        // its absolute path, wrapped in try with alert on error.
        call("openFileSelector", ",\"path\":\"n\",\"filter\":\".TXT\"");
        AppHarness.pick(activity, "sub/a.txt");
        assertEquals("javascript:try{done({\"file\":\"" + json("n/sub/a.txt") + "\"})}catch(e){alert(e)}", String.join("\n", AppHarness.takeScripts()));
        call("openFileSelector", ",\"path\":\"n\",\"filter\":\"txt\"");
        // Picking b.bin, which the txt filter excludes, sends no script.
        AppHarness.pick(activity, "b.bin");
        assertTrue(AppHarness.takeScripts().isEmpty());
    }

    @Test
    public void aSwitchactivitiesActivityShowsThePopupWhoseChoiceReachesThePage() throws Exception {
        // A SwitchActivity host replaces the started activity, so page is taken again from that
        // activity's root window.
        activity = Robolectric.buildActivity(SwitchActivity.class).setup().get();
        page = AppHarness.webViewOf(activity.getFragmentByWindowID("root").getFrameView());
        call("write", ",\"path\":\"n/a.txt\",\"content\":\"abc\"");
        call("openFileSelector", "");
        AppHarness.pick(activity, "n/a.txt");
        // The popup's pick is named relative to the files directory, and the answer adds the file
        // size, 3 bytes for abc.
        assertTrue(String.join("\n", AppHarness.takeScripts()).endsWith("\"filename\":\"" + json("n/a.txt") + "\",\"filesize\":3})}catch(e){alert(e)}"));
    }

    @Test
    public void downloadFetchesOnceUnlessOverriddenAndUploadBindsTheAnswer() throws Exception {
        // AppServer serves this temporary directory over HTTP on the port getPort reports; the
        // finally block always stops it.
        File served = Files.createTempDirectory("appserver").toFile();
        AppServer server = new AppServer(served);
        try {
            Files.write(new File(served, "r.txt").toPath(), "one".getBytes("UTF-8"));
            String url = ",\"url\":\"http://127.0.0.1:" + server.getPort() + "/files/r.txt\",\"locate\":\"dl\"";
            // With locate dl, the download lands at dl/r.txt in the files directory.
            assertTrue(call("download", url).contains("done({\"path\":\"" + json("dl/r.txt") + "\"})"));
            Files.write(new File(served, "r.txt").toPath(), "two".getBytes("UTF-8"));
            // Once the target exists, a second download still answers done without replacing it,
            // so the content stays one until override is true.
            assertTrue(call("download", url).contains("done({\"path\""));
            assertEquals("one", text(file("dl/r.txt")));
            call("download", url + ",\"override\":true");
            assertEquals("two", text(file("dl/r.txt")));
            // A missing remote file fails with an IOException whose message begins with the URL.
            assertTrue(call("download", url.replace("r.txt", "none.txt")).contains("failed({'err_msg':\"java.io.IOException: http:"));
            png("i.png");
            url = ",\"url\":\"http://127.0.0.1:" + server.getPort() + "/upload\",\"bindfield\":\"answer\",\"filename\":\"" + file("dl/r.txt") + "\"";
            // Upload answers the callback and binds the server's JSON reply to answer, holding the
            // status, the stored file name and size 3.
            assertTrue(call("upload", url).startsWith("javascript:try{done({"));
            assertEquals("{\"status\":\"ok\",\"filename\":\"r.txt\",\"size\":3}", activity.getUMContext().opt("answer").toString());
            // With compressionRatio 0.5 the PNG is uploaded, and the server's chosen name locates
            // the stored copy, which is checked against the same byte value as compressImage's
            // output.
            call("upload", url.replace("dl/r.txt", "i.png") + ",\"compressionRatio\":\"0.5\"");
            String name = activity.getUMContext().optJSONObject("answer").getString("filename");
            assertEquals(-40, Files.readAllBytes(new File(served, "uploads/" + name).toPath())[1]);
        } finally {
            server.stop();
        }
    }

    @Test
    public void transfersToAClosedPortRunTheError() throws Exception {
        // Port 1 has no listener here, so both transfers fail: download reports a
        // ConnectException, while upload's answer begins directly with the error function.
        assertTrue(call("download", ",\"url\":\"http://127.0.0.1:1/r.txt\"").contains("failed({'err_msg':\"java.net.ConnectException"));
        png("i.png");
        assertTrue(call("upload", ",\"url\":\"http://127.0.0.1:1/upload\",\"filename\":\"" + file("i.png") + "\"").startsWith("javascript:failed({"));
    }

    @Test
    public void withoutACallbackObjectADownloadRunsThePagesFunctions() throws Exception {
        png("i.png");
        for (String url : new String[] {"http://127.0.0.1:1/i.png", "http://127.0.0.1:1/x.png"}) {
            // Builds the arguments directly and calls UMFile.download, with callback and error
            // given as plain function strings.
            UMEventArgs args = new UMEventArgs(activity);
            args.put("url", url);
            args.put("callback", "done()");
            args.put("error", "failed()");
            UMFile.download(args);
        }
        // settle lets the pending downloads finish before the scripts are collected.
        AppHarness.settle();
        String scripts = String.join("\n", AppHarness.takeScripts());
        // The i.png written above answers done even though port 1 is closed, while x.png fails;
        // both answers carry the url, and the failure adds err_msg inside the same object.
        assertTrue(scripts, scripts.startsWith("javascript:done({\"url\":\"http:\\/\\/127.0.0.1:1\\/i.png\""));
        assertTrue(scripts, scripts.contains("\njavascript:failed({\"url\":\"http:\\/\\/127.0.0.1:1\\/x.png\""));
        assertTrue(scripts, scripts.contains("\"err_msg\":\"java.net.ConnectException"));
    }
}
