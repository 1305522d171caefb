/*
 * Exposes the refresh control to the page through plain setters over YYScrollViewBase's protected
 * fields: the bars' data and colours, which bars may show, and the two refresh listeners. The
 * begin and complete methods forward to the base class.
 */
package com.draveto.summer.control.scrollview;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.TextView;

import org.json.JSONObject;

/** The refresh control as the page drives it: the bars' texts and colours, and refreshes begun and ended. */
public class YYScrollViewMain extends YYScrollViewBase {
    public YYScrollViewMain(Context context) {
        super(context);
    }

    /** Texts (textDown, textUp, textLoading) and colours (bgColor, textColor) of the header. */
    public void setHeaderData(JSONObject data) {
        headerData = data;
        style(header, data);
    }

    /**
     * Takes the same keys as setHeaderData, for the footer bar.
     */
    public void setFootData(JSONObject data) {
        footData = data;
        style(footer, data);
    }

    private static void style(TextView bar, JSONObject data) {
        // Both colour keys are optional; a value that is present must be a form Color.parseColor
        // accepts, such as "#RRGGBB", or it throws IllegalArgumentException.
        if (!TextUtils.isEmpty(data.optString("bgColor"))) {
            bar.setBackgroundColor(Color.parseColor(data.optString("bgColor")));
        }
        if (!TextUtils.isEmpty(data.optString("textColor"))) {
            bar.setTextColor(Color.parseColor(data.optString("textColor")));
        }
    }

    public void setShowHeaderView(boolean show) {
        showHeader = show;
    }

    public void setShowFootView(boolean show) {
        showFoot = show;
    }

    public void setOnRefreshTopListener(OnRefreshTopListener listener) {
        topListener = listener;
    }

    public void setOnRefreshBottomListener(OnRefreshBottomListener listener) {
        bottomListener = listener;
    }

    public void refreshHeaderBegin() {
        // While the header is disabled this does nothing, so the top listener is not called
        // either.
        if (showHeader) {
            begin(header);
        }
    }

    public void refreshFooterBegin() {
        if (showFoot) {
            begin(footer);
        }
    }

    /**
     * Hides whichever bar was last pulled or begun; if no bar has been used yet, nothing happens.
     */
    public void onRefreshComplete() {
        complete();
    }
}
