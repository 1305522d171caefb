/*
 * Hosts a web page as a fragment-based window: each window wraps a YYFrameView in a FrameLayout,
 * and openWindow, showWindow and closeWindow post runners to the UI thread that build, reveal and
 * pop these windows. With create left at its default of true, a window opens in two steps:
 * OpenWindowRunner builds a fragment, starts loading its URL and adds it hidden, then the page's
 * onPageFinished event may call showWindow, which moves the loaded root view and frame into a
 * fresh fragment and pushes it. Status bar, fullscreen and orientation settings are resolved per
 * window id and stored in application-wide collections; when a window is destroyed, the settings
 * of the window below are applied again. Start, resume, stop and destroy reach the root frame only
 * for fragments whose tag lacks "hideframe".
 */
package com.draveto.summer.core2;

import android.animation.Animator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.PersistableBundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.galnovex.uap.um.animation.AnimatorFactory;
import com.draveto.summer.SystemBarTintManager;
import com.draveto.summer.application.YYSApplication;
import com.draveto.summer.control.YYFrameView;
import com.draveto.summer.core.FrameView;
import com.draveto.summer.core.FrameViewManager;
import com.draveto.summer.core.UIContainerListener;
import com.draveto.summer.plugin.FrameManager;
import com.draveto.summer.plugin.XService;
import com.draveto.summer.resource.SummerRes;
import com.draveto.summer.util.AnimationEndCallback;
import com.draveto.summer.util.KeyBoardListener;
import com.draveto.summer.util.LoadingProgressDialog;
import com.draveto.summer.util.SummerHelper;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.yokeyword.fragmentation.SupportFragment;
import me.yokeyword.fragmentation.anim.DefaultHorizontalAnimator;

import org.apache.cordova.CallbackContext;
import org.json.JSONException;
import org.json.JSONObject;

public class SuperSummerFragment extends SupportFragment implements SummerInvoker {


	 /**
	  * The fragment whose OpenWindowRunner opened this window. ShowWindowRunner pops from it when
	  * isKeep is false.
	  */
	 private SuperSummerFragment fromFragment;
	/**
	 * Holds "landscape" or "portrait" to lock the activity orientation in setWindAttr; any other
	 * value leaves the orientation as it is.
	 */
	private String screenOrientation;
	/**
	 * Read by setWindAttr: "light" or "dark" picks the system UI flags on API 23 and above, but
	 * only when the status bar is made translucent.
	 */
	private String statusBarStyle;
	/**
	 * "false" hides the status bar through FLAG_FULLSCREEN; an empty value is turned into "true"
	 * by setWindAttr.
	 */
	private String statusBarAppearance;
	public static final String PAGE_PARAM = "pageParam";
	private static final String TAG = SuperSummerFragment.class.getName();	
	/**
	 * Static, so one dialog is shared by every instance; it is made anew for another activity.
	 */
	private static LoadingProgressDialog progressDialog;
	/**
	 * "true" together with a visible status bar gives a transparent, tinted status bar; "false"
	 * clears the fullscreen and translucent flags.
	 */
	private String fullScreen;
	/**
	 * Window id whose stored settings setWindAttr(false) applies; onDestroy points it at the last
	 * id left in the application list.
	 */
	private String currentPageWinId;
	
	/**
	 * Set on the hidden fragment once it has been shown, so a second showWindow for the same
	 * window does nothing.
	 */
	private boolean isShow;
	protected Activity _ctx;
	 protected FrameLayout mRootView ;
	 protected FrameViewManager _frames;
		
	/**
	 * Window options from openWindow, such as url, id, isKeep, animation and the status bar keys;
	 * null when the window is entered without them.
	 */
	protected JSONObject param;
	private JSONObject frameParam;

	/**
	 * Needs the host activity to be a SuperSummerActivity; the path is set in
	 * startFragmentAfterWebView when the web app's www folder exists.
	 */
	public String getmAndroidFilePath() {
		return ((SuperSummerActivity) _ctx).getAndroidFilePath();
	}

	/**
	 * Set from the addBackListener option in ShowWindowRunner; only stored and returned in this
	 * class.
	 */
	private boolean addBack = false;

	public void setShow(boolean show) {
		isShow = show;
	}

	public boolean getShow() {
		return isShow;
	}

	public String getScreenOrientation() {
		return screenOrientation;
	}

	public String getStatusBarStyle() {
		return statusBarStyle;
	}

	public String getStatusBarAppearance() {
		return statusBarAppearance;
	}

	public String getFullScreen() {
		return fullScreen;
	}

    
	protected YYFrameView frameView=null;

    /**
     * optString gives "" when pageParam is missing, so a window opened with {"url":"a.html"}
     * returns "".
     */
    public String getPageParam(){
    	String pageParam = "";
    	if (this.param!=null){
    		pageParam = this.param.optString(PAGE_PARAM);
    	}
    	return pageParam;
    }
  
    
	/**
	 * The three status settings start as "false" and are overwritten when setWindAttr(true)
	 * resolves them.
	 */
	public SuperSummerFragment() {

		this.fullScreen = "false";
		this.statusBarAppearance = "false";
		this.statusBarStyle = "false";
		isShow = false;
		_frames = null;
		frameView=null;
    }
 
    public static SuperSummerFragment newInstance() {
        Bundle args = new Bundle();
        SuperSummerFragment fragment = new SuperSummerFragment();
        fragment.setArguments(args);
        return fragment;
    }
    
    /**
     * Detaches the hidden fragment's root view from its parent so it can be attached again;
     * because mRootView is already set, the new fragment's onCreateView returns it without loading
     * the page again. The frame manager is not copied here, so it stays null from the constructor.
     */
    public static SuperSummerFragment newInstance(SuperSummerFragment hideFragment) {
    	SuperSummerFragment fragment = new SuperSummerFragment();
    	View v = hideFragment.mRootView;
        if(v.getParent() != null){
            ((ViewGroup)v.getParent()).removeView(v);
        }
    	fragment.mRootView = hideFragment.mRootView;
    	fragment.frameView = hideFragment.frameView;
       
        return fragment;
    }

	/**
	 * 设置window参数
	 * @param param
	 */
	public void setParam(JSONObject param)
	{
		this.param=param;
	}
	
	/**
	 * Returns a fresh empty object when unset without storing it, so changes made to it are lost.
	 */
	public JSONObject getParam()
	{
		if (param==null)
		{
			return new JSONObject();
		} 
		 return param;
	}
	
	public void setFramePageParam(JSONObject param){
		this.frameParam= param;
	}
	
	/**
	 * 获取页面参数值
	 */
	public String getFramePageParam()
	{
		String pageParam = "";
		if (this.frameParam!=null){
			pageParam = this.frameParam.optString(PAGE_PARAM);
		}
		return pageParam;
	}
    
    /**
     * The page starts loading before the fragment is started. With create, the fragment is added
     * hidden into R.id.fl_hide_container and shown later by showWindow; otherwise it is pushed at
     * once, keeping the parent when isKeep is true and popping it when false.
     */
    public View startFragmentAfterWebView(final Activity ctx,final SuperSummerFragment parent,final boolean isKeep,final boolean create,final boolean show ) {
    	// Builds the root view and starts loading before the fragment transaction, so onCreateView
    	// later returns this view instead of building its own.
    	Log.d(TAG,"init Fragment View");
    	_ctx = ctx;
    	mRootView = new FrameLayout(ctx);
		
        // A manager that was already set is kept.
        if (_frames==null){
			_frames = new FrameViewManager(ctx);
		}

		frameView = YYFrameView.newInstance(ctx,this, "root");
		if (param!=null)//防止从menu直接进入
		{
			File file = new File(SummerRes.getWebAppLocation() + "/www");
			if (file.exists()) {
				((SuperSummerActivity) ctx).setmAndroidFilePath("file://"+SummerRes.getWebAppLocation() + "/www/");
			}

			frameView.loadUrl(param.optString("url"));
		}
		else{
			frameView.loadUrl(null);
		}
		// A pageParam object in the options is registered with SummerRes before the page runs.
		JSONObject pageParam= param != null ? param.optJSONObject(PAGE_PARAM) : null;
		if (pageParam!=null){
			SummerRes.addPageParamJson(pageParam);
		}
		
		_frames.addFrame("root", frameView);
		mRootView.addView(frameView.getView());
		
		if(create){
			// The fragment stays in the hidden container until onPageFinished triggers showWindow,
			// which only happens when show is true.
			parent.mFragmentation.startHideFragment(R.id.fl_hide_container, this);
			long time = System.currentTimeMillis() - SummerRes.startTime;
			Log.d("openWindow", time+"=============creatEnd");
		}else{
			 if (isKeep)
		        	parent.start(this);
		        else
		        	parent.startWithPop(this);
		}
       
        // Registered after the transaction; when the page finishes, the listener may show this
        // window and always dismisses the progress dialog.
        frameView.addEventListener("onPageFinished",new StartFragmentListener(parent, this,isKeep,show));
        
        return  mRootView;
    }

	@Override
	@android.support.annotation.Nullable
	public View onCreateView(LayoutInflater inflater, @android.support.annotation.Nullable ViewGroup container, @android.support.annotation.Nullable Bundle savedInstanceState) {
		// Runs on every view creation, before the view check, so each window records its id and
		// applies its settings even when it reuses a prebuilt view; _ctx must already be set.
		setWindAttr(true);

		// Only reached for fragments not built by startFragmentAfterWebView or
		// newInstance(hideFragment); the view stays invisible until the page finishes loading.
		if(mRootView == null) {

			final Activity ctx = getActivity();
			mRootView = new FrameLayout(ctx);
			mRootView.setVisibility(View.INVISIBLE);
			_frames = new FrameViewManager(ctx);

			frameView = YYFrameView.newInstance(ctx,this, "root");


			if (param!=null)//防止从menu直接进入
			{
				frameView.loadUrl(param.optString("url"));
			}
			else{
				frameView.loadUrl(null);
			}

			frameView.addEventListener("onPageFinished", new UIContainerListener() {
                @Override
                public void doEvent(Object... args) {
                    mRootView.setVisibility(View.VISIBLE);
                }
            });

			_frames.addFrame("root", frameView);

			mRootView.addView(frameView.getView());
		}
		return  mRootView;
	}

	/**
	 * With isCreate true, resolves each setting from param, falling back to manifest meta-data,
	 * and stores them under this window id; with false, reloads the settings stored for
	 * currentPageWinId. Example: param {"fullScreen":"true"} with no manifest entries leaves
	 * statusBarAppearance "", which becomes "true", so on API 19 and above the status bar turns
	 * translucent and transparent.
	 */
	protected void setWindAttr(boolean isCreate) {
		Log.d("zhwbo", "onresume ========== " + getWindowId());
		//添加状态参数
		Map<String, Map<String, String>> statusBarParam = ((YYSApplication)_ctx.getApplication()).getStatusBarParam();
		// The window id is appended to the application list so onDestroy can find the window below
		// this one.
		if (isCreate){
			List<String> pageWinIDs = ((YYSApplication)_ctx.getApplication()).getPageWinIDs();
			pageWinIDs.add(getWindowId());
			currentPageWinId = getWindowId();
			if (param != null) {
				fullScreen = param.optString("fullScreen");
				// optString returns "" for a missing key, which triggers the manifest fallback; a
				// missing manifest entry yields "" as well.
				if (fullScreen.equals("")) {
					fullScreen = getMetaDataValue("fullScreen");
				}

				statusBarAppearance = param.optString("statusBarAppearance");
				if (statusBarAppearance.equals("")) {
					statusBarAppearance = getMetaDataValue("statusBarAppearance");
				}

				screenOrientation = param.optString("screenOrientation");
				if (screenOrientation.equals("")) {
					screenOrientation = getMetaDataValue("screenOrientation");
				}

				statusBarStyle = param.optString("statusBarStyle");
				if (statusBarStyle.equals("")) {
					statusBarStyle = getMetaDataValue("statusBarStyle");
				}

			} else {
				fullScreen = getMetaDataValue("fullScreen");
				statusBarAppearance = getMetaDataValue("statusBarAppearance");
				screenOrientation = getMetaDataValue("screenOrientation");
				statusBarStyle = getMetaDataValue("statusBarStyle");
			}
			Map<String, String> params = new HashMap<>();
			params.put("fullScreen",fullScreen);
			params.put("statusBarAppearance",statusBarAppearance);
			params.put("screenOrientation",screenOrientation);
			params.put("statusBarStyle",statusBarStyle);
			statusBarParam.put(getWindowId(), params);
		}else {
			// If no settings were stored for that id, the current field values are kept and
			// applied.
			Map<String, String> paramsMap = statusBarParam.get(currentPageWinId);
			if (paramsMap != null){
				fullScreen = paramsMap.get("fullScreen");
				statusBarAppearance = paramsMap.get("statusBarAppearance");
				screenOrientation = paramsMap.get("screenOrientation");
				statusBarStyle = paramsMap.get("statusBarStyle");
			}
		}

		// An unset appearance means a visible status bar.
		if (TextUtils.isEmpty(statusBarAppearance)){
			statusBarAppearance = "true";
		}

		if ("false".equals(statusBarAppearance)){
			setNoStatus();
		}
		if (!TextUtils.isEmpty(screenOrientation)) {
			if ("landscape".equals(screenOrientation)) {
				_ctx.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			}
			if ("portrait".equals(screenOrientation)) {
				_ctx.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
		}

		// Only the exact string "false" clears the fullscreen and translucent flags (the fullscreen
		// one stays while the status bar is hidden); any other value, including "", initialises
		// the keyboard listener instead.
		if ("false".equals(fullScreen)) {
			if (!"false".equals(statusBarAppearance)) {
				_ctx.getWindow().clearFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN);
			}
			_ctx.getWindow().clearFlags( WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}else {
			KeyBoardListener.getInstance(_ctx).init();
		}

		// Example: fullScreen "true", statusBarAppearance "true" and statusBarStyle "dark" on API
		// 23 set the light-status-bar flag, which draws dark icons, over a transparent tint.
		if (!TextUtils.isEmpty(fullScreen) && "true".equals(fullScreen) && "true".equals(statusBarAppearance) && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
			_ctx.getWindow().clearFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN);
			setTranslucentStatus(true);
			SystemBarTintManager tintManager = new SystemBarTintManager(getActivity());
			tintManager.setStatusBarTintEnabled(true);
			if (!TextUtils.isEmpty(statusBarStyle) && "light".equals(statusBarStyle)){
				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
					// On creation the flags are applied 500 ms later through a Handler on the
					// calling thread; when settings are restored they apply at once.
					if (isCreate){
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								_ctx.getWindow().getDecorView().setSystemUiVisibility( View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
							}
						}, 500);
					}else {
						_ctx.getWindow().getDecorView().setSystemUiVisibility( View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
					}
				}
			}else if (!TextUtils.isEmpty(statusBarStyle) && "dark".equals(statusBarStyle)){
				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
					if (isCreate){
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								_ctx.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
							}
						}, 500);
					}else {
						_ctx.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
					}
				}
			}
			tintManager.setStatusBarTintColor(Color.TRANSPARENT);
		}
	}

	/**
	 * Reads a value from the application's manifest meta-data as a string; an absent value or a
	 * failed lookup returns "", which callers treat as unset.
	 */
	private String getMetaDataValue(String name) {
		Object value = null;
		PackageManager packageManager = getActivity().getPackageManager();
		ApplicationInfo applicationInfo;
		try {
			applicationInfo = packageManager.getApplicationInfo(getActivity().getPackageName(), PackageManager.GET_META_DATA);
			if (applicationInfo != null && applicationInfo.metaData != null) {
				value = applicationInfo.metaData.get(name);
			}
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("SummerActivity", "Could not read the name in the manifest file.");
		}
		if (value == null) {
			Log.d("SummerActivity", "The name '" + name + "' is not defined in the manifest file's meta data.");
			return "";
		}
		return value.toString();
	}

	public YYFrameView getFrameView(){
		return frameView;
	}
	@TargetApi(android.os.Build.VERSION_CODES.KITKAT)
	private void setTranslucentStatus(boolean on) {
		Window win = _ctx.getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		// Sets or clears only the translucent-status bit, leaving the other window flags as they
		// are.
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}

	@TargetApi(android.os.Build.VERSION_CODES.KITKAT)
	private void setNoStatus() {
		WindowManager.LayoutParams params = _ctx.getWindow().getAttributes();
		// The flag is only added here; setWindAttr clears it when fullScreen is "false" and the
		// status bar is visible.
		params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
		_ctx.getWindow().setAttributes(params);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// _ctx must be set before onCreateView, since setWindAttr reaches the application through
		// it.
		this._ctx=activity;
		SummerHelper.init(_ctx);
	}

	@Override
	public void onActivityCreated(@android.support.annotation.Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	 @Override
	    public void onHiddenChanged(boolean hidden) {
	        super.onHiddenChanged(hidden);
	    }
	    
	@Override
	public void onPause() {
		super.onPause();
		if(frameView!=null){
			frameView.onPause();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Fragments tagged with "hideframe" are preloaded windows; their frames get no resume,
		// start, stop or destroy, and a null tag skips forwarding too.
		if(getTag()!=null && !getTag().contains("hideframe")){
			if(frameView!=null){
				frameView.onResume();
			}
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		// Unregistering sets shake back to true so onStart registers the listener again when the
		// window returns.
		if (mSensorManager != null){
			mSensorManager.unregisterListener(sensorEventListener);
			mSensorManager = null;
			shake = true;
		}
		if(getTag()!=null && !getTag().contains("hideframe")){
			if(frameView!=null){
				frameView.onStop();
			}
		}
	}

	@Override
	public void onStart() {
		// Registers the stored listener only when shake is true; shake is set false at once so
		// repeated starts do not register twice.
		if (mSensorManager == null && shake){
			mSensorManager = (SensorManager) _ctx.getSystemService(Context.SENSOR_SERVICE);
			mSensorManager.registerListener(sensorEventListener, mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
			shake = false;
		}
		super.onStart();
		if(getTag()!=null && !getTag().contains("hideframe")){
			if(frameView!=null){
				frameView.onStart();
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		Log.d("zhwbo", "hashcode ===== " +getWindowId());
		// Removes one occurrence of this id; only if no copy remains are the last listed window's
		// stored settings applied. Example: the list [home, detail] with detail destroyed leaves
		// [home], so home's status bar settings return.
		List<String> pageWinIDs = ((YYSApplication)_ctx.getApplication()).getPageWinIDs();
		if (pageWinIDs.size() > 0){
			pageWinIDs.remove(getWindowId());
			if (pageWinIDs.size() > 0 && !pageWinIDs.contains(getWindowId())){
				currentPageWinId = pageWinIDs.get(pageWinIDs.size() - 1);
				setWindAttr(false);
			}
		}

		if (mSensorManager != null){
			mSensorManager.unregisterListener(sensorEventListener);
			mSensorManager = null;
			shake = true;
		}

		if(getTag()!=null && !getTag().contains("hideframe")){
			if(frameView!=null){
				frameView.removeAllViews();
				frameView.onDestroy();
			}
		}
		// An uncached window also removes its hidden copy, looked up by class name, window id and
		// "hideframe"; any failure is ignored.
		if(!getCached()){
			String tag = this.getClass().getName()+getWindowId()+"hideframe";
			try {
				mFragmentation.remove(tag);
			}catch (Exception e){

			}
		}
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
		// Result, menu, permission and focus calls are forwarded to the root frame, which must
		// exist by then.
		frameView.startActivityForResult(intent, requestCode, options);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		frameView.onActivityResult(requestCode, resultCode, intent);
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		frameView.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		return frameView.onOptionsItemSelected(item);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// The frame saves its state before the fragment's own state is written.
		if (frameView != null) {
			frameView.onSaveInstanceState(outState);
		}
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (frameView != null) {
			frameView.onConfigurationChanged(newConfig);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

		frameView.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	public void loadUrl(String url)
	{

		frameView.loadUrl(url);
	}
	public FrameViewManager getFrameManager() {
		return _frames;
	}
	public void setFrameManager(FrameViewManager _frames) {
		this._frames = _frames;
	}

	/**
	 * Adds the view on the calling thread, unlike removeFrame.
	 */
	public void addFrame(String frameId, FrameView view) {
		_frames.addFrame(frameId, view);
		mRootView.addView(view.getView());
	}
	/**
	 * The manager entry is dropped at once, while the view removal is posted to the UI thread so
	 * this can be called from any thread; an unknown id does nothing.
	 */
	public void removeFrame(String id){
		final FrameView frame = _frames.getFrame(id);
		if(frame!=null){
			_frames.removeFrame(id);
			_ctx.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mRootView.removeView(frame.getView());
				}
			});
		}
	}

	public void onRestoreInstanceState(Bundle savedInstanceState, PersistableBundle persistentState){


	}

	public void onWindowFocusChanged(boolean hasFocus){
		frameView.onWindowFocusChanged(hasFocus);

	}

	public void onNewIntent(Intent intent){

	}
	private XService.MySensorEventListener sensorEventListener;
	private SensorManager mSensorManager;
	/**
	 * Unregisters the stored listener, then replaces it and registers it on the accelerometer at
	 * the UI rate.
	 */
	public void listenGravitySensor(final XService.MySensorEventListener sensorEventListener) {
		removeListenGravitySensor();
		this.sensorEventListener = sensorEventListener;
		mSensorManager = (SensorManager)_ctx.getSystemService(Context.SENSOR_SERVICE);
		Sensor sensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		mSensorManager.registerListener(sensorEventListener, sensor, SensorManager.SENSOR_DELAY_UI);
	}
	/**
	 * Unlike onStop, leaves shake unchanged, so onStart does not register the listener again.
	 */
	public  void  removeListenGravitySensor(){
        if (mSensorManager != null){
            mSensorManager.unregisterListener(sensorEventListener);
            mSensorManager = null;
        }
    }

	public boolean isAddBack() {
		return addBack;
	}

	public void setAddBack(boolean addBack) {
		this.addBack = addBack;
	}

	@Override
	public void showWindow(final JSONObject params,CallbackContext cbc ) {
		long time = System.currentTimeMillis() - SummerRes.startTime;
		Log.d("openWindow", time + "===========showWindow");
        // The runner reveals the hidden copy of this window; the passed params only need to be
        // non-null, as the hidden fragment's stored param replaces them.
        _ctx.runOnUiThread(new ShowWindowRunner(params));
    }

	@Override
	public void openWindow(final JSONObject params, CallbackContext cbc) {
		_ctx.runOnUiThread(new OpenWindowRunner(params));
	}

	@Override
	public void openSpeechWindow(final JSONObject params, CallbackContext cbc) {


	}


	/**
	 * Opens a title frame with id "application", height "200" and width "auto" over the given
	 * fragment.
	 */
	private void openTitleFrame(SuperSummerFragment fragment, Activity activity) {

		FrameManager frameManager = new FrameManager();
		JSONObject param = new JSONObject();
		JSONObject position = new JSONObject();

		try {
			position.put("height","200");
			position.put("width","auto");
			param.put("id","application");
			param.put("url","html/application/application.html");
			param.put("position",position);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		frameManager.openTitleFrame(activity, param, fragment);

	}

	/**
	 * Same options as openTitleFrame, opened as a footer frame instead.
	 */
	private void openFooterFrame(SuperSummerFragment fragment, Activity activity) {
		FrameManager frameManager = new FrameManager();
		JSONObject param = new JSONObject();
		JSONObject position = new JSONObject();
		try {
			position.put("height","200");
			position.put("width","auto");
			param.put("id","application");
			param.put("url","html/application/application.html");
			param.put("position",position);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		frameManager.openFooterFrame(activity, param, fragment);
	}

	/**
	 * Uses the first window whose tag lacks "hide" and pops to it, passing true. At least one
	 * must match.
	 */
	private void closeAllWin() {
		List<Fragment> fragmentList = ((SuperSummerActivity) _ctx).getSupportFragmentManager().getFragments();
		SuperSummerFragment window = null;
		for (int i = 0; i < fragmentList.size(); i++) {
			if (fragmentList.get(i) instanceof SuperSummerFragment && !fragmentList.get(i).getTag().contains("hide")){
				window = ((SuperSummerFragment) fragmentList.get(i));
				break;
			}
		}
		window.popTo(window.getClass(), window.getWindowId(),true);
	}

	@Override
	public void closeWindow(final JSONObject params,CallbackContext cbc) {
		_ctx.runOnUiThread(new CloseWindowRunner(params));
    }
	 
	
	   public void showProgressDialog(String message) {
	        // A new dialog is made when none exists or the stored one belongs to another activity;
	        // one already showing is removed first so it is shown afresh.
	        if (progressDialog == null || progressDialog.getOwnerActivity() != _ctx) {
	            progressDialog = new LoadingProgressDialog(_ctx, message);
	            progressDialog.setCancelable(true);
	            progressDialog.setCanceledOnTouchOutside(false);
	        }
	        if (progressDialog.isShowing()) {
	            progressDialog.removeProgressDialog();
	        }
	            progressDialog.showProgressDialog("");
	    }
	    
	    public void removeProgressDialog() {
	        // Does nothing when no dialog exists or it is not showing.
	        if (progressDialog!=null && progressDialog.isShowing()) {
	            progressDialog.removeProgressDialog();
	        }
	    }
	    
    public void showKeyBoard(Context context, EditText editText){
         // Any exception from the input service is printed and not rethrown.
         try{
              InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);       
              inputMethodManager.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
         }catch(Exception e){
        	 e.printStackTrace();
         }
    }
    
    //隐藏软键盘
    public void closeKeyBoard(Context context, EditText editText){
         try{
              InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
              inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
         }catch(Exception e){
        	 e.printStackTrace();
         }
    }



	/********************************** Inner Class *****************************************/
	private class ShowWindowRunner implements Runnable{
		private JSONObject params = null;
		public ShowWindowRunner(JSONObject params)
		{
			this.params = params;
		}
		
		@Override
		public void run() {
			if (params!=null){
				// The hidden copy is found by the tag built from class name, window id and
				// "hideframe"; a missing copy, or one already shown, makes this do nothing.
				String tag = SuperSummerFragment.this.getClass().getName()+SuperSummerFragment.this.getWindowId()+"hideframe";
				FragmentManager manager = ((SuperSummerActivity) _ctx).getSupportFragmentManager();
				SuperSummerFragment hideFragment = (SuperSummerFragment)manager.findFragmentByTag(tag);
				if (hideFragment!=null && !hideFragment.getShow()){
					// The hidden fragment's own options replace the ones passed to showWindow.
					params = hideFragment.getParam();
					SuperSummerFragment showFragment = SuperSummerFragment.newInstance(hideFragment);
					// The constructor leaves the manager null, so the hidden fragment's manager is
					// shared with the shown one.
					if (showFragment.getFrameManager()==null){
						showFragment.setFrameManager(hideFragment.getFrameManager());
					}
					showFragment.setParam(params);
					// isKeep defaults to true: the shown window is pushed over this one; with
					// false it is pushed from the window that opened it, which is popped.
					boolean isKeep = params.optBoolean("isKeep", true);
					showFragment.addBack = params.optBoolean("addBackListener", false);
					showFragment.setWindowId(hideFragment.getWindowId());
					showFragment.setCached(cached);
					SuperSummerActivity ctx = (SuperSummerActivity) _ctx;
					JSONObject animation = params.optJSONObject("animation");

					// A missing animation or type "none" gives no animation; any other type pushes
					// from the right for the given duration.
					if (animation !=null){
						String type = animation.optString("type");
						if (type.equals("none")){
							DefaultHorizontalAnimator defaultHorizontalAnimator = new DefaultHorizontalAnimator();
							defaultHorizontalAnimator.setAnimation("none","none","0");
							ctx.setFragmentAnimator(defaultHorizontalAnimator);
						}else{
							String duration = animation.optString("duration");
							DefaultHorizontalAnimator defaultHorizontalAnimator = new DefaultHorizontalAnimator();
							defaultHorizontalAnimator.setAnimation("push", "from_right",duration);
							ctx.setFragmentAnimator(defaultHorizontalAnimator);
						}
					}else{
						DefaultHorizontalAnimator defaultHorizontalAnimator = new DefaultHorizontalAnimator();
						defaultHorizontalAnimator.setAnimation("none","none","0");
						ctx.setFragmentAnimator(defaultHorizontalAnimator);
					}
					if (isKeep) {
						// Marked shown before the transaction so a repeated showWindow is ignored.
						hideFragment.setShow(true);
    					start(showFragment);
					} else {
    					hideFragment.setShow(true);
    					hideFragment.fromFragment.startWithPop(showFragment);
					}
				}


			}
			}
		}

	private class OpenWindowRunner implements Runnable {

		private JSONObject params = null;

		public OpenWindowRunner(JSONObject params) {
			this.params = params;
		}

		@Override
		public void run() {
			// Resets the timer that the "openWindow" log lines measure from.
			SummerRes.startTime= System.currentTimeMillis();
			long time = System.currentTimeMillis() - SummerRes.startTime;
			Log.d("openWindow", time+"===========creat");

			SuperSummerFragment fragment = SuperSummerFragment.newInstance();
			fragment.setParam(params);

			boolean create = params.optBoolean("create", true);
			boolean isKeep = params.optBoolean("isKeep", true);
			boolean clear = params.optBoolean("clearall", false);
			boolean showProgress = params.optBoolean("showProgress", false);
			boolean show = params.optBoolean("show", false);
			String url = params.optString("url");
			if (url.startsWith("http")) {
				show = true;
			}
			SuperSummerActivity ctx = (SuperSummerActivity) _ctx;

			// "noname" when no id is given; the id also forms the hidden fragment's tag.
			String windowId = params.optString("id", "noname");
			fragment.setWindowId(windowId);
			fragment.setCached(params.optBoolean("cached", false));

			if (showProgress){
				showProgressDialog("");
			}

			// Only a window pushed at once sets its animator here; a created window gets its
			// animator in showWindow.
			if(!create){

				JSONObject animation = params.optJSONObject("animation");//动画信息
				if (animation !=null){
					String type = animation.optString("type");
					String subType = animation.optString("subType");
					String duration = animation.optString("duration");
					DefaultHorizontalAnimator defaultHorizontalAnimator = new DefaultHorizontalAnimator();
					defaultHorizontalAnimator.setAnimation(type, subType,duration);
					ctx.setFragmentAnimator(defaultHorizontalAnimator);
				}else{
					DefaultHorizontalAnimator defaultHorizontalAnimator = new DefaultHorizontalAnimator();
					defaultHorizontalAnimator.setAnimation("none","none","0");
					ctx.setFragmentAnimator(defaultHorizontalAnimator);
				}
				// This second setting is the one in effect: type "none" disables animation, and
				// any other type uses type, subType and duration.
				if (animation !=null){
					String type = animation.optString("type");
					if (type.equals("none")){
						DefaultHorizontalAnimator defaultHorizontalAnimator = new DefaultHorizontalAnimator();
						defaultHorizontalAnimator.setAnimation("none","none","0");
						ctx.setFragmentAnimator(defaultHorizontalAnimator);
					}else{
						String subType = animation.optString("subType");
						String duration = animation.optString("duration");
						DefaultHorizontalAnimator defaultHorizontalAnimator = new DefaultHorizontalAnimator();
						defaultHorizontalAnimator.setAnimation(type, subType,duration);
						ctx.setFragmentAnimator(defaultHorizontalAnimator);
					}
				}else{
					DefaultHorizontalAnimator defaultHorizontalAnimator = new DefaultHorizontalAnimator();
					defaultHorizontalAnimator.setAnimation("none","none","0");
					ctx.setFragmentAnimator(defaultHorizontalAnimator);
				}
			}
			// Recorded so ShowWindowRunner can pop from this window when isKeep is false.
			fragment.fromFragment = SuperSummerFragment.this;
			fragment.startFragmentAfterWebView(ctx, SuperSummerFragment.this, isKeep, create, show);
			// clearall runs after the new window has been started.
			if(clear){
				closeAllWin();
			}

		}
	}

	private class CloseWindowRunner implements Runnable{
		private JSONObject params = null;
		public CloseWindowRunner(JSONObject params)
		{
			this.params = params;
		}
		@Override
		public void run() {
			// Without params the top fragment is popped; otherwise it pops to this window's class
			// and id, passing false where closeAllWin passes true.
			if (params==null){
				pop();
			}else{
				popTo(SuperSummerFragment.this.getClass(),getWindowId(),false);
			}
			}

		}

	/**
	 * Attached to onPageFinished of the window built in startFragmentAfterWebView; only the show
	 * flag is read when the event fires.
	 */
	protected class StartFragmentListener implements UIContainerListener
	{

		private boolean isKeep = false; //是否保留
		private boolean show = true; //是否显示
		private SuperSummerFragment fragment = null;
		private SuperSummerFragment parent = null;
		private int container;
		public StartFragmentListener(SuperSummerFragment parent, SuperSummerFragment fragment, boolean isKeep, boolean show){
			this.fragment = fragment;
			this.isKeep = isKeep;
			this.parent = parent;
			this.show = show;
		
		}
		@Override
		public void doEvent(Object... args) {
				if (show){
					// SuperSummerFragment.this is the new window itself, so it reveals its own
					// hidden copy using its own options.
					SuperSummerFragment.this.showWindow(SuperSummerFragment.this.param,null);
				}
			removeProgressDialog();
			
		}
	}


	/**
	 * Makes a frame visible when its page finishes, then runs the JSON-described animation and
	 * reports success when it ends, or reports success at once.
	 */
	private static class OnPageFinishListener implements UIContainerListener
	{


		private JSONObject animation  = null;
		private CallbackContext callback = null;
		private View frame = null;
		public OnPageFinishListener(View frame,JSONObject animation, CallbackContext callback){
			this.frame = frame;
			this.animation = animation;
			this.callback= callback;
		}

		@Override
		public void doEvent(Object... args) {
			frame.setVisibility(View.VISIBLE);

			// Example: an animation of null or {} skips the animator and calls success directly.
			if (animation!=null && animation.length()>0){
				Animator anim =AnimatorFactory.getAnimator(animation,frame);
				anim.addListener(new AnimationEndCallback(callback));
				anim.start();
			}else{
				callback.success();
			}

		}
	}

	
}
