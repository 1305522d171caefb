package com.galnovex.uap.um.binder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.galnovex.uap.um.control.list.XListItemView;
import com.galnovex.uap.um.core.UMActivity;
import com.galnovex.uap.um.core.XJSON;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/** A list control bound to an array of the activity's context. */
public class UMListBinder implements IBinder {
    /** Where a binder is bound. */
    public static class BindInfo {
        private final String bindField;

        public BindInfo(String bindField) {
            this.bindField = bindField;
        }

        public String getBindField() {
            return bindField;
        }
    }

    private final ListView control;
    private final BindInfo bindInfo;
    private final ArrayAdapter<Object> rows;

    /** The field may name more, comma-separated: the first holds the rows. */
    public UMListBinder(ListView control, String bindField) {
        this.control = control;
        this.bindInfo = new BindInfo(bindField);
        rows = new ArrayAdapter<Object>(control.getContext(), android.R.layout.simple_list_item_1) {
            /** Each row's text sits in an XListItemView, which slides and reports to the list. */
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View text = super.getView(position, null, parent);
                XListItemView row = XListItemView.create(control, position);
                row.addView(text);
                row.setViewMove(text);
                return row;
            }
        };
        control.setAdapter(rows);
    }

    public BindInfo getBindInfo() {
        return bindInfo;
    }

    /** The rows the list holds. */
    public int getCount() {
        return rows.getCount();
    }

    public int getHeadCount() {
        return control.getHeaderViewsCount();
    }

    public View getControl() {
        return control;
    }

    @Override
    public boolean isAutoCollect() {
        return false;
    }

    @Override
    public void dataCollect(Object value) {
        context().setValue(field(), value);
    }

    /** The list's rows become those of the bound array (none when it is missing). */
    @Override
    public void dataBinding() {
        JSONArray array = context().getJSONArray(field());
        List<Object> items = new ArrayList<Object>();
        for (int i = 0; array != null && i < array.length(); i++) {
            items.add(array.opt(i));
        }
        rows.setNotifyOnChange(false);
        rows.clear();
        rows.addAll(items);
        rows.notifyDataSetChanged();
    }

    private XJSON context() {
        return ((UMActivity) control.getContext()).getUMContext();
    }

    private String field() {
        return bindInfo.getBindField().split(",")[0];
    }
}
