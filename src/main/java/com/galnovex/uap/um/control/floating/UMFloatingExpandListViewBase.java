package com.galnovex.uap.um.control.floating;

import android.content.Context;
import android.widget.ExpandableListView;

import com.galnovex.uap.um.base.IUMListItemViewBinder;
import com.galnovex.uap.um.base.UMEventArgs;
import com.galnovex.uap.um.binder.IBinder;
import com.galnovex.uap.um.third.ThirdControl;

import java.util.ArrayList;
import java.util.List;

/** An expandable list of groups and rows from the bound data. */
public class UMFloatingExpandListViewBase extends ExpandableListView {
    public final List<String> mItemViewMethods = new ArrayList<String>();

    public UMFloatingExpandListViewBase(Context context, ThirdControl control) {
        super(context);
    }

    public void init() {
        throw new UnsupportedOperationException("pending: controls");
    }

    public void setProperty(String name, String value) {
        throw new UnsupportedOperationException("pending: controls");
    }

    public String getProperty(String name) {
        throw new UnsupportedOperationException("pending: controls");
    }

    public void setIsshrinklist(boolean shrink) {
        throw new UnsupportedOperationException("pending: controls");
    }

    public void setCollapsed(boolean collapsed) {
        throw new UnsupportedOperationException("pending: controls");
    }

    public void setShowBar(boolean showBar) {
        throw new UnsupportedOperationException("pending: controls");
    }

    public int getPositionForSection(String letter) {
        throw new UnsupportedOperationException("pending: controls");
    }

    public int getLevel(int position) {
        throw new UnsupportedOperationException("pending: controls");
    }

    public IUMListItemViewBinder getItemViewBinder(int type) {
        throw new UnsupportedOperationException("pending: controls");
    }

    public IUMListItemViewBinder getItemViewBinder() {
        throw new UnsupportedOperationException("pending: controls");
    }

    public void addItemViewBinder(IUMListItemViewBinder binder) {
        throw new UnsupportedOperationException("pending: controls");
    }

    public String getListProperty(UMEventArgs args) {
        throw new UnsupportedOperationException("pending: controls");
    }

    public void setListProperty(UMEventArgs args) {
        throw new UnsupportedOperationException("pending: controls");
    }

    public IBinder getBinder() {
        throw new UnsupportedOperationException("pending: controls");
    }

    public IBinder getBinder(boolean create) {
        throw new UnsupportedOperationException("pending: controls");
    }

    public void setBinder(IBinder binder) {
        throw new UnsupportedOperationException("pending: controls");
    }

    public String getCustomViewsData() {
        throw new UnsupportedOperationException("pending: controls");
    }

    public boolean isLinedelshow() {
        throw new UnsupportedOperationException("pending: controls");
    }

    public void setCurrentRow(int groupIndex, int childIndex) {
        throw new UnsupportedOperationException("pending: controls");
    }

    public void doItemClick(int childIndex, int groupIndex) {
        throw new UnsupportedOperationException("pending: controls");
    }

    public void doItemLongClick(int childIndex, int groupIndex) {
        throw new UnsupportedOperationException("pending: controls");
    }
}
