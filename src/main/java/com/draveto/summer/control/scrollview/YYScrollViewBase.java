package com.draveto.summer.control.scrollview;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draveto.summer.util.SummerHelper;

import org.json.JSONObject;

/**
 * Pull-to-refresh around a frame's web view: a header bar, the content, a footer bar. Pulling the
 * content down at its top (or up at its bottom) slides the bar in; let go past the bar's height,
 * it shows the refreshing state and calls the top (tag 1) or bottom (tag 2) listener. The bars
 * show the page's texts: "textDown" while pulling, "textUp" past the bar, "textLoading" refreshing.
 */
public class YYScrollViewBase extends LinearLayout {
    public interface OnRefreshTopListener {
        void onRefresh(int tag);
    }

    public interface OnRefreshBottomListener {
        void onRefresh(int tag);
    }

    static final int REST = 0, PULL = 1, RELEASE = 2, REFRESHING = 3;
    private static final String[] KEYS = {"", "textDown", "textUp", "textLoading"};
    private static final String[] TEXTS = {"", "Pull to refresh", "Release to refresh", "Loading..."};
    protected final TextView header, footer;
    protected final FrameLayout content;
    protected JSONObject headerData = new JSONObject(), footData = new JSONObject();
    protected boolean showHeader, showFoot;
    protected OnRefreshTopListener topListener;
    protected OnRefreshBottomListener bottomListener;
    private final int barHeight = SummerHelper.getSize(50);
    private int state = REST;
    private TextView bar;
    private float downY;

    public YYScrollViewBase(Context context) {
        super(context);
        setOrientation(VERTICAL);
        header = newBar(context);
        content = new FrameLayout(context);
        footer = newBar(context);
        addView(header, LayoutParams.MATCH_PARENT, barHeight);
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        addView(footer, LayoutParams.MATCH_PARENT, barHeight);
    }

    private static TextView newBar(Context context) {
        TextView bar = new TextView(context);
        bar.setGravity(Gravity.CENTER);
        bar.setVisibility(GONE);
        return bar;
    }

    int getState() {
        return state;
    }

    /** The bar a move of dy pulls: none while refreshing, nor before the content's edge. */
    private TextView barFor(float dy) {
        if (state == REFRESHING || Math.abs(dy) < ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
            return null;
        }
        if (dy > 0 && showHeader && !content.getChildAt(0).canScrollVertically(-1)) {
            return header;
        }
        return dy < 0 && showFoot && !content.getChildAt(0).canScrollVertically(1) ? footer : null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        }
        return ev.getAction() == MotionEvent.ACTION_MOVE && barFor(ev.getY() - downY) != null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float dy = ev.getY() - downY;
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            TextView pulled = state == REST ? barFor(dy) : bar;
            if (pulled != null && state != REFRESHING) {
                int distance = (int) Math.max(0, (pulled == header ? dy : -dy) / 2);
                setState(pulled, distance >= barHeight ? RELEASE : PULL, distance);
            }
        } else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            if (state == RELEASE) {
                begin(bar);
            } else if (state == PULL) {
                complete();
            }
        }
        return true;
    }

    /** Shows the bar in the state, slid in by distance px (all of it at the bar's height). */
    private void setState(TextView pulled, int newState, int distance) {
        bar = pulled;
        state = newState;
        LayoutParams lp = (LayoutParams) pulled.getLayoutParams();
        int margin = Math.min(distance, barHeight) - barHeight;
        if (pulled == header) {
            lp.topMargin = margin;
        } else {
            lp.bottomMargin = margin;
        }
        pulled.setLayoutParams(lp);
        pulled.setVisibility(newState == REST ? GONE : VISIBLE);
        pulled.setText((pulled == header ? headerData : footData).optString(KEYS[newState], TEXTS[newState]));
    }

    protected void begin(TextView pulled) {
        if (state == REFRESHING) {
            return;
        }
        setState(pulled, REFRESHING, barHeight);
        if (pulled == header && topListener != null) {
            topListener.onRefresh(1);
        } else if (pulled == footer && bottomListener != null) {
            bottomListener.onRefresh(2);
        }
    }

    protected void complete() {
        if (bar != null) {
            setState(bar, REST, 0);
        }
    }
}
