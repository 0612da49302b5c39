/*
 * Drives rounds opened from home through start, pause, leaving, back and closing. It waits in real
 * time, because the countdown runs on a Timer, and idles the looper to run what that Timer posts.
 * The 45-second round also runs to its end, with warnings on and then off, to record which seconds
 * warn and to check the end screen it opens. The 60-second round checks its first ticks and that
 * its sounds are released.
 */
package com.velretix.pitchstorm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.MediaPlayer;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RoundTest extends AppTest {

    /**
     * Uses the launcher's home and returns the controller of the screen the button started, so a
     * test can drive that screen's lifecycle.
     */
    private static <T extends Activity> ActivityController<T> openFromHome(int button) {
        MainActivity home = launchHome().get();
        click(home, button);
        return opened(home);
    }

    private static TextView timer(Activity round) {
        return round.findViewById(R.id.showtimer);
    }

    /**
     * END is the state a player reaches once released.
     */
    private static void assertReleased(MediaPlayer... players) {
        for (MediaPlayer player : players) {
            assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        }
    }

    @Test
    public void startPausesAndBackOrLeavingStopTheCountAndClosingReleasesTheSounds() throws Exception {
        ActivityController<ActivityB> controller = openFromHome(R.id.players_3_5);
        ActivityB round = controller.get();
        TextView shown = timer(round);
        assertEquals("00:45", shown.getText().toString());

        click(round, R.id.startpausebutton);
        assertEquals(R.drawable.pause_button, shownImage(round, R.id.startpausebutton));
        waitFor(shown, "00:44", 2500);
        click(round, R.id.startpausebutton);
        assertEquals(R.drawable.start_button, shownImage(round, R.id.startpausebutton));
        // A 1.5 s wait is longer than one tick, so an unchanged time proves the pause holds.
        pass(1500);
        assertEquals("00:44", shown.getText().toString());

        click(round, R.id.startpausebutton);
        // After a restart the next second is expected within 500 ms, far under the 2.5 s allowed
        // for the first tick.
        waitFor(shown, "00:43", 500);
        // Leaving the screen must show the start image again and keep the time still.
        controller.pause();
        assertEquals(R.drawable.start_button, shownImage(round, R.id.startpausebutton));
        pass(1500);
        assertEquals("00:43", shown.getText().toString());

        controller.resume();
        click(round, R.id.startpausebutton);
        waitFor(shown, "00:42", 500);
        // Back finishes the round and must also stop the count.
        click(round, R.id.backbutton);
        assertTrue(round.isFinishing());
        pass(1500);
        assertEquals("00:42", shown.getText().toString());
        controller.pause().stop().destroy();
        assertReleased(round.mediaPlayer, round.mediaPlayerssfx, round.mediaPlayersclick);
    }

    @Test
    public void fullRoundWarnsAtTenAndTheLastFiveThenOpensTheEndOfRound() throws Exception {
        ActivityController<ActivityB> controller = openFromHome(R.id.players_3_5);
        ActivityB round = controller.get();
        click(round, R.id.startpausebutton);
        List<Integer> warned = new ArrayList<>();
        // Each second is awaited in turn. A warning counts only if it is playing right then, and
        // letSoundsEnd lets it finish so the next second does not count it again.
        for (int second = 45; second >= 1; second--) {
            waitFor(timer(round), String.format("00:%02d", second), 2500);
            if (playing(round.mediaPlayer)) warned.add(second);
            letSoundsEnd();
        }
        assertEquals(Arrays.asList(10, 5, 4, 3, 2, 1), warned);

        // The round's last started intent is the end screen; with no settings change it loops the
        // buzzer.
        ActivityE end = next(round);
        assertEquals(R.raw.buzzer, shadowOf(end.mediaPlayersmusic).getSourceResId());
        assertTrue(end.mediaPlayersmusic.isLooping());
        assertTrue(playing(end.mediaPlayersmusic));
        click(end, R.id.nextpitch);
        assertTrue(end.isFinishing());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(end.mediaPlayersmusic).getState());
        // Returning to the round must reset the shown time to 00:45.
        controller.pause().resume();
        assertEquals("00:45", timer(round).getText().toString());
    }

    @Test
    public void warningsTurnedOffInSettingsKeepTheRoundSilent() throws Exception {
        MainActivity home = launchHome().get();
        ActivityD settings = open(home, R.id.settings);
        click(settings, R.id.warnings_on_off);
        click(settings, R.id.backbutton);
        ActivityB round = open(home, R.id.players_3_5);
        click(round, R.id.startpausebutton);
        for (int second = 45; second >= 1; second--) {
            waitFor(timer(round), String.format("00:%02d", second), 2500);
            // Each of the 45 seconds stays silent, yet the end screen must still be started.
            assertFalse(playing(round.mediaPlayer));
        }
        assertEquals(ActivityE.class.getName(),
                shadowOf(round).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void sixtySecondRoundShowsItsFirstTickAtOnceCountsDownAndReleasesItsSounds() throws Exception {
        ActivityController<ActivityC> controller = openFromHome(R.id.players_6_12);
        ActivityC round = controller.get();
        TextView shown = timer(round);
        assertEquals("00:60", shown.getText().toString());
        click(round, R.id.startpausebutton);
        // Only 1.5 s per tick is allowed here, against 2.5 s for the 45-second round.
        waitFor(shown, "00:59", 1500);
        waitFor(shown, "00:58", 1500);
        click(round, R.id.backbutton);
        controller.pause().stop().destroy();
        assertReleased(round.mediaPlayer, round.mediaPlayerssfx, round.mediaPlayersclick);
    }
}
