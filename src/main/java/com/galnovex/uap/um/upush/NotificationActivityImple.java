package com.galnovex.uap.um.upush;

import android.app.Activity;

/** Opened from a push notification. */
public class NotificationActivityImple extends Activity {
}
