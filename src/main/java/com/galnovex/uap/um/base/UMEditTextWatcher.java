package com.galnovex.uap.um.base;

import android.text.Editable;
import android.text.TextWatcher;

import com.galnovex.uap.um.core.ActionProcessor;

/** Fires the control's "oninput" event while watching is on. */
public class UMEditTextWatcher implements TextWatcher {
    private final UMEditText control;

    public UMEditTextWatcher(UMEditText control) {
        this.control = control;
    }

    /** The control records the old text itself. */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /** The control records the new text itself. */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /** "oninput" with the old and new text; text set by setText (watching off) fires nothing. */
    @Override
    public void afterTextChanged(Editable s) {
        if (control.isOpenWatch()) {
            UMEventArgs args = ActionProcessor.getUMEventArgs(control);
            args.put("oldvalue", control.oldValue);
            args.put("newvalue", s.toString());
            control.mControl.onEvent(UMEditText.ONWATCHER, control, args);
        }
    }
}
