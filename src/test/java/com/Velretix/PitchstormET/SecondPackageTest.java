/*
 * Runs this package's screens under Robolectric, each started by an intent naming it, through
 * AppTest's helpers for starting, clicking and waiting. Home's buttons must open screens of the
 * com.velretix.pitchstorm package, a settings choice must set the end screen's sound, and a round
 * must start and tick.
 */
package com.Velretix.PitchstormET;

import static com.velretix.pitchstorm.AppTest.click;
import static com.velretix.pitchstorm.AppTest.shownImage;
import static com.velretix.pitchstorm.AppTest.start;
import static com.velretix.pitchstorm.AppTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.velretix.pitchstorm.AppTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The screens of com.Velretix.PitchstormET, each started by its own intent. */
@RunWith(RobolectricTestRunner.class)
public class SecondPackageTest extends AppTest {

    @Test
    public void homeOpensTheRoundsAndSettingsOfTheMainPackage() {
        MainActivity home = start(MainActivity.class).get();
        int[] buttons = {R.id.players_3_5, R.id.players_6_12, R.id.settings};
        String[] screens = {"ActivityB", "ActivityC", "ActivityD"};
        for (int i = 0; i < buttons.length; i++) {
            click(home, buttons[i]);
            // getNextStartedActivity hands back each started intent once, so each pass checks what
            // its own click opened; for i = 2 that is com.velretix.pitchstorm.ActivityD.
            assertEquals("com.velretix.pitchstorm." + screens[i],
                    shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void ownSettingsChooseTheSoundThatOwnEndOfRoundLoops() {
        click(start(ActivityD.class).get(), R.id.cellphone);
        ActivityE end = start(ActivityE.class).get();
        assertEquals(R.raw.cellphoneringing, shadowOf(end.mediaPlayersmusic).getSourceResId());
    }

    @Test
    public void ownRoundStartsAndTicks() throws Exception {
        ActivityB round = start(ActivityB.class).get();
        TextView shown = round.findViewById(R.id.showtimer);
        click(round, R.id.startpausebutton);
        assertEquals(R.drawable.pause_button, shownImage(round, R.id.startpausebutton));
        // The round ticks on a real-time Timer, so waitFor sleeps and idles the looper for up to
        // 2.5 s until 00:44 shows.
        waitFor(shown, "00:44", 2500);
    }
}
