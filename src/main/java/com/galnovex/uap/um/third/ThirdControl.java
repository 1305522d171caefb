package com.galnovex.uap.um.third;

import android.content.Context;
import android.view.View;

import com.galnovex.uap.um.base.OnEventListener;
import com.galnovex.uap.um.base.UMAttributeSet;
import com.galnovex.uap.um.base.UMEventArgs;
import com.galnovex.uap.um.binder.IBinder;

import java.io.File;

/** The core of a UM control: its attributes, events and binder. */
public class ThirdControl {
    public ThirdControl(View control) {
    }

    /** An absolute path stays; a relative one lies in the app's files folder. */
    public static File getFile(Context context, String path) {
        File file = new File(path);
        return file.isAbsolute() ? file : new File(context.getFilesDir(), path);
    }

    public void init() {
        throw new UnsupportedOperationException("pending: controls");
    }

    public void setup() {
        throw new UnsupportedOperationException("pending: controls");
    }

    public void setProperty(String name, String value) {
        throw new UnsupportedOperationException("pending: controls");
    }

    public void setProperty(UMAttributeSet attributes) {
        throw new UnsupportedOperationException("pending: controls");
    }

    public String getProperty(String name) {
        throw new UnsupportedOperationException("pending: controls");
    }

    public UMAttributeSet getAttributes() {
        throw new UnsupportedOperationException("pending: controls");
    }

    public void setEvent(String name, OnEventListener listener) {
        throw new UnsupportedOperationException("pending: controls");
    }

    public void onEvent(String name, View view, UMEventArgs args) {
        throw new UnsupportedOperationException("pending: controls");
    }

    public IBinder getBinder(View control, Class<? extends IBinder> type) {
        throw new UnsupportedOperationException("pending: controls");
    }

    public IBinder getBinder(View control, Class<? extends IBinder> type, boolean create) {
        throw new UnsupportedOperationException("pending: controls");
    }

    public void setBinder(IBinder binder) {
        throw new UnsupportedOperationException("pending: controls");
    }
}
