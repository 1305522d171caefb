/*
 * Drives the mobile-management service from the page: the server address and discovery, device
 * registration, and the sign-in state kept in YYApplication. It also covers account edits,
 * documents, the app catalogue, and installing, opening and removing web apps under the files
 * directory. Each test checks the joined scripts along with stored YYApplication values, toasts,
 * started intents and files on disk. Sign-in state carries across calls within one test, which is
 * why several tests call signIn first.
 */
package com.galnovex.uap.um.runtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.draveto.summer.AppHarness;
import com.draveto.summer.OpenSummerActivity;
import com.draveto.summer.RecordingWebView;
import com.galnovex.emm.core.YYApplication;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.xutils.x;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingWebView.class)
public class UMEMMServiceTest {
    private OpenSummerActivity activity;
    private WebView page;

    @Before
    public void start() {
        activity = AppHarness.start(null);
        page = AppHarness.webViewOf(activity.getFragmentByWindowID("root").getFrameView());
        AppHarness.takeScripts();
    }

    /** What the page receives for the call, its scripts joined. */
    private String call(String method, String params) {
        return AppHarness.service(page, "UMEMMService." + method, params);
    }

    /**
     * Registers ann with password pw; registering also signs her in, as the stored USER shows.
     */
    private String signIn() {
        return call("registerDevice", ",\"username\":\"ann\",\"password\":\"pw\"");
    }

    @Test
    public void writeConfigKeepsTheAddressForAutofind() {
        call("writeConfig", ",\"host\":\"127.0.0.1\",\"port\":\"8080\"");
        assertSame(activity.getApplication(), x.app());
        String answer = call("autofind", ",\"companyId\":\"iuap\"");
        assertTrue(answer, answer.contains("\"result\":{\"companyId\":\"iuap\",\"url\":\"http:\\/\\/127.0.0.1:8080\"}"));
    }

    @Test
    public void registerThenLoginChecksThePasswordAndLogoutSignsOut() {
        String registered = signIn();
        assertTrue(registered, registered.contains("\"user\":\"ann\",\"enterpriseID\":\"iuap\""));
        assertEquals("ann", YYApplication.getInstance().getValue(YYApplication.USER));
        String deviceId = YYApplication.getInstance().getValue(YYApplication.DEVICESID);
        // The device id in the answer is the one stored under DEVICESID.
        assertTrue(registered, registered.contains("\"deviceid\":\"" + deviceId + "\""));

        // A wrong password and an unregistered name each answer status error with a statuscode;
        // only the registered pair returns the user.
        assertTrue(call("login", ",\"username\":\"ann\",\"password\":\"bad\"").contains("\"status\":\"error\",\"statuscode\":\"wrong password\""));
        assertTrue(call("login", ",\"username\":\"bob\",\"password\":\"pw\"").contains("\"statuscode\":\"not registered\""));
        assertTrue(call("login", ",\"username\":\"ann\",\"password\":\"pw\"").contains("\"result\":{\"user\":\"ann\""));

        assertTrue(call("logout", "").contains("\"message\":\"logged out\""));
        // Logout clears the stored user to an empty string, after which user-bound calls answer
        // not logged in.
        assertEquals("", YYApplication.getInstance().getValue(YYApplication.USER));
        assertTrue(call("getUserInfo", "").contains("\"statuscode\":\"not logged in\""));
        assertTrue(call("getApps", "").contains("\"statuscode\":\"not logged in\""));
        signIn();
        // Registering again reuses the stored device id instead of making a new one.
        assertEquals(deviceId, YYApplication.getInstance().getValue(YYApplication.DEVICESID));
    }

    @Test
    public void theUserChangesPasswordAndAvatar() {
        signIn();
        // modifyPassword checks the current password given in password and sets repassword as the
        // new one; the later login with new proves the change.
        assertTrue(call("modifyPassword", ",\"password\":\"bad\",\"repassword\":\"new\"").contains("\"statuscode\":\"wrong password\""));
        assertTrue(call("modifyPassword", ",\"password\":\"pw\",\"repassword\":\"new\"").contains("\"message\":\"password changed\""));
        assertTrue(call("modifyAvatar", ",\"imagepath\":\"\\/sd\\/me.png\"").contains("\"result\":{\"avatar\":\"\\/sd\\/me.png\"}"));
        // The avatar set above is returned by login.
        assertTrue(call("login", ",\"username\":\"ann\",\"password\":\"new\"").contains("\"avatar\":\"\\/sd\\/me.png\""));
        assertTrue(call("getUserInfo", "").contains("\"result\":{\"user\":\"ann\""));
    }

    @Test
    public void docsFeedbackAndTheCatalogue() {
        signIn();
        assertTrue(call("getDocs", "").contains("\"docs\":[{\"title\":\"Getting started\""));
        // Feedback echoes the detail, with usercode set to the signed-in user.
        assertTrue(call("feedback", ",\"detail\":\"slow\"").contains("\"detail\":\"slow\",\"usercode\":\"ann\""));
        String apps = call("getApps", "");
        assertTrue(apps, apps.contains("\"apps\":[{\"appid\":\"notes\"") && apps.contains("\"appid\":\"mail\""));
    }

    @Test
    public void webAppsInstallUpgradeListAndRemove() {
        // Installing notes writes its www tree under emmapps in the files directory and answers
        // with the app's name and version.
        String installed = call("installWebApp", ",\"appid\":\"notes\"");
        assertTrue(installed, installed.contains("done({\"appid\":\"notes\",\"name\":\"Notes\",\"version\":\"1.1\""));
        File index = new File(activity.getFilesDir(), "emmapps/notes/www/index.html");
        assertTrue(index.isFile());
        // Deleting index.html first shows that upgradeWebApp writes the files again.
        index.delete();
        assertTrue(call("upgradeWebApp", ",\"appid\":\"notes\"").contains("\"version\":\"1.1\""));
        assertTrue(index.isFile());
        assertTrue(call("getLocalApp", "").contains("done({\"apps\":[{\"appid\":\"notes\""));
        // mail appears in the catalogue yet has no installable web app, so installing it fails
        // through the error function.
        assertTrue(call("installWebApp", ",\"appid\":\"mail\"").contains("failed({'err_msg':\"no such web app\"})"));

        assertTrue(call("removeWebApp", ",\"appid\":\"notes\"").contains("\"code\":\"0\",\"message\":\"notes removed\""));
        // Removal deletes the app's www directory, which is the parent of index.html.
        assertFalse(index.getParentFile().exists());
        assertTrue(call("getLocalApp", "").contains("done({\"apps\":[]})"));
        // A second removal fails because nothing is installed any more.
        assertTrue(call("removeWebApp", ",\"appid\":\"notes\"").contains("failed({'err_msg':\"not installed\"})"));
    }

    @Test
    public void openWebAppNeedsSignInAndTheAppInstalled() {
        // Opening before sign-in, and opening after sign-in but before installing, each show only
        // a toast and start no activity.
        call("openWebApp", ",\"appid\":\"notes\"");
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        signIn();
        call("openWebApp", ",\"appid\":\"notes\"");
        assertEquals("应用未安装", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        call("installWebApp", ",\"appid\":\"notes\"");
        call("openWebApp", ",\"appid\":\"notes\"");
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(OpenSummerActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("index.html", opened.getStringExtra("url"));
        String www = opened.getStringExtra("AndroidFilePath");
        assertTrue(www, new File(www.substring("file:///".length()), "index.html").isFile());
        // Starting that intent makes the new activity's root WebView load the directory URL joined
        // with index.html as its first URL.
        OpenSummerActivity webApp = AppHarness.start(opened);
        assertEquals(www + "index.html", AppHarness.urlsOf(AppHarness.webViewOf(webApp.getFragmentByWindowID("root").getFrameView())).get(0));
    }
}
