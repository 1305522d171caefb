package com.galnovex.uap.um.third;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.galnovex.uap.um.base.OnEventListener;
import com.galnovex.uap.um.base.UMAttributeHelper;
import com.galnovex.uap.um.base.UMAttributeSet;
import com.galnovex.uap.um.base.UMControl;
import com.galnovex.uap.um.base.UMEditText;
import com.galnovex.uap.um.base.UMEventArgs;
import com.galnovex.uap.um.binder.IBinder;
import com.galnovex.uap.um.binder.IBindingAble;
import com.galnovex.uap.um.core.ActionProcessor;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/** The core of a UM control: its attributes, events and binder. */
public class ThirdControl {
    private final View control;
    private final UMAttributeSet attributes = new UMAttributeSet();
    private final Map<String, OnEventListener> events = new HashMap<String, OnEventListener>();
    private IBinder binder;

    public ThirdControl(View control) {
        this.control = control;
    }

    /** An absolute path stays; a relative one lies in the app's files folder. */
    public static File getFile(Context context, String path) {
        File file = new File(path);
        return file.isAbsolute() ? file : new File(context.getFilesDir(), path);
    }

    /** A click on the control fires its "onclick" event (a list's rows have their own). */
    public void init() {
        if (!(control instanceof AdapterView)) {
            control.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onEvent("onclick", v, null);
                }
            });
        }
    }

    /** The view takes every attribute set so far again. */
    public void setup() {
        for (Map.Entry<String, String> entry : attributes.entrySet()) {
            apply(entry.getKey(), entry.getValue());
        }
    }

    public void setProperty(String name, String value) {
        attributes.put(name, value);
        apply(name, value);
    }

    /** Each attribute goes to the control's own setProperty(name, value). */
    public void setProperty(UMAttributeSet params) {
        attributes.putAll(params);
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (control instanceof UMControl) {
                ((UMControl) control).setProperty(entry.getKey(), entry.getValue());
            } else {
                setProperty(entry.getKey(), entry.getValue());
            }
        }
    }

    /**
     * id is the view's tag (UMActivity.getControl finds it by that); value and readonly act on a
     * text control; bindfield makes the binder; events are only kept; the rest is
     * UMAttributeHelper's (sizes and margins once the view has margin layout params).
     */
    private void apply(String name, String value) {
        if (name.equalsIgnoreCase("id")) {
            control.setTag(value);
        } else if (name.equalsIgnoreCase("value") && control instanceof TextView) {
            if (!value.contentEquals(((TextView) control).getText())) {
                ((TextView) control).setText(value);
            }
        } else if (name.equalsIgnoreCase("readonly") && control instanceof TextView) {
            UMEditText.setEditTextReadOnly((TextView) control, "true".equalsIgnoreCase(value));
        } else if (name.equalsIgnoreCase("bindfield") && control instanceof IBindingAble) {
            ((IBindingAble) control).getBinder(true);
        } else if (control.getLayoutParams() instanceof ViewGroup.MarginLayoutParams
                || !name.matches("width|height|margin-.*")) {
            UMAttributeHelper.setProperty(control, name, value);
        }
    }

    public String getProperty(String name) {
        return attributes.get(name);
    }

    public UMAttributeSet getAttributes() {
        return attributes;
    }

    public void setEvent(String name, OnEventListener listener) {
        events.put(name, listener);
    }

    /** The listener set for the event is told, then the page action the attribute names runs. */
    public void onEvent(String name, View view, UMEventArgs args) {
        if (args == null) {
            args = ActionProcessor.getUMEventArgs(view);
        }
        if (events.containsKey(name)) {
            events.get(name).onEvent(name, view, args);
        }
        String action = attributes.get(name);
        if (action != null && !action.isEmpty()) {
            ActionProcessor.execView(view, action, args);
        }
    }

    public IBinder getBinder(View control, Class<? extends IBinder> type) {
        return getBinder(control, type, true);
    }

    /** With create, a binder of the type is made (type(View, field)) once bindfield is set. */
    public IBinder getBinder(View control, Class<? extends IBinder> type, boolean create) {
        if (binder == null && create && attributes.containsKey("bindfield")) {
            try {
                binder = type.getConstructor(View.class, String.class).newInstance(control, attributes.get("bindfield"));
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException(e);
            }
        }
        return binder;
    }

    public void setBinder(IBinder binder) {
        this.binder = binder;
    }

    /** All attributes as JSON. */
    @Override
    public String toString() {
        return new JSONObject(attributes).toString();
    }
}
