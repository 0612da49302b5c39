/*
 * Runs a 60-second countdown screen. It follows the same flow as the 45-second screen: the
 * start/pause button builds a java.util.Timer whose background task posts a step to a main-thread
 * Handler once a second. Each step plays the tick, shows the seconds left, sounds the warnings and
 * decrements count. At zero, count goes back to 60, the timer stops and ActivityE opens. Settings
 * come from the "settingsinfo" preferences in onResume, onPause halts the timer without losing
 * count, and onDestroy releases the three players.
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

public class ActivityC extends AppCompatActivity {


    /**
     * Created with the activity on the main thread, so the posted steps run there and can set the
     * timer text.
     */
    private Handler mTimerHandler = new Handler();
    /**
     * The start/pause click uses this to choose: 0 starts the Timer, 1 stops it.
     */
    private int timerstatus = 0;
    private ImageButton startpause_btn,reset_btn,close_btn;
    MediaPlayer mediaPlayer;

    MediaPlayer mediaPlayerssfx,mediaPlayersclick;
    private TextView showtimer_txt;
    private Timer mTimer1;
    private TimerTask mTt1;
    /**
     * Seconds left. A pause does not reset it; only reaching zero puts it back to 60.
     */
    private int count = 60;
    private int musicstatus = 1,sfxstatus = 1,warningstatus = 1;


    /**
     * A Timer cannot be restarted after cancel, which is why startTimer always makes a new one. A
     * repeated call here is harmless.
     */
    private void stopTimer(){
        if(mTimer1 != null){
            mTimer1.cancel();
            mTimer1.purge();
        }
    }

    private void startTimer(){
        mTimer1 = new Timer();
        mTt1 = new TimerTask() {
            public void run() {
                mTimerHandler.post(new Runnable() {
                    public void run() {


                        // The tick is skipped once count is 0, though the reset below keeps a step
                        // from ever beginning at 0.
                        if(sfxstatus == 1 && count > 0) {
                            if(!mediaPlayersclick.isPlaying()) mediaPlayersclick.start();
                        }
                        // Adds a leading zero below 10: 60 gives 00:60 and 5 gives 00:05.
                        if (count > 9) {
                            showtimer_txt.setText("00:" + count);
                        } else {
                            showtimer_txt.setText("00:0" + count);
                        }

                        // The warning sound plays at 10 seconds and at each of the last five, 5
                        // down to 1.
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

                        // Trace: the step showing 00:01 decrements to 0 and immediately resets,
                        // stops and opens ActivityE, so the 60th step ends the run about 59
                        // seconds after start.
                        if (count == 0) {
                            count = 60;
                            stopTimer();
                            Intent intent = new Intent(getApplicationContext(),ActivityE.class);
                            startActivity(intent);
                        }

                    }
                });
            }
        };

        // The first step runs at once, then every 1000 ms.
        mTimer1.schedule(mTt1, 0, 1000);

    }


    @Override
    public void onPause() {

        super.onPause();
        // Together with timerstatus, this puts the screen back in its stopped state so a later
        // click starts a new Timer.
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

        // Displays the preserved remaining seconds with the same padding as the ticks.
        showtimer_txt.setText((count>9 ? "00:" : "00:0")+count);

        timerstatus = 0;
        startpause_btn.setImageResource(R.drawable.start_button);
        // A stored value replaces the default only when the key exists, since -1 stands for
        // missing.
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
        setContentView(R.layout.activity_c);

        // Keeps the screen on while this countdown is shown.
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
        // Exceptions here are swallowed. A throw from one prepare skips the prepares that follow
        // it.
        try {
            mediaPlayer.prepare();
            mediaPlayerssfx.prepare();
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
                // The click sound plays only with sfx on and when it is not already sounding.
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

                // Cancels any running Timer before the screen closes.
                stopTimer();
                finish();
            }


        });




    }




}
