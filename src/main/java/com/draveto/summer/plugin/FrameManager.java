/*
 * Exposes window, frame, frame-group, pull-to-refresh and script actions to JavaScript as a
 * Cordova plugin. The execute method maps each action string to a private handler. Window actions
 * go to the SummerInvoker or to the SuperSummerFragment found by window id, while frame actions
 * look up FrameView objects in the current fragment's frame manager. View work is posted to the UI
 * thread, so many handlers return before the change happens and report through the CallbackContext
 * later. The Runnable inner classes build a scroll view or pager from a JSON description of url,
 * position, colors and animation, and one progress dialog field is shared by every frame creation
 * path.
 */
package com.draveto.summer.plugin;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.galnovex.uap.um.animation.AnimatorFactory;
import com.galnovex.uap.um.base.UMAttributeHelper;
import com.draveto.summer.animation.UMAnimation;
import com.draveto.summer.control.scrollgroupview.CreateGroupFrameRunner;
import com.draveto.summer.control.scrollgroupview.YYScrollViewGroup;
import com.draveto.summer.control.scrollview.YYPagerView;
import com.draveto.summer.control.scrollview.YYScrollView;
import com.draveto.summer.control.scrollview.YYScrollViewBase;
import com.draveto.summer.control.scrollview.YYScrollViewMain;
import com.draveto.summer.cordovaex.SummerPlugin;
import com.draveto.summer.core.FrameView;
import com.draveto.summer.core.UIContainerListener;
import com.draveto.summer.core2.SummerInvoker;
import com.draveto.summer.core2.SuperSummerFragment;
import com.draveto.summer.resource.SummerRes;
import com.draveto.summer.util.AnimationEndCallback;
import com.draveto.summer.util.LoadingProgressDialog;
import com.draveto.summer.util.SummerHelper;
import com.draveto.summer.util.ToastUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Relies on the inherited webView, cordova, getActivity, getFragment(), getFragment(String) and
 * getSummerInvoker members, none of which are declared in this class.
 */
public class FrameManager extends SummerPlugin {
	
	/**
	 * Key in execScript parameters naming the target frame; an empty value selects the window's
	 * root frame instead.
	 */
	private static final String ATTRIBUTE_FRAME_ID = "frameId";

	private static final String ATTRIBUTE_ANIMATION = "animation";

	/**
	 * Action names below are matched exactly and case-sensitively by execute; an action not listed
	 * makes execute return false, which Cordova treats as an invalid action.
	 */
	private static final String METHOD_OPEN_FRAME = "openFrame";

	private static final String METHOD_CLOSE_FRAME = "closeFrame";
	// 设置frame的属性参数如：位置、是否可见
	private static final String METHOD_SET_FRAME_ATTR = "setFrameAttr";

	private static final String METHOD_SET_FRAMEGROUP_ATTR = "setFrameGroupAttr";

	private static final String TAG = FrameManager.class.getName();

	/**
	 * closeToWin takes the same optional object as closeWin, and its id picks the window to close.
	 */
	private static final String CLOSE_TO_WIN = "closeToWin";

	/**
	 * openWin and openWindow are aliases; both are handled by openWin.
	 */
	private static final String METHOD_OPEN_WINDOW = "openWin";

	private static final String METHOD_OPEN_WINDOW2 = "openWindow";

	private static final String METHOD_CLOSE_WINDOW = "closeWin";

	private static final String METHOD_WIN_PARAM = "winParam";
	
	private static final String METHOD_FRAME_PARAM = "frameParam";

	/**
	 * createWin reuses openWin after adding create=true to the caller's object; that flag is its
	 * only difference here.
	 */
	private static final String METHOD_CREATE_WINDOW = "createWin";

	private static final String METHOD_SHOW_WINDOW = "showWin";

	/**
	 * Key holding a frame or window id in several actions' parameters, and also inside the JSON
	 * text that closeFrame may receive.
	 */
	private static final String ATTRIBUTE_ID = "id";

	/**
	 * Id under which a window's root frame is registered; execScript falls back to it when no
	 * frameId is given.
	 */
	public static final String ID_ROOT = "root";

	public static final String PAGE_PARAM = "pageParam";

	private static final String METHOD_OPEN_GROUPFRAME = "openFrameGroup";

	private static final String METHOD_CLOSE_GROUPFRAME = "closeFrameGroup";
	
	//刷新组件
	private static final String METHOD_SET_REFRESH_HEADER_INFO = "setRefreshHeaderInfo";
	private static final String METHOD_SET_REFRESH_FOOTER_INFO = "setRefreshFooterInfo";
	private static final String METHOD_REFRESH_HEADER_LOAD_BEGIN = "refreshHeaderLoadBegin";
	private static final String METHOD_REFRESH_FOOTER_LOAD_BEGIN = "refreshFooterLoadBegin";
	/**
	 * The header and footer done actions share refreshDone, which completes whatever refresh the
	 * container is running.
	 */
	private static final String METHOD_REFRESH_HEADER_LOAD_DONE = "refreshHeaderLoadDone";
	private static final String METHOD_REFRESH_FOOTER_LOAD_DONE = "refreshFooterLoadDone";
	
	//运行JavaScript代码
	private static final String METHOD_EXEC_SCRIPT = "execScript";
	
	private long startTime;

	private long stopTime;

	private static JSONObject jsonPageParam = null;

	/**
	 * Created lazily by showProgressDialog and reused afterwards; removeProgressDialog only hides
	 * it, so one dialog serves every frame load of this plugin instance.
	 */
	private LoadingProgressDialog progressDialog;

	@Override
	public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
		if (METHOD_OPEN_FRAME.equals(action)) {
			openFrame(args.getJSONObject(0), callbackContext);
		} else if (METHOD_CLOSE_FRAME.equals(action)) {
			closeFrame(args.getString(0), callbackContext);
		} else if (METHOD_SET_FRAME_ATTR.equals(action)) {
			setFrameAttr(args.getJSONObject(0), callbackContext);
		} else if (METHOD_OPEN_WINDOW.equals(action) || METHOD_OPEN_WINDOW2.equals(action)) {
			openWin(args.getJSONObject(0), callbackContext);
		} else if (METHOD_CLOSE_WINDOW.equals(action)) {
			JSONObject js;
			// A missing first argument closes the current window. A non-object one is only shown
			// as a toast and still returns true, so the JavaScript side gets no error callback.
			try {
				js = args.isNull(0) ? null : args.getJSONObject(0);
			} catch (JSONException e) {
				Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
				return true;
			}
			closeWin(callbackContext, js);
		}else if(METHOD_FRAME_PARAM.equals(action)){
			frameParam(callbackContext);
		} else if (METHOD_WIN_PARAM.equals(action)) {
			winParam(callbackContext);
		}else if (METHOD_SET_REFRESH_HEADER_INFO.equals(action)) {
			// Tag 1 selects the header and tag 2 the footer in applyRefreshInfo; any other value changes
			// nothing.
			int tag = 1;
			setRefreshInfo(args.getJSONObject(0), callbackContext,tag);
		}else if (METHOD_REFRESH_HEADER_LOAD_BEGIN.equals(action)) {
			refreshHeaderBegin(callbackContext);
		}else if (METHOD_REFRESH_FOOTER_LOAD_BEGIN.equals(action)) {
			refreshFooterBegin(callbackContext);
		}else if (METHOD_REFRESH_HEADER_LOAD_DONE.equals(action)||METHOD_REFRESH_FOOTER_LOAD_DONE.equals(action)) {
			refreshDone(callbackContext);
		}else if (METHOD_SET_REFRESH_FOOTER_INFO.equals(action)) {
			int tag = 2;
			setRefreshInfo(args.getJSONObject(0), callbackContext,tag);
		}else if (METHOD_EXEC_SCRIPT.equals(action)){
			execScript(args.getJSONObject(0), callbackContext);
		} else if (METHOD_OPEN_GROUPFRAME.equals(action)) {
			openFrameGroup(args.getJSONObject(0), callbackContext);
		} else if (METHOD_CLOSE_GROUPFRAME.equals(action)) {
			closeFrameGroup(args.getString(0), callbackContext);
		} else if (METHOD_SET_FRAMEGROUP_ATTR.equals(action)) {
			setFrameGroupAttr(args.getJSONObject(0), callbackContext);
		} else if (CLOSE_TO_WIN.equals(action)) {//closeToWin
			// Same argument handling as closeWin: a missing argument closes the current window,
			// and a non-object one is only shown as a toast.
			JSONObject js;
			try {
				js = args.isNull(0) ? null : args.getJSONObject(0);
			} catch (JSONException e) {
				Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
				return true;
			}
			closeWin(callbackContext, js);
		} else if (METHOD_CREATE_WINDOW.equals(action)) {
			// The caller's JSONObject is modified in place before it is passed on.
			JSONObject json = args.getJSONObject(0);
			json.put("create", true);
			openWin(json, callbackContext);
		} else if (METHOD_SHOW_WINDOW.equals(action)) {
			showWin(args.getJSONObject(0), callbackContext);
		} else {
			// Unknown action: Cordova reports an invalid-action error to the JavaScript caller.
			return false;
		}
		
		return true;
	}

	/**
	 * Returns the same data as winParam, which already prefers the frame page param, so frames and
	 * windows share one lookup.
	 */
	private void frameParam(CallbackContext callbackContext) {
		winParam(callbackContext);
	}

	/**
	 * Walks up from the web view to find the refresh container. The YYScrollViewMain may be the
	 * grandparent or the great-grandparent of the web view, and both levels are checked so either
	 * layout works. success() is sent at once, before the UI-thread runnable runs.
	 */
	private void refreshDone(CallbackContext callbackContext){
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The Cordova web view's Android view; its parent is the first level of the walk.
				ViewGroup viewGroup = (ViewGroup) webView.getView().getParent();
				if (viewGroup.getParent() instanceof YYScrollViewMain) {
					YYScrollViewMain yyScrollViewMain = (YYScrollViewMain) viewGroup.getParent();
					yyScrollViewMain.onRefreshComplete();
				}
				if (viewGroup.getParent().getParent() instanceof YYScrollViewMain) {
					YYScrollViewMain yyScrollViewMain = (YYScrollViewMain) viewGroup.getParent().getParent();
					yyScrollViewMain.onRefreshComplete();
				}
				
			}
		});
		callbackContext.success();
	}
	
	/**
	 * Same two-level lookup as refreshDone, starting the header refresh; no error is reported when
	 * neither ancestor is a YYScrollViewMain.
	 */
	private void refreshHeaderBegin(CallbackContext callbackContext){
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ViewGroup viewGroup = (ViewGroup) webView.getView().getParent();
				if (viewGroup.getParent() instanceof YYScrollViewMain) {
					YYScrollViewMain yyScrollViewMain = (YYScrollViewMain) viewGroup.getParent();
					yyScrollViewMain.refreshHeaderBegin();
				}
				if (viewGroup.getParent().getParent() instanceof YYScrollViewMain) {
					YYScrollViewMain yyScrollViewMain = (YYScrollViewMain) viewGroup.getParent().getParent();
					yyScrollViewMain.refreshHeaderBegin();
				}
			}
		});
		callbackContext.success();
	}
	
	/**
	 * Same two-level lookup as refreshDone, starting the footer refresh; success is sent whether
	 * or not a container is found.
	 */
	private void refreshFooterBegin(CallbackContext callbackContext){
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ViewGroup viewGroup = (ViewGroup) webView.getView().getParent();
				if (viewGroup.getParent() instanceof YYScrollViewMain) {
					YYScrollViewMain yyScrollViewMain = (YYScrollViewMain) viewGroup.getParent();
					yyScrollViewMain.refreshFooterBegin();
				}
				if (viewGroup.getParent().getParent() instanceof YYScrollViewMain) {
					YYScrollViewMain yyScrollViewMain = (YYScrollViewMain) viewGroup.getParent().getParent();
					yyScrollViewMain.refreshFooterBegin();
				}
			}
		});
		callbackContext.success();
	}
	
	/**
	 * Unlike the other refresh handlers, the view hierarchy is read on the calling thread and no
	 * immediate success is sent. The callbackContext is kept by the listener that applyRefreshInfo
	 * installs and receives a result for every later refresh. If neither ancestor is a
	 * YYScrollViewMain, the callback never fires.
	 */
	private void setRefreshInfo(final JSONObject args, final CallbackContext callbackContext,final int tag) {
		ViewGroup viewGroup = (ViewGroup) webView.getView().getParent();
		if (viewGroup.getParent() instanceof YYScrollViewMain) {
			final YYScrollViewMain yyScrollViewMain = (YYScrollViewMain) viewGroup.getParent();
			// The work passes through the thread pool and then back to the UI thread in applyRefreshInfo,
			// because the views may only be changed on the UI thread.
			cordova.getThreadPool().execute(new Runnable() {
				public void run() {
					applyRefreshInfo(args, callbackContext, tag, yyScrollViewMain);
				}
			});
		}
		if (viewGroup.getParent().getParent() instanceof YYScrollViewMain) {
			final YYScrollViewMain yyScrollViewMain = (YYScrollViewMain) viewGroup.getParent().getParent();
			cordova.getThreadPool().execute(new Runnable() {
				public void run() {
					applyRefreshInfo(args, callbackContext, tag, yyScrollViewMain);
				}
			});
		}
	}

	/**
	 * Runs JavaScript in another window's frame. Example: {winId:'w1', frameId:'', script:'f()'}
	 * loads javascript:f() into the root frame of window w1. Errors appear only as toasts, and
	 * callbackContext never receives a result on any path.
	 */
	private void execScript(final JSONObject params, final CallbackContext callbackContext){
		String winId = params.optString("winId", "");
		final SuperSummerFragment fragment = getFragment(winId);
		if (fragment == null) {
			ToastUtils.showShort(cordova.getActivity(), "execScript Error : not found the win[id = '" + winId + "']");
		} else {
			String frameId = params.optString(ATTRIBUTE_FRAME_ID);
			final String script = params.optString("script");
			// getFrame is called even when frameId is empty; the check below decides whether a
			// null result is an error or means the root frame.
			final FrameView frame = fragment.getFrameManager().getFrame(frameId);
			// A frameId that is given but not found is an error. An empty frameId yields no frame,
			// and the script then runs in the window's root frame; an empty script runs nowhere.
			if (!TextUtils.isEmpty(frameId) && frame == null) {
				ToastUtils.showShort(cordova.getActivity(), "execScript Error : not found the frame[id = '" + frameId + "']");
			} else {
				cordova.getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if(frame == null && !TextUtils.isEmpty(script)){
							FrameView rootFrame = fragment.getFrameManager().getFrame(ID_ROOT);
							rootFrame.getWebContainer().loadUrl("javascript:" + script);
						}else if(frame != null){
							frame.getWebContainer().loadUrl("javascript:" + script);
						}
					}
				});
			}
		}
	
	}
	/**
	 * Installs the data, visibility and listener for one end of the container on the UI thread.
	 * Example: tag 1 with {autoRefresh:true} shows the header, keeps the callback in a
	 * YYScrollViewOnRefreshTListener and starts a header refresh at once. optString turns both
	 * true and "true" into the text compared here.
	 */
	private void applyRefreshInfo(final JSONObject args, final CallbackContext callbackContext,final int tag,final YYScrollViewMain yyScrollViewMain) {
		cordova.getActivity().runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				if (tag == 2) {
					yyScrollViewMain.setFootData(args);
					yyScrollViewMain.setShowFootView(true);
					yyScrollViewMain.setOnRefreshBottomListener(new YYScrollViewOnRefreshBListener(callbackContext));
				}
				if (tag == 1) {
					yyScrollViewMain.setHeaderData(args);
					yyScrollViewMain.setShowHeaderView(true);
					yyScrollViewMain.setOnRefreshTopListener(new YYScrollViewOnRefreshTListener(callbackContext));
					if (args.optString("autoRefresh").equals("true")) {
						yyScrollViewMain.refreshHeaderBegin();
					}
				}
			}
		});
	}
	
	/**
	 * Prefers the frame page param over the window's. Empty or missing values yield {}, and a
	 * stored string that is not valid JSON produces an error callback. Example: framePageParam ""
	 * and pageParam "{\"a\":1}" returns {a:1}.
	 */
	private void winParam(CallbackContext callbackContext) {
		String pageParam = getFragment().getFramePageParam();
		if (TextUtils.isEmpty(pageParam)) {
			pageParam = getFragment().getPageParam();

		}
		if (TextUtils.isEmpty(pageParam)) {
			callbackContext.success(new JSONObject());
		} else {
			try {
				callbackContext.success(new JSONObject(pageParam));
			} catch (JSONException e) {
				callbackContext.error("pageParam is not a valid json");
			}
		}

	}

	/**
	 * A null object, a missing id or an empty id closes the current window. Otherwise the named
	 * window closes itself and receives the whole object, so its other keys reach the fragment. An
	 * id with no matching window only shows a toast, and the callback gets no result.
	 */
	private void closeWin(CallbackContext callbackContext, JSONObject jsonObject) {
		String winId = null;
		if (jsonObject != null) {
			winId = jsonObject.optString("id", "");
		}
		if (TextUtils.isEmpty(winId)) {
			closeCurrentWindow(callbackContext);
			return;
		} else {
			SuperSummerFragment fragment = getFragment(winId);
			if (fragment == null) {
				ToastUtils.showShort(cordova.getActivity(), "closeWin Error : not found the id[" + winId + "]");
			} else {
				fragment.closeWindow(jsonObject, callbackContext);
			}
		}
	}

	/**
	 * Passes null options to the invoker; the error callback is used only when there is no
	 * invoker.
	 */
	private void closeCurrentWindow(CallbackContext callbackContext) {
		SummerInvoker summerInvoker = getSummerInvoker();
		if (summerInvoker != null) {
			summerInvoker.closeWindow(null,callbackContext);
		} else {
			callbackContext.error("Summer Invoker is null");
		}
	}

	/**
	 * The type "speechWin" selects the speech window path. Any other type, including a missing
	 * one, which optString reads as "", opens a normal window.
	 */
	private void openWin(JSONObject winParam, CallbackContext callbackContext) {
		SummerInvoker summerInvoker = getSummerInvoker();
		if (summerInvoker != null) {
			String winType = winParam.optString("type");
			if(winType.equals("speechWin")){
				summerInvoker.openSpeechWindow(winParam, callbackContext);
				
			}else{
				summerInvoker.openWindow(winParam, callbackContext);
			}
		} else {
			callbackContext.error("Summer Invoker is null");
		}
	}

	private void showWin(JSONObject winParam, CallbackContext callbackContext) {
		SummerInvoker summerInvoker = getSummerInvoker();
		if (summerInvoker != null) {
			summerInvoker.showWindow(winParam, callbackContext);
		} else {
			callbackContext.error("Summer Invoker is null");
		}
	}

	private void execAnimation(Activity activity, JSONObject animation) {
		if (animation != null) {
			String type = animation.optString("type");
			String subtype = animation.optString("subType");
			UMAnimation.setAnimation(activity, type, subtype);
		}
	}

	/**
	 * Accepts a plain frame id or JSON text such as {"id":"f1"}. Example: "f1" fails to parse and
	 * removes frame f1, while "{\"id\":\"f1\"}" parses and also removes f1. An object without id
	 * keeps the whole JSON text as the id. No callback result is sent, and removeFrame runs on the
	 * calling thread.
	 */
	private void closeFrame(String frameId, CallbackContext callbackContext) {
		String id = frameId;
		try {
			JSONObject json = new JSONObject(frameId);
			if (!json.isNull(ATTRIBUTE_ID)) {
				id = json.optString(ATTRIBUTE_ID);
			}
		} catch (Exception e) {

		}
		
		getFragment().removeFrame(id);
		return;
	}

	/**
	 * Every key except id and rect is passed to UMAttributeHelper.setProperty as a view property,
	 * with bgColor renamed to background. Then rect's w, h, x and y become width, height,
	 * margin-left and margin-top, and other rect keys pass through unchanged. Example: {id:'f1',
	 * rect:{x:10,w:100}} sets margin-left "10" and width "100". Values are the strings optString
	 * produces, applied in the JSONObject's key order.
	 */
	private void setFrameAttr(final JSONObject params, final CallbackContext callbackContext) {
		cordova.getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				String frameId = params.optString(ATTRIBUTE_ID);
				FrameView frame = getFragment().getFrameManager().getFrame(frameId);
				if (frame == null) {
					callbackContext.error("setFrameAttr Error : not found the frame[" + frameId + "]");
				} else {
					View view = frame.getView();

					Iterator<String> iter = params.keys();
					while (iter.hasNext()) {
						String key = iter.next();

						// Comparison ignores case, so ID or Rect are skipped too, while bgColor
						// must match its case exactly to be renamed.
						if (!key.equalsIgnoreCase(ATTRIBUTE_ID) && !key.equalsIgnoreCase("rect")) {
							String value = params.optString(key);
							if (key.equals("bgColor")) {
								key = "background";
							}

							UMAttributeHelper.setProperty(view, key, value);
						}
					}
					JSONObject rect = params.optJSONObject("rect");
					if (rect != null) {
						iter = rect.keys();
						while (iter.hasNext()) {
							String key = iter.next();
							String value = rect.optString(key);
							if (key.equals("w")) {
								key = "width";
							}
							if (key.equals("h")) {
								key = "height";
							}
							if (key.equals("x")) {
								key = "margin-left";
							}
							if (key.equals("y")) {
								key = "margin-top";
							}
							UMAttributeHelper.setProperty(view, key, value);
						}
					}

					callbackContext.success();
				}

			}
		});
	}

	/**
	 * The current fragment is captured now, on the calling thread. CreateFrameRunner builds the
	 * frame later on the UI thread and reports the result.
	 */
	private void openFrame(final JSONObject params, CallbackContext callbackContext) {
		cordova.getActivity().runOnUiThread(
				new CreateFrameRunner(cordova.getActivity(), getFragment(), params, callbackContext));
	}

	/**
	 * Title and footer frames both use CreateTypeFrameRunner with a caller-supplied activity and
	 * fragment, so they are built the same way. There is no callback, so no result reaches
	 * JavaScript.
	 */
	public void openTitleFrame(Activity activity, final JSONObject params, SuperSummerFragment fragment) {
		activity.runOnUiThread(new CreateTypeFrameRunner(activity, fragment, params));
	}

	public void openFooterFrame(Activity activity, final JSONObject params, SuperSummerFragment fragment) {
		activity.runOnUiThread(new CreateTypeFrameRunner(activity, fragment, params));
	}

	/**
	 * Builds a paged frame through CreatePagerFrameRunner on the UI thread, using the current
	 * fragment.
	 */
	private void openPagerFrame(JSONObject params, CallbackContext callbackContext){
		cordova.getActivity().runOnUiThread(new CreatePagerFrameRunner(getFragment(), params, callbackContext));
	}
	/**
	 * The callback is handed to CreateGroupFrameRunner together with the current fragment.
	 */
	private void openFrameGroup(final JSONObject params, CallbackContext callbackContext) {
		cordova.getActivity().runOnUiThread(
				new CreateGroupFrameRunner(cordova.getActivity(), getFragment(), params, callbackContext));
	}

	/**
	 * Frame groups are looked up through the same frame manager (see setFrameGroupAttr), so
	 * closing one uses closeFrame's id parsing.
	 */
	private void closeFrameGroup(String frameId, CallbackContext callbackContext) {
		closeFrame(frameId, callbackContext);
	}

	/**
	 * hidden takes priority over index: when both are given, only visibility changes. The index is
	 * parsed from text with Integer.parseInt. The group is found through the frame manager and
	 * cast to YYScrollViewGroup.
	 */
	private void setFrameGroupAttr(final JSONObject params, final CallbackContext callbackContext) {
		cordova.getActivity().runOnUiThread(new Runnable() {
			public void run() {
				String frameId = params.optString(ATTRIBUTE_ID);
				String index = params.optString("index");
				String hidden = params.optString("hidden");
				YYScrollViewGroup frames = (YYScrollViewGroup) getFragment().getFrameManager().getFrame(frameId);
				if (frames == null) {
					callbackContext.error("setFrameAttr Error : not found the frame[" + frameId + "]");
				} else {
					if (!hidden.equals("")) {
						setHidden(frames, hidden);
					} else if (!index.equals("")) {
						selectFrame(frames, Integer.parseInt(index));
					}
					callbackContext.success();
				}

			}
		});
	}

	/**
	 * Any value other than "true" shows the group. GONE rather than INVISIBLE, so a hidden group
	 * also gives up its layout space.
	 */
	private void setHidden(YYScrollViewGroup frames, String hidden) {
		if (hidden.equals("true")) {
			frames.setVisibility(View.GONE);
		} else {
			frames.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Shows exactly one child and hides the rest. Example: with 3 children and index 1, children 0
	 * and 2 become GONE and child 1 VISIBLE; index 3 fails the bound check (4 > 3) and nothing
	 * changes. A negative index passes the check and hides every child.
	 */
	private void selectFrame(YYScrollViewGroup frames, int index) {
		if (index + 1 <= frames.getChildCount()) {
			for (int i = 0; i < frames.getChildCount(); i++) {
				if (i != index) {
					if (frames.getChildAt(i).getVisibility() != View.GONE) {
						frames.getChildAt(i).setVisibility(View.GONE);
					}

				} else {
					frames.getChildAt(i).setVisibility(View.VISIBLE);
				}
			}
		}
	}

	/**
	 * Builds a YYScrollView frame from params, or brings an existing frame with the same id to the
	 * front. Requires a position object in params, since its fields are read directly.
	 */
	private class CreateTypeFrameRunner implements Runnable {

		private JSONObject params = null;
		private SuperSummerFragment fragment = null;
		private Activity activity;

		public CreateTypeFrameRunner(Activity activity, SuperSummerFragment fragment, JSONObject params) {
			this.activity = activity;
			this.fragment = fragment;
			this.params = params;
		}

		@Override
		public void run() {
			String frameId = params.optString("id");
			FrameView frame = fragment.getFrameManager().getFrame(frameId);
			String fragmentId = fragment.getWindowId();
			if (frame == null) {
				JSONObject animation = params.optJSONObject("animation");
				String url = params.optString("url");
				boolean showProgress = params.optBoolean("showProgress", false);
				JSONObject pageParam = params.optJSONObject("pageParam");
				String opaque = params.optString("opaque");
				String bgColor = params.optString("bgColor");

				// 位置
				JSONObject position = params.optJSONObject("position");
				String width = position.optString("width");
				width = getWidth(width);
				String height = position.optString("height");
				height = getHeight(height);
				// Edge offsets are converted with SummerHelper.getSize; missing ones are read as 0
				// before conversion.
				int left = SummerHelper.getSize(position.optInt("left"));
				int top = SummerHelper.getSize(position.optInt("top"));
				int right = SummerHelper.getSize(position.optInt("right"));
				int bottom = SummerHelper.getSize(position.optInt("bottom"));

				// The dialog is closed by the onPageFinished listener added below.
				if (showProgress) {
					showProgressDialog("");
				}

				YYScrollView web = YYScrollView.newInstance(activity, fragment, frameId);
				web.loadUrl(url);
				web.addEventListener("onPageFinished", new UIContainerListener() {
					@Override
					public void doEvent(Object... args) {
						removeProgressDialog();
					}
				});

				// The frame page param is stored, as the full params object, on getFragment(), the
				// plugin's current fragment, not on this runner's fragment field. winParam later
				// reads it back from there.
				if (pageParam != null && getFragment() != null) {
					try {
						SummerRes.addPageParamJson(pageParam);
						getFragment().setFramePageParam(params);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// Color.parseColor accepts forms such as #RRGGBB, #AARRGGBB and named colors.
				// opaque "false" then overrides any bgColor with transparent because it runs
				// second.
				if (!bgColor.equals("")) {
					web.setBackgroundAll(Color.parseColor(bgColor));
				}
				if ("false".equals(opaque)) {
					web.setBackgroundAll(Color.TRANSPARENT);
				}
				
				// The rect is set before addFrame, so the frame is added with its final size and
				// margins.
				web.setRect(left, top, right, bottom, width, height);
				fragment.addFrame(frameId, web);
				// Layout params are read only after addFrame, and the frame is then pinned to the
				// bottom of its container. Unlike openFrame, it is shown at once; its finish listener
				// only closes the progress dialog.
				FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) web.getLayoutParams();
				lp.gravity = Gravity.BOTTOM;
				web.setLayoutParams(lp);
			} else {
				// An existing id loads nothing new; it only raises the frame above its siblings.
				frame.getView().bringToFront();
			}
		}

		/**
		 * Example: "" becomes "auto", "auto" stays, and "100" becomes the text of
		 * SummerHelper.getSize(100); the value must otherwise be an integer string.
		 */
		private String getWidth(String width) {
			if (TextUtils.isEmpty(width)) {
				width = "auto";
			} else if (width.equals("auto")) {

			} else {
				int w = SummerHelper.getSize(Integer.parseInt(width));
				width = "" + w;
			}
			return width;
		}

		/**
		 * Same rules as getWidth, applied to the height value.
		 */
		private String getHeight(String height) {
			if (TextUtils.isEmpty(height)) {
				height = "auto";
			} else if (height.equals("auto")) {

			} else {
				int h = SummerHelper.getSize(Integer.parseInt(height));
				height = "" + h;
			}
			return height;
		}
	}

	/**
	 * Like CreateTypeFrameRunner, but the new frame stays INVISIBLE until onPageFinished. At that
	 * point OnPageFinishListener shows it, runs the optional animation and sends success. An
	 * existing id brings the frame forward and sends no callback result.
	 */
	private class CreateFrameRunner implements Runnable {

		private JSONObject params = null;
		private SuperSummerFragment fragment = null;
		private CallbackContext callbackContext = null;
		private Activity activity;

		public CreateFrameRunner(Activity activity, SuperSummerFragment fragment, JSONObject params,
				CallbackContext callbackContext) {
			this.activity = activity;
			this.callbackContext = callbackContext;
			this.fragment = fragment;
			this.params = params;
		}

		@Override
		public void run() {
			String frameId = params.optString("id");
			FrameView frame = fragment.getFrameManager().getFrame(frameId);
			String fragmentId = fragment.getWindowId();
			if (frame == null) {
				JSONObject animation = params.optJSONObject("animation");
				String url = params.optString("url");
				boolean showProgress = params.optBoolean("showProgress", false);
				JSONObject pageParam = params.optJSONObject("pageParam");
				String opaque = params.optString("opaque");
				String bgColor = params.optString("bgColor");

				// 位置
				JSONObject position = params.optJSONObject("position");
				String width = position.optString("width");
				width = getWidth(width);
				String height = position.optString("height");
				height = getHeight(height);
				int left = SummerHelper.getSize(position.optInt("left"));
				int top = SummerHelper.getSize(position.optInt("top"));
				int right = SummerHelper.getSize(position.optInt("right"));
				int bottom = SummerHelper.getSize(position.optInt("bottom"));

				if (showProgress) {
					showProgressDialog("");
				}

				YYScrollView web = YYScrollView.newInstance(activity, fragment, frameId);
				// Hidden before loading so a half-rendered page is not seen; only the finish
				// listener makes it visible again.
				web.setVisibility(View.INVISIBLE);
				web.loadUrl(url);

				if (pageParam != null && getFragment() != null) {
					try {
						SummerRes.addPageParamJson(pageParam);
						getFragment().setFramePageParam(params);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				if (!bgColor.equals("")) {
					web.setBackgroundAll(Color.parseColor(bgColor));
				}
				if ("false".equals(opaque)) {
					web.setBackgroundAll(Color.TRANSPARENT);
				}
				// The listener receives web.getView(), the view whose visibility it later sets.
				web.addEventListener("onPageFinished", new OnPageFinishListener(web.getView(), fragmentId, animation,
						callbackContext));
				
				web.setRect(left, top, right, bottom, width, height);
				fragment.addFrame(frameId, web);
			} else {
				frame.getView().bringToFront();
			}
		}

		private String getWidth(String width) {
			if (TextUtils.isEmpty(width)) {
				width = "auto";
			} else if (width.equals("auto")) {

			} else {
				int w = SummerHelper.getSize(Integer.parseInt(width));
				width = "" + w;
			}
			return width;
		}

		private String getHeight(String height) {
			if (TextUtils.isEmpty(height)) {
				height = "auto";
			} else if (height.equals("auto")) {

			} else {
				int h = SummerHelper.getSize(Integer.parseInt(height));
				height = "" + h;
			}
			return height;
		}
	}
	

	/**
	 * Builds a YYPagerView holding a ViewPager with four YYScrollView pages, each loading the same
	 * url under the same frameId. Each page has its own OnPageFinishListener sharing one callback,
	 * so the callback can receive up to four results.
	 */
	private class CreatePagerFrameRunner implements Runnable {
		private JSONObject params = null;
		private SuperSummerFragment fragment = null;
		private CallbackContext callbackContext = null;

		public CreatePagerFrameRunner( SuperSummerFragment fragment,
				JSONObject params, CallbackContext callbackContext) {
			this.callbackContext = callbackContext;
			this.fragment = fragment;
			this.params = params;
		}

		@Override
		public void run() {
			String frameId = params.optString("id");
			FrameView frame = fragment.getFrameManager().getFrame(frameId);
			String fragmentId = fragment.getWindowId();
			// The ViewPager falls back to the fragment's context when the activity is null; the
			// pager and page views still use cordova.getActivity().
			Context ctx;
			if (cordova.getActivity()==null) {
				ctx = fragment.getContext();
			}else {
				ctx = cordova.getActivity();
			}
			if (frame == null) {
				JSONObject animation = params.optJSONObject("animation");
				String url = params.optString("url");
				// Fixed page count; params carry no size for it.
				int pagerSize = 4;
				boolean showProgress = params.optBoolean("showProgress", false);
				JSONObject pageParam = params.optJSONObject("pageParam");
				String opaque = params.optString("opaque");
				String bgColor = params.optString("bgColor");

				// 位置
				JSONObject position = params.optJSONObject("position");
				String width = position.optString("width");
				width = getWidth(width);
				String height = position.optString("height");
				height = getHeight(height);
				int left = SummerHelper.getSize(position.optInt("left"));
				int top = SummerHelper.getSize(position.optInt("top"));
				int right = SummerHelper.getSize(position.optInt("right"));
				int bottom = SummerHelper.getSize(position.optInt("bottom"));
				if (showProgress) {
					showProgressDialog("");
				}

				YYPagerView pagerGroup = YYPagerView.newInstance(FrameManager.this.cordova.getActivity(), fragment, frameId);
				final ViewPager viewPager = new ViewPager(ctx);
				pagerGroup.addView(viewPager);
				
				List<View> viewList = new ArrayList<View>();// 网页列表
				for (int i = 0; i < pagerSize; i++) {
					final YYScrollView web = YYScrollView.newInstance(FrameManager.this.cordova.getActivity(), fragment, frameId);
					web.setVisibility(View.INVISIBLE);
					web.loadUrl(url);
					web.addEventListener("onPageFinished", new OnPageFinishListener(web.getView(), fragmentId, animation,
							callbackContext));
					viewList.add(web);

				}
				// The pages are the views themselves, which is what WebPagerAdapter's identity
				// check in isViewFromObject expects.
				viewPager.setAdapter(new WebPagerAdapter(viewList));
				viewPager.setCurrentItem(0);
				// The first page is passed to initWebContainer as the group's web container.
				pagerGroup.initWebContainer((YYScrollView)viewList.get(0));
				
				viewPager.setOnPageChangeListener(new OnWebPageChangeListener());

				if (pageParam != null && FrameManager.this.getFragment() != null) {
					try {
						SummerRes.addPageParamJson(pageParam);
						FrameManager.this.getFragment().setFramePageParam(params);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				if (!bgColor.equals("")) {
					pagerGroup.setBackgroundAll(Color.parseColor(bgColor));
				}
				if ("false".equals(opaque)) {
					pagerGroup.setBackgroundAll(Color.TRANSPARENT);
				}
				// Debug timing only, logged under the tag "time"; it does not affect the frame.
				long elapsed = System.currentTimeMillis()-FrameManager.this.startTime;
				Log.d("time", elapsed+"----1");
				
				// As in the other runners, the rect is set before the group is registered with
				// addFrame.
				pagerGroup.setRect(left, top, right, bottom, width, height);
				fragment.addFrame(frameId, pagerGroup);
				
			} else {
				frame.getView().bringToFront();
			}
		}

		private String getWidth(String width) {
			if (TextUtils.isEmpty(width)) {
				width = "auto";
			} else if (width.equals("auto")) {

			} else {
				int w = SummerHelper.getSize(Integer.parseInt(width));
				width = "" + w;
			}
			return width;
		}

		private String getHeight(String height) {
			if (TextUtils.isEmpty(height)) {
				height = "auto";
			} else if (height.equals("auto")) {

			} else {
				int h = SummerHelper.getSize(Integer.parseInt(height));
				height = "" + h;
			}
			return height;
		}
	}

	/**
	 * Handles each onPageFinished event. It shows the view and closes the shared progress dialog.
	 * It then starts the animator that AnimatorFactory builds, whose end callback completes the
	 * JavaScript call, or succeeds at once when animation is null or an empty object. Each later
	 * event repeats all of this.
	 */
	private class OnPageFinishListener implements UIContainerListener {
		private JSONObject animation = null;
		private String fragmentId = null;
		private CallbackContext callback = null;
		private View frame = null;

		public OnPageFinishListener(View frame, String fragmentId, JSONObject animation, CallbackContext callback) {
			this.frame = frame;
			this.fragmentId = fragmentId;
			this.animation = animation;
			this.callback = callback;
		}

		@Override
		public void doEvent(Object... args) {
			frame.setVisibility(View.VISIBLE);
			removeProgressDialog();
			Log.d(TAG, "visible");
			if (this.animation != null && this.animation.length() > 0) {
				 Animator animator = AnimatorFactory.getAnimator(this.animation,
				 frame);
				 animator.addListener(new AnimationEndCallback(this.callback));
				 animator.start();
			} else {
				callback.success();
			}

		}
	}
	
	//适配器
	private class WebPagerAdapter extends PagerAdapter{
		/**
		 * 页面列表
		 */
		public List<View> mListViews;
		/**
		 * Wraps a fixed list; instantiateItem adds the page view at index 0 of the container and
		 * returns the view itself as the page key.
		 */
		public WebPagerAdapter(List<View> pageViews){
			this.mListViews=pageViews;
		}
		@Override
		public int getCount() {
			return mListViews.size();
		}
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(mListViews.get(position), 0);
			return mListViews.get(position);
		}
		
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the view from the container but keeps it in the list, so the same view
			// object is added again when its page returns.
			container.removeView(mListViews.get(position));
		}
		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view==object;
		}
		
		
	}
	
	//ViewPager的网页切换监听器
	public class OnWebPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int state) {
			
		}
		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
		}
		@Override
		public void onPageSelected(int position) {
			Log.d("webPager", "position === " + position);
		}
	}

	/**
	 * Lazily creates the dialog; the back key can cancel it, but touching outside cannot. If it is
	 * already showing it is removed and shown again, so repeated frame loads leave one dialog.
	 * tips is used only when the dialog is first created; the show call always passes an empty
	 * string.
	 */
	public void showProgressDialog(String tips) {
		if (progressDialog == null) {
			progressDialog = new LoadingProgressDialog(
					cordova.getActivity(), tips);
			progressDialog.setCancelable(true);
			progressDialog.setCanceledOnTouchOutside(false);
		}
		if (progressDialog.isShowing()) {
			progressDialog.removeProgressDialog();
		}
		progressDialog.showProgressDialog("");
	}

	/**
	 * Does nothing before the first show or when already hidden; the dialog object is kept for
	 * reuse.
	 */
	public void removeProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.removeProgressDialog();
		}
	}
	
/**
 * Sends the tag as an OK result with keepCallback set, so one JavaScript callback receives every
 * header refresh, not only the first.
 */
private class YYScrollViewOnRefreshTListener implements YYScrollViewBase.OnRefreshTopListener{
		
		CallbackContext callbackContext = null;
		public YYScrollViewOnRefreshTListener(CallbackContext callback) {
			this.callbackContext = callback;
		}
		@Override
		public void onRefresh(int tag) {
			PluginResult r = new PluginResult(PluginResult.Status.OK,tag);
			r.setKeepCallback(true);  /* 如果设置 KeepCallback 为true, 回调会话将在回调返回之后仍然有效 */
			callbackContext.sendPluginResult(r);
		}
	}
	/**
	 * Footer counterpart of the header listener: each bottom refresh sends its tag to the same
	 * kept callback.
	 */
	private class YYScrollViewOnRefreshBListener implements YYScrollViewBase.OnRefreshBottomListener{
		
		CallbackContext callbackContext = null;
		public YYScrollViewOnRefreshBListener(CallbackContext callback) {
			this.callbackContext = callback;
		}
		@Override
		public void onRefresh(int tag) {
			PluginResult r = new PluginResult(PluginResult.Status.OK,tag);
			r.setKeepCallback(true);  /* 如果设置 KeepCallback 为true, 回调会话将在回调返回之后仍然有效 */
			callbackContext.sendPluginResult(r);
		}
	}
}
