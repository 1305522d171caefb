package com.galnovex.uap.um.base;

import android.content.Context;
import android.widget.ListView;
import android.widget.TextView;

import com.galnovex.uap.um.binder.IBinder;
import com.galnovex.uap.um.binder.IBindingAble;
import com.galnovex.uap.um.core.ActionProcessor;
import com.galnovex.uap.um.third.ThirdControl;

/** The list control: rows from the bound array, with a load-more footer. */
public class UMListViewBase extends ListView implements IBindingAble {
    private final ThirdControl control = new ThirdControl(this);
    private final TextView loadMore;
    private IBinder binder;
    private int currentRow = -1;

    public UMListViewBase(Context context) {
        super(context);
        loadMore = new TextView(context);
        loadMore.setText("load more");
    }

    public IBinder getBinder() {
        return binder;
    }

    @Override
    public IBinder getBinder(boolean create) {
        return binder;
    }

    @Override
    public void setBinder(IBinder binder) {
        this.binder = binder;
    }

    /** Shows the load-more footer under the rows. */
    public void openLoadMore() {
        if (getFooterViewsCount() == 0) {
            addFooterView(loadMore);
        }
    }

    public void closeLoadMore() {
        removeFooterView(loadMore);
    }

    /** The slidingItems property: JSON buttons a swiped row shows instead of the delete panel. */
    public String getCustomViewsData() {
        return control.getProperty("slidingItems");
    }

    /** With the linedelshow property "true" a row swiped left opens its delete panel. */
    public boolean isLinedelshow() {
        return "true".equals(control.getProperty("linedelshow"));
    }

    public String getDelBtnColor() {
        String color = control.getProperty("delBtnColor");
        return color == null ? "#ff3a30" : color;
    }

    public ThirdControl getmControl() {
        return control;
    }

    public void setCurrentRow(int row) {
        currentRow = row;
    }

    public void doItemClick(int position) {
        setCurrentRow(position);
        performItemClick(null, position, getItemIdAtPosition(position));
        control.onEvent("onitemclick", this, rowArgs(position));
    }

    public void doItemLongClick(int position) {
        setCurrentRow(position);
        if (getOnItemLongClickListener() != null) {
            getOnItemLongClickListener().onItemLongClick(this, null, position, getItemIdAtPosition(position));
        }
        control.onEvent("onitemlongclick", this, rowArgs(position));
    }

    /** An event's arguments: the row's position and the row. */
    private UMEventArgs rowArgs(int position) {
        UMEventArgs args = ActionProcessor.getUMEventArgs(this);
        args.put("position", position);
        args.put("row", getItemAtPosition(position));
        return args;
    }
}
