/*
 * Tests paged loading of a list bound to the UM context field rows, with pages fetched over HTTP
 * from a local AppServer whose address the page sets through UMCtx.setAppValue. Each test builds a
 * UMListViewBase tagged list1 and adds it to the root fragment's view. It then drives UMList
 * through XService calls and checks the adapter rows, the context array, the load-more footer
 * count and the scripts sent back. The rows returned are named Ada, Ben, Cai, Dora and so on, in
 * order.
 */
package com.galnovex.uap.um.runtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.webkit.WebView;

import appserver.AppServer;

import com.draveto.summer.AppHarness;
import com.draveto.summer.OpenSummerActivity;
import com.draveto.summer.RecordingWebView;
import com.galnovex.uap.um.base.UMListViewBase;
import com.galnovex.uap.um.binder.UMListBinder;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingWebView.class)
public class UMListTest {
    private AppServer server;
    private OpenSummerActivity activity;
    private WebView page;
    private UMListViewBase list;

    @Before
    public void start() throws Exception {
        server = new AppServer(Files.createTempDirectory("appserver").toFile());
        activity = AppHarness.start(null);
        page = AppHarness.webViewOf(activity.getFragmentByWindowID("root").getFrameView());
        // List requests go to this host and port, so the address is set before any UMList call.
        call("UMCtx.setAppValue", "{\"host\":\"127.0.0.1\",\"port\":" + server.getPort() + "}");
        list = new UMListViewBase(activity);
        // The binder ties the list to the context field rows, and the tag is the listid that the
        // calls name.
        list.setBinder(new UMListBinder(list, "rows"));
        list.setTag("list1");
        ((ViewGroup) activity.getFragmentByWindowID("root").getView()).addView(list);
        AppHarness.takeScripts();
    }

    @After
    public void stop() {
        // Stops the server that each test started; anUnreachableServerAnswersThePageError has
        // already stopped it earlier.
        server.stop();
    }

    @Test
    public void firstPageReplacesTheRowsAndOpensLoadMore() throws Exception {
        // A stale row seeded into the context shows that the first page replaces it.
        activity.getUMContext().setValue("rows", new JSONArray().put(new JSONObject().put("name", "Old")));
        call("UMList.getFirstPage", "{\"listid\":\"list1\",\"startline\":1,\"count\":3,\"callback\":\"first()\"}");
        assertEquals("[Ada, Ben, Cai]", names().toString());
        assertEquals(3, activity.getUMContext().getJSONArray("rows").length());
        // A page that filled its count leaves one footer, the load-more view.
        assertEquals(1, list.getFooterViewsCount());
        List<String> scripts = AppHarness.takeScripts();
        assertEquals(1, scripts.size());
        assertTrue(scripts.get(0), scripts.get(0).startsWith("javascript:first({\"listid\":\"list1\""));
    }

    @Test
    public void nextPagesAppendUntilAnEmptyPageClosesLoadMore() {
        call("UMList.getFirstPage", "{\"listid\":\"list1\",\"startline\":1,\"count\":15}");
        call("UMList.getNextPage", "{\"listid\":\"list1\",\"count\":15,\"callback\":\"next()\"}");
        // The second page continues after the first: startline 1 plus 15 rows gives 16, so index
        // 15 is the sixteenth row, Pia.
        assertEquals(30, names().size());
        assertEquals("Pia", names().get(15));
        assertTrue(AppHarness.takeScripts().get(0).contains("\"startline\":16"));
        // With no count given, this page adds 10 rows and reaches 40.
        call("UMList.getNextPage", "{\"listid\":\"list1\",\"callback\":\"next()\"}");
        assertEquals(40, names().size());
        assertEquals(1, list.getFooterViewsCount());
        AppHarness.takeScripts();
        // An empty page adds nothing, removes the footer, leaves the list enabled and sends no
        // callback.
        call("UMList.getNextPage", "{\"listid\":\"list1\",\"callback\":\"next()\"}");
        assertEquals(40, names().size());
        assertEquals(0, list.getFooterViewsCount());
        assertTrue(list.isEnabled());
        assertEquals(0, AppHarness.takeScripts().size());
    }

    @Test
    public void nextPageByPostAppendsAndAnswersThePage() {
        call("UMList.getFirstPage", "{\"listid\":\"list1\",\"startline\":1,\"count\":2}");
        AppHarness.takeScripts();
        call("UMList.getNextPageByPost", "{\"listid\":\"list1\",\"count\":2,\"callback\":\"posted()\"}");
        // The post variant continues from startline 3 after two rows, adding Cai and Dora.
        assertEquals("[Ada, Ben, Cai, Dora]", names().toString());
        List<String> scripts = AppHarness.takeScripts();
        assertEquals(1, scripts.size());
        assertTrue(scripts.get(0), scripts.get(0).startsWith("javascript:posted({") && scripts.get(0).contains("\"startline\":3"));
    }

    @Test
    public void closeLoadMoreClosesTheFooter() {
        call("UMList.getFirstPage", "{\"listid\":\"list1\",\"startline\":1,\"count\":2}");
        call("UMList.closeLoadMore", "{\"listid\":\"list1\"}");
        assertEquals(0, list.getFooterViewsCount());
    }

    @Test
    public void upturningPutsNewRowsFirstAndClearDataStartsAgain() {
        call("UMList.getFirstPage", "{\"listid\":\"list1\",\"startline\":1,\"count\":2}");
        // upturning puts the next page's rows before the existing ones.
        call("UMList.getNextPage", "{\"listid\":\"list1\",\"count\":2,\"upturning\":true}");
        assertEquals("[Cai, Dora, Ada, Ben]", names().toString());
        // clearData drops the rows and loads again from the first line, so count 1 leaves only
        // Ada.
        call("UMList.getNextPage", "{\"listid\":\"list1\",\"count\":1,\"clearData\":true}");
        assertEquals("[Ada]", names().toString());
    }

    @Test
    public void anUnreachableServerAnswersThePageError() {
        // With the server stopped, the request fails, the error function receives a
        // ConnectException and no rows are added.
        server.stop();
        call("UMList.getNextPage", "{\"listid\":\"list1\",\"callback\":\"next()\",\"error\":\"failed()\"}");
        List<String> scripts = AppHarness.takeScripts();
        assertEquals(1, scripts.size());
        assertTrue(scripts.get(0), scripts.get(0).startsWith("javascript:failed({") && scripts.get(0).contains("\"err_msg\":\"java.net.ConnectException"));
        assertEquals(0, names().size());
    }

    private void call(String method, String params) {
        // Params are the full JSON object, including callback and error when a test wants them.
        AppHarness.call(page, "XService", "call", "[\"" + method + "\"," + params + "]");
    }

    private List<String> names() {
        List<String> names = new ArrayList<String>();
        // Only JSONObject items are counted, so any other adapter items are skipped.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object row = list.getAdapter().getItem(i);
            if (row instanceof JSONObject) {
                names.add(((JSONObject) row).optString("name"));
            }
        }
        return names;
    }
}
