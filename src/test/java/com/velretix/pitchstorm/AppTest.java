package com.velretix.pitchstorm;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

/** What the tests share: Robolectric's media set-up and the way one screen opens the next. */
public abstract class AppTest {

    @Before
    public void knowEverySound() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    /** Starts the activity that the intent names, through its whole start-up. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> ActivityController<T> start(Intent intent) {
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Starts the screen by an intent that names it, as a round starts its end. */
    public static <T extends Activity> ActivityController<T> start(Class<T> type) {
        return start(new Intent(RuntimeEnvironment.getApplication(), type));
    }

    /** Starts the manifest's launcher activity, as the host starts the app. */
    public static ActivityController<MainActivity> launchHome() {
        Application app = RuntimeEnvironment.getApplication();
        return start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /** Clicks the button and starts the screen that it asked for. */
    public static <T extends Activity> T open(Activity from, int button) {
        click(from, button);
        return next(from);
    }

    /** Starts the screen that the given one asked for last. */
    public static <T extends Activity> ActivityController<T> opened(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) throw new AssertionError("no screen was started");
        return start(intent);
    }

    public static <T extends Activity> T next(Activity from) {
        return AppTest.<T>opened(from).get();
    }

    public static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static boolean playing(MediaPlayer player) {
        return shadowOf(player).getState() == ShadowMediaPlayer.State.STARTED;
    }

    /** Lets the looper's clock run on, so that sounds started before have finished. */
    public static void letSoundsEnd() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** The drawable that the code last set on the view. */
    public static int shownImage(Activity screen, int id) {
        return shadowOf(((ImageView) screen.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    public static int stored(String key) {
        return RuntimeEnvironment.getApplication()
                .getSharedPreferences("settingsinfo", Context.MODE_PRIVATE).getInt(key, -1);
    }

    /** Runs what the round's Timer posts, for up to the given real time, until the text shows. */
    public static void waitFor(TextView view, String text, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (!text.contentEquals(view.getText())) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("expected " + text + ", still " + view.getText());
            }
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Waits real time while the Timer could tick, and runs what it posted. */
    public static void pass(long millis) throws InterruptedException {
        Thread.sleep(millis);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
