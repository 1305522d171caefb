/*
 * Hosts web-app pages as fragments in a fragment-stack activity. onCreate picks the page root path
 * (an intent extra or a local www directory), builds a layered frame layout with a timed
 * launch-image overlay, loads the first page fragment, and deletes old version directories on a
 * background thread. Result, menu, permission, focus, configuration and saved-state callbacks are
 * passed on to that first fragment, held in mFragment. The back key is routed to the JavaScript
 * keyBack() of the topmost visible page that asked for it. onCreate reads isShowLayout, so
 * showLayout(false) has an effect only if it is called before that.
 */
package com.draveto.summer.core2;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.PersistableBundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.draveto.summer.resource.SummerRes;
import com.draveto.summer.util.FileUtils;
import com.draveto.summer.util.LoadingProgressDialog;

import java.io.File;
import java.util.List;

import me.yokeyword.fragmentation.SupportActivity;

import org.apache.cordova.CordovaPreferences;
import org.json.JSONObject;

public abstract  class SuperSummerActivity  extends SupportActivity {

    /**
     * Intent extra key; when present and non-empty, its value becomes the page root path
     * unchanged.
     */
    public static final String ANDROIDFILEPATH = "AndroidFilePath";
    private SuperSummerFragment mFragment=null;
    /**
     * When false, onCreate does only the base setup: no view, no first fragment and no cleanup
     * thread.
     */
    private boolean isShowLayout=true;
    /**
     * When cleared, showLaunch returns false and the launch image is shown for the shorter 1.5
     * second period.
     */
    protected boolean isShowLaunch=true;
    private boolean fullScreen;
    private String statusBarStyle;
    private  String androidFilePath;
    private FrameLayout root;
    public FrameLayout getRootFrameLayout() {
        return root;
    }
    /**
     * Handed to the first fragment; "addBackListener" is read from it, defaulting to false, and it
     * may be null.
     */
    protected JSONObject params;
    private LoadingProgressDialog progressDialog;

    @Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(isShowLayout) {
            String androidfile= getIntent().getStringExtra(ANDROIDFILEPATH);

            if (!TextUtils.isEmpty(androidfile)) {
                setmAndroidFilePath(androidfile);
            } else {
                File file=new File(SummerRes.getWebAppLocation()+"/www");
                if(file.exists()) {
                    setmAndroidFilePath("file://" + SummerRes.getWebAppLocation() + "/www/");
                }

            }


            // The content view must be set first, because loadRootFragment places the fragment
            // into the fl_container frame that getSummerView creates.
            setContentView(getSummerView());
            // When saved state exists, the fragment manager restores the fragments and no new one
            // is added; mFragment then stays null, so the forwarding methods below do nothing.
            if (savedInstanceState == null) {
                mFragment = SuperSummerFragment.newInstance();
                mFragment.setParam(params);
                if(params!=null)
                    mFragment.setAddBack(params.optBoolean("addBackListener",false));
                loadRootFragment(R.id.fl_container, mFragment);
            }

            // Deleting directories is file IO, so it runs off the UI thread.
            Thread thread=new Thread(new Runnable() {
                @Override
                public void run() {
                    deleteOldVersionFile();
                }
            });
            thread.start();
        }
    }


    /**
     * The stored value lists paths separated by ",,,"; for example "a,,,b" deletes a and b. A
     * value without the separator is deleted as one path. The entry is then cleared, so each
     * recorded list is processed only once.
     */
    private void deleteOldVersionFile(){
        SharedPreferences preferences =  getSharedPreferences("updataversion",MODE_PRIVATE);
        String oldFilePath = preferences.getString("oldVersionFilePath", "");
        if (!oldFilePath.equals("")){
            String[] oldFilePaths = oldFilePath.split(",,,");
            if (oldFilePaths.length > 1){
                for (int i = 0; i < oldFilePaths.length; i++){
                    FileUtils.deleteDirectory(oldFilePaths[i]);
                }
            }else{
                FileUtils.deleteDirectory(oldFilePath);
            }
            removeOldVersion();

        }
    }

    private void removeOldVersion(){
        SharedPreferences preferences = getSharedPreferences("updataversion",MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("oldVersionFilePath","");
        // commit writes synchronously, which here runs on the cleanup thread.
        editor.commit();
    }

    /**
     * Builds the layer stack: hideFrame is added first so it lies beneath showFrame, and the
     * launch overlay, added last, covers both.
     */
    protected  View getSummerView(){
         root = new FrameLayout(this);
        FrameLayout showFrame = new FrameLayout(this);
        showFrame.setId(R.id.fl_container);
        FrameLayout hideFrame = new FrameLayout(this);
        hideFrame.setId(R.id.fl_hide_container);
        hideFrame.setBackgroundColor(Color.TRANSPARENT);
        root.addView(hideFrame,FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        root.addView(showFrame,FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);


        final LinearLayout startupPage = new LinearLayout(this);
        // Looks up a drawable named "launch" by name in the app's own package.
        int resid = getResources().getIdentifier("launch", "drawable", getPackageName());

        if (showLaunch()){
            if (resid >= 0) {
                startupPage.setBackgroundResource(resid);
                root.addView(startupPage, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

                // The overlay is removed after 3001 ms (1000*3+1).
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        //父容器移除启动页面图片,将主页面图片展示出来
                        root.removeView(startupPage);

                    }
                }, 1000*3+1);
            }
        }else{
            // Same overlay as above, but removed sooner: 1000*3/2 is 1500 ms in integer
            // arithmetic.
            if (resid >= 0) {
                startupPage.setBackgroundResource(resid);
                root.addView(startupPage, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        //父容器移除启动页面图片,将主页面图片展示出来
                        root.removeView(startupPage);

                    }
                }, 1000*3/2);
            }
        }

        return  root;
    }

    /**
     * Returns false when isShowLaunch is cleared or when the SHOW_LAUNCH metadata equals "hide". A
     * missing value, any other value or a failed lookup gives true.
     */
    public boolean showLaunch() {
        if (isShowLaunch) {
            try {
                ApplicationInfo info = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
                if (info.metaData != null && info.metaData.getString("SHOW_LAUNCH") != null) {
                    return !info.metaData.getString("SHOW_LAUNCH").equals("hide");
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            return true;

        } else
            return false;
    }



    /**
     * Each overload places a new page fragment with loadRootFragment; the two without an id use
     * the main fl_container frame.
     */
    public void openWin(){
        loadRootFragment(R.id.fl_container, SuperSummerFragment.newInstance());
    }
    public void openWin(int id,JSONObject param) {
        SuperSummerFragment fragment= SuperSummerFragment.newInstance();
        fragment.setParam(param);
        loadRootFragment(id, fragment);
    }

    public void openWin(JSONObject param,SuperSummerFragment fragment){
        fragment.setParam(param);
        loadRootFragment(R.id.fl_container,fragment );

    }

    public void showLayout(boolean isShowLayout){
        this.isShowLayout=isShowLayout;
    }


    public boolean getFullScreen() {
        return fullScreen;
    }


    public String getStatusBarStyle() {
        return statusBarStyle;
    }

    /**
     * Needs mFragment to be set and to hold a frame named "root"; it reads that frame's Cordova
     * preferences.
     */
    public  CordovaPreferences getPreferences(){
        return mFragment.getFrameManager().getFrame("root").getWebContainer().getPreferences();
    }

    /**
     * Returns the first SuperSummerFragment whose window id equals windowID, or null if none
     * matches. windowID must be non-null, since equals is called on it.
     */
    public SuperSummerFragment getFragmentByWindowID(String windowID) {
        List<Fragment> fragmentList= this.getSupportFragmentManager().getFragments();
        SuperSummerFragment fragment=null;

        for(Fragment item:fragmentList){
            if(!(item instanceof SuperSummerFragment))
                continue;
            fragment=(SuperSummerFragment)item;
            String id=fragment.getWindowId();
            if (windowID.equals(id)){
                return fragment;
            }
        }

        return null;
    }

    public String getAndroidFilePath() {
        return androidFilePath;
    }

    public void setmAndroidFilePath(String androidFilePath) {
        this.androidFilePath = androidFilePath;
    }

    /**
     * Created on first use and reused afterwards; the back key can cancel it, but a touch outside
     * cannot.
     */
    public LoadingProgressDialog getProgressDialog() {
        if(progressDialog==null) {
            progressDialog =
                    new LoadingProgressDialog(this, "");
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);

        }

        return progressDialog;
    }




    @Override
    protected void onPause() {

        super.onPause();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroy() {

        super.onDestroy();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        //重写返回键事件
        if (event.getAction() == KeyEvent.ACTION_DOWN){
            // Scans the windows from the newest down, skipping those whose tag contains "hideframe".
            // If that fragment asked for the back key, the page's keyBack() handles it and the key
            // is consumed.
            List<Fragment> fragments=this.getSupportFragmentManager().getFragments();
            SuperSummerFragment topFragment=null;
            if(fragments.size()>0) {
                for (int i = fragments.size()-1; i >= 0; i--) {
                    if(fragments.get(i) instanceof SuperSummerFragment){
                        // Fragments whose tag contains "hideframe" are skipped, so the newest page
                        // in the visible frame is chosen.
                        if(!fragments.get(i).getTag().contains("hideframe"))
                        {
                            topFragment=(SuperSummerFragment)fragments.get(i);
                        break;
                        }
                    }
                }

                // When no page qualifies, or the page did not ask for the back key, the key falls
                // through to the default handling below.
                if(topFragment!=null&&topFragment.isAddBack()){
                    topFragment.frameView.getWebContainer().loadUrl("javascript:keyBack()");

                    return true;
                }
            }

        }
        return super.onKeyDown(keyCode, event);
    }



    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if(mFragment!=null)
            mFragment.onWindowFocusChanged(hasFocus);

    }


    /**
     * After the activity starts the request itself, the same request is also handed to mFragment.
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        super.startActivityForResult(intent, requestCode, options);
        if(mFragment!=null) {
            mFragment.startActivityForResult(intent, requestCode, options);
        }
    }




    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if(mFragment!=null) {
            mFragment.onActivityResult(requestCode, resultCode, intent);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(mFragment!=null) {
            return mFragment.onOptionsItemSelected(item);
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * The fragment's state is written into outState before the activity's own state.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if(mFragment!=null) {
            mFragment.onSaveInstanceState(outState);
        }
        super.onSaveInstanceState(outState);
    }


    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState, PersistableBundle persistentState) {
        if(mFragment!=null) {
            mFragment.onRestoreInstanceState(savedInstanceState, persistentState);
        }
        super.onRestoreInstanceState(savedInstanceState, persistentState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if(mFragment!=null) {
            mFragment.onConfigurationChanged(newConfig);
        }
    }


    /**
     * Permission results go only to mFragment and are not passed to super.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], @NonNull int[] grantResults) {
        if(mFragment!=null) {
            mFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }




}
