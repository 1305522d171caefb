package com.draveto.summer.application;

import com.draveto.summer.resource.SummerRes;
import com.galnovex.emm.core.YYApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The app: YYApplication's values, plus each window's status-bar settings and the ids of the
 * windows, in the order they were made.
 */
public class YYSApplication extends YYApplication {
    private final Map<String, Map<String, String>> statusBarParam = new HashMap<String, Map<String, String>>();
    private final List<String> pageWinIDs = new ArrayList<String>();

    @Override
    public void onCreate() {
        super.onCreate();
        SummerRes.setWebAppLocation(getFilesDir().getAbsolutePath() + "/webapp");
    }

    public Map<String, Map<String, String>> getStatusBarParam() {
        return statusBarParam;
    }

    public List<String> getPageWinIDs() {
        return pageWinIDs;
    }
}
