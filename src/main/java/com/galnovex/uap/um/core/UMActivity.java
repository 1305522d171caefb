package com.galnovex.uap.um.core;

import android.content.Intent;
import android.view.View;

import com.draveto.summer.core2.SuperSummerActivity;
import com.galnovex.uap.um.base.UMEventArgs;

/**
 * The activity that UM services and controls run in: activity results go to the listener set last.
 */
public class UMActivity extends SuperSummerActivity {
    private OnUMActivityResultListener resultListener;

    public void setOnUMActivityResultListener(OnUMActivityResultListener listener) {
        resultListener = listener;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultListener != null) {
            resultListener.onUMActivityResult(this, requestCode, resultCode, intent);
        }
    }

    public XJSON getUMContext() {
        throw new UnsupportedOperationException("pending: services");
    }

    public void setUMContext(XJSON context, boolean dataBinding) {
        throw new UnsupportedOperationException("pending: services");
    }

    public void onDatabinding() {
        throw new UnsupportedOperationException("pending: services");
    }

    public void run(String action, UMEventArgs args) {
        throw new UnsupportedOperationException("pending: services");
    }

    public void setProperty(String name, Object value) {
        throw new UnsupportedOperationException("pending: services");
    }

    public View getControl(String id) {
        throw new UnsupportedOperationException("pending: services");
    }

    public UMWindow getWindowPage() {
        throw new UnsupportedOperationException("pending: controls");
    }
}
