package com.draveto.summer.control.scrollgroupview;

import android.app.Activity;
import android.view.View;

import com.draveto.summer.control.scrollview.YYScrollView;
import com.draveto.summer.core.UIContainerListener;
import com.draveto.summer.core2.SuperSummerFragment;
import com.draveto.summer.util.SummerHelper;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Builds a group of frames from the page's params, on the UI thread: "id", "frames" (each with
 * "id" and "url"), "index" of the one shown, and "position" (left, top, right, bottom, width,
 * height in dp, as openFrame's; the window when none). Answered when the shown frame's page
 * finishes.
 */
public class CreateGroupFrameRunner implements Runnable {
    private final Activity activity;
    private final SuperSummerFragment fragment;
    private final JSONObject params;
    private final CallbackContext callbackContext;

    public CreateGroupFrameRunner(Activity activity, SuperSummerFragment fragment, JSONObject params, CallbackContext callbackContext) {
        this.activity = activity;
        this.fragment = fragment;
        this.params = params;
        this.callbackContext = callbackContext;
    }

    @Override
    public void run() {
        String groupId = params.optString("id");
        if (fragment.getFrameManager().getFrame(groupId) != null) {
            fragment.getFrameManager().getFrame(groupId).getView().bringToFront();
            return;
        }
        YYScrollViewGroup group = new YYScrollViewGroup(activity, fragment);
        JSONArray frames = params.optJSONArray("frames");
        int index = params.optInt("index");
        for (int i = 0; frames != null && i < frames.length(); i++) {
            JSONObject frame = frames.optJSONObject(i);
            YYScrollView web = YYScrollView.newInstance(activity, fragment, frame.optString("id"));
            web.setVisibility(i == index ? View.VISIBLE : View.GONE);
            if (i == index) {
                web.addEventListener("onPageFinished", new UIContainerListener() {
                    @Override
                    public void doEvent(Object... args) {
                        callbackContext.success();
                    }
                });
            }
            web.loadUrl(frame.optString("url"));
            group.addView(web);
        }
        JSONObject position = params.optJSONObject("position");
        if (position == null) {
            position = new JSONObject();
        }
        YYScrollView.setRect(group, SummerHelper.getSize(position.optInt("left")), SummerHelper.getSize(position.optInt("top")),
                SummerHelper.getSize(position.optInt("right")), SummerHelper.getSize(position.optInt("bottom")),
                size(position.optString("width")), size(position.optString("height")));
        fragment.addFrame(groupId, group);
    }

    /** Empty or "auto" fills; dp otherwise, as px text. */
    private static String size(String dp) {
        return dp.isEmpty() || dp.equals("auto") ? "auto" : String.valueOf(SummerHelper.getSize(Integer.parseInt(dp)));
    }
}
