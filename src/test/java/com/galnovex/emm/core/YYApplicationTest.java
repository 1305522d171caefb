/*
 * Checks the application's key/value store and its registry of named activities, first on the
 * instance the manifest starts and then on one built directly without onCreate.
 */
package com.galnovex.emm.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.draveto.summer.application.YYSApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class YYApplicationTest {

    @Test
    public void theManifestsApplicationKeepsValuesAndActivities() {
        YYApplication app = (YYApplication) RuntimeEnvironment.getApplication();
        assertTrue(app instanceof YYSApplication);
        assertSame(app, YYApplication.getInstance());

        // An unset key reads as an empty string, not null.
        assertEquals("", app.getValue(YYApplication.HOST));
        app.setValue(YYApplication.HOST, "127.0.0.1");
        assertEquals("127.0.0.1", app.getValue(YYApplication.HOST));

        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        app.setAtc("main", activity);
        assertSame(activity, app.getAtc("main"));
        assertNull(app.getAtc("other"));
        // closeAtc finishes the registered activity but leaves it in the registry, so getAtc still
        // returns it.
        app.closeAtc();
        assertTrue(activity.isFinishing());
        assertSame(activity, app.getAtc("main"));
    }

    @Test
    public void valuesAreEmptyBeforeOnCreate() {
        YYApplication app = new YYApplication();
        assertEquals("", app.getValue(YYApplication.USER));
        // Without onCreate, setValue is not kept and reads stay empty.
        app.setValue(YYApplication.USER, "u");
        assertEquals("", app.getValue(YYApplication.USER));
        assertNull(app.getAtc("main"));
    }
}
