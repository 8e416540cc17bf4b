/*
 * Shows the About screen. onCreate loads the layout, a custom font from assets, three decoded
 * bitmaps and the button animations, and onDestroy later drops the views and recycles those
 * bitmaps. Once onResume has run, a tap on the back button flickers it and fades it out, and only
 * when the fade ends does it start MainMenuScreen and finish. The lifecycle methods share static
 * audio state with the other screens. A transition sets MusicManager.musicKeepPlaying so the next
 * onStop only clears it; any other stop releases all music and clears Gravity.musicInit, which
 * makes the next onResume rebuild the looping track.
 */
package com.zaldaren.gravity.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import com.zaldaren.gravity.R;
import com.zaldaren.gravity.audio.MusicFactory;
import com.zaldaren.gravity.audio.MusicManager;

public class About extends Activity{
	/**
	 * Gates the back button: true from onCreate until onResume, and set true again on the first
	 * tap, so taps during the fade cannot start a second transition.
	 */
	private boolean mPaused;
	private ImageView mBackButton;
	private ImageView mBackground;
	private TextView aboutText;
	private ImageView backPapirus;
	 /**
	  * Decoded bitmaps are kept as fields so destroyResources can recycle them when the activity
	  * is destroyed.
	  */
	 Bitmap bmpBgPapirus;
	 Bitmap bmpBg;
	 Bitmap bmpBackButton;
	 private Animation mButtonFlickerAnimation;
	    private Animation mFadeOutAnimation;
	 private Animation mAlternateFadeOutAnimation;
	@Override
    public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
        setContentView(R.layout.about);
        // Obtains the shared BatteryManager with the power service; onStop may call
        // BatteryManager.cleanup, so onResume requests it again.
        BatteryManager.getInstance((PowerManager)getSystemService(POWER_SERVICE));
        mPaused = true;
        aboutText = (TextView)findViewById(R.id.about_content);
        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/china2.TTF");
    		aboutText.setTypeface(font);
    		// The flicker plays on the tapped view, while mFadeOutAnimation runs on mBackButton
    		// and carries the listener that performs the screen change.
    		mButtonFlickerAnimation = AnimationUtils.loadAnimation(this, R.anim.button_flicker);
        mFadeOutAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_out);
        mAlternateFadeOutAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_out); 
        backPapirus = (ImageView)findViewById(R.id.AboutPapirusBackground);
    	 bmpBgPapirus =  BitmapFactory.decodeResource(getResources(), R.drawable.about_papirus);
    	 if(backPapirus!=null)
         {
         	if(backPapirus!=null)
         	{
         		backPapirus.setImageBitmap(bmpBgPapirus);
         	}
         }
        mBackButton = (ImageView)findViewById(R.id.BackButton);
    	 bmpBackButton =  BitmapFactory.decodeResource(getResources(), R.drawable.back_off);
    	 // The click listener is attached whenever the view exists, even if the bitmap failed to
    	 // decode.
    	 if(mBackButton!=null)
    	 {
    		 if(bmpBackButton!=null)
    		 {
    	 mBackButton.setImageBitmap(bmpBackButton);
    		 }
    	 mBackButton.setOnClickListener(sBackButtonListener);
    	 }
        mBackground = (ImageView)findViewById(R.id.AboutBackground);
        bmpBg =  BitmapFactory.decodeResource(getResources(), R.drawable.main_menu_bg);
        if(mBackground!=null&&bmpBg!=null)
        {
        	 mBackground.setImageBitmap(bmpBg);
        }
        Log.i("MM 348"," free="+String.valueOf(Runtime.getRuntime().freeMemory())+" availproc="+String.valueOf( Runtime.getRuntime().availableProcessors())+" max="+String.valueOf(Runtime.getRuntime().maxMemory())+" total="+String.valueOf(Runtime.getRuntime().totalMemory()));
	}

	/**
	 * Clears the view and animation references, then recycles each bitmap that was decoded. When
	 * MainMenuScreen.showLogHEapSize is set, it logs the external allocation before and after so
	 * the freed amount can be compared.
	 */
	private void destroyResources()
	{
		if(MainMenuScreen.showLogHEapSize)
		{
		Log.i("A 104","destroy "+String.valueOf(MainMenuScreen.vr.getExternalBytesAllocated()));
		}
	backPapirus =null;
			mBackButton =null;
			mBackground =null;
			aboutText =null;
		mButtonFlickerAnimation =null;
	     mFadeOutAnimation =null;
	      mAlternateFadeOutAnimation =null;
	     if(bmpBgPapirus!=null)
	     bmpBgPapirus.recycle();
	     if(bmpBg!=null)
		 bmpBg.recycle();
	     if(bmpBackButton!=null)
	     bmpBackButton.recycle();	
	     if(MainMenuScreen.showLogHEapSize)
	     {
	     Log.i("A 118","destroy "+String.valueOf(MainMenuScreen.vr.getExternalBytesAllocated()));
	     }
	}
	
	private View.OnClickListener sBackButtonListener = new View.OnClickListener() {
        public void onClick(View v) {
        	if (!mPaused) {
        		// The intent is built now but only used by StartActivityAfterAnimation once the
        		// fade-out completes.
        		Intent i = new Intent(getBaseContext(), MainMenuScreen.class);
                v.startAnimation(mButtonFlickerAnimation);

                
                // Starting the activity from the animation listener, rather than here, lets the
                // fade finish on screen before the switch.
                mFadeOutAnimation.setAnimationListener(
                        new StartActivityAfterAnimation(i));
                mBackButton.startAnimation(mFadeOutAnimation);
                
                mPaused = true;
            }
        }
    };
    
    /**
     * Runs the deferred screen change when an animation ends; the start and repeat callbacks are
     * ignored.
     */
    protected class StartActivityAfterAnimation implements Animation.AnimationListener { 
        private Intent mIntent;
        
        StartActivityAfterAnimation(Intent intent) {
            mIntent = intent;
        }

        public void onAnimationEnd(Animation animation) {
            mBackButton.setVisibility(View.INVISIBLE);
            mBackButton.clearAnimation();
            // Setting the keep flag before startActivity makes this activity's coming onStop
            // consume the flag instead of releasing the shared music.
            MusicManager.musicKeepPlaying = true;
            System.gc();
            startActivity(mIntent);
            
            // Finishing removes About from the back stack, so going back from the main menu does
            // not return here.
            finish();
        }

        public void onAnimationRepeat(Animation animation) {
            // Do nothing.
        }

        public void onAnimationStart(Animation animation) {
            // Do nothing.
        }
    }
    
    @Override
    public void onStop()
    {
    	// A set flag is consumed, so only the stop that follows a deliberate transition keeps the
    	// audio. Any other stop releases all music, marks it uninitialized so onResume recreates
    	// it, and cleans up the battery manager.
    	if(MusicManager.musicKeepPlaying)
    	{
    	MusicManager.musicKeepPlaying = false;
    	}
    	else
    	{
    		MainMenuScreen.MM.releaseAll();
    		Gravity.musicInit = false;
    		BatteryManager.cleanup();
    	}
    	 super.onStop();
    }
    @Override
    public void onDestroy()
    {
    	super.onDestroy();
    	System.gc();
    	destroyResources();

    }
   
    public void onResume()
	{
    	BatteryManager.getInstance((PowerManager)getSystemService(POWER_SERVICE));
    	// When music was released by an earlier stop, the looping track is rebuilt from
    	// R.raw.music; musicInit becomes true only if creation succeeded.
    	if (!Gravity.musicInit)
		{	
			try
			{
				MainMenuScreen.music = MusicFactory.createMusicFromResource(MainMenuScreen.MM, this, R.raw.music);
				Gravity.musicInit = true;
				MainMenuScreen.music.setLooping(true);
				MainMenuScreen.music.play();
			} catch (Exception e)
			{
				// A failure is swallowed and musicInit stays false, so the next onResume tries
				// again.
				String info = e.getMessage();
			}
		}
		else
		{
			if(MusicManager.musicKeepPlaying)
			{
				MainMenuScreen.music.play();
			}
		}

			super.onResume();
		// The back button becomes active only here, after the activity is in the foreground.
		mPaused = false;
		if (MainMenuScreen.music != null)
		{
			MainMenuScreen.music.play();
		}
	}
	 
	public void onPause()
	{
		super.onPause();
		MainMenuScreen.music.pause();
	}
	
}
