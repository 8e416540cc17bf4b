/*
 * Adds up the player's results over every level of every loaded scenario and shows the totals:
 * medals by kind, pandas used, obstacles, ninjas and score. The data comes from the static
 * scenario list that SelectScenarios fills, so totals are zero if it was never loaded. The back
 * button moves the shared selection to the next scenario and its first level. It then opens the
 * level list, or the main menu when the current scenario is the last one. Music follows the same
 * keep-or-release handshake as the scenario screen, and also applies the saved volume settings.
 */
package com.zaldaren.gravity.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldaren.gravity.BatteryManager;
import com.zaldaren.gravity.Gravity;
import com.zaldaren.gravity.Level;
import com.zaldaren.gravity.LevelCompleteStat;
import com.zaldaren.gravity.MemoryGarbageCollector;
import com.zaldaren.gravity.R;
import com.zaldaren.gravity.Scenario;
import com.zaldaren.gravity.SoundSystem;
import com.zaldaren.gravity.audio.MusicFactory;
import com.zaldaren.gravity.audio.MusicManager;

public class ShowStatistics extends Activity {
    private View statButtonBack;

    LinearLayout statIntoScroll;

    TextView statisticText;
    TextView medalGold;
    TextView medalSilver;
    TextView medalBronze;
    TextView ninja;
    TextView pandaUse;
    TextView pandaNotUse;
    TextView obstacle;
    TextView score;

    /**
     * Running totals, filled in onCreate and shown as text.
     */
    int medalGoldInt;
    int medalSilverInt;
    int medalBronzeInt;
    int ninjaInt;
    int pandaUseInt;
    int pandaNotUseInt;
    int obstacleInt;
    long scoreLong;

    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        BatteryManager.getInstance((PowerManager)getSystemService(Context.POWER_SERVICE));
        setContentView(R.layout.statistics);
        // Totals are zeroed before summing so each onCreate counts from scratch.
        resetParameters();
        if(SelectScenarios.scenarios != null) {
            for (int i = 0; i < SelectScenarios.scenarios.size(); i++) { // for every Scenario
                Scenario sc = SelectScenarios.scenarios.get(i);
                if (sc != null && sc.level != null) {
                    for (int j = 0; j < sc.level.size(); j++) {
                        LevelCompleteStat level = sc.level.get(j);
                        // Medals are matched by exact lowercase string. Any other value counts no
                        // medal, but that level's other stats are still added.
                        if (level.medal.equals("gold")) medalGoldInt++;
                        else if (level.medal.equals("silver")) medalSilverInt++;
                        else if (level.medal.equals("bronze")) medalBronzeInt++;
                        pandaUseInt += level.pandaUsed;
                        obstacleInt += level.obstacles;
                        ninjaInt += level.ninjas;
                        // Score adds up in a long. Example: levels scoring 1200 and 800 show
                        // "Score:  2000".
                        scoreLong += level.score;
                    }
                }
            }
        }
        if(MainMenuScreen.showLogMusic) Log.i("-", "ESL before musicKeepPlaying="+String.valueOf(MusicManager.musicKeepPlaying)+" musicInit="+String.valueOf(Gravity.musicInit));
        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/china2.TTF");
        statisticText = (TextView) findViewById(R.id.StatistiscText);
        statisticText.setTypeface(font);
        score = (TextView) findViewById(R.id.scoreT);
        score.setTypeface(font);
        score.setText("Score:  " + String.valueOf(scoreLong));
        medalGold = (TextView) findViewById(R.id.medalGoldT);
        medalGold.setTypeface(font);
        medalGold.setText("X " + String.valueOf(medalGoldInt));
        medalSilver = (TextView) findViewById(R.id.medalSilverT);
        medalSilver.setTypeface(font);
        medalSilver.setText("X " + String.valueOf(medalSilverInt));
        medalBronze = (TextView) findViewById(R.id.medalBronzeT);
        medalBronze.setTypeface(font);
        medalBronze.setText("X " + String.valueOf(medalBronzeInt));

        ninja = (TextView) findViewById(R.id.ninjaT);
        ninja.setTypeface(font);
        ninja.setText("X " + String.valueOf(ninjaInt));
        pandaUse = (TextView) findViewById(R.id.pandaUseT);
        pandaUse.setTypeface(font);
        pandaUse.setText("X " + String.valueOf(pandaUseInt));
        obstacle = (TextView) findViewById(R.id.obstacleT);
        obstacle.setTypeface(font);
        obstacle.setText("X " + String.valueOf(obstacleInt));
        // The back button in this layout reuses the BackScenario id.
        statButtonBack = findViewById(R.id.BackScenario);
        statButtonBack.setOnClickListener(statBackButtonListener);
        // Arms the back button so the first tap is handled.
        isback = true;
    }

    /**
     * Maps scenario index 0 to 3 to that tile's drawable; any other index returns 0.
     */
    public int getScenarioPikto() {
        int idPikto = 0;
        if ( SelectScenarios.indexCurrentScenario== 0) {
            idPikto = R.drawable.select_scenario_bamboo_off;
        } else if ( SelectScenarios.indexCurrentScenario == 1) {
            idPikto = R.drawable.select_scenario_winter_off;
        } else if ( SelectScenarios.indexCurrentScenario == 2) {
            idPikto = R.drawable.select_scenario_village_off;
        } else if ( SelectScenarios.indexCurrentScenario == 3) {
            idPikto = R.drawable.select_scenario_cave_off;
        }
        return idPikto;
    }

    private void resetParameters() {
        medalGoldInt = 0;
        medalSilverInt = 0;
        medalBronzeInt = 0;
        ninjaInt = 0;
        pandaUseInt = 0;
        pandaNotUseInt = 0;
        obstacleInt = 0;
        scoreLong = 0;
    }

    /**
     * Cleared by the first back tap, so repeated taps cannot start a second activity.
     */
    private boolean isback = true;
    private View.OnClickListener statBackButtonListener = new View.OnClickListener() {

        public void onClick(View v) {
            if (isback) {

                isback = false;
                Intent i;
                // Example with four scenarios: index 3 equals size-1, so the main menu opens.
                // Index 1 opens SelectLevels and moves the index to 2.
                if(SelectScenarios.indexCurrentScenario == SelectScenarios.scenarios.size()-1)
                    i = new Intent(getBaseContext(), MainMenuScreen.class);
                else  i = new Intent(getBaseContext(), SelectLevels.class);

                // The increment stops at 3, so from the last scenario the index and
                // currentScenario stay the same.
                if( SelectScenarios.indexCurrentScenario < 3) SelectScenarios.indexCurrentScenario++;
                SelectScenarios.currentScenario = SelectScenarios.scenarios.get(SelectScenarios.indexCurrentScenario);

                // The next scenario starts at its first level.
                Level.currentLevelInt = 0;
                if(MainMenuScreen.showLogNextLevel) {
                    Log.i("-", "else \n currentLevelInt=" + String.valueOf(Level.currentLevelInt));
                    Log.i("-", "indexCurrentScenario=" + String.valueOf(SelectScenarios.indexCurrentScenario));
                }

                // trying to free ram
                MainMenuScreen.gmc = new MemoryGarbageCollector();
                // Moving to another scenario drops any loaded backs, so the collector runs and the
                // loaded state is reset.
                MainMenuScreen.gmc.execute();
                SelectScenarios.isLoadedScenarioBacks = false;
                SelectScenarios.indexLoadedScenario = -1;


                // The int is 0-based and the string 1-based, so 0 gives "1".
                Level.currentLevelStr = String.valueOf(Level.currentLevelInt + 1);
                ShowStatistics.this.finish();
                startActivity(i);
                // Set so the onStop caused by finish() keeps the music running into the next
                // activity.
                MusicManager.musicKeepPlaying = true;
            }
        }
    };


    /**
     * On first setup, and when music is kept across a switch, the saved volumes are reapplied.
     * With sound off, both music and effects are forced to 0; otherwise they use the saved values,
     * which default to 1.0.
     */
    public void onResume() {
        BatteryManager.getInstance((PowerManager)getSystemService(Context.POWER_SERVICE));

        if (!Gravity.musicInit) {
            try {
                MainMenuScreen.music = MusicFactory.createMusicFromResource(MainMenuScreen.MM, this, R.raw.music);
                MainMenuScreen.soundOn = MainMenuScreen.settings.getBoolean("soundOn", true);
                if (MainMenuScreen.soundOn) {
                    MainMenuScreen.musicVolume = MainMenuScreen.settings.getFloat("musicVolume", 1.0f);
                    MainMenuScreen.music.setVolume(MainMenuScreen.musicVolume);
                    MainMenuScreen.effectVolume = MainMenuScreen.settings.getFloat("effectVolume", 1.0f);
                    SoundSystem.sm.setMasterVolume(MainMenuScreen.effectVolume);
                } else {
                    MainMenuScreen.musicVolume = 0.0f;
                    MainMenuScreen.effectVolume = 0.0f;
                    MainMenuScreen.music.setVolume(MainMenuScreen.musicVolume);
                    SoundSystem.sm.setMasterVolume(MainMenuScreen.effectVolume);
                }

                Gravity.musicInit = true;
                MainMenuScreen.music.setLooping(true);
                MainMenuScreen.music.play();
            } catch (Exception e) {
                // On failure musicInit stays false, so music creation is retried on the next
                // resume.
                Log.i("-", "music error: " + e);
            }

        } else if (MusicManager.musicKeepPlaying) {
            MainMenuScreen.soundOn = MainMenuScreen.settings.getBoolean("soundOn", true);
            if (MainMenuScreen.soundOn) {
                Log.i("-", "1 gravity sound on"); //debug
                MainMenuScreen.musicVolume = MainMenuScreen.settings.getFloat("musicVolume", 1.0f);
                MainMenuScreen.music.setVolume(MainMenuScreen.musicVolume);
                MainMenuScreen.effectVolume = MainMenuScreen.settings.getFloat("effectVolume", 1.0f);
                SoundSystem.sm.setMasterVolume(MainMenuScreen.effectVolume);
            } else {
                MainMenuScreen.musicVolume = 0.0f;
                MainMenuScreen.effectVolume = 0.0f;
                MainMenuScreen.music.setVolume(MainMenuScreen.musicVolume);
                SoundSystem.sm.setMasterVolume(MainMenuScreen.effectVolume);
            }
            MainMenuScreen.music.play();
        } else if (MainMenuScreen.music != null) MainMenuScreen.music.play();
        super.onResume();
    }

    public void onStop() {
        // A navigation inside the app only clears the flag. Any other stop releases all music and
        // battery resources.
        if (MusicManager.musicKeepPlaying) {
            MusicManager.musicKeepPlaying = false;

        } else {
            MainMenuScreen.MM.releaseAll();
            Gravity.musicInit = false;
           BatteryManager.cleanup();
        }
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void onPause() {
        super.onPause();
        // Pauses the shared music whenever this screen leaves the foreground.
        MainMenuScreen.music.pause();
    }
}
