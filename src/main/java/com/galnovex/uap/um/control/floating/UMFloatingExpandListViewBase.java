package com.galnovex.uap.um.control.floating;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.galnovex.uap.um.base.IUMListItemViewBinder;
import com.galnovex.uap.um.base.UMAttributeHelper;
import com.galnovex.uap.um.base.UMEventArgs;
import com.galnovex.uap.um.binder.IBinder;
import com.galnovex.uap.um.control.list.XListItemView;
import com.galnovex.uap.um.core.ActionProcessor;
import com.galnovex.uap.um.core.UMActivity;
import com.galnovex.uap.um.third.ThirdControl;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * An expandable list of groups and rows from the bound data: an array of groups, each
 * {"title": its index letter, "items": [rows]}; a row shows its "name" (else its JSON). Its
 * properties and events live in the control it is given (AZGroupList's).
 */
public class UMFloatingExpandListViewBase extends ExpandableListView {
    public final List<String> mItemViewMethods = new ArrayList<String>();
    private final ThirdControl control;
    private final List<IUMListItemViewBinder> binders = new ArrayList<IUMListItemViewBinder>();
    private JSONArray groups = new JSONArray();
    private IBinder binder;
    private boolean shrink = true;
    private boolean collapsed;
    private int currentGroup = -1;
    private int currentChild = -1;

    private final BaseExpandableListAdapter adapter = new BaseExpandableListAdapter() {
        @Override
        public int getGroupCount() {
            return groups.length();
        }

        @Override
        public int getChildrenCount(int group) {
            return items(group).length();
        }

        @Override
        public Object getGroup(int group) {
            return groups.optJSONObject(group);
        }

        @Override
        public Object getChild(int group, int child) {
            return items(group).opt(child);
        }

        @Override
        public long getGroupId(int group) {
            return group;
        }

        @Override
        public long getChildId(int group, int child) {
            return child;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(int group, boolean expanded, View convertView, ViewGroup parent) {
            return row(XListItemView.createGroup(UMFloatingExpandListViewBase.this, -1, group, true),
                    groups.optJSONObject(group).optString("title"), null);
        }

        /** Rows 1, 3, 5... of a group take oddnumber-background-color, the others even-background-color. */
        @Override
        public View getChildView(int group, int child, boolean last, View convertView, ViewGroup parent) {
            Object row = getChild(group, child);
            return row(XListItemView.createGroup(UMFloatingExpandListViewBase.this, child, group, false),
                    row instanceof JSONObject ? ((JSONObject) row).optString("name", row.toString()) : String.valueOf(row),
                    control.getProperty(child % 2 == 0 ? "oddnumber-background-color" : "even-background-color"));
        }

        @Override
        public boolean isChildSelectable(int group, int child) {
            return true;
        }
    };

    public UMFloatingExpandListViewBase(Context context, ThirdControl control) {
        super(context);
        this.control = control;
        setAdapter(adapter);
    }

    private JSONArray items(int group) {
        JSONArray items = groups.optJSONObject(group).optJSONArray("items");
        return items == null ? new JSONArray() : items;
    }

    private View row(XListItemView item, String text, String background) {
        TextView view = new TextView(getContext());
        view.setText(text);
        int padding = UMAttributeHelper.getSize("10");
        view.setPadding(padding, padding, padding, padding);
        view.setBackgroundColor(background == null ? Color.WHITE : Color.parseColor(background));
        item.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        item.setViewMove(view);
        return item;
    }

    /** A touched group header folds or unfolds only while isshrinklist is on. */
    public void init() {
        setOnGroupClickListener(new OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView list, View view, int group, long id) {
                return !shrink;
            }
        });
    }

    /**
     * Every property is kept in the control; datasource (JSON groups) and the bound field (bindfield)
     * give the groups, scrollto/rowno scrolls to a flat position, listreset empties the list.
     */
    public void setProperty(String name, String value) {
        control.setProperty(name, value);
        if (name.equalsIgnoreCase("datasource")) {
            try {
                setData(new JSONArray(value));
            } catch (JSONException e) {
                throw new IllegalArgumentException(e);
            }
        } else if (name.equalsIgnoreCase("scrollto") || name.equalsIgnoreCase("rowno")) {
            setSelection(Integer.parseInt(value));
        } else if (name.equalsIgnoreCase("listreset")) {
            setData(null);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /** rowindex: the current row of its group; row: that row's JSON; others: the property. */
    public String getProperty(String name) {
        if (name.equalsIgnoreCase("rowindex")) {
            return String.valueOf(currentChild);
        } else if (name.equalsIgnoreCase("row")) {
            return currentGroup < 0 || currentChild < 0 ? "" : String.valueOf(adapter.getChild(currentGroup, currentChild));
        }
        return control.getProperty(name);
    }

    private void setData(JSONArray data) {
        groups = data == null ? new JSONArray() : data;
        adapter.notifyDataSetChanged();
        setCollapsed(collapsed);
    }

    public void setIsshrinklist(boolean shrink) {
        this.shrink = shrink;
    }

    /** Every group folds (true) or unfolds (false). */
    public void setCollapsed(boolean collapsed) {
        this.collapsed = collapsed;
        for (int i = 0; i < groups.length(); i++) {
            if (collapsed) {
                collapseGroup(i);
            } else {
                expandGroup(i);
            }
        }
    }

    /** With the index bar shown the rows keep clear of it. */
    public void setShowBar(boolean showBar) {
        setPadding(0, 0, showBar ? UMAttributeHelper.getSize("26") : 0, 0);
    }

    /** The group whose title is that letter, or -1. */
    public int getPositionForSection(String letter) {
        for (int i = 0; i < groups.length(); i++) {
            if (groups.optJSONObject(i).optString("title").equalsIgnoreCase(letter)) {
                return i;
            }
        }
        return -1;
    }

    /** 0 for a group header at that flat position, 1 for a row. */
    public int getLevel(int position) {
        return getPackedPositionType(getExpandableListPosition(position)) == PACKED_POSITION_TYPE_CHILD ? 1 : 0;
    }

    public IUMListItemViewBinder getItemViewBinder(int type) {
        return binders.get(type);
    }

    public IUMListItemViewBinder getItemViewBinder() {
        return binders.isEmpty() ? null : binders.get(0);
    }

    public void addItemViewBinder(IUMListItemViewBinder binder) {
        binders.add(binder);
    }

    /** The property the arguments name ("name"). */
    public String getListProperty(UMEventArgs args) {
        return getProperty(args.getString("name"));
    }

    /** Sets the property the arguments name ("name") to their "value". */
    public void setListProperty(UMEventArgs args) {
        setProperty(args.getString("name"), args.getString("value"));
    }

    public IBinder getBinder() {
        return binder;
    }

    /** With create, the groups are bound to the bindfield field of the activity's context once it is set. */
    public IBinder getBinder(boolean create) {
        if (binder == null && create && control.getProperty("bindfield") != null) {
            final String field = control.getProperty("bindfield");
            binder = new IBinder() {
                @Override
                public boolean isAutoCollect() {
                    return false;
                }

                @Override
                public void dataCollect(Object value) {
                    ((UMActivity) getContext()).getUMContext().setValue(field, value);
                }

                @Override
                public void dataBinding() {
                    setData(((UMActivity) getContext()).getUMContext().getJSONArray(field));
                }
            };
        }
        return binder;
    }

    public void setBinder(IBinder binder) {
        this.binder = binder;
    }

    public String getCustomViewsData() {
        return control.getProperty("slidingItems");
    }

    public boolean isLinedelshow() {
        return "true".equals(control.getProperty("linedelshow"));
    }

    public void setCurrentRow(int groupIndex, int childIndex) {
        currentGroup = groupIndex;
        currentChild = childIndex;
    }

    public void doItemClick(int childIndex, int groupIndex) {
        setCurrentRow(groupIndex, childIndex);
        control.onEvent("onitemclick", this, rowArgs());
    }

    public void doItemLongClick(int childIndex, int groupIndex) {
        setCurrentRow(groupIndex, childIndex);
        control.onEvent("onitemlongclick", this, rowArgs());
    }

    /** An event's arguments: the group, the row in it, and the row. */
    private UMEventArgs rowArgs() {
        UMEventArgs args = ActionProcessor.getUMEventArgs(this);
        args.put("groupindex", currentGroup);
        args.put("rowindex", currentChild);
        args.put("row", adapter.getChild(currentGroup, currentChild));
        return args;
    }
}
