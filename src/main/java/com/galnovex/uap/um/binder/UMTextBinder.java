package com.galnovex.uap.um.binder;

/** A text control's value, collected into its context field and set from it. */
public class UMTextBinder implements IBinder {
    @Override
    public boolean isAutoCollect() {
        throw new UnsupportedOperationException("pending: controls");
    }

    @Override
    public void dataCollect(Object value) {
        throw new UnsupportedOperationException("pending: controls");
    }

    @Override
    public void dataBinding() {
        throw new UnsupportedOperationException("pending: controls");
    }
}
