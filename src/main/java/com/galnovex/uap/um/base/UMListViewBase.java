package com.galnovex.uap.um.base;

import android.content.Context;
import android.widget.ListView;

import com.galnovex.uap.um.binder.IBinder;
import com.galnovex.uap.um.third.ThirdControl;

/** The list control: rows from the bound array, with a load-more footer. */
public class UMListViewBase extends ListView {
    public UMListViewBase(Context context) {
        super(context);
    }

    public IBinder getBinder() {
        throw new UnsupportedOperationException("pending: lists");
    }

    public void openLoadMore() {
        throw new UnsupportedOperationException("pending: lists");
    }

    public void closeLoadMore() {
        throw new UnsupportedOperationException("pending: lists");
    }

    public String getCustomViewsData() {
        throw new UnsupportedOperationException("pending: lists");
    }

    public boolean isLinedelshow() {
        throw new UnsupportedOperationException("pending: lists");
    }

    public String getDelBtnColor() {
        throw new UnsupportedOperationException("pending: lists");
    }

    public ThirdControl getmControl() {
        throw new UnsupportedOperationException("pending: lists");
    }

    public void setCurrentRow(int row) {
        throw new UnsupportedOperationException("pending: lists");
    }

    public void doItemClick(int position) {
        throw new UnsupportedOperationException("pending: lists");
    }

    public void doItemLongClick(int position) {
        throw new UnsupportedOperationException("pending: lists");
    }
}
