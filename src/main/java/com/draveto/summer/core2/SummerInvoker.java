package com.draveto.summer.core2;

import org.apache.cordova.CallbackContext;
import org.json.JSONObject;

/**
 * The window actions a plug-in asks of the window whose page called it.
 */
public interface SummerInvoker {
    void openWindow(JSONObject params, CallbackContext cbc);

    void showWindow(JSONObject params, CallbackContext cbc);

    void closeWindow(JSONObject params, CallbackContext cbc);

    void openSpeechWindow(JSONObject params, CallbackContext cbc);
}
