package com.galnovex.uap.um.upush;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class PushServiceListenService extends Service {
    public static String getAction() {
        throw new UnsupportedOperationException("pending: push");
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
