/*
 * For each push message, tells the listener first and then posts a notification. The notification
 * shows the message as its text, and tapping it opens the push client's notification activity with
 * the message as an extra. The count field persists across messages. It gives each notification
 * its own id and its own PendingIntent request code, so a new message does not replace an earlier
 * notification or reuse its intent.
 */
package com.galnovex.uap.um.upush;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.draveto.summer.core2.R;
import com.galnovex.pushclient.PushServiceManager;
import com.galnovex.uap.um.core.UMActivity;
import com.galnovex.uap.um.runtime.UMPush;

/**
 * Hands each push message to the listener and shows it in a notification with the title set,
 * which opens the notification activity.
 */
public class MsgManager implements PushServiceManager.InformationManager {
    /**
     * Channel id, used only on Android 8 (API 26) and later.
     */
    private static final String CHANNEL = "push";
    private final UMActivity activity;
    private final UMPush.UMNotificationListener listener;
    /**
     * Starts at 0 and is incremented before use, so the first notification gets 1.
     */
    private int count;

    public MsgManager(UMActivity activity, UMPush.UMNotificationListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onMessage(String message) {
        listener.dealNotification(message);
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        // Android 8 and later require a channel. Creating one again with an existing id leaves
        // that channel in place.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, "Push", NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(activity, CHANNEL);
        } else {
            builder = new Notification.Builder(activity);
        }
        Intent open = new Intent(activity, PushServiceManager.getNotificationActivity()).putExtra(PushServiceListenService.MESSAGE, message);
        // The distinct request code keeps each tap's intent carrying its own message.
        // FLAG_IMMUTABLE is available from API 23 (M), and 0 is used below that.
        builder.setSmallIcon(R.drawable.push_icon)
                .setContentTitle(PushServiceManager.SetNotification.getContentTitle())
                .setContentText(message)
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(activity, ++count, open, Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0));
        // The notification id is the same count used as the request code above.
        manager.notify(count, builder.build());
    }
}
