package com.galnovex.uap.um.control.image;

import android.graphics.Bitmap;

/** Handed the image once it is decoded. */
public interface ImageLoaderCallback {
    void callback(Bitmap bitmap);
}
