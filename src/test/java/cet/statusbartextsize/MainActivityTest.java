/*
 * Robolectric tests drive MainActivity through its buttons, menu and settings screen. They check
 * what it stores in the private "sbts" preferences, which toasts it shows and which root commands
 * reach the stub Shell.SU.commands list. setUp resets that list and the root flag before each test
 * so tests don't see each other's commands, and tearDown clears the flag. XclassTest reuses the
 * start and click helpers so the app writes its settings before the hook reads them.
 */
package cet.statusbartextsize;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.EditTextPreference;
import android.view.Menu;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import eu.chainfire.libsuperuser.Shell;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Before
    public void setUp() {
        // Any AsyncTask then runs on the calling thread, so work started by a click has finished
        // before the assertions that follow it.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // commands is a static list shared by every test, so it must be emptied or earlier
        // commands would show up in the string comparisons.
        Shell.SU.commands.clear();
        // Root is reported available by default; withoutRootNothingRuns clears the property to
        // take the other path.
        System.setProperty("su.available", "true");
    }

    @After
    public void tearDown() {
        System.clearProperty("su.available");
    }

    /**
     * The same named private file the app writes, which is separate from the default shared
     * preferences that the settings screen uses.
     */
    static SharedPreferences sbts() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("sbts", Context.MODE_PRIVATE);
    }

    /**
     * setup() takes the activity through create, start and resume, so its onCreate has already
     * read the stored values.
     */
    static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Sets the field first so the click handler reads this size; idling the main looper then
     * delivers work posted by the click, such as toasts.
     */
    static void click(MainActivity activity, int id, String size) {
        ((EditText) activity.findViewById(R.id.editText)).setText(size);
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void opensWithStoredSizeAndMenu() {
        assertEquals("", ((EditText) start().findViewById(R.id.editText)).getText().toString());
        // commit() writes synchronously, so the next activity finds "14" when it fills the field
        // on create.
        sbts().edit().putString("text_size", "14").commit();
        MainActivity activity = start();
        assertEquals("14", ((EditText) activity.findViewById(R.id.editText)).getText().toString());
        Menu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        assertNotNull(menu.findItem(R.id.settings));
        assertNotNull(menu.findItem(R.id.support));
    }

    @Test
    public void applyStoresSizeThenRebootsUnlessEmpty() {
        MainActivity activity = start();
        // An empty field gives only the warning toast: nothing is stored and no command is run.
        click(activity, R.id.button, "");
        assertEquals("You need to specify a value", ShadowToast.getTextOfLatestToast());
        assertFalse(sbts().contains("text_size"));
        assertEquals("[]", Shell.SU.commands.toString());

        // With "14" in the field the size is stored and exactly one command, reboot, is run.
        click(activity, R.id.button, "14");
        assertEquals("14", sbts().getString("text_size", null));
        assertEquals("[reboot]", Shell.SU.commands.toString());
    }

    @Test
    public void restartUiStoresFieldAsItIsAndRestartsSystemUi() {
        // textView2 works as the restart-UI control: it stores the size and starts the System UI
        // service instead of rebooting.
        click(start(), R.id.textView2, "16");
        assertEquals("16", sbts().getString("text_size", null));
        assertEquals("[am startservice -n com.android.systemui/.SystemUIService]", Shell.SU.commands.toString());
        assertEquals("The changes might take a moment to reflect", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutRootNothingRuns() {
        // Cleared before start, so both controls below meet the no-root path.
        System.clearProperty("su.available");
        MainActivity activity = start();
        for (int id : Arrays.asList(R.id.button, R.id.textView2)) {
            click(activity, id, "14");
            assertEquals("Phone not Rooted", ShadowToast.getTextOfLatestToast());
        }
        assertEquals("[]", Shell.SU.commands.toString());
    }

    @Test
    public void settingsColorReachesSbtsOnCreateAndApply() {
        MainActivity activity = start();
        shadowOf(activity).clickMenuItem(R.id.settings);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The activity is built from the intent the menu item started, which also proves the item
        // targets prefs.
        prefs settings = Robolectric.buildActivity(prefs.class, intent).setup().get();
        assertEquals(prefs.class.getName(), intent.getComponent().getClassName());
        EditTextPreference color = (EditTextPreference) settings.findPreference("color");
        // setText persists only to the default preferences; "sbts" stays untouched until
        // MainActivity copies the value.
        color.setText("Red");
        assertFalse(sbts().contains("color"));
        // A fresh activity copies the color on create, but the running one picks up the later
        // "Green" only when apply is clicked.
        start();
        assertEquals("Red", sbts().getString("color", null));
        color.setText("Green");
        click(activity, R.id.button, "14");
        assertEquals("Green", sbts().getString("color", null));
    }

    @Test
    public void supportOpensOtherAppElseBrowser() {
        MainActivity activity = start();
        shadowOf(activity).clickMenuItem(R.id.support);
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // With no community app installed, the item falls back to a VIEW intent for the web page.
        assertEquals("https://community.example/statusbartextsize", browser.getDataString());
        assertEquals("Opening in browser", ShadowToast.getTextOfLatestToast());

        ComponentName community = new ComponentName("com.modify", "com.modify.GoogleplusCommunity");
        // Once the package manager knows this component, the same menu item launches it instead of
        // the browser.
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(community);
        shadowOf(activity).clickMenuItem(R.id.support);
        assertEquals(community, shadowOf(activity).getNextStartedActivity().getComponent());
        assertEquals("Opening in Status Bar [Text]", ShadowToast.getTextOfLatestToast());
    }
}
