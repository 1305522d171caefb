/*
 * Row views are built from a row type and a binder group. Row binders are added, and fetched by
 * type or without one. List properties are read and written through event arguments.
 */
package com.galnovex.uap.um.base;

import android.view.View;

import com.galnovex.uap.um.binder.IBinderGroup;

/** A list control whose rows come from templates. */
public interface IUMListView {
    View getItemView(int type, IBinderGroup data, int position);

    int getLevel(int position);

    IUMListItemViewBinder getItemViewBinder(int type);

    IUMListItemViewBinder getItemViewBinder();

    void addItemViewBinder(IUMListItemViewBinder binder);

    String getListProperty(UMEventArgs args);

    void setListProperty(UMEventArgs args);
}
