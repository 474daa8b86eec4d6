package com.zalbezo.tool;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The type of the value, or of the default, decides how a preference is kept and read. */
@RunWith(RobolectricTestRunner.class)
public class SharedPreferencesUtilsTest {

    @Test
    public void eachTypeComesBackAsItWasStored() {
        Context context = RuntimeEnvironment.getApplication();
        SharedPreferencesUtils.setParam(context, "b", true);
        SharedPreferencesUtils.setParam(context, "i", 7);
        SharedPreferencesUtils.setParam(context, "l", 8L);
        SharedPreferencesUtils.setParam(context, "f", 1.5f);
        SharedPreferencesUtils.setParam(context, "s", "x");
        assertEquals(true, SharedPreferencesUtils.getParam(context, "b", false));
        assertEquals(7, SharedPreferencesUtils.getParam(context, "i", 0));
        assertEquals(8L, SharedPreferencesUtils.getParam(context, "l", 0L));
        assertEquals(1.5f, SharedPreferencesUtils.getParam(context, "f", 0f));
        assertEquals("x", SharedPreferencesUtils.getParam(context, "s", ""));
        assertEquals("0", SharedPreferencesUtils.getParam(context, "missing", "0"));
    }
}
