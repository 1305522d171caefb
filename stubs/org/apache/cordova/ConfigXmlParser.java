/* Stand-in for Apache Cordova (see README, "Stand-ins"): only the members this project calls. */
package org.apache.cordova;

import android.content.Context;
import android.content.res.XmlResourceParser;

import java.util.LinkedHashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

/** Reads res/xml/config.xml: each feature's android-package, and the preferences. */
public class ConfigXmlParser {
    private final CordovaPreferences preferences = new CordovaPreferences();
    private final Map<String, String> pluginClasses = new LinkedHashMap<String, String>();

    public void parse(Context context) {
        int id = context.getResources().getIdentifier("config", "xml", context.getPackageName());
        if (id == 0) {
            return;
        }
        XmlResourceParser xml = context.getResources().getXml(id);
        try {
            String feature = null;
            for (int event = xml.getEventType(); event != XmlPullParser.END_DOCUMENT; event = xml.next()) {
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                String tag = xml.getName();
                if ("feature".equals(tag)) {
                    feature = xml.getAttributeValue(null, "name");
                } else if ("param".equals(tag) && feature != null
                        && "android-package".equals(xml.getAttributeValue(null, "name"))) {
                    // Only a param named android-package sets the class here, while Cordova also
                    // accepts one named package.
                    pluginClasses.put(feature, xml.getAttributeValue(null, "value"));
                } else if ("preference".equals(tag)) {
                    preferences.set(xml.getAttributeValue(null, "name"), xml.getAttributeValue(null, "value"));
                }
            }
        } catch (Exception e) {
            // Cordova's parser prints a read error and carries on; this one throws instead.
            throw new IllegalStateException("config.xml cannot be read", e);
        } finally {
            xml.close();
        }
    }

    public CordovaPreferences getPreferences() {
        return preferences;
    }

    public Map<String, String> getPluginClasses() {
        return pluginClasses;
    }
}
