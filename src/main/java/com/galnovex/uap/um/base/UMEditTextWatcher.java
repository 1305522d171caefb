package com.galnovex.uap.um.base;

import android.text.Editable;
import android.text.TextWatcher;

/** Fires the control's "oninput" event while watching is on. */
public class UMEditTextWatcher implements TextWatcher {
    public UMEditTextWatcher(UMEditText control) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        throw new UnsupportedOperationException("pending: controls");
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        throw new UnsupportedOperationException("pending: controls");
    }

    @Override
    public void afterTextChanged(Editable s) {
        throw new UnsupportedOperationException("pending: controls");
    }
}
