package com.draveto.summer.control.scrollview;

import android.content.Context;

import org.json.JSONObject;

public class YYScrollViewMain extends YYScrollViewBase {
    public YYScrollViewMain(Context context) {
        super(context);
    }

    public void setHeaderData(JSONObject data) {
        throw new UnsupportedOperationException("pending: frames");
    }

    public void setFootData(JSONObject data) {
        throw new UnsupportedOperationException("pending: frames");
    }

    public void setShowHeaderView(boolean show) {
        throw new UnsupportedOperationException("pending: frames");
    }

    public void setShowFootView(boolean show) {
        throw new UnsupportedOperationException("pending: frames");
    }

    public void setOnRefreshTopListener(OnRefreshTopListener listener) {
        throw new UnsupportedOperationException("pending: frames");
    }

    public void setOnRefreshBottomListener(OnRefreshBottomListener listener) {
        throw new UnsupportedOperationException("pending: frames");
    }

    public void refreshHeaderBegin() {
        throw new UnsupportedOperationException("pending: frames");
    }

    public void refreshFooterBegin() {
        throw new UnsupportedOperationException("pending: frames");
    }

    public void onRefreshComplete() {
        throw new UnsupportedOperationException("pending: frames");
    }
}
