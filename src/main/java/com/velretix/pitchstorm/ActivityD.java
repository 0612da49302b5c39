/*
 * Settings screen that edits values in the "settingsinfo" preferences: sfx, warning and music
 * flags, and which end sound to use. onCreate finds the tick images and wires the buttons. It
 * writes default flags if the keys are absent, then calls setSettings, which loads the stored
 * values into the fields and draws the tick marks and on/off images. Each click changes a field,
 * redraws its image and calls updatepreferences, which writes all four keys together. The
 * countdown screens read the flags back in their onResume. A click player gives audible feedback
 * when sfx is on.
 */
package com.velretix.pitchstorm;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;

public class ActivityD extends AppCompatActivity {

    private ImageButton backbutton ,buzzerbutton,cellphonebutton,awardmusicbutton,sfxbutton,warningsbutton,musicbutton;
    private ImageView buzzertick,awardtick,cellphonetick;
    private int musicstatus=1;
    private int sfxstatus=1;
    private int warningstatus=1;
    private int endsoundstatus=0; //0=buzzer, 1 = cellphone, 2 = awarding music
    /**
     * Kept as a field, but a new editor is taken from the preferences on every write.
     */
    SharedPreferences.Editor editor;
    MediaPlayer mediaPlayer,
            mediaPlayersmusic,
            mediaPlayerssfx;

    /**
     * Writes every field, not just the one that changed, so the stored values always match the
     * screen's state; apply updates the in-memory preferences at once and saves to disk in the
     * background.
     */
    public void updatepreferences()
    {
        SharedPreferences sharedpreferences = getSharedPreferences("settingsinfo", Context.MODE_PRIVATE);
        editor= sharedpreferences.edit();

        editor.putInt("musicstatus",musicstatus);
        editor.putInt("sfxstatus",sfxstatus);
        editor.putInt("warningstatus",warningstatus);
        editor.putInt("endsoundstatus",endsoundstatus);
        editor.apply();
    }

    public void setSettings()
    {

        SharedPreferences sharedpreferences = getSharedPreferences("settingsinfo", Context.MODE_PRIVATE);

        // The default here is 0, not -1, so a missing key and a stored buzzer choice both leave
        // the field at 0.
        int tempmusic=sharedpreferences.getInt("endsoundstatus",0);
        if (tempmusic !=0)
            endsoundstatus=tempmusic;

        tempmusic=sharedpreferences.getInt("musicstatus",-1);
        if (tempmusic !=-1)
        musicstatus=tempmusic;

        tempmusic=sharedpreferences.getInt("sfxstatus",-1);
        if (tempmusic !=-1)
            sfxstatus=tempmusic;

        tempmusic=sharedpreferences.getInt("warningstatus",-1);
        if (tempmusic !=-1)
            warningstatus=tempmusic;
        // Only 0, 1 and 2 are handled; any other stored value changes no tick visibility and
        // leaves the layout's defaults.
        if ( endsoundstatus ==0)
        {
            buzzertick.setVisibility(View.VISIBLE);
            awardtick.setVisibility(View.INVISIBLE);
            cellphonetick.setVisibility(View.INVISIBLE);
        }
        else
        if ( endsoundstatus ==1)
        {
            buzzertick.setVisibility(View.INVISIBLE);
            awardtick.setVisibility(View.INVISIBLE);
            cellphonetick.setVisibility(View.VISIBLE);
        }
        else
        if ( endsoundstatus ==2)
        {
            buzzertick.setVisibility(View.INVISIBLE);
            awardtick.setVisibility(View.VISIBLE);
            cellphonetick.setVisibility(View.INVISIBLE);
        }

        // Any value other than 0 shows the on image.
        if (sfxstatus == 0)
            sfxbutton.setImageResource(R.drawable.off_button);
        else
            sfxbutton.setImageResource(R.drawable.on_button);

        if (warningstatus == 0)
            warningsbutton.setImageResource(R.drawable.off_button);
        else
            warningsbutton.setImageResource(R.drawable.on_button);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_d);

        //Remove title bar
        getSupportActionBar().hide();

        // These three views must be found before setSettings sets their visibility. The sfx and
        // warnings buttons it also touches are found inside addListenerOnButton, so that call must
        // come first as well.
        buzzertick=findViewById(R.id.buzzeronff);
        cellphonetick=findViewById(R.id.cellphoneonoff);
        awardtick=findViewById(R.id.awardsonoff);

        addListenerOnButton();

        SharedPreferences sharedpreferences = getSharedPreferences("settingsinfo", Context.MODE_PRIVATE);
        // Same -1 sentinel as elsewhere: a missing key keeps the field's initial value of 1.
        int tempmusic=sharedpreferences.getInt("musicstatus",-1);
        if (tempmusic !=-1)
            musicstatus=tempmusic;

        tempmusic=sharedpreferences.getInt("sfxstatus",-1);
        if (tempmusic !=-1)
            sfxstatus=tempmusic;

        tempmusic=sharedpreferences.getInt("warningstatus",-1);
        if (tempmusic !=-1)
            warningstatus=tempmusic;

        // No stored settings yet: write the defaults
        if (tempmusic==-1)
        {
            // Reached only when the warningstatus key is absent, because tempmusic holds that read
            // at this point. endsoundstatus is not written here, and setSettings falls back to 0
            // for it.
            musicstatus=1;
            warningstatus=1;
        sfxstatus=1;
            editor= sharedpreferences.edit();
            editor.putInt("musicstatus",musicstatus);
            editor.putInt("sfxstatus",sfxstatus);
            editor.putInt("warningstatus",warningstatus);
            editor.apply();
        }

        // Reads the stored values again, now including endsoundstatus, and draws the matching
        // images.
        setSettings();

        // Created after the listeners are attached, but click events arrive only after onCreate
        // returns, so the player exists by the time any handler runs.
        mediaPlayerssfx= MediaPlayer.create(getApplicationContext(), R.raw.sfx_click);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mediaPlayerssfx.release();
    }

    public void addListenerOnButton(){

        buzzerbutton= findViewById(R.id.buzzer);
        buzzerbutton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Choosing an end sound saves it at once and moves the single visible tick to this
                // option.
                endsoundstatus=0;
                updatepreferences();
                buzzertick.setVisibility(View.VISIBLE);
                awardtick.setVisibility(View.INVISIBLE);
                cellphonetick.setVisibility(View.INVISIBLE);
                if (sfxstatus == 1)
                {
                    if(!mediaPlayerssfx.isPlaying())
                        mediaPlayerssfx.start();
                }
            }
        });
        cellphonebutton= findViewById(R.id.cellphone);
        cellphonebutton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                    endsoundstatus=1;
                updatepreferences();
                buzzertick.setVisibility(View.INVISIBLE);
                awardtick.setVisibility(View.INVISIBLE);
                cellphonetick.setVisibility(View.VISIBLE);
                if (sfxstatus == 1)
                {
                    if(!mediaPlayerssfx.isPlaying())
                        mediaPlayerssfx.start();
                }
            }
        });
        awardmusicbutton= findViewById(R.id.awards);
        awardmusicbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                endsoundstatus=2;
                updatepreferences();
                buzzertick.setVisibility(View.INVISIBLE);
                awardtick.setVisibility(View.VISIBLE);
                cellphonetick.setVisibility(View.INVISIBLE);
                if (sfxstatus == 1)
                {
                    if(!mediaPlayerssfx.isPlaying())
                        mediaPlayerssfx.start();
                }
            }
        });
        backbutton= findViewById(R.id.backbutton);
        backbutton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sfxstatus == 1)
                {
                    if(!mediaPlayerssfx.isPlaying())
                        mediaPlayerssfx.start();
                }
                // Nothing is saved here, because each change was already written when its button
                // was clicked.
                finish();
            }
        });

        sfxbutton= findViewById(R.id.sfx_on_off);
        sfxbutton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the flag between 1 and 0 and swaps the image to match.
                if (sfxstatus == 1)
                {
                    sfxstatus=0;
                    sfxbutton.setImageResource(R.drawable.off_button);
                }
                else
                {
                    sfxstatus=1;
                    sfxbutton.setImageResource(R.drawable.on_button);
                }
                updatepreferences();
                // Checked after the toggle, so the click plays when sound is turned on and stays
                // silent when it is turned off.
                if (sfxstatus == 1)
                {
                    if(!mediaPlayerssfx.isPlaying())
                        mediaPlayerssfx.start();
                }
            }
        });
        warningsbutton= findViewById(R.id.warnings_on_off);
        warningsbutton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same flip as the sfx toggle, but it drives the countdown warnings rather than
                // click feedback.
                if (warningstatus == 1)
                {
                    warningstatus=0;
                    warningsbutton.setImageResource(R.drawable.off_button);
                }
                else
                {
                    warningstatus=1;
                    warningsbutton.setImageResource(R.drawable.on_button);
                }
                updatepreferences();
                // Feedback here follows the sfx flag, not the warning flag just toggled.
                if (sfxstatus == 1)
                {
                    if(!mediaPlayerssfx.isPlaying())
                        mediaPlayerssfx.start();
                }
            }
        });
    }
}
