/*
 * Shows a two-button exit confirmation dialog and places a new shared ad banner inside it. The
 * constructor kills any banner held in AdBanner.adLayout, builds a new one and adds it to the
 * dialog's adBanner container. The "no" button and a first Back press both just cancel the dialog.
 * The "yes" button resets static game state, kills the banner again and finishes
 * MainMenuScreen.activity. Several classes share this state through static fields.
 */
package com.zaldaren.gravity.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zaldaren.adhandler.AdHandlerLayout;
import com.zaldaren.gravity.AdBanner;
import com.zaldaren.gravity.GravityView;
import com.zaldaren.gravity.Level;
import com.zaldaren.gravity.MemoryGarbageCollector;
import com.zaldaren.gravity.R;

/**
 * Класс диалога выхода из игры
 *
 */
public class QuitDialog extends Dialog implements Window.Callback{
    /** Активити игры */
    private Activity activity;

    /**
     * Drops this dialog's references to its buttons before cancelling, so a dialog opened later
     * starts from its own constructor.
     */
    private View.OnClickListener quitNoListener = new View.OnClickListener() {
        public void onClick(View v) {
            adLayout = null;
            quitNo = null;
            quitYes = null;
            QuitDialog.this.cancel();
        }
    };

    private View.OnClickListener quitYesListener = new View.OnClickListener() {
        public void onClick(View v) {
            // A new collector is created on each exit, and gameExit is set before execute() is
            // called.
            MainMenuScreen.gmc = new MemoryGarbageCollector();
            MemoryGarbageCollector.gameExit = true;
	        MainMenuScreen.gmc.execute();
            Level.tutorial_map.clear();
            // Both values go back to their defaults only when a scenario is flagged as loaded and
            // its index is not -1.
            if(SelectScenarios.isLoadedScenarioBacks && SelectScenarios.indexLoadedScenario != -1){
                SelectScenarios.isLoadedScenarioBacks = false;
                SelectScenarios.indexLoadedScenario = -1;
            }
            // The banner is built on the main activity, so it is killed before that finishes.
            if(AdBanner.adLayout != null) {
                AdBanner.adLayout.killAdHandler();
                AdBanner.adLayout = null;
            }
            // The static reference is cleared after finish(), so later code must not use
            // MainMenuScreen.activity without a null check.
            MainMenuScreen.activity.finish();
	        MainMenuScreen.activity = null;
        }
    };

    ImageView quitNo;
    ImageView quitYes;
    private static AdHandlerLayout adLayout;

    /**
     * Конструктор с параметрами
     * @param context Контекст
     * @param theme Задаваемая тема
     */
    public QuitDialog(Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.quit_dialog);
        quitNo = (ImageView) findViewById(R.id.quitNo);
        if (quitNo != null)
            quitNo.setOnClickListener(quitNoListener);
        quitYes = (ImageView) findViewById(R.id.quitYes);
        if (quitYes != null)
            quitYes.setOnClickListener(quitYesListener);
        RelativeLayout root = (RelativeLayout) findViewById(R.id.adBanner);
        // Replace any existing banner with a fresh one inside the dialog
        if(AdBanner.adLayout != null) {
            AdBanner.adLayout.killAdHandler();
            AdBanner.adLayout = null;
        }
        // The container is one pixel wider and two taller than the 320x50 size requested from the
        // banner.
        RelativeLayout.LayoutParams adLayoutParams = new RelativeLayout.LayoutParams(321, 52);
        // The banner takes the main menu activity as its context, not the dialog's context.
        AdBanner.adLayout = new AdHandlerLayout(MainMenuScreen.activity,
                "pandas_vs_ninjas", 320, 50, "00000000", "FFFFFF", R.drawable.default_banner);
        if (adLayoutParams != null)
            root.addView(AdBanner.adLayout, adLayoutParams);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        // Only the first Back event is handled, since held-key repeats have a non-zero count;
        // other keys go to the default Dialog handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
	        // Heap figures are logged only when the main menu's debug flag is on.
	        if(MainMenuScreen.showLogHEapSize) {
		        Log.i("QuitDialog 375", "minimum heap size=" + String.valueOf(MainMenuScreen.vr.getMinimumHeapSize()));
		        Log.i("-", "" + String.valueOf(MainMenuScreen.vr.getExternalBytesAllocated()));
	        }
            adLayout = null;
            cancel();
            handled = true;
        } else
            handled = super.onKeyDown(keyCode, event);
        return handled;
    }
}
