/*
 * Builds a frame that stacks three children: a full-size expandable list, a centered rounded gray
 * bubble for a letter, and a narrow index bar pinned to the right edge. Touching a letter on the
 * bar finds that letter's group in the list and scrolls the list to it. Property calls are routed
 * to the inner list, except templates, which become dynamic item view names, and the index data
 * source, which fills, shows and sizes the bar. Attribute sets, events and the init/setup calls go
 * to the ThirdControl helper made in the constructor.
 */
package com.galnovex.uap.um.control.floating;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galnovex.uap.um.base.IUMListItemViewBinder;
import com.galnovex.uap.um.base.IUMListView;
import com.galnovex.uap.um.base.OnEventListener;
import com.galnovex.uap.um.base.UMAttributeHelper;
import com.galnovex.uap.um.base.UMAttributeSet;
import com.galnovex.uap.um.base.UMControl;
import com.galnovex.uap.um.base.UMEventArgs;
import com.galnovex.uap.um.binder.IBinder;
import com.galnovex.uap.um.binder.IBinderGroup;
import com.galnovex.uap.um.binder.IBindingAble;
import com.galnovex.uap.um.third.ThirdControl;

import org.json.JSONArray;
import org.json.JSONException;

public class AZGroupList extends FrameLayout implements UMControl, IUMListView, IBindingAble {
	private SideBar sideBar;

	/**
	 * Letter bubble handed to the side bar in initView; it starts invisible and sits at the frame
	 * center.
	 */
	private TextView dialog;

	/**
	 * Helper created with this view; the inner list is built with it, and it receives attribute
	 * sets, events and init/setup calls.
	 */
	protected ThirdControl mControl;

	private FrameLayout.LayoutParams listParams;

	/**
	 * Kept as a field because setProperty changes its height after the bar has been added with it.
	 */
	private FrameLayout.LayoutParams sideBarParams;

	private FrameLayout.LayoutParams dialogParams;

	public UMFloatingExpandListViewBase getListView() {
		return listView;
	}

	/**
	 * Only replaces the reference used for delegation; the list added as a child in initView stays
	 * in the frame.
	 */
	public void setListView(UMFloatingExpandListViewBase listView) {
		this.listView = listView;
	}

	private UMFloatingExpandListViewBase listView;

	/**
	 * mControl is assigned before initView because the inner list is constructed with it.
	 */
	public AZGroupList(Context context) {
		super(context);
		mControl = new ThirdControl(this);
		initView(context);
	}

	private void initView(Context context) {
		listView = new UMFloatingExpandListViewBase(context, mControl);
		sideBar = new SideBar(context);
		dialog = new TextView(context);
		GradientDrawable gd = new GradientDrawable();// 创建drawable
		// Gray fill with 10 px corners at alpha 175 of 255, so the list stays partly visible
		// behind the bubble.
		gd.setColor(Color.parseColor("#808080"));
		gd.setCornerRadius(10);
		gd.setAlpha(175);
		dialog.setBackgroundDrawable(gd);
		// TextView層
		dialog.setTextSize(40);
		dialog.setTextColor(Color.WHITE);
		dialog.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		dialog.setGravity(Gravity.CENTER);
		dialog.setVisibility(INVISIBLE);
		// 添加
		listParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		sideBarParams = new FrameLayout.LayoutParams(UMAttributeHelper.getSize("26"),
				FrameLayout.LayoutParams.MATCH_PARENT);
		dialogParams = new FrameLayout.LayoutParams(UMAttributeHelper.getSize("80"),
				UMAttributeHelper.getSize("80"));
		dialogParams.gravity = Gravity.CENTER;
		sideBarParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
		listParams.gravity = Gravity.CENTER;
		// These two-argument calls use FrameLayout's own addView, not the one-argument override
		// below, so the children are not filtered by list-type. Adding the list, bubble and bar in
		// that order draws the bar and bubble on top of the list.
		addView(listView, listParams);
		addView(dialog, dialogParams);
		addView(sideBar, sideBarParams);

		sideBar.setTextView(dialog);
		// Runs from the constructor, where isShowBar is still false, so the bar always starts
		// hidden until an indexdatasource property shows it.
		if (!isShowBar) {
			sideBar.setVisibility(View.INVISIBLE);
		}
		// 右侧滑动监听
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String s) {
				// A result of -1 means no group for the letter, and the touch is ignored.
				// Otherwise the group index is packed and turned into a flat row before
				// setSelection, which takes flat rows.
				int position = listView.getPositionForSection(s);
				if (position != -1) {
					position = listView.getFlatListPosition(UMFloatingExpandListViewBase.getPackedPositionForGroup(position));
					Log.v("sideBar", "group index : " + position);
					listView.setSelection(position);
				}

			}
		});

	}

	private boolean isShowBar;

	public boolean isShowBar() {
		return isShowBar;
	}

	/**
	 * Initializes the inner list first, then the helper.
	 */
	public void init() {
		listView.init();
		mControl.init();
	}

	public void setup() {
		mControl.setup();
	}

	public void addListItemView(String fname) {
		listView.mItemViewMethods.add(fname);
	}

	/**
	 * Splits on commas and trims each entry, skipping blank ones: "a, ,b" adds "dynamic:a" and
	 * "dynamic:b". The value must not be null.
	 */
	public void setPropTemplates(String templates) {
		String[] template = templates.split(",");
		for (int i = 0; i < template.length; i++) {
			String fname = template[i].trim();
			if (!TextUtils.isEmpty(fname)) {
				this.addListItemView("dynamic:" + fname);
			}
		}
	}

	/**
	 * Names are matched ignoring case. Only templates, isshrinklist, collapsed and indexdatasource
	 * are handled here; every other name, listed or not, goes to listView.setProperty unchanged.
	 */
	public void setProperty(String name, String value) {

		if (name.equalsIgnoreCase("onitemcreat")) {
			listView.setProperty(name, value);
		} else if (name.equalsIgnoreCase("templates")) {
			setPropTemplates(value);

		} else if (name.equalsIgnoreCase("isshrinklist")) {
			// Any value other than "true" in any case, such as "yes", turns the setting off.
			if (value.equalsIgnoreCase("true")) {
				listView.setIsshrinklist(true);
			} else {
				listView.setIsshrinklist(false);
			}
		} else if (name.equalsIgnoreCase("collapsed")) {
			if (value.equalsIgnoreCase("true")) {
				listView.setCollapsed(true);
			} else {
				listView.setCollapsed(false);
			}
		} else if (name.equalsIgnoreCase("indexdatasource")) {
			// The bar is shown before parsing, so a value that is not a JSON array leaves it
			// visible with its earlier letters. A value like ["A","B"] gives two letters.
			isShowBar = true;
			listView.setShowBar(isShowBar);
			sideBar.setVisibility(View.VISIBLE);
			try {
				JSONArray js = new JSONArray(value);
				String[] st = new String[js.length()];
				for (int i = 0; i < js.length(); i++) {
					st[i] = js.getString(i);
				}
				sideBar.letters = st;
				// With fewer than 15 letters the bar is sized to 30 units per letter, so 10
				// letters give 10 * getSize("30"). With 15 or more it fills the frame height.
				// sideBarParams is the object the bar was added with, so the change applies at the
				// bar's next layout, which is requested here.
				if (sideBar.letters.length < 15) {
					sideBarParams.height = sideBar.letters.length * UMAttributeHelper.getSize("30");
				} else {
					if (sideBarParams.height != LayoutParams.MATCH_PARENT) {
						sideBarParams.height = LayoutParams.MATCH_PARENT;
					}
				}
				sideBar.requestLayout();
				invalidate();
			} catch (JSONException e) {
				e.printStackTrace();
			}

		} else if (name.equalsIgnoreCase("bindfield")) {
			listView.setProperty(name, value);
		} else if (name.equalsIgnoreCase("datasource")) {
			listView.setProperty(name, value);
		} else if (name.equalsIgnoreCase("itemsource")) {
			listView.setProperty(name, value);
		} else if (name.equalsIgnoreCase("scrollto") || name.equalsIgnoreCase("rowno")) {
			listView.setProperty(name, value);
		} else if (name.equalsIgnoreCase("oddnumber-background-color")) {
			listView.setProperty(name, value);
		} else if (name.equalsIgnoreCase("even-background-color")) {
			listView.setProperty(name, value);
		} else if (name.equalsIgnoreCase("oddnumber-background-img")) {
			listView.setProperty(name, value);
		} else if (name.equalsIgnoreCase("even-background-img")) {
			listView.setProperty(name, value);
		} else if (name.equalsIgnoreCase("linedelshow")) {
			listView.setProperty(name, value);
		} else if (name.equalsIgnoreCase("visibleLoadMore")) {
			listView.setProperty(name, value);
		} else if (name.equalsIgnoreCase("visibleRefresh")) {
			listView.setProperty(name, value);
		} else if (name.equalsIgnoreCase("listreset")) {
			listView.setProperty(name, value);
		} else if (name.equalsIgnoreCase("slidingItems")) {
			listView.setProperty(name, value);
		} else {
			listView.setProperty(name, value);
		}
	}

	@Override
	public void setProperty(UMAttributeSet params) {
		mControl.setProperty(params);
	}

	@Override
	public String getProperty(String name) {
		// Each branch, and any other name, returns listView.getProperty(name).
		if (name.equalsIgnoreCase("rowindex")) {
			return listView.getProperty(name);
		} else if (name.equalsIgnoreCase("status")) {
			return listView.getProperty(name);
		} else if (name.equalsIgnoreCase("row")) {
			return listView.getProperty(name);
		} else {
			return listView.getProperty(name);
		}
	}

	@Override
	public String getAllProperty() {
		// Returns the helper's string form rather than building one here.
		return mControl.toString();
	}

	@Override
	public void setEvent(String name, OnEventListener listener) {
		mControl.setEvent(name, listener);
	}

	@Override
	public void addView(View child) {
		// The child must implement UMControl. Only children with a non-empty list-type property go
		// to the inner list; others are not added anywhere.
		if (child != null) {
			String listType = ((UMControl) child).getProperty("list-type");
			if (!TextUtils.isEmpty(listType)) {
				listView.addView(child);
			}
		}
	}

	@Override
	public View getItemView(int type, IBinderGroup data, int position) {
		// Returns null for every argument.
		return null;
	}

	@Override
	public int getLevel(int position) {
		return listView.getLevel(position);
	}

	@Override
	public IUMListItemViewBinder getItemViewBinder(int type) {
		return listView.getItemViewBinder(type);
	}

	@Override
	public IUMListItemViewBinder getItemViewBinder() {
		return listView.getItemViewBinder();
	}

	@Override
	public void addItemViewBinder(IUMListItemViewBinder value) {
		listView.addItemViewBinder(value);
	}

	@Override
	public String getListProperty(UMEventArgs e) {
		return listView.getListProperty(e);
	}

	@Override
	public void setListProperty(UMEventArgs e) {
		listView.setListProperty(e);
	}

	@Override
	public IBinder getBinder() {
		return listView.getBinder();
	}

	@Override
	public IBinder getBinder(boolean create) {
		return listView.getBinder(create);
	}

	@Override
	public void setBinder(IBinder value) {
		listView.setBinder(value);
	}

}
