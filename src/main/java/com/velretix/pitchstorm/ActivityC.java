/*
 * Countdown screen that starts at 60 seconds and opens ActivityE when it runs out. Tapping
 * start/pause creates a java.util.Timer that fires once a second. Each tick is handed to the main
 * thread through a Handler, which plays the tick sound, redraws the text, plays warnings and
 * decrements count. Cancelling the timer on pause, on leaving the screen or on close keeps count,
 * so the next start continues from the remaining seconds. The sfx and warning flags come from the
 * "settingsinfo" preferences and are reread in onResume.
 */
package com.velretix.pitchstorm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

public class ActivityC extends AppCompatActivity {

    private TimerTask mTt1;
    private Timer mTimer1;
    private ImageButton close_btn, reset_btn;
    private ImageButton startpause_btn;
    private TextView showtimer_txt;
    /**
     * 0 when stopped and 1 while running; it decides whether the next tap starts or pauses the
     * countdown.
     */
    private int timerstatus = 0;
    MediaPlayer mediaPlayerssfx, mediaPlayersclick;
    MediaPlayer mediaPlayer;
    /**
     * Seconds left; it goes back to 60 once the countdown has finished.
     */
    private int count = 60;
    /**
     * Bound to the main thread because the activity is constructed there; runnables posted to it
     * may update views.
     */
    private Handler mTimerHandler = new Handler();
    private int musicstatus = 1;
    private int sfxstatus = 1;
    private int warningstatus = 1;

    /**
     * Cancelled Timers cannot be reused, so startTimer creates a new one each time; purge removes
     * the cancelled tasks.
     */
    private void stopTimer() {
        if (mTimer1 != null) {
            mTimer1.cancel();
            mTimer1.purge();
        }
    }

    private void startTimer() {
        mTimer1 = new Timer();

        mTt1 = new TimerTask() {
            public void run() {
                // The Timer calls run on a background thread, so the work is moved to the main
                // thread before any view is changed.
                mTimerHandler.post(new Runnable() {
                    public void run() {

                        // Unlike the 45-second screen, the tick sound plays before the text
                        // changes, and only while count is above 0.
                        if (sfxstatus == 1) {
                            if (count > 0)
                                if (!mediaPlayersclick.isPlaying())
                                {
                                    mediaPlayersclick.start();
                                }
                        }

                        // The minutes part is always "00": count 60 shows "00:60", and count 8
                        // shows "00:08".
                        if (count > 9)
                            showtimer_txt.setText("00:" + Integer.toString(count));
                        else
                            showtimer_txt.setText("00:0" + Integer.toString(count));

                        // With the flag on, the warning plays when count is 10 at the start of a
                        // tick and again on each of the last five ticks.
                        if (warningstatus == 1) {
                            if (count == 10)
                                mediaPlayer.start();

                            if (count < 6) //5,4,3,2,1
                                mediaPlayer.start();
                        }

                        // Trace from 60: the first tick shows 00:60 and leaves 59. The sixtieth
                        // tick shows 00:01 and leaves 0, which triggers the finish branch.
                        if (count > 0)
                            count--;

                        if (count == 0) {
                            // Resetting before starting ActivityE means that coming back here
                            // shows 60 seconds again.
                            count = 60;
                            stopTimer();
                            Intent intent = new Intent(getApplicationContext(), ActivityE.class);
                            startActivity(intent);
                        }
                    }
                });
            }
        };

        // Zero delay, so the first tick runs as soon as start is tapped; later ticks follow every
        // 1000 ms.
        mTimer1.schedule(mTt1, 0, 1000);
    }

    @Override
    public void onPause() {
        super.onPause();
        startpause_btn.setImageResource(R.drawable.start_button);
        timerstatus = 0;
        stopTimer();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mediaPlayer.release();
        mediaPlayerssfx.release();
        mediaPlayersclick.release();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Shows whatever count was left at the last pause, padded the same way as in the tick.
        showtimer_txt.setText((count > 9 ? "00:" : "00:0") + count);
        timerstatus = 0;
        startpause_btn.setImageResource(R.drawable.start_button);
        SharedPreferences sharedpreferences = getSharedPreferences("settingsinfo", Context.MODE_PRIVATE);

        int tempmusic = sharedpreferences.getInt("musicstatus", -1);
        if (tempmusic != -1)
            musicstatus = tempmusic;

        tempmusic = sharedpreferences.getInt("sfxstatus", -1);
        if (tempmusic != -1)
            sfxstatus = tempmusic;

        tempmusic = sharedpreferences.getInt("warningstatus", -1);
        if (tempmusic != -1)
            warningstatus = tempmusic;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_c);
        // The display stays on for as long as this window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        close_btn = findViewById(R.id.backbutton);
        showtimer_txt = findViewById(R.id.showtimer);
        startpause_btn = findViewById(R.id.startpausebutton);

        //Remove title bar
        getSupportActionBar().hide();

        addListenerOnButton();

        showtimer_txt.setText("00:" + count);

        mediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.warningsound);
        mediaPlayerssfx = MediaPlayer.create(getApplicationContext(), R.raw.sfx_click);
        mediaPlayersclick = MediaPlayer.create(getApplicationContext(), R.raw.clocktick);
        // Any exception from prepare is caught and ignored, so creation still completes.
        try {
            mediaPlayer.prepare();
            mediaPlayerssfx.prepare();
            mediaPlayersclick.prepare();
        } catch (Exception e) {

        }

    }

    public void addListenerOnButton() {
        startpause_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {


                if (sfxstatus == 1) {
                    if (!mediaPlayerssfx.isPlaying())
                        mediaPlayerssfx.start();
                }

                // A start creates a new Timer each time, counting down from the current count.
                if (timerstatus == 0) {
                    startpause_btn.setImageResource(R.drawable.pause_button);
                    timerstatus = 1;

                    startTimer();
                } else {
                    startpause_btn.setImageResource(R.drawable.start_button);
                    timerstatus = 0;
                    stopTimer();
                }
            }
        });

        close_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sfxstatus == 1) {
                    if (!mediaPlayerssfx.isPlaying())
                        mediaPlayerssfx.start();
                }
                // The timer is cancelled before finish, so no more ticks are scheduled for this
                // screen.
                stopTimer();
                finish();
            }
        });
    }
}
