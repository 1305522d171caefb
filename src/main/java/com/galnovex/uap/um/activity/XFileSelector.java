package com.galnovex.uap.um.activity;

import android.app.Activity;

/** Lists the folder in its "path" extra; the chosen file goes back under "file". */
public class XFileSelector extends Activity {
}
