package com.galnovex.uap.um.core;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.draveto.summer.core2.SuperSummerActivity;
import com.draveto.summer.core2.SuperSummerFragment;
import com.galnovex.uap.um.base.UMEventArgs;
import com.galnovex.uap.um.binder.IBinder;
import com.galnovex.uap.um.binder.IBindingAble;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The activity that UM services and controls run in: its data context, its controls by id, and
 * activity results handed to the listener set last.
 */
public class UMActivity extends SuperSummerActivity {
    private OnUMActivityResultListener resultListener;
    private XJSON umContext = new XJSON();
    private final Map<String, Object> properties = new HashMap<String, Object>();
    private UMWindow windowPage;

    public void setOnUMActivityResultListener(OnUMActivityResultListener listener) {
        resultListener = listener;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultListener != null) {
            resultListener.onUMActivityResult(this, requestCode, resultCode, intent);
        }
    }

    /** The activity's data context, which controls bind to. */
    public XJSON getUMContext() {
        return umContext;
    }

    public void setUMContext(XJSON context, boolean dataBinding) {
        umContext = context;
        if (dataBinding) {
            onDatabinding();
        }
    }

    /** Each bound control in the window takes its value from the context again. */
    public void onDatabinding() {
        bind(getWindow().getDecorView());
    }

    private void bind(View view) {
        if (view instanceof IBindingAble) {
            IBinder binder = ((IBindingAble) view).getBinder(false);
            if (binder != null) {
                binder.dataBinding();
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                bind(group.getChildAt(i));
            }
        }
    }

    /** Runs the page action in the top window's page; each "()" gets the call's values. */
    public void run(String action, UMEventArgs args) {
        SuperSummerFragment top = null;
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof SuperSummerFragment && fragment.getTag() != null && !fragment.getTag().contains("hideframe")) {
                top = (SuperSummerFragment) fragment;
            }
        }
        if (top != null) {
            JSONObject values = args.toJSONObject();
            values.remove("callback_object");
            top.getFrameView().getWebContainer().loadUrl("javascript:" + action.replace("()", "(" + values + ")"));
        }
    }

    public void setProperty(String name, Object value) {
        properties.put(name, value);
    }

    public Object getProperty(String name) {
        return properties.get(name);
    }

    /** The control whose id (its tag) this is, or null. */
    public View getControl(String id) {
        return getWindow().getDecorView().findViewWithTag(id);
    }

    /** The window content, inside a UMWindow. */
    @Override
    protected View getSummerView() {
        windowPage = new UMWindow(this);
        windowPage.addView(super.getSummerView());
        return windowPage;
    }

    public UMWindow getWindowPage() {
        return windowPage;
    }
}
