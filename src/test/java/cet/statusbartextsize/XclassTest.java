/*
 * Checks end to end that the Xposed module, listed in assets/xposed_init and loaded through the
 * stub XposedBridge, styles the System UI clock with the size and color the app stored. The app
 * writes its settings through MainActivity as a user would. The test then hands packages to the
 * module and calls updateClock, which runs the hooked callbacks.
 */
package cet.statusbartextsize;

import android.app.Application;
import android.preference.PreferenceManager;
import android.util.TypedValue;

import com.android.systemui.statusbar.policy.Clock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import de.robv.android.xposed.XposedBridge;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class XclassTest {
    /**
     * Writes the color where the settings screen would, then clicks restart-UI so MainActivity
     * copies it and the size into "sbts".
     */
    static void setByUser(MainActivity activity, String color, String size) {
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("color", color).commit();
        MainActivityTest.click(activity, R.id.textView2, size);
    }

    @Test
    public void hookSetsStoredSizeAndColorOnSystemUiClock() throws Throwable {
        // MainActivityTest.setUp does not run for this class, so AsyncTask work must be made
        // inline here as well.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Application app = RuntimeEnvironment.getApplication();
        MainActivity activity = MainActivityTest.start();
        setByUser(activity, "Blue", "20");
        Clock clock = new Clock(app);
        // Color before any hook, for comparison after an unrelated package loads.
        int color = clock.getCurrentTextColor();

        XposedBridge.loadPackage(app, "com.android.settings", getClass().getClassLoader());
        clock.updateClock();
        assertEquals(color, clock.getCurrentTextColor());

        XposedBridge.loadPackage(app, "com.android.systemui", getClass().getClassLoader());
        clock.updateClock();
        // The hook is expected to set the size in sp, so 20 is converted with the test display's
        // metrics.
        float sp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20, app.getResources().getDisplayMetrics());
        assertEquals(sp, clock.getTextSize(), 0);
        assertEquals(0xFF0000FF, clock.getCurrentTextColor());
        // The module is expected to log every package it is handed, even one it does not hook.
        assertTrue(ShadowLog.getLogsForTag("Xposed").toString().contains("Loaded app: com.android.settings"));

        // Each update reads the stored values again: the size follows to 12 (sp * 12 / 20), while
        // "purple" is expected to leave blue in place.
        setByUser(activity, "purple", "12");
        clock.updateClock();
        assertEquals(0xFF0000FF, clock.getCurrentTextColor());
        assertEquals(sp * 12 / 20, clock.getTextSize(), 0.01);

        // An empty size does not block a valid color, so the two values are applied independently.
        setByUser(activity, "red", "");
        clock.updateClock();
        assertEquals(0xFFFF0000, clock.getCurrentTextColor());
    }
}
