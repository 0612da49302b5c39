/*
 * Runs a 45-second countdown screen. The start/pause button creates a java.util.Timer whose task
 * fires once a second on a background thread and posts each step to a main-thread Handler. That
 * step shows the remaining seconds, plays the tick and warning sounds and decrements count. When
 * count reaches zero it is reset to 45, the timer is stopped and ActivityE opens. onResume reloads
 * the sound switches from the "settingsinfo" preferences, onPause stops the timer but keeps count,
 * and onDestroy releases the players created in onCreate.
 */
package com.Velretix.PitchstormET;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

public class ActivityB extends AppCompatActivity {

    /**
     * The activity is constructed on the main thread, so this Handler is bound to it and the
     * Runnables posted below may update views.
     */
    private Handler mTimerHandler = new Handler();
    /**
     * Holds 1 while the timer runs and 0 while it is stopped; the start/pause click reads it to
     * decide which to do.
     */
    private int timerstatus = 0;
    private ImageButton startpause_btn,reset_btn,close_btn;
    /**
     * Sound switches, where 1 means on; these defaults stay unless onResume finds a stored value.
     */
    private int musicstatus = 1,sfxstatus = 1,warningstatus = 1;
    MediaPlayer mediaPlayer;
    MediaPlayer mediaPlayersmusic;
    MediaPlayer mediaPlayerssfx,mediaPlayersclick;


    private TextView showtimer_txt;

    private Timer mTimer1;
    private TimerTask mTt1;

    /**
     * Seconds remaining. It survives a pause and is set back to 45 only when it reaches zero.
     */
    private int count = 45;

    /**
     * cancel drops the scheduled task and purge clears it from the queue. The field is not
     * cleared, so a second call just cancels the same Timer again.
     */
    private void stopTimer(){
        if(mTimer1 != null){
            mTimer1.cancel();
            mTimer1.purge();
        }
    }

    private void startTimer(){
        // A cancelled Timer takes no new tasks, so each start builds a new one.
        mTimer1 = new Timer();
        mTt1 = new TimerTask() {
            public void run() {
                mTimerHandler.post(new Runnable() {
                    public void run(){

                            // Pads single digits, so 45 shows as 00:45 and 9 shows as 00:09.
                            if(count>9)
                            {
                                showtimer_txt.setText("00:"+count);
                            }
                            else
                            {
                                showtimer_txt.setText("00:0"+count);
                            }

                            if(sfxstatus == 1 && count > 0) {
                                if(!mediaPlayersclick.isPlaying()) mediaPlayersclick.start();
                            }

                        // The warning plays at 10 and again at 5, 4, 3, 2 and 1. A 0 is never
                        // shown, because it is replaced below before the next tick.
                        if(warningstatus == 1) {
                            if (count == 10) {
                                mediaPlayer.start();
                            }
                            if (count < 6) {
                                mediaPlayer.start();
                            }
                        }

                        if(count > 0) {
                            count--;
                        }

                            // Trace: the tick that shows 00:01 lowers count to 0, so that same
                            // 45th tick resets it, stops the timer and opens ActivityE about 44
                            // seconds after start.
                            if(count==0) {
                                count = 45;
                                stopTimer();
                                Intent intent = new Intent(getApplicationContext(),ActivityE.class);
                                startActivity(intent);
                            }

                    }
                });
            }};

        // The first run comes after 1 ms, then one every 1000 ms.
        mTimer1.schedule(mTt1, 1, 1000);

    }

    @Override
    public void onPause() {

        super.onPause();
            // Resetting the image and timerstatus makes the next click start a new Timer from the
            // remaining count.
            startpause_btn.setImageResource(R.drawable.start_button);
            timerstatus = 0;
            stopTimer();

    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
        mediaPlayer.release();
        mediaPlayerssfx.release();
        mediaPlayersclick.release();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Shows the kept time, for example 00:07 after a pause at 7.
        showtimer_txt.setText((count>9 ? "00:" : "00:0")+count);

        timerstatus = 0;
        startpause_btn.setImageResource(R.drawable.start_button);
        // Reads the switches that ActivityD saves; -1 marks a missing key and leaves the current
        // value in place.
        SharedPreferences preferences = this.getSharedPreferences("settingsinfo",Context.MODE_PRIVATE);
        int checkmusic =preferences.getInt("musicstatus",-1);
        if(checkmusic!=-1)
            musicstatus =checkmusic;
        checkmusic =preferences.getInt("sfxstatus",-1);
        if(checkmusic!=-1)
            sfxstatus =checkmusic;
        checkmusic =preferences.getInt("warningstatus",-1);
        if(checkmusic!=-1)
            warningstatus =checkmusic;


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_b);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        close_btn = findViewById(R.id.backbutton);

        showtimer_txt = findViewById(R.id.showtimer);

        startpause_btn = findViewById(R.id.startpausebutton);

        getSupportActionBar().hide();

        addListenerOnButton();
        showtimer_txt.setText("00:"+count);
        mediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.warningsound);
        mediaPlayerssfx = MediaPlayer.create(getApplicationContext(), R.raw.sfx_click);
        mediaPlayersclick = MediaPlayer.create(getApplicationContext(), R.raw.clocktick);
        // Any exception is discarded, and if one prepare throws, the calls after it are skipped.
        try {
            mediaPlayerssfx.prepare();
            mediaPlayer.prepare();
            mediaPlayersclick.prepare();
        }
        catch(Exception e)
        {

        }

    }

    public void addListenerOnButton() {

        startpause_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The click starts only when sfx is on and the click is not already playing, so
                // rapid taps do not restart it.
                if(sfxstatus == 1) if(!mediaPlayerssfx.isPlaying()) mediaPlayerssfx.start();

                if(timerstatus == 0)
                {
                    startpause_btn.setImageResource(R.drawable.pause_button);
                    timerstatus = 1;
                    startTimer();
                }else{
                    startpause_btn.setImageResource(R.drawable.start_button);
                    timerstatus = 0;
                    stopTimer();
                }

            }

        });

        close_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(sfxstatus == 1) if(!mediaPlayerssfx.isPlaying()) mediaPlayerssfx.start();

                // Stopping first leaves no Timer posting to a finished screen.
                stopTimer();
                finish();
            }

        });



    }

}
