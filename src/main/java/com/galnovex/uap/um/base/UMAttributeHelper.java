/*
 * setProperty dispatches on the property name. Sizes go through getSize, which scales by the
 * system display density. They are written into the view's margin layout params, which are then
 * set back so the view lays out again.
 */
package com.galnovex.uap.um.base;

import android.content.res.Resources;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

/**
 * Properties a page sets on a view, with sizes in dp ("26" or "26dp") turned into px by the
 * screen's density.
 */
public class UMAttributeHelper {
    /** background (a color), width/height ("auto" fills the parent), margin-*, hidden, visibility, alpha; others are ignored. */
    public static void setProperty(View view, String name, String value) {
        if (name.equals("background")) {
            // Color.parseColor accepts forms such as "#ff3a30" and throws on text it cannot read.
            view.setBackgroundColor(Color.parseColor(value));
        } else if (name.equals("hidden")) {
            // Any value other than "true" shows the view.
            view.setVisibility("true".equals(value) ? View.GONE : View.VISIBLE);
        } else if (name.equals("visibility")) {
            // "hidden" keeps the view's space while making it invisible, "gone" frees the space,
            // and anything else shows the view.
            view.setVisibility("hidden".equals(value) ? View.INVISIBLE : "gone".equals(value) ? View.GONE : View.VISIBLE);
        } else if (name.equals("alpha")) {
            view.setAlpha(Float.parseFloat(value));
        } else if (name.equals("width") || name.equals("height") || name.startsWith("margin-")) {
            // This requires the view's params to be MarginLayoutParams as set by its parent;
            // params of any other kind fail this cast.
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            int size = "auto".equals(value) ? ViewGroup.LayoutParams.MATCH_PARENT : getSize(value);
            if (name.equals("width")) {
                lp.width = size;
            } else if (name.equals("height")) {
                lp.height = size;
            } else if (name.equals("margin-left")) {
                lp.leftMargin = size;
            } else if (name.equals("margin-top")) {
                lp.topMargin = size;
            } else if (name.equals("margin-right")) {
                lp.rightMargin = size;
            } else if (name.equals("margin-bottom")) {
                lp.bottomMargin = size;
            }
            view.setLayoutParams(lp);
        }
    }

    public static int getSize(String value) {
        // For example, "26dp" at density 2.0 trims and strips to "26", which parses to 26.0; times
        // 2 gives 52 px. A value with any other unit fails to parse.
        return Math.round(Float.parseFloat(value.trim().replace("dp", "")) * density());
    }

    public static int px2dp(int px) {
        // This is the reverse of getSize: 52 px at density 2.0 gives 26 dp, rounded to the nearest
        // whole number.
        return Math.round(px / density());
    }

    private static float density() {
        // Resources.getSystem gives the device's display metrics without needing a context, which
        // lets these helpers stay static.
        return Resources.getSystem().getDisplayMetrics().density;
    }
}
