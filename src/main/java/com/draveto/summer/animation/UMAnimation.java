package com.draveto.summer.animation;

import android.app.Activity;

/**
 * The activity's transition for a window animation: "none" has none, "from_left" slides, and any
 * other fades.
 */
public class UMAnimation {
    public static void setAnimation(Activity activity, String type, String subType) {
        if ("none".equals(type)) {
            activity.overridePendingTransition(0, 0);
        } else if ("from_left".equals(subType)) {
            activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        } else {
            activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }
}
