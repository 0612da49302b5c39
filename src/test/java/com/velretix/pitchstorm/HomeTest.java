package com.velretix.pitchstorm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class HomeTest extends AppTest {

    static ActivityController<MainActivity> launch() {
        Application app = RuntimeEnvironment.getApplication();
        return start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    @Test
    public void launcherStartsHomeWhoseButtonsOpenTheRoundsAndSettings() {
        MainActivity home = launch().get();
        int[] buttons = {R.id.players_3_5, R.id.players_6_12, R.id.settings};
        Class<?>[] screens = {ActivityB.class, ActivityC.class, ActivityD.class};
        for (int i = 0; i < buttons.length; i++) {
            click(home, buttons[i]);
            Intent opened = shadowOf(home).getNextStartedActivity();
            assertEquals(screens[i].getName(), opened.getComponent().getClassName());
        }
    }
}
