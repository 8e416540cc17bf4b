/*
 * Runs the game's main menu: four image buttons and a sound toggle, where play, options and about
 * fade the menu out and then open their screen, and exit asks through a quit dialog. The static
 * fields hold the preferences, volume levels and music object shared with the rest of the program.
 * Music lifetime depends on MusicManager.musicKeepPlaying and Gravity.musicInit. The navigation
 * listeners set the keep flag before leaving, and onStop either consumes the flag or releases all
 * audio. onResume rebuilds the music when musicInit is false, reapplies stored volumes when the
 * keep flag is set, and otherwise just resumes playback.
 */
package com.zaldaren.gravity.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;

import com.zaldaren.gravity.BatteryManager;
import com.zaldaren.gravity.Gravity;
import com.zaldaren.gravity.GravityView;
import com.zaldaren.gravity.MemoryGarbageCollector;
import com.zaldaren.gravity.R;
import com.zaldaren.gravity.SoundSystem;
import com.zaldaren.gravity.audio.Music;
import com.zaldaren.gravity.audio.MusicFactory;
import com.zaldaren.gravity.audio.MusicManager;

import dalvik.system.VMRuntime;

public class MainMenuScreen extends Activity   {

    /**
     * Assigned in onCreate from PREFS_NAME in private mode, so it is null until the first
     * onCreate; onResume and the sound toggle both read it.
     */
    public static SharedPreferences  settings;   
    /**
     * One editor, taken once in onCreate and reused by the sound toggle, which commits each change
     * with commit().
     */
    public static SharedPreferences.Editor editor;


    /**
     * The preferences file that every screen reads and writes the sound settings in.
     */
    public static final String PREFS_NAME = "PvsNPrefsFile";  

    /**
     * Live levels: forced to 0 while sound is off; otherwise read from the stored "musicVolume"
     * and "effectVolume" keys, which default to 1.0.
     */
    public static float musicVolume;   // volume Music
    public static float effectVolume ; //  volume Effect
    /**
     * Mirrors the "soundOn" preference, which defaults to true; onResume reads it again before
     * applying volumes.
     */
    public static boolean soundOn;

    /**
     * Built in onResume from R.raw.music through MM; it stays null until the first successful
     * build.
     */
    static public Music music;
  

    /**
     * Manager handed to MusicFactory when the music is created; onStop calls releaseAll on it when
     * leaving without the keep flag.
     */
    public static final MusicManager MM  = new MusicManager();


    /**
     * Each switch gates one group of Log.i calls; showLogHEapSize is the only one set to true, so
     * only the heap-size lines print.
     */
    public static  boolean showLog         = false;
    public static  boolean showLogForce    = false;
    public static  boolean showLogKillObj  = false;
    public static  boolean showLogNextLevel= false;
    public static  boolean showLogButton   = false;
    public static  boolean showLogLoadLevel= false;
    public static  boolean showLogTouchEvent= false;
    public static  boolean showLogActivity  = false;
    public static  boolean showLogMemory    = false;
    public static  boolean showLogMusic     = false;
    public static  boolean showLogHEapSize  = true;
    public static  boolean showLogScore     = false;
    public static  boolean showLogLauncher  = false;
    public static  boolean showLogDrawGras  = false;
    public static  boolean showLogCamera    = false;
   

   
    public static   MemoryGarbageCollector gmc   = new MemoryGarbageCollector(); 
 

    /**
     * Set to this instance only in onCreateDialog, just before the quit dialog is built.
     */
    public static   MainMenuScreen activity;
    /**
     * Fetched first thing in onCreate; in this class it is used only for the heap-size log lines.
     */
    public static   VMRuntime vr;


       /**
        * True from onCreate until the end of onResume, and again after a menu click, so taps
        * before resume or during the fade-out are ignored.
        */
       private boolean mPaused;

       /**
        * The flicker plays on the pressed button. The plain fade-out runs on the background and
        * carries the listener that opens the next screen. The alternate fade-out is one object
        * shared by the other three buttons.
        */
       private Animation mButtonFlickerAnimation;
       private Animation mFadeOutAnimation;
       private Animation mAlternateFadeOutAnimation;

       private ImageView mSoundButton;

       private ImageView mPlayButton;
       private ImageView mOptionsButton;
       private ImageView mAboutButton;
       private ImageView mExitButton;
       private ImageView mBackground;
       /**
        * Decoded in onCreate and recycled in destroyResources.
        */
       Bitmap bmpBg;
       Bitmap bmpPlay;
       Bitmap bmpAbout;
       Bitmap bmpOptions;
       Bitmap bmpExit;
       Button soundButton;
       /**
        * Instance field, so a new activity always measures the screen here once in onCreate.
        */
       DisplayMetrics dm;
       private  boolean    isExit = false;
       /**
        * The view that started navigation; StartActivityAfterAnimation reads its id when the fade
        * ends, so the listeners set it before starting any animation.
        */
       private View onClicked;

        @Override
        protected Dialog onCreateDialog(int id) {
            Dialog dialog;
            switch (id) {
                case 0:
                                   
                    // Puts this instance in the static field before the dialog is built.
                    activity=this;
                    dialog =new QuitDialog(this,R.style.Theme_Dialog);
                    break;
                default:
                    dialog = null;
            }
            return dialog;
        }





       @Override
       public boolean onKeyDown(int keyCode, KeyEvent event) {
        

           if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
              MusicManager.musicKeepPlaying=false ;
              showDialog(0) ;
               return true;
           }

           return super.onKeyDown(keyCode, event);
       }

       @Override
       public void onCreate(Bundle savedInstanceState) {
            // Taken before anything else because the first heap log below uses it.
            vr=VMRuntime.getRuntime();
            if (showLogHEapSize) Log.i("MM 238","start create"+String.valueOf( vr.getExternalBytesAllocated()));
           super.onCreate(savedInstanceState);
           setContentView(R.layout.mainmenu);

           
           if (showLogActivity) Log.i("MM 242","MainMenu onCreate");
           // Passes the power service to BatteryManager; onResume does this again because onStop
           // may have called cleanup.
           BatteryManager.getInstance((PowerManager) getSystemService(POWER_SERVICE));

           // Starts paused so taps are ignored until onResume clears the flag.
           mPaused = true;
           mPlayButton = (ImageView) findViewById(R.id.PlayButton);
           mOptionsButton = (ImageView) findViewById(R.id.OptionButton);
           mAboutButton = (ImageView) findViewById(R.id.AboutButton);
           mExitButton = (ImageView) findViewById(R.id.ExitButton);
           mBackground = (ImageView) findViewById(R.id.MainMenuBackground);
           mSoundButton = (ImageView) findViewById(R.id.SoundButton);

           // Each image is set only if it decoded, and each listener is attached only if
           // findViewById found the view.
           bmpBg = BitmapFactory.decodeResource(getResources(), R.drawable.main_menu_bg);
           if (bmpBg != null) mBackground.setImageBitmap(bmpBg);

           bmpPlay = BitmapFactory.decodeResource(  getResources(), R.drawable.main_menu_play_off);
           if (bmpPlay != null) mPlayButton.setImageBitmap(bmpPlay);
           if (mPlayButton != null) mPlayButton.setOnClickListener(sPlayButtonListener);

           bmpAbout = BitmapFactory.decodeResource( getResources(), R.drawable.main_menu_about_off);
           if (bmpAbout != null) mAboutButton.setImageBitmap(bmpAbout);
           if (mAboutButton != null) mAboutButton.setOnClickListener(sAboutButtonListener);

           bmpOptions = BitmapFactory.decodeResource( getResources(), R.drawable.main_menu_options_off);
           if (bmpOptions != null) mOptionsButton.setImageBitmap(bmpOptions);
           if (mOptionsButton != null) mOptionsButton.setOnClickListener(sOptionButtonListener);

           bmpExit = BitmapFactory.decodeResource( getResources(), R.drawable.main_menu_quit_off);
           if (bmpExit != null) mExitButton.setImageBitmap(bmpExit);
           if (mExitButton != null) mExitButton.setOnClickListener(sExitButtonListener);

           if (showLogHEapSize) Log.i("MM 259","after find"+String.valueOf( vr.getExternalBytesAllocated()));

//////////////////////////  Sound Button //////////////////////////////////////
           settings = getSharedPreferences(PREFS_NAME,MODE_PRIVATE);
           editor= settings.edit();

           if(mSoundButton != null)
           {
               if(settings.getBoolean("soundOn", true)==true) mSoundButton.setImageResource(R.drawable.main_menu_sound_on);
               else  mSoundButton.setImageResource(R.drawable.main_menu_sound_off);
               mSoundButton.setOnClickListener(sSoundButtonListener);
           }


           //////////////////////////////////////////////////////////////////////
           mButtonFlickerAnimation = AnimationUtils.loadAnimation(this, R.anim.button_flicker);
           mFadeOutAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_out);
           // Loaded a second time to get a separate Animation object, so the button fades do not
           // share the background fade and the listener it carries.
           mAlternateFadeOutAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_out);


            // Copies the screen size into GravityView's static fields; for example, a 480x800
            // portrait display gives mWidth 480 and mHeight 800.
            if (dm==null){
             dm = new DisplayMetrics();
             getWindowManager().getDefaultDisplay().getMetrics(dm);
             GravityView.mHeight = dm.heightPixels;
             GravityView.mWidth = dm.widthPixels;
            }
           if (showLogHEapSize)  Log.i("MM 307","before bitmap"+String.valueOf( vr.getExternalBytesAllocated()));

    
         if (showLogHEapSize) Log.i("MM 339","end create"+String.valueOf( vr.getExternalBytesAllocated()));
         if (showLogHEapSize)
                Log.i("MM 348"," free="+String.valueOf( Runtime.getRuntime().freeMemory())+" availproc="+String.valueOf( Runtime.getRuntime().availableProcessors())
                               +" max="+String.valueOf( Runtime.getRuntime().maxMemory())+" total="+String.valueOf( Runtime.getRuntime().totalMemory())
                    );
     }

    /**
     * Drops the references to views, animations and the clicked view, and recycles each of the
     * five decoded bitmaps that is non-null. onDestroy calls it after super.onDestroy.
     */
    private void destroyResources()
    {
        if (showLogHEapSize) Log.i("MM 355","destroy "+String.valueOf( vr.getExternalBytesAllocated()));
                    mPlayButton  =null;
                    mOptionsButton = null;
                    mAboutButton = null;
                    mExitButton = null;
                    mBackground = null;
                    mSoundButton= null;


                    mButtonFlickerAnimation = null;
                    mFadeOutAnimation = null;
                    mAlternateFadeOutAnimation = null;

                    onClicked = null;
                    soundButton = null;

                    if (bmpBg != null) { bmpBg   .recycle(); }
                    if (bmpPlay != null) { bmpPlay .recycle();}
                    if (bmpAbout != null) { bmpAbout.recycle();}
                    if (bmpOptions != null) { bmpOptions.recycle();}
                    if (bmpExit!= null) { bmpExit.recycle();}

        if (showLogHEapSize) Log.i("MM 375","destroyResources "+String.valueOf( vr.getExternalBytesAllocated()));

    }

    @Override
    public void onStop() {

                    if (showLogActivity) Log.i("MM 319","--MainMenu onStop--");

                    if (showLogMusic)    Log.i("MM 322","before musicKeepPlaying="+String.valueOf(MusicManager.musicKeepPlaying)+" musicInit="+String.valueOf( Gravity.musicInit));

                    // The flag is set by the click listeners, and cleared by the back key and the
                    // exit button. If it is set, this stop is treated as moving to
                    // another screen: the flag is consumed and the music stays loaded. Otherwise
                    // all audio is released and musicInit is cleared, so the next onResume builds
                    // the music again.
                    if(MusicManager.musicKeepPlaying )
                    {
                        MusicManager.musicKeepPlaying=false;
                    }
                    else
                    {   MM.releaseAll();
                        Gravity.musicInit=false;
                        // Pairs with the getInstance calls in onCreate and onResume, which set it
                        // up again on the next resume.
                        BatteryManager.cleanup();
                    }

                    if (showLogMusic)     Log.i("MM 332","after musicKeepPlaying="+String.valueOf(MusicManager.musicKeepPlaying)+" musicInit="+String.valueOf( Gravity.musicInit));

        super.onStop();
    }
       
       @Override
       public void onDestroy() {
               if (showLogActivity) Log.i("MM 346","MainMenuActivity onDestroy()");
               super.onDestroy();         
               destroyResources();
       }


       @Override
       public void onPause() {   
    	   if (showLogActivity)  Log.i("Mainmenu 371","MainMenu onPause");

           super.onPause();
           music.pause();
           if (showLogHEapSize) Log.i("MM 373",String.valueOf(vr.getExternalBytesAllocated()));

           if (showLogMusic)  Log.i("onPause 379","mv="+String.valueOf(music.getVolume())+" eV="+String.valueOf( SoundSystem.sm.getMasterVolume()));


       }

       @Override
       public void onResume() {
//////////// DEBUG Log.in //////////////////////////////////////
               if (showLogActivity)  Log.i("Mainmenu 388","MainMenu OnResume");
                if (showLogMusic)
               Log.i("-","before musicKeepPlaying="+String.valueOf( MusicManager.musicKeepPlaying)+" musicInit="+String.valueOf( Gravity.musicInit));
/////////////////////////////////////////////////////////////////////

       super.onResume();
           // Fetched again on every resume because onStop's cleanup may have run since onCreate.
           BatteryManager.getInstance((PowerManager) getSystemService(POWER_SERVICE));

           if (!Gravity.musicInit) {
               // An exception during creation is caught and dropped, so musicInit stays false and
               // the next resume tries the whole build again.
               try {

                       // load the music file to play
                       music = MusicFactory.createMusicFromResource(MM, this, R.raw.music);

                   // With sound off, both levels are set to 0 while the saved values in
                   // preferences stay unchanged for later.
                   soundOn=settings.getBoolean("soundOn", true);

                       if (soundOn) {
                           musicVolume=settings.getFloat("musicVolume", 1.0f) ;
                           music.setVolume(musicVolume );
                           effectVolume=settings.getFloat("effectVolume", 1.0f) ;
                           SoundSystem.sm.setMasterVolume(effectVolume);
                       } else {
                           musicVolume=0 ;
                           effectVolume=0 ;
                           music.setVolume(musicVolume);
                           SoundSystem.sm.setMasterVolume(effectVolume);
                       }

                       // Set only after the volumes are applied.
                       Gravity.musicInit = true;
                       // set the music on repeat
                       music.setLooping(true);
                       // and play it
                       music.play();

                  

               } catch (Exception e) {
                  e.getMessage();
               }

           } else if (MusicManager.musicKeepPlaying) {

               // Same volume logic as the build branch, but on the music object that already
               // exists.
               soundOn=settings.getBoolean("soundOn", true);

                if (soundOn){
                    musicVolume=settings.getFloat("musicVolume", 1.0f) ;
                    music.setVolume(musicVolume );
                    effectVolume=settings.getFloat("effectVolume", 1.0f) ;
                    SoundSystem.sm.setMasterVolume(effectVolume);
                }
                else{
                    musicVolume=0 ;
                    effectVolume=0 ;
                    music.setVolume(musicVolume);
                    SoundSystem.sm.setMasterVolume(effectVolume);
                }

               music.play();

           } else if (music != null){

               // Neither flag asks for anything, so only playback resumes; the null check covers
               // music that was never built.
               music.play();
           }

       
           // Menu clicks are accepted only from here on.
           mPaused = false;

           if (showLogMusic)   Log.i("onResume 441","mv="+String.valueOf(music.getVolume())+" eV="+String.valueOf(SoundSystem.sm.getMasterVolume()));

           
           if (showLogMusic)			 Log.i("Mainmenu 478","after musicKeepPlaying="+String.valueOf(MusicManager.musicKeepPlaying)+" musicInit="+String.valueOf( Gravity.musicInit) );

           if (showLogHEapSize) Log.i("MM 482","resime end"+ String.valueOf( vr.getExternalBytesAllocated()));
       }

       //////////////////////////////////////////////////////////////////////////
       //////////// Clicks ////////////////////////////////////////////////////
       ////////////////////////////////////////////////////////////////////////

       private View.OnClickListener sPlayButtonListener = new View.OnClickListener() {
           // Ignored while paused. It flickers the pressed button, fades the background (whose
           // listener opens SelectScenarios) and the other three buttons, then blocks further
           // taps. It also sets the keep flag, so the onStop that follows finish() keeps the music
           // loaded.
           @Override
           public void onClick(View v) {
               if (!mPaused) {
                   onClicked = v;
                   final Intent i = new Intent(getBaseContext(), SelectScenarios.class);
                   v.startAnimation(mButtonFlickerAnimation);
                   // The listener is replaced on each click because one fade object is reused for
                   // every destination.
                   mFadeOutAnimation.setAnimationListener(new StartActivityAfterAnimation(i));
                   mBackground.startAnimation(mFadeOutAnimation);
                   mOptionsButton.startAnimation(mAlternateFadeOutAnimation);
                   mAboutButton.startAnimation(mAlternateFadeOutAnimation);
                   mExitButton.startAnimation(mAlternateFadeOutAnimation);
                   mPaused = true;
                   MusicManager.musicKeepPlaying=true; //       keep playing
               }
           }
       };

       private View.OnClickListener sOptionButtonListener = new View.OnClickListener() {
           // Same sequence as the play button, but it opens Options and fades play, about and
           // exit.
           @Override
           public void onClick(View v) {
               if (!mPaused) {
                   onClicked = v;
                   final Intent i = new Intent(getBaseContext(), Options.class);
                   v.startAnimation(mButtonFlickerAnimation);
                   mFadeOutAnimation.setAnimationListener(new StartActivityAfterAnimation(i));
                   mBackground.startAnimation(mFadeOutAnimation);
                   mPlayButton.startAnimation(mAlternateFadeOutAnimation);
                   mAboutButton.startAnimation(mAlternateFadeOutAnimation);
                   mExitButton.startAnimation(mAlternateFadeOutAnimation);
                   mPaused = true;
                   MusicManager.musicKeepPlaying=true;
               }
           }
       };


       private View.OnClickListener sAboutButtonListener = new View.OnClickListener() {
           // Same sequence again, opening About and fading play, options and exit.
           @Override
           public void onClick(View v) {
               if (!mPaused) {
                   onClicked = v;
                   final Intent i = new Intent(getBaseContext(), About.class);
                   v.startAnimation(mButtonFlickerAnimation);
                   mFadeOutAnimation.setAnimationListener(new StartActivityAfterAnimation(i));
                   mBackground.startAnimation(mFadeOutAnimation);
                   mPlayButton.startAnimation(mAlternateFadeOutAnimation);
                   mOptionsButton.startAnimation(mAlternateFadeOutAnimation);
                   mExitButton.startAnimation(mAlternateFadeOutAnimation);
                   mPaused = true;
                   MusicManager.musicKeepPlaying=true;
               }
           }
       };

       private View.OnClickListener sExitButtonListener = new View.OnClickListener() {
           // Not gated by mPaused. It clears the keep flag so that quitting through the dialog
           // releases all audio in onStop, then shows the same dialog as the back key.
           @Override
           public void onClick(View v) {
                   isExit = true;

//////////////////////////////////////////////

                    MusicManager.musicKeepPlaying=false;
                    showDialog(0) ;
///////////////////////////////////////////////

           }
       };

       private View.OnClickListener sSoundButtonListener = new View.OnClickListener () {
           // Toggles sound and stores the choice; the music and effect levels change at once, not
           // on the next resume.
           @Override
           public void onClick(View v) {

               if(soundOn ) // toggle music to off
               {
                   soundOn =false;
                   // The current levels are saved before being zeroed so that turning sound on can
                   // restore them: a musicVolume of 0.6 is stored, set to 0, and read back as 0.6
                   // later.
                   editor.putBoolean("soundOn", soundOn );
                   editor.putFloat("musicVolume", musicVolume);
                   editor.putFloat("effectVolume", effectVolume);
                   editor.commit();

                   // Zeroing goes to the live objects only; the preferences keep the saved levels.
                   musicVolume=0 ;
                   music                    .setVolume(musicVolume);
                   effectVolume=0 ;
                   SoundSystem.sm.setMasterVolume(effectVolume);

                   if(mSoundButton != null) mSoundButton.setImageResource(R.drawable.main_menu_sound_off);

               }
               else   // toggle music to on
               {
                   // Only the flag is written here; the levels are read back from preferences and
                   // default to 1.0 if never saved.
                   soundOn =true;
                   editor.putBoolean("soundOn", soundOn );
                   editor.commit();

                   musicVolume=settings.getFloat("musicVolume", 1.0f) ;
                   music.setVolume(musicVolume);
                   effectVolume=settings.getFloat("effectVolume", 1.0f) ;
                   SoundSystem.sm.setMasterVolume(effectVolume);

                   // The icon tracks the new state; the null check matches the one in onCreate.
                   if(mSoundButton != null) mSoundButton.setImageResource(R.drawable.main_menu_sound_on);
               }



           }

       };

       /**
        * Listens on the background fade-out. When it ends, it hides the two unpressed navigation
        * buttons for the clicked one, then collects garbage, starts the stored intent and finishes
        * this activity.
        */
       protected class StartActivityAfterAnimation implements Animation.AnimationListener {
           /**
            * The destination screen, fixed at construction by the click that created this
            * listener.
            */
           private Intent mIntent;

           StartActivityAfterAnimation(Intent intent) {
               mIntent = intent;
           }

           @Override
           public void onAnimationEnd(Animation animation) {
               // onClicked is set only by the play, options and about listeners, so these three
               // ids are the only ones reached.
               switch (onClicked.getId()) {
                   case R.id.PlayButton:
                       // Hidden before clearAnimation so the faded buttons do not reappear once
                       // their animation is removed.
                       mOptionsButton.setVisibility(View.INVISIBLE);
                       mOptionsButton.clearAnimation();
                       mAboutButton.setVisibility(View.INVISIBLE);
                       mAboutButton.clearAnimation();
                       break;
                  case R.id.OptionButton:                       
                	   mPlayButton.setVisibility(View.INVISIBLE);                       
                	   mPlayButton.clearAnimation();
                	   mAboutButton.setVisibility(View.INVISIBLE);                       
                	   mAboutButton.clearAnimation();
                       break;
                  case R.id.AboutButton:                       
                	   mPlayButton.setVisibility(View.INVISIBLE);                       
                	   mPlayButton.clearAnimation();                                       
                	   mOptionsButton.setVisibility(View.INVISIBLE);                       
                	   mOptionsButton.clearAnimation();
                       break;

               }

               // Requests a collection before the next screen loads its own resources.
               System.gc();
               startActivity(mIntent);
               // Finishing means going back from the next screen does not return to this instance;
               // this instance's onStop then consumes the keep flag.
               finish();
           }

           @Override
           public void onAnimationRepeat(Animation animation) {
               // Unused
           }

           @Override
           public void onAnimationStart(Animation animation) {
               // Unused
           }
       }
   }
