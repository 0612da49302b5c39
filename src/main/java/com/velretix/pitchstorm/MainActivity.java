/*
 * Main menu screen with three buttons. Each plays a click when the stored sfx setting is 1, then
 * opens another screen. The click player is created in onCreate and released in onDestroy.
 * onResume refreshes the status fields from the "settingsinfo" preferences every time the screen
 * comes to the front, so settings saved while another screen was on top apply on return.
 * ReloadSettingsTask repeats the same reading as a TimerTask.
 */
package com.velretix.pitchstorm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;

import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends AppCompatActivity {
    private ReloadSettingsTask reloadSettingsTask;
    private Timer reloadSettingsTimer;
    private ImageButton players_3_5;
    private ImageButton players_6_12;
    private ImageButton settings;
    /**
     * Defaults of 1 hold until the preferences supply a value; -1 marks a key that was never
     * stored.
     */
    private int musicstatus=1;
    private int sfxstatus=1;
    private int warningstatus=1;
    MediaPlayer mediaPlayersmusic;
    MediaPlayer mediaPlayerssfx;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        getSupportActionBar().hide();

        addListenerOnButton();

        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        if (extras != null) {
            extras.getBoolean("CloseApp",false);
        }

        // A single click player, shared by all three buttons, lives as long as the activity.
        mediaPlayerssfx = MediaPlayer.create(getApplicationContext(), R.raw.sfx_click);
        try{ mediaPlayerssfx.prepare();}catch(Exception ex){}

    }

    public void onResume() {
        super.onResume();

        SharedPreferences sharedpreferences;
        sharedpreferences = getSharedPreferences("settingsinfo", Context.MODE_PRIVATE);
        // A stored 0 replaces the default, because only -1 counts as missing; for example,
        // sfxstatus 0 silences every button click.
        int mu=sharedpreferences.getInt("musicstatus",-1);
        if (mu!=-1) musicstatus=mu;
        int sfx=sharedpreferences.getInt("sfxstatus",-1);
        if (sfx!=-1) sfxstatus=sfx;
        int war=sharedpreferences.getInt("warningstatus",-1);
        if (war!=-1) warningstatus=war;

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mediaPlayerssfx.release();
    }


    public void addListenerOnButton() {
        players_3_5 = findViewById(R.id.players_3_5);
        players_3_5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skips starting while the click is still playing, so a second quick tap is silent
                // rather than restarting the sound.
                if (sfxstatus==1){
                    if(!mediaPlayerssfx.isPlaying()) mediaPlayerssfx.start();
                }
                // The three handlers differ only in the activity they open; this screen stays on
                // the back stack beneath it.
                Intent myIntent = new Intent(getApplicationContext(), ActivityB.class);
                startActivity(myIntent);
            }
        });
        players_6_12 = findViewById(R.id.players_6_12);
        players_6_12.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sfxstatus==1){
                    if(!mediaPlayerssfx.isPlaying()) mediaPlayerssfx.start();
                }
                Intent myIntent = new Intent(getApplicationContext(), ActivityC.class);
                startActivity(myIntent);
            }
        });
        settings = findViewById(R.id.settings);
        settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sfxstatus==1){
                    if(!mediaPlayerssfx.isPlaying()) mediaPlayerssfx.start();
                }
                Intent myIntent = new Intent(getApplicationContext(), ActivityD.class);
                startActivity(myIntent);
            }
        });
    }



    /**
     * When scheduled, run executes on the Timer's own thread, not the UI thread, and assigns the
     * same three fields that onResume sets.
     */
    private class ReloadSettingsTask extends TimerTask {

        @Override
        public void run() {
            SharedPreferences sharedpreferences;
            sharedpreferences = getSharedPreferences("settingsinfo", Context.MODE_PRIVATE);
            int mu=sharedpreferences.getInt("musicstatus",-1);
            if (mu!=-1) musicstatus=mu;
            int sfx=sharedpreferences.getInt("sfxstatus",-1);
            if (sfx!=-1) sfxstatus=sfx;
            int war=sharedpreferences.getInt("warningstatus",-1);
            if (war!=-1) warningstatus=war;
        }

    }
}
