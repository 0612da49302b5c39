/*
 * Opens settings from home and checks what each choice writes to the settingsinfo preferences and
 * shows on screen. It then reopens settings to see the same state loaded back.
 */
package com.velretix.pitchstorm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends AppTest {

    private static final int[] TICKS = {R.id.buzzeronff, R.id.cellphoneonoff, R.id.awardsonoff};

    /**
     * Exactly one end-sound tick may be VISIBLE; the other two must be INVISIBLE, not GONE.
     */
    private static void assertOnlyTick(ActivityD settings, int tick) {
        for (int each : TICKS) {
            assertEquals(each == tick ? View.VISIBLE : View.INVISIBLE,
                    settings.findViewById(each).getVisibility());
        }
    }

    @Test
    public void firstOpenStoresDefaultsAndEachChoiceIsStoredAtOnceAndShownAgain() {
        MainActivity home = launchHome().get();
        ActivityD settings = open(home, R.id.settings);
        // stored answers -1 for a missing key, so reading 1 shows that the first open wrote each
        // default.
        assertEquals(1, stored("musicstatus"));
        assertEquals(1, stored("sfxstatus"));
        assertEquals(1, stored("warningstatus"));
        assertOnlyTick(settings, R.id.buzzeronff);

        // Each row is the button, the expected endsoundstatus and the tick to show: cellphone 1,
        // buzzer 0, awards 2.
        int[][] choices = {{R.id.cellphone, 1, R.id.cellphoneonoff},
                {R.id.buzzer, 0, R.id.buzzeronff}, {R.id.awards, 2, R.id.awardsonoff}};
        for (int[] choice : choices) {
            click(settings, choice[0]);
            assertEquals(choice[1], stored("endsoundstatus"));
            assertOnlyTick(settings, choice[2]);
        }

        // Two clicks on sound effects must flip the stored value from 1 to 0 and back, each time
        // with the matching image.
        click(settings, R.id.sfx_on_off);
        assertEquals(0, stored("sfxstatus"));
        assertEquals(R.drawable.off_button, shownImage(settings, R.id.sfx_on_off));
        click(settings, R.id.sfx_on_off);
        assertEquals(1, stored("sfxstatus"));
        assertEquals(R.drawable.on_button, shownImage(settings, R.id.sfx_on_off));
        click(settings, R.id.warnings_on_off);
        assertEquals(0, stored("warningstatus"));
        assertEquals(R.drawable.off_button, shownImage(settings, R.id.warnings_on_off));
        click(settings, R.id.backbutton);
        assertTrue(settings.isFinishing());

        ActivityD reopened = open(home, R.id.settings);
        // Awards was chosen last and sound effects were turned back on, while warnings stayed off;
        // music, never touched, keeps its default.
        assertOnlyTick(reopened, R.id.awardsonoff);
        assertEquals(R.drawable.on_button, shownImage(reopened, R.id.sfx_on_off));
        assertEquals(R.drawable.off_button, shownImage(reopened, R.id.warnings_on_off));
        assertEquals(1, stored("musicstatus"));
    }
}
