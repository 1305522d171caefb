package com.galnovex.uap.um.binder;

/** A control that can be bound to the activity's context. */
public interface IBindingAble {
    IBinder getBinder();

    IBinder getBinder(boolean create);

    void setBinder(IBinder binder);
}
