/* Stand-in for Apache Cordova (see README, "Stand-ins"): only the members this project calls. */
package org.apache.cordova;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/** The preferences of config.xml; names are not case-sensitive. */
public class CordovaPreferences {
    private final Map<String, String> prefs = new HashMap<String, String>();

    public void set(String name, String value) {
        prefs.put(name.toLowerCase(Locale.ENGLISH), value);
    }

    public String getString(String name, String defaultValue) {
        String value = prefs.get(name.toLowerCase(Locale.ENGLISH));
        return value != null ? value : defaultValue;
    }

    public boolean getBoolean(String name, boolean defaultValue) {
        String value = prefs.get(name.toLowerCase(Locale.ENGLISH));
        return value != null ? Boolean.parseBoolean(value) : defaultValue;
    }

    public int getInteger(String name, int defaultValue) {
        String value = prefs.get(name.toLowerCase(Locale.ENGLISH));
        return value != null ? Integer.decode(value) : defaultValue;
    }
}
