package com.galnovex.uap.um.binder;

import android.view.View;
import android.widget.TextView;

import com.galnovex.uap.um.core.UMActivity;
import com.galnovex.uap.um.core.XJSON;

/** A text control's value, collected into its context field and set from it. */
public class UMTextBinder implements IBinder {
    private final TextView control;
    private final String field;

    public UMTextBinder(View control, String field) {
        this.control = (TextView) control;
        this.field = field;
    }

    /** Every change of the text is collected. */
    @Override
    public boolean isAutoCollect() {
        return true;
    }

    @Override
    public void dataCollect(Object value) {
        context().setValue(field, value);
    }

    /** The control shows the field ("" when it is missing). */
    @Override
    public void dataBinding() {
        control.setText(context().optString(field));
    }

    private XJSON context() {
        return ((UMActivity) control.getContext()).getUMContext();
    }
}
