package com.galnovex.uap.um.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;

import com.galnovex.uap.um.third.ThirdControl;

public class BitmapUtil {
    /** The image in the file (a relative path lies in the app's files folder), or null. */
    public static Bitmap newFile(Context context, String path) {
        return BitmapFactory.decodeFile(ThirdControl.getFile(context, path).getAbsolutePath());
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
