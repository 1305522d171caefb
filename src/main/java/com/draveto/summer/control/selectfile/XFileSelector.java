package com.draveto.summer.control.selectfile;

import android.app.Activity;
import android.widget.PopupWindow;

import java.io.File;

/** A popup listing files; the one chosen reaches the listener. */
public class XFileSelector extends PopupWindow {
    public interface XFileSelectorListener {
        void selectorListener(File file);
    }

    public XFileSelector(Activity activity, XFileSelectorListener listener, String path, String filter) {
        super(activity);
    }
}
