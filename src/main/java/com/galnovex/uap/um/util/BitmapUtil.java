package com.galnovex.uap.um.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.galnovex.emm.core.YYApplication;
import com.galnovex.uap.um.third.ThirdControl;

import java.io.IOException;
import java.io.InputStream;

/**
 * Images by name: the app's drawables (res/drawable), and images shipped with the app in its
 * assets ("src": dir/file there, dir "" for the assets folder itself).
 */
public class BitmapUtil {
    /** The image in the file (a relative path lies in the app's files folder), or null. */
    public static Bitmap newFile(Context context, String path) {
        return BitmapFactory.decodeFile(ThirdControl.getFile(context, path).getAbsolutePath());
    }

    /** The drawable of that name, decoded. */
    public static Bitmap loadIdImage(String name, Context context) {
        return BitmapFactory.decodeResource(context.getResources(), getImageResourceIDByImageFileName(context, name));
    }

    /** The asset image, or null when there is none. */
    public static Bitmap getBitmapFromSrc(String dir, String file) {
        try (InputStream in = YYApplication.getInstance().getAssets().open(dir.isEmpty() ? file : dir + "/" + file)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }

    public static Drawable getDrawableFromSrc(String dir, String file) {
        return new BitmapDrawable(YYApplication.getInstance().getResources(), getBitmapFromSrc(dir, file));
    }

    /** The id of the drawable named by the file name less its extension ("a.png" is a), or 0. */
    public static int getImageResourceIDByImageFileName(Context context, String fileName) {
        int dot = fileName.lastIndexOf('.');
        return context.getResources().getIdentifier(dot < 0 ? fileName : fileName.substring(0, dot), "drawable", context.getPackageName());
    }
}
