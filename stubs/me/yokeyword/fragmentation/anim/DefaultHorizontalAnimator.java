/* Stand-in for the Fragmentation library (see README, "Stand-ins"): only the members this project calls. */
package me.yokeyword.fragmentation.anim;

import android.text.TextUtils;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * The windows' transition: type "none" has none; any other type slides the entering window in
 * from the side that subType names ("from_right", "from_left", "from_top", "from_bottom") over
 * the duration in milliseconds (300 when empty).
 */
public class DefaultHorizontalAnimator {
    private String type = "none";
    private String subType = "from_right";
    private long duration = 300;

    public void setAnimation(String type, String subType, String duration) {
        this.type = type;
        this.subType = TextUtils.isEmpty(subType) ? "from_right" : subType;
        this.duration = TextUtils.isEmpty(duration) ? 300 : Long.parseLong(duration);
    }

    /** The entering or leaving window's animation, or null for none. */
    public Animation create(boolean enter) {
        if ("none".equals(type) || TextUtils.isEmpty(type)) {
            return null;
        }
        float x = "from_right".equals(subType) ? 1f : "from_left".equals(subType) ? -1f : 0f;
        float y = "from_bottom".equals(subType) ? 1f : "from_top".equals(subType) ? -1f : 0f;
        TranslateAnimation animation = enter
                ? new TranslateAnimation(Animation.RELATIVE_TO_PARENT, x, Animation.RELATIVE_TO_PARENT, 0f,
                        Animation.RELATIVE_TO_PARENT, y, Animation.RELATIVE_TO_PARENT, 0f)
                : new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, -x,
                        Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, -y);
        animation.setDuration(duration);
        return animation;
    }
}
