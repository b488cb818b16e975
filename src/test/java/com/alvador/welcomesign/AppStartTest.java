/*
 * Starts the app the way a launcher would and checks the first screen against the default
 * settings.
 */
package com.alvador.welcomesign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.alvador.welcomesign.logic.App;
import com.alvador.welcomesign.ui.settings_activity.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void startsOnTheSettingsScreenShowingTheSavedSettings() throws Exception {
        // Robolectric built the application class that the manifest names.
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        Activity activity = AppHost.startLauncher();
        assertTrue(activity instanceof SettingsActivity);
        String screen = AppHost.describe(activity.findViewById(android.R.id.content));
        assertTrue(screen, screen.contains("toolbar: Sign settings\n"));
        // The default mode is Text and the default sign text is Welcome!.
        assertTrue(screen, screen.contains("tvModeName: Text\n"));
        assertTrue(screen, screen.contains("etSignText: Welcome!\n"));
        // The second-line field is not shown in Text mode, and describe skips views that are not
        // shown.
        assertEquals(false, screen.contains("etSignTextLine2"));
    }
}
