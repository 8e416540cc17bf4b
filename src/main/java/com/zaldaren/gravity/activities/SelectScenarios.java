/*
 * Shows four scenario tiles and lets the player pick one, then opens the level list for it. The
 * scenario list is read from storage once into static fields, which later instances and
 * ShowStatistics reuse. A tap stores the chosen index and scenario in static fields and fades out
 * the tapped view. The next activity starts only when the fade ends, and this one then finishes. A
 * shared flag tells onStop whether to keep the music playing across that switch or release it.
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
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldaren.gravity.BatteryManager;
import com.zaldaren.gravity.Gravity;
import com.zaldaren.gravity.MemoryGarbageCollector;
import com.zaldaren.gravity.R;
import com.zaldaren.gravity.Scenario;
import com.zaldaren.gravity.XMLScenarioRW;
import com.zaldaren.gravity.audio.MusicFactory;
import com.zaldaren.gravity.audio.MusicManager;

import java.util.ArrayList;

public class SelectScenarios extends Activity implements View.OnClickListener {
    private ImageView scenario1;
    private ImageView scenario2;
    private ImageView scenario3;
    private ImageView scenario4;
    private TextView scenarioT;
    private View backScenario;


    /**
     * The view that was tapped, kept so the animation listener can hide it once the fade ends; a
     * later tap overwrites it.
     */
    private View onClicked;
    /**
     * One animation instance serves all five buttons, and each tap replaces its listener before
     * starting it.
     */
    private Animation mFadeOutAnimation;

    /**
     * Set only by a tile tap (0 to 3, one per tile); ShowStatistics also reads and advances it.
     */
    public static int indexCurrentScenario = 0;// Index current scenario - PROBLEM WITH STATIC

    /**
     * After a tap this is always scenarios.get(indexCurrentScenario).
     */
    public static Scenario currentScenario; // Store current( selected) scenario

    /**
     * Null until the first onCreate, then kept for the life of the process, so the storage read
     * happens at most once.
     */
    public static ArrayList<Scenario> scenarios;


    // trying to free memory between scenarios
    public static int indexLoadedScenario = -1;// Index of scenario that loading from bcks
    /**
     * Paired with indexLoadedScenario, where -1 means none; checkIndexScenario and ShowStatistics
     * always reset both together.
     */
    public static boolean isLoadedScenarioBacks = false;// IS loading from bcks

    @Override
    public void onCreate(Bundle savedInstanceState) {

        if(MainMenuScreen.showLogHEapSize) Log.i("SSc 61", "oncreate start"+String.valueOf(MainMenuScreen.vr.getExternalBytesAllocated()));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scenarios);
        BatteryManager.getInstance((PowerManager)getSystemService(Context.POWER_SERVICE));

        // The "full" preference defaults to 1, so on first run the scenario files are deleted and
        // the value set to 2, which keeps this from running again.
        if (MainMenuScreen.settings.getInt("full", 1) == 1) {
            XMLScenarioRW.deleteFiles(this);
            MainMenuScreen.editor.putInt("full", 2);
            MainMenuScreen.editor.commit();
        }

        //Read in scenario array*********************
        if (scenarios == null) {
            // The list is created before the read call, and the size check after it relies on that
            // call filling this same static list.
            scenarios = new ArrayList<Scenario>();
            XMLScenarioRW.readScenariosReserved(this);
            if (scenarios.size() != 0) { // if scenarios were read, create array of Levels
                for (int i = 0; i < scenarios.size(); i++) {// for all scenarios
                    // Each scenario gets a fresh level list before its own levels are read into
                    // it.
                    scenarios.get(i).level = new ArrayList<>();
                    XMLScenarioRW.readScenarioReserved(this, scenarios.get(i)); // Now read in level for one particular scenario
                }
            }
        }

        if(MainMenuScreen.showLogHEapSize) Log.i("SSc 88", "" + String.valueOf(MainMenuScreen.vr.getExternalBytesAllocated()));
        scenario1 = (ImageView) findViewById(R.id.scenario1);
        scenario2 = (ImageView) findViewById(R.id.scenario2);
        scenario3 = (ImageView) findViewById(R.id.scenario3);
        scenario4 = (ImageView) findViewById(R.id.scenario4);
        scenarioT = (TextView) findViewById(R.id.ScenarioText);
        backScenario = findViewById(R.id.BackScenario);

        mFadeOutAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_out);
        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/china2.TTF");
        if (scenarioT != null) scenarioT.setTypeface(font);

        if(MainMenuScreen.showLogHEapSize) Log.i("SSc 121", "after find"+String.valueOf(MainMenuScreen.vr.getExternalBytesAllocated()));

        // Tiles are only set up when at least four scenarios were loaded. A closed tile gets no
        // click listener, so it can never reach onClick. Tile 1 has no closed image and keeps its
        // layout image when closed.
        if (scenarios != null && scenarios.size() >= 4) {
            if (scenario1 != null && scenarios.get(0).isOpen) {
                scenario1.setOnClickListener(this);
                scenario1.setImageResource(R.drawable.select_scenario_bamboo_off);
            }
            if (scenario2 != null) {
                if (scenarios.get(1).isOpen) {
                    scenario2.setOnClickListener(this);
                    scenario2.setImageResource(R.drawable.select_scenario_winter_off);
                } else scenario2.setImageResource(R.drawable.select_scenario_winter_closed);
            }
            if (scenario3 != null) {
                if (scenarios.get(2).isOpen) {
                    scenario3.setOnClickListener(this);
                    scenario3.setImageResource(R.drawable.select_scenario_village_off);
                } else scenario3.setImageResource(R.drawable.select_scenario_village_closed);
            }
            if (scenario4 != null) {
                if (scenarios.get(3).isOpen) {
                    scenario4.setOnClickListener(this);
                    scenario4.setImageResource(R.drawable.select_scenario_cave_off);
                } else scenario4.setImageResource(R.drawable.select_scenario_cave_closed);
            }
        }
        // The back button is always wired, even when fewer than four scenarios exist.
        if(backScenario != null)backScenario.setOnClickListener(this);
        if(MainMenuScreen.showLogHEapSize) Log.i("SSc 174", "" + String.valueOf(MainMenuScreen.vr.getExternalBytesAllocated()));
    }

    /**
     * Every tile case sets the index and current scenario before the fade starts, and the actual
     * activity start waits for onAnimationEnd.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.scenario1:
                final Intent i = new Intent(SelectScenarios.this, SelectLevels.class);
                indexCurrentScenario = 0;
                currentScenario = scenarios.get(indexCurrentScenario);
                this.onClicked = v;
                mFadeOutAnimation.setAnimationListener(new StartActivityAfterAnimation(i));
                scenario1.startAnimation(mFadeOutAnimation);
                // Must run after indexCurrentScenario is updated, because it compares the new
                // index with the loaded one.
                checkIndexScenario();
                break;
            case R.id.scenario2:
                final Intent i2 = new Intent(SelectScenarios.this, SelectLevels.class);
                indexCurrentScenario = 1;
                currentScenario = scenarios.get(indexCurrentScenario);
                this.onClicked = v;
                mFadeOutAnimation.setAnimationListener(new StartActivityAfterAnimation(i2));
                scenario2.startAnimation(mFadeOutAnimation);
                checkIndexScenario();
                break;
            case R.id.scenario3:
                final Intent i3 = new Intent(SelectScenarios.this, SelectLevels.class);
                indexCurrentScenario = 2;
                currentScenario = scenarios.get(indexCurrentScenario);
                this.onClicked = v;
                mFadeOutAnimation.setAnimationListener(new StartActivityAfterAnimation(i3));
                scenario3.startAnimation(mFadeOutAnimation);
                checkIndexScenario();
                break;
            case R.id.scenario4:
                final Intent i4 = new Intent(SelectScenarios.this, SelectLevels.class);
                indexCurrentScenario = 3;
                currentScenario = scenarios.get(indexCurrentScenario);
                this.onClicked = v;
                mFadeOutAnimation.setAnimationListener(new StartActivityAfterAnimation(i4));
                scenario4.startAnimation(mFadeOutAnimation);
                checkIndexScenario();
                break;
            // Back leaves the selected scenario and the loaded-backs state untouched.
            case R.id.BackScenario:
                final Intent i5 = new Intent(SelectScenarios.this, MainMenuScreen.class);
                this.onClicked = v;
                mFadeOutAnimation.setAnimationListener(new StartActivityAfterAnimation(i5));
                backScenario.startAnimation(mFadeOutAnimation);
                break;
        }
    }

    protected class StartActivityAfterAnimation implements Animation.AnimationListener {

        private Intent mIntent;

        StartActivityAfterAnimation(Intent intent) {
            mIntent = intent;
        }

        public void	onAnimationEnd(Animation animation) {
            // Hiding the button keeps it from showing again once its animation is cleared.
            onClicked.setVisibility(View.INVISIBLE);
            onClicked.clearAnimation();
            System.gc();
            startActivity(mIntent);
            finish();
            // The flag makes the onStop that follows finish() keep the music. The next activity's
            // onResume then sees it and keeps playing instead of creating new music.
            MusicManager.musicKeepPlaying = true;
            System.runFinalization();
        }

        public void	onAnimationRepeat(Animation animation) {}


        public void	onAnimationStart(Animation animation) {}

    }

    /**
     * Frees memory only when backs of another scenario are loaded. Example: backs loaded for index
     * 1, player taps tile 3 (index 2); since 2 != 1, the collector runs and the state resets to
     * -1/false. Tapping tile 2 again keeps them.
     */
    private void checkIndexScenario() {
        //try trying to free memory
        if(isLoadedScenarioBacks && indexCurrentScenario != indexLoadedScenario) {
            MainMenuScreen.gmc = new MemoryGarbageCollector();
            MainMenuScreen.gmc.execute();
            indexLoadedScenario = -1;
            isLoadedScenarioBacks = false;
        }
    }


    /**
     * Music is created and started only if not yet set up. Otherwise the existing shared music
     * just resumes.
     */
    public void onResume() {
        BatteryManager.getInstance((PowerManager)getSystemService(Context.POWER_SERVICE));
        if (!Gravity.musicInit) {
            try {
                MainMenuScreen.music = MusicFactory.createMusicFromResource(MainMenuScreen.MM, this, R.raw.music);
                Gravity.musicInit = true;
                MainMenuScreen.music.setLooping(true);
                MainMenuScreen.music.play();
            } catch (Exception e) {
                // On failure musicInit stays false, so the next onResume tries to create the music
                // again.
                e.getMessage();
            }
        } else if (MusicManager.musicKeepPlaying) {
            MainMenuScreen.music.play();
        } else if (MainMenuScreen.music != null) MainMenuScreen.music.play();
        super.onResume();

    }

    /**
     * A navigation inside the app only clears the flag. Any other stop releases all music and
     * battery resources, so the next onResume has to recreate the music.
     */
    public void onStop() {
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
        // Logs whether the destroy comes from finishing rather than from the system.
        Log.i("SSc 346", String.valueOf(isFinishing()));
        scenario1 = null;
        scenario2 = null;
        scenario3 = null;
        scenario4 = null;
        backScenario = null;

        onClicked = null;

        scenarioT = null;


        mFadeOutAnimation = null;
    }

    public void onPause() {
        super.onPause();
        // Pauses the shared music whenever this screen leaves the foreground; onResume starts it
        // again.
        MainMenuScreen.music.pause();
    }
}
