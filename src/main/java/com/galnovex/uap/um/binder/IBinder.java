package com.galnovex.uap.um.binder;

/**
 * Joins a control to a field of the activity's context.
 */
public interface IBinder {
    boolean isAutoCollect();

    /** The control's value, into the bound field. */
    void dataCollect(Object value);

    /** The bound field's value, into the control. */
    void dataBinding();
}
