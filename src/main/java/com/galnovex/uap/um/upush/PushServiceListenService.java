package com.galnovex.uap.um.upush;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.galnovex.pushclient.PushServiceManager;

/** Receives the push messages for the app: each start with a "message" extra hands one on. */
public class PushServiceListenService extends Service {
    public static final String MESSAGE = "message";

    public static String getAction() {
        return "com.galnovex.uap.um.upush.LISTEN";
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.hasExtra(MESSAGE)) {
            PushServiceManager.receive(intent.getStringExtra(MESSAGE));
        }
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
