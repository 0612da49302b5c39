/*
 * Main menu screen that leads to two countdown screens, one per group size, and to a settings
 * screen. The sfx, music and warning flags are loaded from the "settingsinfo" preferences in
 * onResume, so values saved by the settings screen take effect as soon as the user comes back
 * here. Each button click first plays a short click sound when the sfx flag is 1, then starts its
 * target activity. The single click player is created in onCreate and released in onDestroy.
 */
package com.Velretix.PitchstormET;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;

import com.velretix.pitchstorm.ActivityB;
import com.velretix.pitchstorm.ActivityC;
import com.velretix.pitchstorm.ActivityD;

import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends AppCompatActivity {
    private ImageButton players_3_5, players_6_12, settings;
    private Timer reloadSettingsTimer;
    private ReloadSettingsTask reloadSettingsTask;
    /**
     * Flags use 1 for on and 0 for off; they start at 1, so every sound is on until a stored value
     * is read.
     */
    private int musicstatus = 1;
    private int sfxstatus = 1;
    private int warningstatus=1;
    MediaPlayer mediaPlayerssfx;
    MediaPlayer mediaPlayersmusic;

    /**
     * Runs on a Timer's background thread rather than the UI thread, re-reading the same three
     * keys as onResume and writing the fields directly.
     */
    private class ReloadSettingsTask extends TimerTask {

        @Override
        public void run() {

            SharedPreferences sharedpreferences = getSharedPreferences("settingsinfo", Context.MODE_PRIVATE);
            // -1 is the default for a missing key, so an absent setting leaves the field at its
            // current value instead of overwriting it.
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
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        //Remove title bar
        getSupportActionBar().hide();

        // Must come after setContentView, because it looks up the three buttons in the inflated
        // layout.
        addListenerOnButton();

        if (getIntent().getExtras()!=null)
        getIntent().getExtras().getBoolean("CloseApp", false);

        // One click player is shared by all three buttons.
        mediaPlayerssfx = MediaPlayer.create(getApplicationContext(), R.raw.sfx_click);
        // Any exception from prepare is caught and ignored, so screen creation continues.
        try {
            mediaPlayerssfx.prepare();
        } catch (Exception e) {

        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mediaPlayerssfx.release();
    }
    @Override
    public void onResume()
    {
        super.onResume();
        // Reading here rather than in onCreate picks up values the settings screen wrote while
        // this screen was in the background.
        SharedPreferences sharedpreferences = getSharedPreferences("settingsinfo", Context.MODE_PRIVATE);

        int tempmusic = sharedpreferences.getInt("musicstatus", -1);
        if (tempmusic != -1)
            musicstatus = tempmusic;

        tempmusic=sharedpreferences.getInt("sfxstatus",-1);
        if (tempmusic != -1)
            sfxstatus = tempmusic;

        tempmusic = sharedpreferences.getInt("warningstatus", -1);
        if (tempmusic != -1)
            warningstatus = tempmusic;
    }

    public void addListenerOnButton() {
        players_3_5= findViewById(R.id.players_3_5 );
        players_3_5.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sfxstatus == 1)
                {
                    // Skipping start while the sound is playing means rapid clicks do not restart
                    // it; the navigation below still happens on every click.
                    if(!mediaPlayerssfx.isPlaying())
                        mediaPlayerssfx.start();
                }
                Intent intent = new Intent(getApplicationContext(), ActivityB.class);
                startActivity(intent);
            }
        });

        players_6_12= findViewById(R.id.players_6_12 );
        players_6_12.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sfxstatus == 1)
                {
                    if(!mediaPlayerssfx.isPlaying())
                        mediaPlayerssfx.start();
                }
                Intent intent = new Intent(getApplicationContext(), ActivityC.class);
                startActivity(intent);
            }
        });


        settings= findViewById(R.id.settings);
        settings.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sfxstatus == 1)
                {
                    if(!mediaPlayerssfx.isPlaying())
                        mediaPlayerssfx.start();
                }
                Intent intent = new Intent(getApplicationContext(), ActivityD.class);
                startActivity(intent);
            }
        });
    }
}
