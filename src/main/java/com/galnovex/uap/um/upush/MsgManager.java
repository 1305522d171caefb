package com.galnovex.uap.um.upush;

import com.galnovex.pushclient.PushServiceManager;
import com.galnovex.uap.um.core.UMActivity;
import com.galnovex.uap.um.runtime.UMPush;

public class MsgManager implements PushServiceManager.InformationManager {
    public MsgManager(UMActivity activity, UMPush.UMNotificationListener listener) {
    }

    @Override
    public void onMessage(String message) {
        throw new UnsupportedOperationException("pending: push");
    }
}
