/*
 * Tests push registration and message delivery. registerDevice stores a push device id in
 * YYApplication and starts PushServiceListenService. Each message intent that service receives
 * goes to the listener given at registration and is shown as a notification that opens
 * NotificationActivityImple with the text.
 */
package com.galnovex.uap.um.runtime;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.draveto.summer.AppHarness;
import com.draveto.summer.OpenSummerActivity;
import com.draveto.summer.RecordingWebView;
import com.galnovex.emm.core.YYApplication;
import com.galnovex.pushclient.PushServiceManager;
import com.galnovex.uap.um.base.UMEventArgs;
import com.galnovex.uap.um.upush.NotificationActivityImple;
import com.galnovex.uap.um.upush.PushServiceListenService;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingWebView.class)
public class UMPushTest {
    /**
     * Collects the messages passed to the listener; JUnit makes a fresh instance for each test, so
     * the list starts empty every time.
     */
    private final List<String> dealt = new ArrayList<String>();

    private OpenSummerActivity register(OpenSummerActivity activity) {
        UMEventArgs args = new UMEventArgs(activity);
        args.put("ip", "127.0.0.1");
        args.put("port", "5222");
        // dealt::add is the listener that receives each delivered message.
        UMPush.registerDevice(args, dealt::add);
        return activity;
    }

    @Test
    public void registerStoresOneDeviceIdAndStartsTheListenService() {
        OpenSummerActivity activity = register(AppHarness.start(null));
        String deviceId = YYApplication.getInstance().getValue("pushdeviceid");
        assertEquals(PushServiceManager.getDeviceId(), deviceId);
        Intent started = shadowOf(activity).getNextStartedService();
        // The started service intent is explicit to this package and resolves to
        // PushServiceListenService.
        assertEquals(activity.getPackageName(), started.getPackage());
        assertEquals(PushServiceListenService.class.getName(),
                activity.getPackageManager().resolveService(started, 0).serviceInfo.name);
        // After the stored id is cleared, registering again restores the same id from
        // PushServiceManager.
        YYApplication.getInstance().setValue("pushdeviceid", "");
        register(activity);
        assertEquals(deviceId, YYApplication.getInstance().getValue("pushdeviceid"));
    }

    @Test
    public void eachMessageReachesTheListenerAndANotification() {
        OpenSummerActivity activity = register(AppHarness.start(null));
        for (String text : new String[] {"first", "second"}) {
            // Each message is delivered by starting the service with its action and the MESSAGE
            // extra.
            Robolectric.buildService(PushServiceListenService.class, new Intent(PushServiceListenService.getAction())
                    .putExtra(PushServiceListenService.MESSAGE, text)).create().startCommand(0, 1);
        }
        // Messages reach the listener in the order they were sent.
        assertEquals(List.of("first", "second"), dealt);
        List<Notification> shown = shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        List<String> texts = new ArrayList<String>();
        for (Notification shownOne : shown) {
            assertEquals("notification_title", shownOne.extras.getString(Notification.EXTRA_TITLE));
            texts.add(shownOne.extras.getString(Notification.EXTRA_TEXT));
            Intent open = shadowOf(shownOne.contentIntent).getSavedIntent();
            assertEquals(NotificationActivityImple.class.getName(), open.getComponent().getClassName());
            // The content intent carries the same text that the notification shows.
            assertEquals(texts.get(texts.size() - 1), open.getStringExtra(PushServiceListenService.MESSAGE));
        }
        // Sorting makes the check independent of the order in which the manager lists
        // notifications.
        texts.sort(null);
        assertEquals(List.of("first", "second"), texts);
    }
}
