/*
 * Shows a full-screen, focusable popup whose content is a ListView starting at the folder
 * ThirdControl.getFile returns for the path. Clicking a folder reloads the same adapter with that
 * folder's entries; clicking a file dismisses the popup and then passes the file to the caller's
 * listener. No row leads back up to a parent folder.
 */
package com.draveto.summer.control.selectfile;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.draveto.summer.core2.R;
import com.galnovex.uap.um.third.ThirdControl;

import java.io.File;
import java.util.Arrays;

/** A popup listing files; the one chosen reaches the listener. */
public class XFileSelector extends PopupWindow {
    public interface XFileSelectorListener {
        void selectorListener(File file);
    }

    public XFileSelector(Activity activity, final XFileSelectorListener listener, String path, String filter) {
        super(activity);
        // The wrapping listener dismisses the popup first, so it is gone before the caller's
        // listener runs.
        setContentView(listView(activity, ThirdControl.getFile(activity, path), filter, new XFileSelectorListener() {
            @Override
            public void selectorListener(File file) {
                dismiss();
                listener.selectorListener(file);
            }
        }));
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Being focusable lets the popup take key events, so the back key dismisses it.
        setFocusable(true);
    }

    /**
     * Rows of the folder's folders and of its files whose names end with the filter (any case), by name:
     * a folder's row lists that folder, a file's goes to the listener.
     */
    public static ListView listView(Context context, File folder, final String filter, final XFileSelectorListener listener) {
        final ListView list = new ListView(context);
        // The layout resource is 0 because getView builds each row itself.
        final ArrayAdapter<File> rows = new ArrayAdapter<File>(context, 0) {
            @Override
            public View getView(int position, View view, ViewGroup parent) {
                // Reuses a recycled row when there is one, and otherwise makes a new TextView.
                TextView row = view instanceof TextView ? (TextView) view : new TextView(getContext());
                File file = getItem(position);
                row.setText(file.getName());
                row.setCompoundDrawablesWithIntrinsicBounds(file.isDirectory() ? R.drawable.xfileselector_folder : R.drawable.xfileselector_file, 0, 0, 0);
                return row;
            }
        };
        list.setAdapter(rows);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                File file = rows.getItem(position);
                if (file.isDirectory()) {
                    show(rows, file, filter);
                } else {
                    listener.selectorListener(file);
                }
            }
        });
        show(rows, folder, filter);
        return list;
    }

    private static void show(ArrayAdapter<File> rows, File folder, String filter) {
        // listFiles returns null when the folder cannot be read or is not a directory; the list is
        // then simply cleared.
        File[] files = folder.listFiles();
        rows.clear();
        if (files != null) {
            // Sorts by File's path comparison, which is case-sensitive on Android, so "B.txt"
            // comes before "a.txt" and folders are mixed in with files.
            Arrays.sort(files);
            for (File file : files) {
                // Folders always pass the filter. For example, filter ".PDF" accepts "report.pdf",
                // and an empty filter accepts every file.
                if (file.isDirectory() || file.getName().toLowerCase().endsWith(filter.toLowerCase())) {
                    rows.add(file);
                }
            }
        }
    }
}
