package com.galnovex.uap.um.binder;

import android.view.View;

/** A list control bound to an array of the activity's context. */
public class UMListBinder implements IBinder {
    /** Where a binder is bound. */
    public static class BindInfo {
        public String getBindField() {
            throw new UnsupportedOperationException("pending: lists");
        }
    }

    public BindInfo getBindInfo() {
        throw new UnsupportedOperationException("pending: lists");
    }

    public int getCount() {
        throw new UnsupportedOperationException("pending: lists");
    }

    public int getHeadCount() {
        throw new UnsupportedOperationException("pending: lists");
    }

    public View getControl() {
        throw new UnsupportedOperationException("pending: lists");
    }

    @Override
    public boolean isAutoCollect() {
        throw new UnsupportedOperationException("pending: lists");
    }

    @Override
    public void dataCollect(Object value) {
        throw new UnsupportedOperationException("pending: lists");
    }

    @Override
    public void dataBinding() {
        throw new UnsupportedOperationException("pending: lists");
    }
}
