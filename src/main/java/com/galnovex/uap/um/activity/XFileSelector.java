package com.galnovex.uap.um.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.draveto.summer.control.selectfile.XFileSelector.XFileSelectorListener;
import com.galnovex.uap.um.third.ThirdControl;

import java.io.File;

/** Lists the folder in its "path" extra; the chosen file goes back under "file", with result code 1792. */
public class XFileSelector extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The filter extra is passed to the list unchanged; when it is missing, it arrives as
        // null.
        File folder = ThirdControl.getFile(this, getIntent().getStringExtra("path"));
        setContentView(com.draveto.summer.control.selectfile.XFileSelector.listView(this, folder,
                getIntent().getStringExtra("filter"), new XFileSelectorListener() {
                    @Override
                    public void selectorListener(File file) {
                        // Finishing right after setting the result hands it to the caller. Backing
                        // out without picking a file returns the default canceled result instead.
                        setResult(1792, new Intent().putExtra("file", file.getAbsolutePath()));
                        finish();
                    }
                }));
    }
}
