/*
 * Plays a looping end sound, chosen from stored settings, while this screen is shown, and offers
 * two buttons that stop and release it before either closing the screen or going back to
 * MainActivity. onCreate reads the "settingsinfo" preferences into the status fields, picks one of
 * three raw sounds from endsoundstatus, starts it looping and loads the click sound. The click
 * handlers test sfxstatus before playing the click. onResume rereads the same preferences, and
 * onPause and onDestroy stop and release the players.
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

public class ActivityE extends AppCompatActivity {
    private ImageButton next_pitch_btn;
    private ImageButton backbutton_btn;

    /**
     * Each status starts at its default until a stored value replaces it; the click handlers treat
     * 1 as "sound on".
     */
    private int musicstatus=1;
    private int sfxstatus=1;
    private int warningstatus=1;
    /**
     * Chooses the looping sound in onCreate: 0 gives buzzer, 1 cellphoneringing, 2 intro.
     */
    private int endsoundstatus = 0;
    MediaPlayer mediaPlayer;
    MediaPlayer mediaPlayersmusic;
    MediaPlayer mediaPlayerphoneringing;
    MediaPlayer mediaPlayerssfx;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_e);

        getSupportActionBar().hide();

        addListenerOnButton();

        // Any exception while reading settings or creating players is printed and swallowed, so
        // the screen still appears, possibly with a player left unset.
        try {
            SharedPreferences settings;
            settings = getSharedPreferences("settingsinfo", Context.MODE_PRIVATE);
            if (settings != null) {
                // A stored 0 looks the same as a missing key here, because 0 is also the default.
                // The other keys use -1 for missing, so a stored 0 for them does replace the
                // default 1.
                int es=settings.getInt("endsoundstatus",0);
                if (es!=0) endsoundstatus=es;
                int mu=settings.getInt("musicstatus",-1);
                if (mu!=-1) musicstatus=mu;
                int sfx=settings.getInt("sfxstatus",-1);
                if (sfx!=-1) sfxstatus=sfx;
                int war=settings.getInt("warningstatus",-1);
                if (war!=-1) warningstatus=war;
                // For a value outside 0 to 2, no branch assigns the player, so setLooping below
                // throws and the catch ends setup before the click player is created.
                if(endsoundstatus==0){
                    mediaPlayersmusic = MediaPlayer.create(getApplicationContext(), R.raw.buzzer);
                }
                else if(endsoundstatus==1){
                    mediaPlayersmusic = MediaPlayer.create(getApplicationContext(), R.raw.cellphoneringing);
                }
                else if(endsoundstatus==2){
                    mediaPlayersmusic = MediaPlayer.create(getApplicationContext(), R.raw.intro);
                }
                // Looping keeps the sound repeating until a button or onPause stops it.
                mediaPlayersmusic.setLooping(true);
                mediaPlayersmusic.start();
                mediaPlayerssfx = MediaPlayer.create(getApplicationContext(), R.raw.sfx_click);
            }
        }
        catch (Exception ex){
            ex.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The buttons may have released the end sound already; releasing again does no harm.
        try {
            mediaPlayersmusic.release();
            mediaPlayerssfx.release();
        } catch (Exception ex) {
        }
    }

    @Override
    public void onPause() {
        try {
            // onResume below only rereads settings, so the sound stays stopped when the screen
            // returns.
            mediaPlayersmusic.stop();
        } catch (Exception ex) {
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        SharedPreferences settings;
        settings = getSharedPreferences("settingsinfo", Context.MODE_PRIVATE);
        if (settings != null) {
            // Same reading rules as onCreate. A new sfxstatus applies at the next click, but a new
            // endsoundstatus does not change the sound already picked.
            int es=settings.getInt("endsoundstatus",0);
            if (es!=0) endsoundstatus=es;
            int mu=settings.getInt("musicstatus",-1);
            if (mu!=-1) musicstatus=mu;
            int sfx=settings.getInt("sfxstatus",-1);
            if (sfx!=-1) sfxstatus=sfx;
            int war=settings.getInt("warningstatus",-1);
            if (war!=-1) warningstatus=war;
        }
    }

    public void addListenerOnButton() {
        next_pitch_btn = findViewById(R.id.nextpitch);
        next_pitch_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click starts only when it is not already playing, so quick repeated taps do
                // not restart it.
                if (sfxstatus==1){
                    if(!mediaPlayerssfx.isPlaying()) mediaPlayerssfx.start();
                }
                // The end sound is stopped before release. Once released it may not be used again,
                // which is why the activity finishes right away. The click plays on until
                // onDestroy releases it.
                if (mediaPlayersmusic.isPlaying()) mediaPlayersmusic.stop();
                mediaPlayersmusic.release();
                finish();
            }
        });
        backbutton_btn = findViewById(R.id.backbutton);
        backbutton_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sfxstatus==1){
                    if(!mediaPlayerssfx.isPlaying()) mediaPlayerssfx.start();
                }
                mediaPlayersmusic.stop();
                mediaPlayersmusic.release();
                // CLEAR_TOP brings an existing MainActivity to the front and finishes the
                // activities above it in the task, this one included; the CloseApp flag travels as
                // an extra.
                Intent myIntent = new Intent(getApplicationContext(), MainActivity.class);
                myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                myIntent.putExtra("CloseApp", true);
                startActivity(myIntent);
            }
        });
    }

}
