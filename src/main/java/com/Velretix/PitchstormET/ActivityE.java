/*
 * Shown when a countdown reaches zero. onCreate reads the "settingsinfo" choices, builds a looping
 * player for the end sound selected by endsoundstatus (0 buzzer, 1 cellphone ringing, 2 intro),
 * starts it and creates a click player. The next-pitch button silences and releases the end sound
 * and finishes, which returns to the screen below it in the stack. The back button releases the
 * end sound too and opens MainActivity with CLEAR_TOP and a CloseApp extra. onPause stops the end
 * sound, and onDestroy releases both players.
 */
package com.Velretix.PitchstormET;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;

public class ActivityE extends AppCompatActivity {

    MediaPlayer mediaPlayer;
    MediaPlayer mediaPlayersmusic,mediaPlayerphoneringing;
    MediaPlayer mediaPlayerssfx;
    /**
     * The defaults hold until stored values replace them; endsoundstatus 0 selects the buzzer.
     */
    private int musicstatus = 1,sfxstatus = 1,warningstatus = 1,endsoundstatus = 0;
    private ImageButton next_pitch_btn,backbutton_btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_e);

        getSupportActionBar().hide();
        addListenerOnButton();

        // Any exception while reading or building players is printed and ignored. For example, an
        // endsoundstatus outside 0 to 2 leaves mediaPlayersmusic null, setLooping throws, and the
        // click player is never created.
        try {
            SharedPreferences preferences = this.getSharedPreferences("settingsinfo",Context.MODE_PRIVATE);
            if (preferences != null) {
                int checkmusic =preferences.getInt("endsoundstatus",0);
                if(checkmusic!=0)
                    endsoundstatus = checkmusic;
                checkmusic =preferences.getInt("musicstatus",-1);
                if(checkmusic!=-1)
                    musicstatus =checkmusic;
                checkmusic =preferences.getInt("sfxstatus",-1);
                if(checkmusic!=-1)
                    sfxstatus =checkmusic;
                checkmusic =preferences.getInt("warningstatus",-1);
                if(checkmusic!=-1)
                    warningstatus =checkmusic;
                if (endsoundstatus==0)
                    mediaPlayersmusic = MediaPlayer.create(getApplicationContext(), R.raw.buzzer);
                else if(endsoundstatus==1)
                    mediaPlayersmusic = MediaPlayer.create(getApplicationContext(), R.raw.cellphoneringing);
                else if(endsoundstatus==2)
                    mediaPlayersmusic = MediaPlayer.create(getApplicationContext(), R.raw.intro);
                // Looping keeps the end sound going until a button or onPause stops it.
                mediaPlayersmusic.setLooping(true);
                mediaPlayersmusic.start();

                mediaPlayerssfx = MediaPlayer.create(getApplicationContext(), R.raw.sfx_click);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    @Override
    public void onDestroy(){
        super.onDestroy();
        // The buttons may have released the end sound already; releasing again does no harm.
        try {
            mediaPlayersmusic.release();
            mediaPlayerssfx.release();
        }
        catch (Exception e)
        {

        }
    }
    @Override
    public void onPause() {

        // onResume does not start the sound again, so after leaving and returning the screen stays
        // silent.
        try {
            mediaPlayersmusic.stop();
        }
        catch (Exception e)
        {

        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Refreshes the switches so the buttons follow the current sfx setting; the end sound
        // already chosen is not rebuilt.
        SharedPreferences preferences = this.getSharedPreferences("settingsinfo",Context.MODE_PRIVATE);
        if (preferences != null)
        {
            int checkmusic =preferences.getInt("endsoundstatus",0);
            if(checkmusic!=0)
                endsoundstatus = checkmusic;
            checkmusic =preferences.getInt("musicstatus",-1);
            if(checkmusic!=-1)
                musicstatus =checkmusic;
            checkmusic =preferences.getInt("sfxstatus",-1);
            if(checkmusic!=-1)
                sfxstatus =checkmusic;
            checkmusic =preferences.getInt("warningstatus",-1);
            if(checkmusic!=-1)
                warningstatus =checkmusic;
        }
    }

    public void addListenerOnButton() {
        next_pitch_btn = findViewById(R.id.nextpitch);
        next_pitch_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click starts before the end sound is stopped, so the tap stays audible.
                if(sfxstatus == 1) if(!mediaPlayerssfx.isPlaying()) mediaPlayerssfx.start();
                if(mediaPlayersmusic.isPlaying())
                    mediaPlayersmusic.stop();
                // After release the end sound may not be used again. A later onPause stop call
                // fails inside its try block. The click plays on until onDestroy releases it.
                mediaPlayersmusic.release();

                finish();
            }

        });

        backbutton_btn = findViewById(R.id.backbutton);
        backbutton_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(sfxstatus == 1) if(!mediaPlayerssfx.isPlaying()) mediaPlayerssfx.start();
                // Unlike next pitch, this stops the player without checking isPlaying first.
                mediaPlayersmusic.stop();
                mediaPlayersmusic.release();

                Intent intent = new Intent(getApplicationContext(),MainActivity.class);
                // If MainActivity is already in the task, the activities stacked above it are
                // finished and it comes to the front.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // Sends a CloseApp flag set to true for MainActivity to read.
                intent.putExtra("CloseApp",true);
                startActivity(intent);
            }

        });

    }

}
