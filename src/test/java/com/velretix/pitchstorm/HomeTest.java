/*
 * Launches home the way the launcher does and checks that its three buttons open the two round
 * screens and settings. It also checks that home's click sound no longer plays once sound effects
 * are turned off in settings.
 */
package com.velretix.pitchstorm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class HomeTest extends AppTest {

    @Test
    public void launcherStartsHomeWhoseButtonsOpenTheRoundsAndSettings() {
        MainActivity home = launchHome().get();
        assertEquals(MainActivity.class, home.getClass());
        int[] buttons = {R.id.players_3_5, R.id.players_6_12, R.id.settings};
        Class<?>[] screens = {ActivityB.class, ActivityC.class, ActivityD.class};
        for (int i = 0; i < buttons.length; i++) {
            click(home, buttons[i]);
            Intent opened = shadowOf(home).getNextStartedActivity();
            assertEquals(screens[i].getName(), opened.getComponent().getClassName());
        }
    }

    @Test
    public void clickSoundPlaysUntilSettingsTurnSoundEffectsOff() {
        ActivityController<MainActivity> controller = launchHome();
        MainActivity home = controller.get();
        ActivityD settings = open(home, R.id.settings);
        assertTrue(playing(home.mediaPlayerssfx));
        click(settings, R.id.sfx_on_off);
        click(settings, R.id.backbutton);
        // Cycles home through pause and resume, as coming back from settings does, before the new
        // setting is expected to take effect.
        controller.pause().resume();
        // Idles the looper clock past the one-second sounds, so the click checked next can only be
        // a new one.
        letSoundsEnd();
        click(home, R.id.players_3_5);
        assertFalse(playing(home.mediaPlayerssfx));
    }
}
