package com.galnovex.uap.um.control;

import android.content.Context;
import android.widget.Button;

import com.galnovex.uap.um.base.UMAttributeSet;

public class UMImageButton extends Button {
    public UMImageButton(Context context) {
        super(context);
    }

    public void setProperty(UMAttributeSet attributes) {
        throw new UnsupportedOperationException("pending: controls");
    }
}
