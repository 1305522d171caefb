package com.draveto.summer.control.twodcode;

public class SummerTwoDCode extends android.app.Activity {
}
