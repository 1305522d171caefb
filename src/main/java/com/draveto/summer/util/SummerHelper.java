package com.draveto.summer.util;

import android.content.Context;

/**
 * Sizes a page gives in dp, turned into pixels by the screen's density.
 */
public class SummerHelper {
    private static float density = 1f;

    public static void init(Context context) {
        density = context.getResources().getDisplayMetrics().density;
    }

    public static int getSize(int dp) {
        return Math.round(dp * density);
    }
}
