package com.galnovex.uap.um.control;

import android.content.Context;
import android.widget.GridView;

/** A grid of images from the paths it is given; the user picks some. */
public class ImageSelector extends GridView {
    public ImageSelector(Context context) {
        super(context);
    }

    public int getRowHeight() {
        throw new UnsupportedOperationException("pending: images");
    }
}
