/*
 * Wraps one row of a UMListViewBase, or one group or child of a UMFloatingExpandListViewBase, and
 * gives it swipe-left actions. onInterceptTouchEvent stores the start point on each down, tells
 * the list the current row, and takes over the gesture once the finger moves more than 15 px
 * sideways. onTouchEvent then builds the side panel on the first move, scrolls the view given to
 * setViewMove, and opens or closes the row on release. The panel is either a default delete button
 * or buttons described by the list's custom views JSON. Static fields hold the one open row, the
 * panel width MAX and the mask-hiding handler, so all rows share them.
 */
package com.galnovex.uap.um.control.list;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.galnovex.uap.um.base.UMAttributeHelper;
import com.galnovex.uap.um.base.UMAttributeSet;
import com.galnovex.uap.um.base.UMEventArgs;
import com.galnovex.uap.um.base.UMListViewBase;
import com.galnovex.uap.um.binder.SimpleBinderGroup;
import com.galnovex.uap.um.control.UMImageButton;
import com.galnovex.uap.um.control.floating.UMFloatingExpandListViewBase;
import com.galnovex.uap.um.core.ActionProcessor;
import com.galnovex.uap.um.util.BitmapUtil;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class XListItemView extends RelativeLayout {
	/**
	 * Id of an optional child view that serves as a click mask: it is shown on click or long click
	 * and hidden 300 ms later.
	 */
	public static final int XListItemMasterID = 20002;
	public static final int ROOT_ID = 168;
	/**
	 * Id of the side panel, used to find and remove it when a custom panel is closed.
	 */
	private static final int DELETE_PANEL_ID = 34;
	/**
	 * The row whose panel is currently open; openDeleteStatus closes it before opening another
	 * row, so only one row is left open by that path.
	 */
	private static XListItemView openItem = null;

	/**
	 * Both the panel width and the farthest scroll distance. addCustomView overwrites it from the
	 * JSON widths, and because it is static the new value applies to every row afterwards.
	 */
	private static int MAX = UMAttributeHelper.getSize("100dp");
	private static MyHandler myHandler = new MyHandler();

	private int mPosition = -1;
	private int childPosition;
	private int groupIndex;
	private ListView mList = null;
	private boolean isGroup;
	private View viewMove = null;
	
	private SparseArray<SimpleBinderGroup> binderGroup = new SparseArray<SimpleBinderGroup>();
	private String customViewsData;
	
	/**
	 * Replaced by every ACTION_DOWN seen in onInterceptTouchEvent; the horizontal steps in
	 * onTouchEvent are measured from it.
	 */
	float startX = 123456;
	float startY = 0;
	boolean onclickFlag = false;
	/**
	 * Static flag set once a horizontal move passes 10 px. A long click then skips the mask and
	 * clears the flag; a new touch clears it too.
	 */
	private static boolean showClickBg;

	/**
	 * isOpen tells whether the content is scrolled to reveal the panel, and isAddView whether the
	 * panel is already attached, so the panel is built only once until it is removed.
	 */
	boolean isOpen = false, isAddView = false;

	View currentItemView = null;
	private String delBtnColor = "";
	private String delImgNormal = "";
	

	/**
	 * Base id for custom buttons: the button at reversed index i gets ITEMID + i, and the LEFT_OF
	 * rules refer to these ids.
	 */
	private int ITEMID = 111111;

	private XListItemView(Context context) {
		super(context);
	}
	
	public boolean isShowClickBg() {
		return showClickBg;
	}

	/**
	 * 获取当前View对应ListView Item 的index
	 * 
	 * @return
	 */
	public int getPosition() {
		return mPosition;
	}

	/**
	 * 设置当前View对应ListView Item 的index
	 * 
	 * @param position
	 */
	public void setPosition(int position) {
		mPosition = position;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean result = false;
		
		// When the list has line delete turned off, the row behaves as a plain RelativeLayout.
		// customViewsData is refreshed from the list on every event before that check.
		if(mList  instanceof UMListViewBase){
			customViewsData = ((UMListViewBase)mList).getCustomViewsData();
			if(!((UMListViewBase) mList).isLinedelshow()) {
				result=super.onTouchEvent(event);
				return result;
			}
		}
		if(mList  instanceof UMFloatingExpandListViewBase){
			customViewsData = ((UMFloatingExpandListViewBase)mList).getCustomViewsData();
			if(!((UMFloatingExpandListViewBase) mList).isLinedelshow()) {
				result=super.onTouchEvent(event);
				return result;
			}
		}
		
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			Log.d("XListItemView", "onTouchEvent-down");
			startY = event.getY();
		}
		if (event.getAction() == MotionEvent.ACTION_MOVE) {
			// The panel is built on the first move, and group header rows never get one.
			if (!isAddView&&!isGroup) {
				if(TextUtils.isEmpty(customViewsData)){
					addDeleteView();
				}else{
					addCustomView();
				}
				
			}
			// A negative step means a leftward drag. While closed, the content scrolls left by
			// -step, capped at MAX. While open, a rightward drag scrolls to MAX - step (for
			// example, MAX 200 and step 50 gives 150), so the panel slides back out.
			int step = (int) (event.getX() - startX);
			Log.d("XListItemView", "onTouchEvent-move (" + step + ")isOpen="
					+ isOpen);
			if(Math.abs(step) > 10)
			{
				showClickBg = true;
			}
			if (step < 0) {
				if (!isOpen) {
					if (step < (0 - MAX)) {
						step = (0 - MAX);
					}
					viewMove.scrollTo(0 - step, 0);
				}

			} else {
				if (isOpen) {
					viewMove.scrollTo((0 - step) + MAX, 0);
				}
			}

		} else {
			if (event.getAction() == MotionEvent.ACTION_UP
					|| event.getAction() == MotionEvent.ACTION_CANCEL) {
				Log.d("XListItemView",
						"onTouchEvent-up or cnacel" + event.getAction());
				int step = (int) (event.getX() - startX);
				int stepY = (int) (event.getY() - startY);
				Log.d("XListItemView",
						"onTouchEvent-up or cnacel step<0===yyy" + event.getY()+"|"+stepY+"|stepY="+startY);
				 // Both clauses need a leftward release of more than 10 px, and together they
				 // accept any vertical distance, so only the horizontal step decides whether the
				 // row opens.
				 if ((step < -10&&Math.abs(stepY)<300)||
						(step < -10&&Math.abs(stepY)>200)
						) {

					openDeleteStatus();

				} else if (isOpen) {
					closeDeleteStatus();
					return result;
				} else {
					closeDeleteStatus();
				}
				// A release more than 3 px from the start counts as a drag rather than a click.
				if (Math.abs(step) > 3) {
					return result;
				}
			}

			// Downs and near-still releases reach RelativeLayout, which fires the click and long
			// click listeners set in create or createGroup.
			result = super.onTouchEvent(event);
			Log.d("XListItemView", "onTouchEvent-result=" + result);
		}
		
		return result;
	}

	/**
	 * Closes the previously open row if it is a different one, scrolls this row's content by MAX
	 * to expose the panel, and records this row as the open one.
	 */
	public void openDeleteStatus() {
		if (openItem != null) {
			if (openItem != this) {
				openItem.closeOtherDeleteStatus();
				Log.i("XListItemView", "close potion=" + openItem.getPosition());
			}
		}
		viewMove.scrollTo(MAX, 0);
		Log.i("XListItemView", "openDeleteStatus");
		isOpen = true;
		openItem = this;
	}
	/**
	 * Called on the row stored in openItem before it is replaced, so openItem here is this row.
	 * Only a custom panel is removed; the default delete panel stays attached and is reused on the
	 * next swipe.
	 */
	public void closeOtherDeleteStatus() {
		viewMove.scrollTo(0,0);
		isOpen = false;
		if(!TextUtils.isEmpty(customViewsData)){
				if (openItem.findViewById(DELETE_PANEL_ID) != null) {
					openItem.removeView(openItem.findViewById(DELETE_PANEL_ID));
					isAddView = false;
				}
		}
	}
	/**
	 * Resets the scroll and open state for this row. Removing a custom panel lets addCustomView
	 * rebuild it from fresh JSON on the next swipe.
	 */
	public void closeDeleteStatus() {
		Log.i("XListItemView", "close potion=" + getPosition());
		viewMove.scrollTo(0,0);
		isOpen = false;
		if(!TextUtils.isEmpty(customViewsData)){
			if (findViewById(DELETE_PANEL_ID) != null) {
				removeView(findViewById(DELETE_PANEL_ID));
				isAddView = false;
			}
		}

	}
	
	/**
	 * Acts only while the row is open: it sends onitemdelete with the row position to a
	 * UMListViewBase's control and then closes the row. While the row is closed it returns false,
	 * so the touch passes on.
	 */
	private OnTouchListener delListener=new OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (isOpen) {
			  UMEventArgs args = ActionProcessor.getUMEventArgs(v);
			  args.put("position", mPosition);
			  if (mList instanceof UMListViewBase){
				  ((UMListViewBase) mList).getmControl().onEvent("onitemdelete",v,args);
			  }
			  closeDeleteStatus();
			  return true;
			}
		  return false;
		}
	};
	
	/**
	 * Builds a panel MAX wide and as tall as the row's current height, aligned right and inserted
	 * at index 0 so it is drawn beneath the later children. Scrolling the content reveals it.
	 */
	public void addDeleteView() {
		LinearLayout layout = new LinearLayout(mList.getContext());
		layout.setId(DELETE_PANEL_ID);
		LayoutParams lp1 = new LayoutParams(MAX, getHeight());
		lp1.addRule(ALIGN_PARENT_RIGHT);
		layout.setLayoutParams(lp1);
		layout.setGravity(Gravity.CENTER);
		if(TextUtils.isEmpty(delBtnColor)){
			layout.setBackgroundColor(Color.parseColor("#ff3a30"));
		}else{
			layout.setBackgroundColor(Color.parseColor(((UMListViewBase) mList).getDelBtnColor()));
		}	
		layout.setOnTouchListener(delListener);
		
		ImageView iv = new ImageView(mList.getContext());
		if(TextUtils.isEmpty(delImgNormal)){
			Drawable drawable = BitmapUtil.getDrawableFromSrc("", "del_list.png");
			iv.setBackgroundDrawable(drawable);
		}else{
			int imgNormalID = BitmapUtil.getImageResourceIDByImageFileName(mList.getContext(), delImgNormal);
			if(imgNormalID != 0){
				iv.setBackgroundResource(imgNormalID);
			}		
		}		
		iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
		layout.addView(iv,UMAttributeHelper.getSize("70"),UMAttributeHelper.getSize("40"));

		addView(layout, 0);
		isAddView = true;
	}
	/**
	 * 根据json数据动态添加自定义组件
	 */
	public void addCustomView() {
		try {
			// Copies the array in reverse, and the loop below walks it from the end, so buttons
			// are added in the original JSON order. For [A, B, C] the reversed array is [C, B, A],
			// and A, at index 2, is visited first.
			JSONArray arrayTemp = new JSONArray(customViewsData);
			JSONArray array = new JSONArray();
			for (int i = 0; i < arrayTemp.length(); i++) {
				Object p = arrayTemp.get(arrayTemp.length()-1-i);
				array.put(p);
			}
			LinearLayout layout = new LinearLayout(mList.getContext());
			layout.setId(DELETE_PANEL_ID);
			layout.setGravity(Gravity.CENTER_VERTICAL);
			LayoutParams lp = new LayoutParams(MAX, getHeight());

			int width=0;
			for (int i = array.length()-1; i >= 0; i--) {
				try {
					JSONObject obj = (JSONObject) array.get(i);
					UMImageButton imageButton = new UMImageButton(getContext());
					imageButton.setId(ITEMID + i);
					UMAttributeSet p = new UMAttributeSet();
					// A button without a width counts as 80 toward the panel width.
					if(!obj.has("width")){
						p.put("width", "80");
						width += 80;
					}
					
					// Without a background, the first JSON entry defaults to red and the second to
					// grey; later entries get no default.
					if(!obj.has("background")){
						if(i == array.length()-1){
							p.put("background", "#ff3a30");
						}
						if(i == array.length()-2){
							p.put("background", "#D3D3D3");
						}
					}
					// Every key is copied as a string attribute, and an onclick key also attaches
					// a listener that runs that action while the row is open.
					Iterator<String> it = obj.keys();
					while (it.hasNext()) {
						String key = it.next();
						p.put(key, obj.getString(key));
						// Explicit "width" values and the default "80" make the panel width.
						// Widths 80 and 60 give getSize("140").
						if(key.equals("width")){
							width += obj.getInt(key);
						}
						if(key.equals("onclick")){
							imageButton.setOnTouchListener(new ItemsTouchListener(imageButton,obj.getString(key)));
						}
					}
					
					//设置高度
					if(obj.has("height")){
						p.put("height", obj.getInt("height")+"");
					}else{
						p.put("height", "fill");
					}
			
					
					imageButton.setProperty(p);
					if(i==array.length()-1){
						lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					}else{
						lp.addRule(RelativeLayout.LEFT_OF,ITEMID + i + 1);						
					}
					
					layout.setLayoutParams(lp);
					layout.setGravity(Gravity.CENTER);
					layout.addView(imageButton);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			// The summed width goes through getSize, so MAX, and with it the scroll limit, matches
			// the total width of the buttons.
			MAX = UMAttributeHelper.getSize(width+"");
			
			lp.width=MAX;
			layout.invalidate();
			addView(layout, 0);
			isAddView = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	private boolean isIntercept = false;
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// A new gesture clears showClickBg, and the list is told which row is current before any
		// move is judged.
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {// 保存开始的x、y值
			Log.i("XListItemView", "onInterceptTouchEvent=down");
			startX = ev.getX();
			startY = ev.getY();
			showClickBg = false;
			
			Log.i("XListItemView", "startYstartYstartYstartY==="+startY);
			
			
			if (mList instanceof UMListViewBase) {
				((UMListViewBase) mList).setCurrentRow(getPosition());
			}else if (mList instanceof UMFloatingExpandListViewBase) {
				((UMFloatingExpandListViewBase) mList).setCurrentRow(getmGroupIndex(),getmChildPosition());
			}
		}
		if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			Log.i("XListItemView", "onInterceptTouchEvent=move");
			int step =  (int) (ev.getX() - startX);
			
			if (mList instanceof UMListViewBase) {
				if(!((UMListViewBase) mList).isLinedelshow()) {
					return super.onInterceptTouchEvent(ev);
				}
			}
			if (mList instanceof UMFloatingExpandListViewBase){
				if(!((UMFloatingExpandListViewBase) mList).isLinedelshow()) {
					return super.onInterceptTouchEvent(ev);
				}
			}
			
			// Past 15 px sideways the row claims the gesture, so its children stop receiving it
			// and the rest of it goes to onTouchEvent.
			if (Math.abs(step) > 15) {
				return true;
			}
		}
		if (ev.getAction() == MotionEvent.ACTION_UP||ev.getAction() == MotionEvent.ACTION_CANCEL) {
			Log.i("XListItemView", "onInterceptTouchEvent=up or cancel");
			isIntercept = false;
		}
		

		return isIntercept || super.onInterceptTouchEvent(ev);
	}

	/**
	 * 用于创建View对象
	 * 
	 * @param list
	 * @param position
	 * @return
	 */
	public static XListItemView create(ListView list, int position) {

		// The constructor is private, so rows come only from here or from createGroup. Click and
		// long click flash the mask and then pass the row position to the list.
		XListItemView item = new XListItemView(list.getContext());
		item.setId(ROOT_ID);
		item.mList = list;
		item.mPosition = position;
		item.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT,
				AbsListView.LayoutParams.WRAP_CONTENT));

		if (list instanceof UMListViewBase) {
			((UMListViewBase) list).getCustomViewsData();
		}
		
		//左右点击区域和点击事件
		item.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (v instanceof XListItemView) {
					XListItemView item = (XListItemView) v;
					if (item.mList instanceof UMListViewBase) {
						sendMaskMessage(item);
						((UMListViewBase) item.mList).doItemClick(item.getPosition());
					}
				}
			}
		});
		item.setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				if (v instanceof XListItemView) {
					XListItemView item = (XListItemView) v;
					if (item.mList instanceof UMListViewBase) {
						// A long press that follows a sideways move of more than 10 px skips the
						// mask flash, and the flag is cleared either way.
						if(!showClickBg)	
							sendMaskMessage(item);
						showClickBg = false;
						((UMListViewBase) item.mList).doItemLongClick(item.getPosition());
						return true;
					}
				}
				return false;
			}
		});
		return item;
	}
	
	/**
	 * from expandlist 用于创建View对象
	 */
	public static XListItemView createGroup(ListView list, int childIndex, int groupIndex ,boolean isGroup) {

		XListItemView item = new XListItemView(list.getContext());
		item.setId(ROOT_ID);
		item.mList = list;
		item.childPosition = childIndex;
		item.groupIndex = groupIndex;
		item.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT,
				AbsListView.LayoutParams.WRAP_CONTENT));
		item.isGroup =isGroup;
		
		// Group headers get no click or long click listeners, while child rows pass their child
		// and group indexes to the list.
		if(!isGroup){
			if (list instanceof UMFloatingExpandListViewBase) {
				((UMFloatingExpandListViewBase) list).getCustomViewsData();
				
			}
			item.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (v instanceof XListItemView) {
						XListItemView item = (XListItemView) v;
						if (item.mList instanceof UMFloatingExpandListViewBase) {
							sendMaskMessage(item);
							((UMFloatingExpandListViewBase) item.mList).doItemClick(item.getmChildPosition(),item.getmGroupIndex());
						}
					}
				}
			});
			
		item.setOnLongClickListener(new OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					if (v instanceof XListItemView) {
						XListItemView item = (XListItemView) v;
						if (item.mList instanceof UMFloatingExpandListViewBase) {
							sendMaskMessage(item);
							((UMFloatingExpandListViewBase) item.mList).doItemLongClick(item.getmChildPosition(),item.getmGroupIndex());
							return true;
						}
					}
					return false;
				}
			});
		}

		return item;
	}

	/**
	 * Only rows that contain the mask view are affected. The message carries the row, and
	 * MyHandler hides its mask 300 ms later.
	 */
	private static void sendMaskMessage(XListItemView item) {
		View v = item.findViewById(XListItemMasterID);
		if (v != null) {
			v.setVisibility(View.VISIBLE);
			Message message = myHandler.obtainMessage();
			message.obj = item;

			myHandler.sendMessageDelayed(message, 300); //300毫秒后关闭点击时的背景色
		}
	}

	static class MyHandler extends Handler {

		XListItemView view;

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			view = (XListItemView) msg.obj;
			view.findViewById(XListItemMasterID).setVisibility(View.GONE);
		}
	}
	
	public int getChildIndex() {
		return 0;
	}

	/**
	 * Sets both indexes; the one-argument form stores -1 as the child position.
	 */
	public void setGroupIndex(int groupPosition ,int childPosition) {
		this.setmGroupIndex(groupPosition);
		this.setmChildPosition(childPosition);
	}

	public void setGroupIndex(int groupPosition) {
		this.setGroupIndex(groupPosition,-1);
	}
	/**
	 * While the row is open, runs the button's action with the row position and closes the panel;
	 * while it is closed, the touch is not consumed.
	 */
	class ItemsTouchListener implements OnTouchListener{
		UMImageButton imageButton = null;
		String action = "";
		public ItemsTouchListener(UMImageButton imageButton,String action){
			this.imageButton = imageButton;
			this.action = action;
		}
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (isOpen) {
				UMEventArgs args = ActionProcessor.getUMEventArgs(v);
			    args.put("position", mPosition);
			    ActionProcessor.execView(imageButton, action, args);
			    closeDeleteStatus();
			    return true;
			}
		    return false;
		}
	}
	
	public SparseArray<SimpleBinderGroup>  getBinderGroup() {
		return binderGroup;
	}
	public void setBinderGroup(SparseArray<SimpleBinderGroup> binderGroup) {
		this.binderGroup = binderGroup;
	}
	
	/**
	 * The view that is scrolled to reveal the panel. onTouchEvent and the open and close methods
	 * use it without a null check, so it has to be set before a swipe.
	 */
	public void setViewMove(View viewMove) {
		this.viewMove = viewMove;
	}
	
	public int getmChildPosition() {
		return childPosition;
	}
	public void setmChildPosition(int mChildPosition) {
		this.childPosition = mChildPosition;
	}
	public int getmGroupIndex() {
		return groupIndex;
	}
	public void setmGroupIndex(int mGroupIndex) {
		this.groupIndex = mGroupIndex;
	}
}
