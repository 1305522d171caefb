package com.galnovex.uap.um.animation;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.text.TextUtils;
import android.view.View;

import org.json.JSONObject;

/**
 * A page's animation ({"type", "subType", "duration"}) as an Animator on a view: type "fade"
 * fades it in; any other type moves it in from the side that subType names ("from_right",
 * "from_left", "from_top", "from_bottom"; from the right when none). Duration in ms, 300 by default.
 */
public class AnimatorFactory {
    public static Animator getAnimator(JSONObject animation, View view) {
        String type = animation.optString("type");
        String subType = animation.optString("subType", "from_right");
        String duration = animation.optString("duration");
        Animator animator;
        if ("fade".equals(type)) {
            animator = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);
        } else if ("from_top".equals(subType) || "from_bottom".equals(subType)) {
            float height = view.getHeight() > 0 ? view.getHeight() : view.getResources().getDisplayMetrics().heightPixels;
            animator = ObjectAnimator.ofFloat(view, "translationY", "from_top".equals(subType) ? -height : height, 0f);
        } else {
            float width = view.getWidth() > 0 ? view.getWidth() : view.getResources().getDisplayMetrics().widthPixels;
            animator = ObjectAnimator.ofFloat(view, "translationX", "from_left".equals(subType) ? -width : width, 0f);
        }
        animator.setDuration(TextUtils.isEmpty(duration) ? 300 : (long) Double.parseDouble(duration));
        return animator;
    }
}
