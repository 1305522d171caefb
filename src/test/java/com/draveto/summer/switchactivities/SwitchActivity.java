package com.draveto.summer.switchactivities;

import com.draveto.summer.OpenSummerActivity;

/** An app activity whose class name holds "switchactivities": XService shows it the popup file selector. */
public class SwitchActivity extends OpenSummerActivity {
}
