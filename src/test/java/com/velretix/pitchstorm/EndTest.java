/*
 * Starts the end-of-round screen directly, as a round starting it would, and checks which sound it
 * loops and what its buttons and leaving do to that sound. The first test picks the sound through
 * a settings screen opened from home; the second leaves the settings as they are.
 */
package com.velretix.pitchstorm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The end of round, started as a round's end starts it; a full round is in RoundTest. */
@RunWith(RobolectricTestRunner.class)
public class EndTest extends AppTest {

    @Test
    public void loopsTheEndSoundChosenInSettings() {
        ActivityD settings = open(launchHome().get(), R.id.settings);
        // Pairs of settings button and the raw sound the end screen must then load.
        int[][] choices = {{R.id.cellphone, R.raw.cellphoneringing}, {R.id.awards, R.raw.intro}};
        for (int[] choice : choices) {
            click(settings, choice[0]);
            // A fresh end screen follows each click, so each choice is seen by a screen started
            // after it.
            ActivityE end = start(ActivityE.class).get();
            assertEquals(choice[1], shadowOf(end.mediaPlayersmusic).getSourceResId());
            assertTrue(end.mediaPlayersmusic.isLooping());
            assertTrue(playing(end.mediaPlayersmusic));
        }
    }

    @Test
    public void homeButtonClearsBackToHomeAndLeavingStopsTheSound() {
        ActivityE end = start(ActivityE.class).get();
        click(end, R.id.backbutton);
        Intent home = shadowOf(end).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(home.getBooleanExtra("CloseApp", false));
        // END means the player was released, not just stopped.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(end.mediaPlayersmusic).getState());

        ActivityController<ActivityE> left = start(ActivityE.class);
        // A second screen that is only paused must leave its player STOPPED, still unreleased.
        left.pause();
        assertEquals(ShadowMediaPlayer.State.STOPPED, shadowOf(left.get().mediaPlayersmusic).getState());
    }
}
