package com.galnovex.uap.um.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public class BitmapUtil {
    public static Bitmap newFile(Context context, String path) {
        throw new UnsupportedOperationException("pending: files");
    }

    public static Bitmap loadIdImage(String name, Context context) {
        throw new UnsupportedOperationException("pending: images");
    }

    public static Bitmap getBitmapFromSrc(String dir, String file) {
        throw new UnsupportedOperationException("pending: images");
    }

    public static Drawable getDrawableFromSrc(String dir, String file) {
        throw new UnsupportedOperationException("pending: images");
    }

    public static int getImageResourceIDByImageFileName(Context context, String fileName) {
        throw new UnsupportedOperationException("pending: images");
    }
}
