/*
 * Settings screen for the sound options kept in the "settingsinfo" SharedPreferences: the sfx
 * switch, the warning switch and the choice of end sound (0 buzzer, 1 cellphone, 2 award).
 * onCreate finds the tick images and wires the buttons. It then writes defaults when no warning
 * value is stored, and calls setSettings to read everything back and set the ticks and switch
 * images. Each click changes one field, saves all four values through updatepreferences and plays
 * the click sound when sfx is on. ActivityB, ActivityC and ActivityE read these same keys.
 */
package com.Velretix.PitchstormET;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

public class ActivityD extends AppCompatActivity {

    MediaPlayer mediaPlayer;
    MediaPlayer mediaPlayersmusic;
    MediaPlayer mediaPlayerssfx;
    private ImageButton sfxbutton,warningsbutton,musicbutton,backbutton,buzzerbutton,cellphonebutton,awardmusicbutton;
    /**
     * Switches use 1 for on and 0 for off. endsoundstatus picks the end sound, with 0 meaning
     * buzzer.
     */
    private int musicstatus = 1,sfxstatus = 1,warningstatus = 1,endsoundstatus = 0;
    SharedPreferences.Editor editor;
    private ImageView buzzertick,cellphonetick,awardtick;

    /**
     * Writes all four fields together, so every click stores the full set. apply updates the
     * in-memory preferences at once and saves to disk in the background.
     */
    public void updatepreferences()
    {
        editor = getSharedPreferences("settingsinfo", Context.MODE_PRIVATE).edit();
        editor.putInt("musicstatus",musicstatus);
        editor.putInt("sfxstatus",sfxstatus);
        editor.putInt("warningstatus",warningstatus);
        editor.putInt("endsoundstatus",endsoundstatus);
        editor.apply();
    }

    public void setSettings()
    {
        SharedPreferences preferences = this.getSharedPreferences("settingsinfo",Context.MODE_PRIVATE);
        // This key uses 0 as its missing marker, the same as its default, so a stored 0 and an
        // absent key both select the buzzer.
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
        // Values 0 to 2 each show exactly one tick; any other value leaves the ticks as the layout
        // set them.
        if(endsoundstatus==0)
        {
            buzzertick.setVisibility(View.VISIBLE);
            awardtick.setVisibility(View.INVISIBLE);
            cellphonetick.setVisibility(View.INVISIBLE);
        }else if(endsoundstatus==1)
        {
            buzzertick.setVisibility(View.INVISIBLE);
            awardtick.setVisibility(View.INVISIBLE);
            cellphonetick.setVisibility(View.VISIBLE);
        }else if(endsoundstatus==2)
        {
            buzzertick.setVisibility(View.INVISIBLE);
            awardtick.setVisibility(View.VISIBLE);
            cellphonetick.setVisibility(View.INVISIBLE);
        }


        // Only 0 counts as off here; any other stored number shows the on image.
        if(sfxstatus==0) sfxbutton.setImageResource(R.drawable.off_button);else sfxbutton.setImageResource(R.drawable.on_button);
        if(warningstatus==0) warningsbutton.setImageResource(R.drawable.off_button);else warningsbutton.setImageResource(R.drawable.on_button);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_d);
        getSupportActionBar().hide();
        buzzertick = findViewById(R.id.buzzeronff);
        cellphonetick = findViewById(R.id.cellphoneonoff);
        awardtick = findViewById(R.id.awardsonoff);

        // This must run before setSettings, because it assigns sfxbutton and warningsbutton, which
        // setSettings gives images to.
        addListenerOnButton();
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




        // no stored warning setting yet: write the defaults
        if(checkmusic==-1)
        {
            // checkmusic still holds the warningstatus read, so only a missing warning key leads
            // here. endsoundstatus is not written and keeps reading as its default 0.
            musicstatus = 1;
            warningstatus = 1;
            sfxstatus = 1;


            editor = getSharedPreferences("settingsinfo", Context.MODE_PRIVATE).edit();
            editor.putInt("musicstatus",musicstatus);
            editor.putInt("sfxstatus",sfxstatus);
            editor.putInt("warningstatus",warningstatus);
            editor.apply();
        }




        // Rereads the values just stored; apply has already made them visible to reads, so the
        // ticks and switches match the saved state.
        setSettings();

        // Created after the listeners are set, but no click can arrive before onCreate returns.
        mediaPlayerssfx = MediaPlayer.create(getApplicationContext(), R.raw.sfx_click);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mediaPlayerssfx.release();
    }

    public void addListenerOnButton() {
        buzzerbutton = findViewById(R.id.buzzer);
        buzzerbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selecting the buzzer saves at once, so the timer screens and ActivityE see the
                // choice without any further step.
                endsoundstatus = 0;

                updatepreferences();

                buzzertick.setVisibility(View.VISIBLE);
                awardtick.setVisibility(View.INVISIBLE);
                cellphonetick.setVisibility(View.INVISIBLE);
                if(sfxstatus == 1) if(!mediaPlayerssfx.isPlaying()) mediaPlayerssfx.start();
            }

        });
        cellphonebutton = findViewById(R.id.cellphone);
        cellphonebutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cellphone choice is stored as 1; ActivityE maps it to the ringing sound.
                endsoundstatus = 1;

                updatepreferences();

                buzzertick.setVisibility(View.INVISIBLE);
                awardtick.setVisibility(View.INVISIBLE);
                cellphonetick.setVisibility(View.VISIBLE);

                if(sfxstatus == 1) if(!mediaPlayerssfx.isPlaying()) mediaPlayerssfx.start();
            }

        });
        awardmusicbutton = findViewById(R.id.awards);
        awardmusicbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The award choice is stored as 2, which ActivityE plays from its intro sound.
                endsoundstatus = 2;

                updatepreferences();

                buzzertick.setVisibility(View.INVISIBLE);
                awardtick.setVisibility(View.VISIBLE);
                cellphonetick.setVisibility(View.INVISIBLE);

                if(sfxstatus == 1) if(!mediaPlayerssfx.isPlaying()) mediaPlayerssfx.start();
            }

        });

        backbutton = findViewById(R.id.backbutton);
        backbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back only closes the screen, because every change has already been saved by its
                // own click.
                if(sfxstatus == 1) if(!mediaPlayerssfx.isPlaying()) mediaPlayerssfx.start();
                finish();
            }

        });

        sfxbutton = findViewById(R.id.sfx_on_off);
        sfxbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click plays after the toggle, so switching sfx on gives an audible
                // confirmation and switching it off is silent.
                if(sfxstatus == 1)
                {
                    sfxstatus = 0;
                    sfxbutton.setImageResource(R.drawable.off_button);
                }else{
                    sfxstatus = 1;
                    sfxbutton.setImageResource(R.drawable.on_button);
                }
                updatepreferences();

                if(sfxstatus == 1) if(!mediaPlayerssfx.isPlaying()) mediaPlayerssfx.start();
            }
        });

        warningsbutton = findViewById(R.id.warnings_on_off);
        warningsbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This switch controls the sounds the timer screens play at 10 seconds and in the
                // final five.
                if(warningstatus == 1)
                {
                    warningstatus = 0;
                    warningsbutton.setImageResource(R.drawable.off_button);
                }else{
                    warningstatus = 1;
                    warningsbutton.setImageResource(R.drawable.on_button);
                }
                updatepreferences();

                if(sfxstatus == 1) if(!mediaPlayerssfx.isPlaying()) mediaPlayerssfx.start();
            }
        });






    }


}
