/*
 * Builds its whole screen from the R.xml.prefs resource, so every key and preference type is
 * defined there; the class adds no handlers or state.
 */
package cet.statusbartextsize;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * Settings screen: the clock color is typed under key "color" in the default shared preferences,
 * from where MainActivity copies it into "sbts".
 */
public class prefs extends PreferenceActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.prefs);
    }
}
