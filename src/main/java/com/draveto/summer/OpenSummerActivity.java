package com.draveto.summer;

import android.os.Bundle;

import com.galnovex.uap.um.core.UMActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The launcher: the intent's "url" (else the start page) is the root window's page.
 */
public class OpenSummerActivity extends UMActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        params = new JSONObject();
        try {
            String url = getIntent().getStringExtra("url");
            params.put("url", url == null ? "" : url);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate(savedInstanceState);
    }
}
