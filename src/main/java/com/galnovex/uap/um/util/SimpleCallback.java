package com.galnovex.uap.um.util;

/** Told how a piece of work ended: what is -1 for a failure, and the value it gave. */
public abstract class SimpleCallback {
    public abstract void callback(int what, Object value);
}
