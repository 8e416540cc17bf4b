/*
 * Draws and handles touches for three in-game overlays: the play HUD (score and pause button), the
 * pause menu and the end-of-level menu. Three static flags choose among them. The constructor must
 * run after GravityView's size and context and the Textures bitmaps exist, because it builds the
 * button hit rectangles from them. After that, doDraw paints one overlay per frame, and
 * processTouchEvent arms a button on touch-down and fires it only on touch-up inside the same
 * rectangle. All state is static and shared by the draw path and the touch path; most button
 * actions save scenario progress, start a MemoryGarbageCollector task and swap the current
 * activity for another.
 */
package com.zaldaren.gravity;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.Log;

import com.zaldaren.gravity.activities.MainMenuScreen;
import com.zaldaren.gravity.activities.PauseMenu;
import com.zaldaren.gravity.activities.SelectLevels;
import com.zaldaren.gravity.activities.SelectScenarios;
import com.zaldaren.gravity.activities.ShowStatistics;
import com.zaldaren.gravity.audio.MusicManager;

public class Menu {
	/**
	 * startGame and endGame each leave exactly one of these flags set. doDraw tests them in the
	 * order game, pause, end, so if several were true the earlier one would win.
	 */
	public static boolean isDrawGameUI;
	public static boolean isDrawEndLevelUI;
	public static boolean isDrawPauseUI;
	
	/**
	 * Replaced in initializePaints, then restyled on every end-level frame in doDrawEndLevelUI.
	 */
	private static Paint p = new Paint();
	private static Paint p1 = new Paint();
	private static Paint bitmapPaint;
	private static Paint pLevel = new Paint();
	private static Typeface font;
	/**
	 * Built once, when the constructor calls initializePauseMenuBottons, from the one-based
	 * scenario index and Level.currentLevelStr. Later level changes do not update it until a new
	 * Menu is constructed.
	 */
	private static String levelNumber;
	
	/**
	 * Set when the pause button is released and cleared by the next doDrawGameUI call, so it stays
	 * true for the whole time the pause menu is shown.
	 */
	public static boolean onUItouched = false;
	
	/**
	 * Clears every pause-menu arm flag plus the HUD pause flag. Touch-down calls it before arming
	 * a button so that at most one pause button is armed at a time.
	 */
	public static void resetButtonsOnPauseUI(){
		touchDownOnPause = false;
		
		touchDownPBack = false;
		touchDownPRestart = false;
		touchDownPSelectLevels = false;
		touchDownPMainMenu = false;
		touchDownPSound = false;
	}
	/**
	 * Disarms all three end-level buttons; called before arming one and after an unmatched
	 * touch-up.
	 */
	public static void resetBottonsOnEndLevelUI(){
		touchDownERestart = false;
		touchDownENextLevel = false;
		touchDownEExit = false;		
	}
	public static void resetButtonsOnGameUI(){
		touchDownOnPause = false;
	}
	/**
	 * Switches to the play HUD; endGame below switches to the end-level menu. Neither resets the
	 * arm flags.
	 */
	public static void startGame(){
		isDrawGameUI = true;		
		isDrawEndLevelUI = false;
		isDrawPauseUI = false;
	}
	public static void endGame(){
		isDrawGameUI = false;				
		isDrawEndLevelUI = true;
		isDrawPauseUI = false;
	}
	
	/**
	 * Order matters only in that rectangles and levelNumber read GravityView and Textures. The
	 * font is loaded last, from an asset, and made bold, but it is used only at draw time.
	 */
	public Menu(){
		resetButtonsOnPauseUI();
		initializePauseMenuBottons();
		initializeEndLevelMenuButoons();
		initializePaints();
		font = Typeface.create(Typeface.createFromAsset(GravityView.mContext.getAssets(), "fonts/china2.TTF"), Typeface.BOLD);
	}

	/**
	 * Each Rect is a touch target, and the boolean after it records that a touch-down landed
	 * inside it. A touch-up triggers the button only when it is inside the Rect and that flag is
	 * set.
	 */
	private static boolean touchDownOnPause;
	private static Rect pauseBack;
	private static boolean touchDownPBack;
	private static Rect pauseRestart;
	private static boolean touchDownPRestart;
	private static Rect pauseSelectLevels;
	private static boolean touchDownPSelectLevels;
	private static Rect pauseMainMenu;
	private static boolean touchDownPMainMenu;
	private static Rect pauseSound;
	private static boolean touchDownPSound;

	private static Rect endRestart;
	private static boolean touchDownERestart;
	private static Rect endNextLevels;
	private static boolean touchDownENextLevel;
	private static Rect endExit;
	private static boolean touchDownEExit;

	/**
	 * The pause buttons stack in a centred column below the pausePause header at y 0: restart,
	 * then select-levels, then main menu, each starting where the previous bitmap ends. For a
	 * 480-wide view and a 200-wide bitmap, left = 280/2 = 140 and right = 240 - 100 + 200 = 340.
	 * These match the draw positions in doDrawPauseUI.
	 */
	private void initializePauseMenuBottons(){
		pauseBack = new Rect(0, (GravityView.mHeight - Textures.pauseBack.getHeight()), (Textures.pauseBack.getWidth()), GravityView.mHeight); 
		pauseRestart = new Rect((GravityView.mWidth - Textures.pauseRestart.getWidth()) / 2, (Textures.pausePause.getHeight()), 
				(GravityView.mWidth/2 - Textures.pauseRestart.getWidth()/2 + Textures.pauseRestart.getWidth()),
				((Textures.pausePause.getHeight() + Textures.pauseRestart.getHeight())));
		pauseSelectLevels = new Rect((GravityView.mWidth - Textures.pauseSelectLevel.getWidth()) / 2, 
				(Textures.pausePause.getHeight() + Textures.pauseRestart.getHeight()),
				(GravityView.mWidth/2 - Textures.pauseSelectLevel.getWidth()/2 + Textures.pauseSelectLevel.getWidth()),
				(Textures.pausePause.getHeight() + Textures.pauseRestart.getHeight() + Textures.pauseSelectLevel.getHeight()));
		pauseMainMenu = new Rect((GravityView.mWidth - Textures.pauseMainMenu.getWidth()) / 2, 
				(Textures.pausePause.getHeight() + Textures.pauseRestart.getHeight() + Textures.pauseSelectLevel.getHeight()),
				(GravityView.mWidth /2 - Textures.pauseMainMenu.getWidth()/2 + Textures.pauseMainMenu.getWidth()),
				(Textures.pausePause.getHeight() + Textures.pauseRestart.getHeight() + Textures.pauseSelectLevel.getHeight() +
				Textures.pauseMainMenu.getHeight()));
		// The sound target is the icon drawn at 80% width and 75% height, padded on every side by
		// 1/64 of the view size. For 480x320 the pad is 7 and 5 and the icon origin is (384, 240),
		// so left = 377 and top = 235.
		pauseSound = new Rect(GravityView.mWidth*8/10 - GravityView.mWidth/64, GravityView.mHeight*6/8 - GravityView.mHeight/64,
				GravityView.mWidth*8/10 + Textures.pauseSoundOn.getWidth() + GravityView.mWidth/64, GravityView.mHeight*6/8 + Textures.pauseSoundOn.getHeight() + GravityView.mHeight/64);
		levelNumber = String.valueOf(SelectScenarios.indexCurrentScenario + 1) + " - " + Level.currentLevelStr;
	}
	/**
	 * The end-level buttons sit in a column centred at three quarters of the width: restart at y
	 * 0, next below it, exit below that. Each rectangle is inset from its bitmap: restart by
	 * width/5 with top at 5/9 and bottom at 9/10 of its height, next by width/11 and height/4,
	 * exit by width/6 and height/5. For a 100x90 restart bitmap at width 480, the centre is 360
	 * and the rectangle is (330, 50, 390, 81).
	 */
	private void initializeEndLevelMenuButoons(){
		endRestart = new Rect(GravityView.mWidth*3/4 - Textures.endlevelRestart.getWidth()/2 + Textures.endlevelRestart.getWidth()/5,
				Textures.endlevelRestart.getHeight()*5/9,
				GravityView.mWidth*3/4 - Textures.endlevelRestart.getWidth()/2 + Textures.endlevelRestart.getWidth() - Textures.endlevelRestart.getWidth()/5,
				Textures.endlevelRestart.getHeight() - Textures.endlevelRestart.getHeight()/10);
		endNextLevels = new Rect(GravityView.mWidth*3/4 - Textures.endlevelNextOff.getWidth()/2 + Textures.endlevelNextOff.getWidth()/11,
				Textures.endlevelRestart.getHeight() + Textures.endlevelNextOff.getHeight()/4,
				GravityView.mWidth*3/4 + Textures.endlevelNextOff.getWidth()/2 - Textures.endlevelNextOff.getWidth()/11,
				Textures.endlevelRestart.getHeight() + Textures.endlevelNextOff.getHeight() - Textures.endlevelNextOff.getHeight()/4);
		endExit = new Rect  (GravityView.mWidth*3/4 - Textures.endlevelExit.getWidth()/2 + Textures.endlevelExit.getWidth()/6, 
				Textures.endlevelRestart.getHeight() + Textures.endlevelNextOff.getHeight() + Textures.endlevelExit.getHeight()/5,
				GravityView.mWidth*3/4 + Textures.endlevelExit.getWidth()/2 - Textures.endlevelExit.getWidth()/6, 
				Textures.endlevelRestart.getHeight() + Textures.endlevelNextOff.getHeight() + Textures.endlevelExit.getHeight()- Textures.endlevelExit.getHeight()/5);
	}
	/**
	 * bitmapPaint turns on bitmap filtering so bitmaps drawn with it are smoothed when scaled.
	 * pLevel is the large white text for the pause-menu level label.
	 */
	private void initializePaints(){
		bitmapPaint = new Paint();
		bitmapPaint.setAntiAlias(true);
		bitmapPaint.setFilterBitmap(true);
		
		p = new Paint();
		p.setAntiAlias(true);
		p.setShader(null);
		p.setColor(Color.RED);
		p.setTextSize(15);
		p.setStrokeWidth(2);
		
		p1 = new Paint();
		p1.setColor(Color.BLACK);
		p1.setTextSize(15);
		p1.setStrokeWidth(2);
		
		pLevel = new Paint();
		pLevel.setAntiAlias(true);
		pLevel.setColor(Color.WHITE);		
		pLevel.setTextSize(30);
		pLevel.setStrokeWidth(1);
	}
	
	/**
	 * Draws at most one overlay per call; if no flag is set, nothing is drawn.
	 */
	public static void doDraw(Canvas canvas){
		if(isDrawGameUI){
			doDrawGameUI(canvas); 
		}else if(isDrawPauseUI){
			doDrawPauseUI(canvas);
		}else if(isDrawEndLevelUI){
			doDrawEndLevelUI(canvas);
		}
	}

	/**
	 * Draws with GravityThread's paint rather than this class's bitmapPaint. The icon at (0, 0)
	 * lines up with the 50x50 touch zone that processTouchEvent checks.
	 */
	private static void drawPauseButton(Canvas canvas){
		canvas.save();
		canvas.drawBitmap(Textures.pauseButton, 0, 0, GravityThread.bitmapPaint);
		canvas.restore();
	}
	
	/**
	 * Places the labels at fixed pixel offsets from the right edge and follows each with six digit
	 * bitmaps. Each entry of Score.mHiscore and Score.mScore must be a valid index into
	 * Textures.digits. With width 480, hiscoreWidth 50 and digitWidth 12, the high-score digits
	 * run from x 310 to x 370.
	 */
	public static void drawScore(Canvas canvas){
		canvas.drawBitmap(Textures.score[0], GravityView.mWidth - 220, 10, null);
		for (int i = 0; i < 6; i++) {
            canvas.drawBitmap(Textures.digits[Score.mHiscore[i]], 
            		GravityView.mWidth + Score.hiscoreWidth + Score.digitWidth * i- 220, 10, null);
         }
		
		canvas.drawBitmap(Textures.score[1], GravityView.mWidth - 161, 35, null);
		for (int i = 0; i < 6; i++) {
            canvas.drawBitmap(Textures.digits[Score.mScore[i]], 
            		GravityView.mWidth + Score.scoreWidth + Score.digitWidth * i - 159, 35, null);
         }
	}
	
	/**
	 * Clearing onUItouched here ends the pause-button signal on the first HUD frame drawn after
	 * resuming.
	 */
	private static void doDrawGameUI(Canvas canvas) {
		canvas.save();
		drawScore(canvas);
		
		drawPauseButton(canvas);
		
		canvas.restore();
		onUItouched = false;
	}
	/**
	 * Fills the whole canvas with black at alpha 200 of 255 so the game shows dimly underneath,
	 * then draws the buttons at the same positions as the rectangles from
	 * initializePauseMenuBottons.
	 */
	private static void doDrawPauseUI(Canvas canvas){
		canvas.save();
		
		canvas.drawColor(Color.argb(200, 0, 0, 0));
		
		// The typeface is assigned on every frame because pLevel is created in initializePaints
		// without one.
		pLevel.setTypeface(font);
		canvas.drawText(levelNumber, GravityView.mWidth/10, GravityView.mHeight/8, pLevel);
		canvas.drawBitmap(Textures.pausePause, (GravityView.mWidth / 2 - Textures.pausePause.getWidth() / 2), 0, bitmapPaint);			
		canvas.drawBitmap(Textures.pauseRestart, (GravityView.mWidth / 2 - Textures.pauseRestart.getWidth() / 2), Textures.pausePause.getHeight(), bitmapPaint);
		canvas.drawBitmap(Textures.pauseSelectLevel, (GravityView.mWidth/2 - Textures.pauseSelectLevel.getWidth()/2), (Textures.pausePause.getHeight() + Textures.pauseRestart.getHeight()), bitmapPaint);
		canvas.drawBitmap(Textures.pauseMainMenu, (GravityView.mWidth /2 - Textures.pauseMainMenu.getWidth()/2), 
				(Textures.pausePause.getHeight() + Textures.pauseRestart.getHeight() + Textures.pauseSelectLevel.getHeight()), bitmapPaint);
		canvas.drawBitmap(Textures.pauseBack, 0, GravityView.mHeight - Textures.pauseBack.getHeight(), bitmapPaint);
		// Only the icon image changes with the sound state; pauseSound's rectangle is sized from
		// pauseSoundOn in both cases.
		if(MainMenuScreen.soundOn){
			canvas.drawBitmap(Textures.pauseSoundOn, GravityView.mWidth*8/10, GravityView.mHeight*6/8, bitmapPaint);
		}else{
			canvas.drawBitmap(Textures.pauseSoundOff, GravityView.mWidth*8/10, GravityView.mHeight*6/8, bitmapPaint);
		}
		
		canvas.restore();
	}
	/**
	 * Dims the screen, draws the papyrus panel at one third of the width with result text over it,
	 * then fills the right-hand column with restart, next (or statistics) and exit, and finally
	 * the medal under the panel.
	 */
	private static void doDrawEndLevelUI(Canvas canvas) {
		canvas.save();
		canvas.drawColor(Color.argb(200, 0, 0, 0));
		
		canvas.drawBitmap(Textures.endlevelPapirus, GravityView.mWidth/3 - Textures.endlevelPapirus.getWidth()/2, 0, bitmapPaint);
		
		// p is restyled on every call, overriding the red 15-point setup from initializePaints.
		p.setAntiAlias(true);
		p.setColor(Color.BLACK);
		p.setTextSize(17);
		p.setTypeface(font);
		p.setStrokeWidth(1);
		
		// The title's y offset is derived from the papyrus width (27/64), while the lines below
		// use fractions of its height.
		if(Level.onLost){
			canvas.drawText("Level Failed!", GravityView.mWidth/3 - Textures.endlevelPapirus.getWidth()*17/64, Textures.endlevelPapirus.getWidth()*27/64, p);
		}else{
			canvas.drawText("Level Complete!", GravityView.mWidth/3 - Textures.endlevelPapirus.getWidth()*41/128, Textures.endlevelPapirus.getWidth()*27/64, p);
		}
		p.setTextSize(14);
		canvas.drawText("Level: " + Level.currentLevelStr, GravityView.mWidth/3 - Textures.endlevelPapirus.getWidth()*5/16, Textures.endlevelPapirus.getHeight()*45/64, p);
		
		// On a win the score line takes the 51/64 slot and the high score moves down to 57/64;
		// otherwise the high score alone takes 51/64.
		if(Level.onWin){
			canvas.drawText("Score: " + String.valueOf(Level.score), GravityView.mWidth/3 - Textures.endlevelPapirus.getWidth()*5/16, Textures.endlevelPapirus.getHeight()*51/64, p);
			canvas.drawText("Highscore: " + String.valueOf(Level.highscore), GravityView.mWidth/3 - Textures.endlevelPapirus.getWidth()*5/16, Textures.endlevelPapirus.getHeight()*57/64, p);
		}else{
			canvas.drawText("Highscore: " + String.valueOf(Level.highscore), GravityView.mWidth/3 - Textures.endlevelPapirus.getWidth()*5/16, Textures.endlevelPapirus.getHeight()*51/64, p);
		}
		
		// The middle slot mirrors the touch rules. After a loss it shows the active Next only if
		// the next level, or at the end of a scenario the next scenario, is open. In scenario
		// index 3 it shows the active Statistics only if the current level is complete. A win
		// always shows an active button. If neither onLost nor onWin is set, the slot stays empty.
		canvas.drawBitmap(Textures.endlevelRestart, GravityView.mWidth*3/4 - Textures.endlevelRestart.getWidth()/2, 0, bitmapPaint);
		if(Level.onLost){			
			// Indexes the next scenario directly, so this depends on scenarios holding at least
			// indexCurrentScenario + 2 entries when the index is below 3.
			if(Level.currentLevelInt == SelectScenarios.currentScenario.level.size() - 1){
				if(SelectScenarios.indexCurrentScenario < 3){
					if(SelectScenarios.scenarios.get(SelectScenarios.indexCurrentScenario + 1).isOpen){
						canvas.drawBitmap(Textures.endlevelNext, GravityView.mWidth*3/4 - Textures.endlevelNext.getWidth()/2, Textures.endlevelRestart.getHeight(), bitmapPaint);
					}else{
						canvas.drawBitmap(Textures.endlevelNextOff, GravityView.mWidth*3/4 - Textures.endlevelNextOff.getWidth()/2, Textures.endlevelRestart.getHeight(), bitmapPaint);
					}
				}else if(SelectScenarios.indexCurrentScenario == 3){
					if(SelectScenarios.currentScenario.level.get(Level.currentLevelInt).isComplete){
						canvas.drawBitmap(Textures.endlevelStatistics, GravityView.mWidth*3/4 - Textures.endlevelNext.getWidth()/2, Textures.endlevelRestart.getHeight(), bitmapPaint);
					}else{
						canvas.drawBitmap(Textures.endlevelStatisticsOff, GravityView.mWidth*3/4 - Textures.endlevelStatisticsOff.getWidth()/2, Textures.endlevelRestart.getHeight(), bitmapPaint);
					}
				}
			}else{
				if(SelectScenarios.currentScenario.level.get(Level.currentLevelInt + 1).isOpen){
					canvas.drawBitmap(Textures.endlevelNext, GravityView.mWidth*3/4 - Textures.endlevelNext.getWidth()/2, Textures.endlevelRestart.getHeight(), bitmapPaint);
				}else{
					canvas.drawBitmap(Textures.endlevelNextOff, GravityView.mWidth*3/4 - Textures.endlevelNextOff.getWidth()/2, Textures.endlevelRestart.getHeight(), bitmapPaint);
				}
			}
		}else if(Level.onWin){
			if(Level.currentLevelInt == SelectScenarios.currentScenario.level.size() - 1){
				if(SelectScenarios.indexCurrentScenario < 3){
					canvas.drawBitmap(Textures.endlevelNext, GravityView.mWidth*3/4 - Textures.endlevelNext.getWidth()/2, Textures.endlevelRestart.getHeight(), bitmapPaint);
				}else if(SelectScenarios.indexCurrentScenario == 3){
					canvas.drawBitmap(Textures.endlevelStatistics, GravityView.mWidth*3/4 - Textures.endlevelNext.getWidth()/2, Textures.endlevelRestart.getHeight(), bitmapPaint);
				}
			}else{
				canvas.drawBitmap(Textures.endlevelNext, GravityView.mWidth*3/4 - Textures.endlevelNext.getWidth()/2, Textures.endlevelRestart.getHeight(), bitmapPaint);
			}
		}
		// Exit's y uses endlevelNextOff's height whichever Next bitmap was drawn, matching the
		// endExit rectangle.
		canvas.drawBitmap(Textures.endlevelExit, GravityView.mWidth*3/4 - Textures.endlevelExit.getWidth()/2, Textures.endlevelRestart.getHeight() + Textures.endlevelNextOff.getHeight(), bitmapPaint);
		
		// The grey medal is always drawn first and then overdrawn by the earned one. A win with a
		// score below bronze leaves only the grey medal.
		canvas.drawBitmap(Textures.medalOff, GravityView.mWidth/3 - Textures.medalOff.getWidth()/2, Textures.endlevelPapirus.getHeight(), bitmapPaint);
		
		if(Level.onWin){
			// Tiers are checked from highest down, so the first threshold met wins. With gold
			// 1000, silver 600 and bronze 300, a score of 700 gets silver.
			if (Level.score >= Level.gold){
				canvas.drawBitmap(Textures.medalGold, GravityView.mWidth/3 - Textures.medalGold.getWidth()/2, Textures.endlevelPapirus.getHeight(), bitmapPaint);
			}else if(Level.score >= Level.silver){
				canvas.drawBitmap(Textures.medalSilver, GravityView.mWidth/3 - Textures.medalSilver.getWidth()/2, Textures.endlevelPapirus.getHeight(), bitmapPaint);
			}else if(Level.score >= Level.bronze){
				canvas.drawBitmap(Textures.medalBronze, GravityView.mWidth/3 - Textures.medalBronze.getWidth()/2, Textures.endlevelPapirus.getHeight(), bitmapPaint);
			}
		}else{
			canvas.drawBitmap(Textures.medalOff, GravityView.mWidth/3 - Textures.medalOff.getWidth()/2, Textures.endlevelPapirus.getHeight(), bitmapPaint);
		}
		canvas.restore();
	}

	/**
	 * Handles touches in two phases. Touch-down only arms the button under the finger. Touch-up
	 * runs the button's action if the finger is still inside an armed rectangle, and otherwise
	 * disarms everything for the visible overlay.
	 */
	public static void processTouchEvent(InputObject input){
		// touch down
		if(input.action == InputObject.ACTION_TOUCH_DOWN) {
			if(isDrawGameUI){
				// The HUD pause target is a fixed 50x50 pixel square at the top-left, not a
				// Textures-derived rectangle.
				if((input.x < 50) && (input.y < 50)){
					touchDownOnPause = true;
					Log.i ("-", "isDrawGameUI ACTION_TOUCH_DOWN");
				}
			}else if(isDrawPauseUI){							
				// These hit tests use plain ifs with strict inequalities, so edge pixels miss. If
				// rectangles overlapped, the last match would stay armed because each one resets
				// the others first.
				if(input.x > pauseBack.left && input.x < pauseBack.right && input.y > pauseBack.top && input.y < pauseBack.bottom){
					resetButtonsOnPauseUI();
					touchDownPBack = true;
				}
				if(input.x > pauseRestart.left && input.x < pauseRestart.right && input.y > pauseRestart.top && input.y < pauseRestart.bottom){
					resetButtonsOnPauseUI();
					touchDownPRestart = true;
				}
				if(input.x > pauseSelectLevels.left && input.x < pauseSelectLevels.right && input.y > pauseSelectLevels.top && input.y < pauseSelectLevels.bottom){
					resetButtonsOnPauseUI();
					touchDownPSelectLevels = true;
				}
				if(input.x > pauseMainMenu.left && input.x < pauseMainMenu.right && input.y > pauseMainMenu.top && input.y < pauseMainMenu.bottom){
					resetButtonsOnPauseUI();
					touchDownPMainMenu = true;
				}
				if(input.x > pauseSound.left && input.x < pauseSound.right && input.y > pauseSound.top && input.y < pauseSound.bottom){
					resetButtonsOnPauseUI();
					touchDownPSound = true;
				}
			}else if(isDrawEndLevelUI){								
				if(input.x > endRestart.left && input.x < endRestart.right && input.y > endRestart.top && input.y < endRestart.bottom){
					resetBottonsOnEndLevelUI();
					touchDownERestart = true;
				}
				// After a win Next can always be armed. After a loss it is armed only under the
				// same conditions that make doDrawEndLevelUI show the active bitmap, so a greyed
				// button ignores taps.
				if(Level.onWin){
					if(input.x > endNextLevels.left && input.x < endNextLevels.right && input.y > endNextLevels.top && input.y < endNextLevels.bottom){
						resetBottonsOnEndLevelUI();
						touchDownENextLevel = true;
					}
				}else{
					if(input.x > endNextLevels.left && input.x < endNextLevels.right && input.y > endNextLevels.top && input.y < endNextLevels.bottom){
						if(Level.currentLevelInt == SelectScenarios.currentScenario.level.size() - 1){
							if(SelectScenarios.indexCurrentScenario < 3){
								if(SelectScenarios.scenarios.get(SelectScenarios.indexCurrentScenario + 1).isOpen){
									resetBottonsOnEndLevelUI();
									touchDownENextLevel = true;	
								}
							}else if(SelectScenarios.indexCurrentScenario == 3){
								if(SelectScenarios.currentScenario.level.get(Level.currentLevelInt).isComplete){
									resetBottonsOnEndLevelUI();
									touchDownENextLevel = true;
								}
							}
						}else{
							if(SelectScenarios.currentScenario.level.get(Level.currentLevelInt + 1).isOpen){
								resetBottonsOnEndLevelUI();
								touchDownENextLevel = true;	
							}
						}
					}
				}			
				if(input.x > endExit.left && input.x < endExit.right && input.y > endExit.top && input.y < endExit.bottom){
					resetBottonsOnEndLevelUI();
					touchDownEExit = true;
				}
			}
		}
		// touch up
		if(input.action == InputObject.ACTION_TOUCH_UP){
			if(isDrawGameUI){
				// Opening the pause menu requires the finger to lift inside the same 50x50 square
				// it pressed; any other release disarms it.
				if(touchDownOnPause && (input.x < 50) && (input.y < 50)){
					isDrawGameUI = false;
					isDrawPauseUI = true;
					touchDownOnPause = false;
					onUItouched = true;
					if(MainMenuScreen.showLogLoadLevel){
						Log.i ("-", "touchDownOnPause");
					}
				}else{
					resetButtonsOnGameUI();
				}
			}
			if(isDrawPauseUI){
				// Back returns to the HUD without leaving the activity and resets
				// GravityThread.mLastTime to the current time.
				if(input.x > pauseBack.left && input.x < pauseBack.right && input.y > pauseBack.top && input.y < pauseBack.bottom && touchDownPBack){
					touchDownPBack = false;
					isDrawPauseUI = false;					
					isDrawGameUI = true;
					if(MainMenuScreen.showLogLoadLevel){
						Log.i ("-", "touchDownPBack");
					}
					GravityThread.mLastTime = System.currentTimeMillis();
				}else if(input.x > pauseRestart.left && input.x < pauseRestart.right && input.y > pauseRestart.top && input.y < pauseRestart.bottom && touchDownPRestart){
					touchDownPRestart = false;
					isDrawPauseUI = false;
					XMLScenarioRW.writeScenarioFile(GravityView.mContext, SelectScenarios.currentScenario);		
					Intent mIntent = new Intent(Gravity.activity, PauseMenu.class);
					MusicManager.musicKeepPlaying = true;
					MainMenuScreen.gmc = new MemoryGarbageCollector();
          MemoryGarbageCollector.levelComplete = true;
					MainMenuScreen.gmc.execute();
          Gravity.activity.finish();
    		  Gravity.activity.startActivity(mIntent);
    		  GravityView.gravityThread.isRunning = false;
				}else if(input.x > pauseSelectLevels.left && input.x < pauseSelectLevels.right && input.y > pauseSelectLevels.top && input.y < pauseSelectLevels.bottom && touchDownPSelectLevels){
					touchDownPSelectLevels = false;
					isDrawPauseUI = false;
					XMLScenarioRW.writeScenarioFile(GravityView.mContext, SelectScenarios.currentScenario);
					System.gc();
					if(MainMenuScreen.showLogMusic){
						Log.i("-", "PSL before musicKeepPlaying=" + String.valueOf(MusicManager.musicKeepPlaying) + " musicInit=" + String.valueOf(Gravity.musicInit));
					}
					Intent mIntent = new Intent(Gravity.activity, SelectLevels.class);
					MusicManager.musicKeepPlaying = true;
					MainMenuScreen.gmc = new MemoryGarbageCollector();
					MemoryGarbageCollector.levelComplete = true;
					MainMenuScreen.gmc.execute();
          Gravity.activity.startActivity(mIntent);        		
					Gravity.activity.finish();
					GravityView.gravityThread.isRunning = false;
					
					MainMenuScreen.MM.releaseAll();
					Gravity.musicInit = false;
					
					if(MainMenuScreen.showLogMusic){
						Log.i("-", "PSL after musicKeepPlaying=" + String.valueOf(MusicManager.musicKeepPlaying) + " musicInit=" + String.valueOf(Gravity.musicInit));
					}
				}else if(input.x > pauseMainMenu.left && input.x < pauseMainMenu.right && input.y > pauseMainMenu.top && input.y < pauseMainMenu.bottom && touchDownPMainMenu){
					touchDownPMainMenu = false;
					isDrawPauseUI = false;
					XMLScenarioRW.writeScenarioFile(GravityView.mContext, SelectScenarios.currentScenario);
					System.gc();
					if(MainMenuScreen.showLogMusic){
						Log.i("-", "PMM before musicKeepPlaying=" + String.valueOf(MusicManager.musicKeepPlaying) + " musicInit=" + String.valueOf(Gravity.musicInit));
					}
					Intent openMainMenuScreen = new Intent(Gravity.activity, MainMenuScreen.class);		        		
					MusicManager.musicKeepPlaying = true;
					MainMenuScreen.gmc = new MemoryGarbageCollector();
          MemoryGarbageCollector.levelComplete = true;
          MainMenuScreen.gmc.execute();		
		       	Gravity.activity.finish();   
		       	Gravity.activity.startActivity(openMainMenuScreen);
					GravityView.gravityThread.isRunning = false;
					
					MainMenuScreen.MM.releaseAll();
					Gravity.musicInit = false;
					
					if(MainMenuScreen.showLogMusic){
						Log.i("-", "PMM after musicKeepPlaying=" + String.valueOf(MusicManager.musicKeepPlaying) + " musicInit=" + String.valueOf(Gravity.musicInit));
					}
				}else if(input.x > pauseSound.left && input.x < pauseSound.right && input.y > pauseSound.top && input.y < pauseSound.bottom && touchDownPSound){
					touchDownPSound = false;
					if(MainMenuScreen.soundOn){
						MainMenuScreen.soundOn = false;
						MainMenuScreen.editor.putBoolean("soundOn",MainMenuScreen.soundOn);
						MainMenuScreen.editor.putFloat("musicVolume", MainMenuScreen.musicVolume);
						MainMenuScreen.editor.putFloat("effectVolume", MainMenuScreen.effectVolume);
						MainMenuScreen.editor.commit();
						MainMenuScreen.musicVolume = 0;
						MainMenuScreen.music.setVolume(MainMenuScreen.musicVolume);
						MainMenuScreen.effectVolume = 0;
						SoundSystem.sm.setMasterVolume(MainMenuScreen.effectVolume);
					}else{
						MainMenuScreen.soundOn = true;
						MainMenuScreen.musicVolume = MainMenuScreen.settings.getFloat("musicVolume", MainMenuScreen.musicVolume);
						MainMenuScreen.effectVolume = MainMenuScreen.settings.getFloat("effectVolume", MainMenuScreen.effectVolume);
						MainMenuScreen.music.setVolume(MainMenuScreen.musicVolume);
						SoundSystem.sm.setMasterVolume(MainMenuScreen.effectVolume);
						MainMenuScreen.editor.putBoolean("soundOn",MainMenuScreen.soundOn);
						MainMenuScreen.editor.commit();
					}					
				}else{
					resetButtonsOnPauseUI();
				}
			}
			if(isDrawEndLevelUI){
				// Restart records the finished level in lastEndedLevelInt and relaunches through
				// PauseMenu; isDrawEndLevelUI is left set.
				if(input.x > endRestart.left && input.x < endRestart.right && input.y > endRestart.top && input.y < endRestart.bottom && touchDownERestart){
					Intent mIntent = new Intent(Gravity.activity, PauseMenu.class);
					MusicManager.musicKeepPlaying = true;
					Level.lastEndedLevelInt = Level.currentLevelInt;
					MainMenuScreen.gmc = new MemoryGarbageCollector();
          MemoryGarbageCollector.levelComplete = true;
          MainMenuScreen.gmc.execute();
          Gravity.activity.finish();
          GravityView.gravityThread.isRunning = false;
    		  Gravity.activity.startActivity(mIntent);
          resetBottonsOnEndLevelUI();	
				}else if(input.x > endNextLevels.left && input.x < endNextLevels.right && input.y > endNextLevels.top && input.y < endNextLevels.bottom && touchDownENextLevel){
					touchDownENextLevel = false;
					// Uses the scenario's countLevels here, while drawing and touch-down use
					// level.size(), so both must agree for Next to behave consistently.
					if(Level.currentLevelInt < SelectScenarios.currentScenario.countLevels - 1){
						Level.lastEndedLevelInt = Level.currentLevelInt;
						Level.currentLevelInt++;
						if(MainMenuScreen.showLogNextLevel){
							Log.i("-", "if currentLevelInt=" + String.valueOf(Level.currentLevelInt));
						}
						// currentLevelStr is one-based: moving from index 2 to index 3 stores "4".
						Level.currentLevelStr = String.valueOf(Level.currentLevelInt + 1);
						Intent mIntent = new Intent(Gravity.activity, PauseMenu.class);
						MusicManager.musicKeepPlaying = true;
						MainMenuScreen.gmc = new MemoryGarbageCollector();
            MemoryGarbageCollector.levelComplete = true;
            MainMenuScreen.gmc.execute();		
		           Gravity.activity.finish();
		           GravityView.gravityThread.isRunning = false;
		            Gravity.activity.startActivity(mIntent);
					resetBottonsOnEndLevelUI();				
					}else if(Level.currentLevelInt == SelectScenarios.currentScenario.countLevels - 1){
					if(MainMenuScreen.showLogMusic){
						Log.i("-", "ESL before musicKeepPlaying=" + String.valueOf(MusicManager.musicKeepPlaying) + " musicInit=" + String.valueOf(Gravity.musicInit));
					}
						// Only the last scenario in the list leads to the statistics screen after
						// its last level.
						if(SelectScenarios.indexCurrentScenario == SelectScenarios.scenarios.size() - 1){
							Intent mIntent = new Intent(Gravity.activity, ShowStatistics.class);
							MusicManager.musicKeepPlaying = true;
							MainMenuScreen.gmc = new MemoryGarbageCollector();
              MemoryGarbageCollector.levelComplete = true;
              MainMenuScreen.gmc.execute();
              Gravity.activity.finish();
              GravityView.gravityThread.isRunning = false;
        		  Gravity.activity.startActivity(mIntent);
				      resetBottonsOnEndLevelUI();	             
							MainMenuScreen.MM.releaseAll();
							Gravity.musicInit = false;
						}else{
							// The guard stops the index at 3, so if the list held more scenarios
							// the same scenario would be reloaded.
							if(SelectScenarios.indexCurrentScenario < 3){
								SelectScenarios.indexCurrentScenario++;
							}	
							SelectScenarios.currentScenario = SelectScenarios.scenarios.get(SelectScenarios.indexCurrentScenario);
							Level.currentLevelInt = 0;
							if(MainMenuScreen.showLogNextLevel){
								Log.i("-", "else \n currentLevelInt=" + String.valueOf(Level.currentLevelInt));
								Log.i("-", "indexCurrentScenario=" + String.valueOf(SelectScenarios.indexCurrentScenario));
							}
							Level.currentLevelStr = String.valueOf(Level.currentLevelInt + 1);
							Intent mIntent = new Intent(Gravity.activity, SelectLevels.class);        		
							MusicManager.musicKeepPlaying = true;
							MainMenuScreen.gmc = new MemoryGarbageCollector();
              MemoryGarbageCollector.levelComplete = true;
              // scenarioComplete is set only on this path, where play moves on to a new scenario.
              MemoryGarbageCollector.scenarioComplete = true;
              MainMenuScreen.gmc.execute();
		           Gravity.activity.finish();
		           GravityView.gravityThread.isRunning = false;
		           Gravity.activity.startActivity(mIntent);	            
		           resetBottonsOnEndLevelUI();	            
							MainMenuScreen.MM.releaseAll();
							Gravity.musicInit = false;
						}
						if(MainMenuScreen.showLogMusic){
							Log.i("-", "ESL after musicKeepPlaying=" + String.valueOf(MusicManager.musicKeepPlaying) + " musicInit=" + String.valueOf(Gravity.musicInit));
						}
					}
				}else if(input.x > endExit.left && input.x < endExit.right && input.y > endExit.top && input.y < endExit.bottom && touchDownEExit){
					touchDownEExit = false;
					isDrawEndLevelUI = false;
					if(MainMenuScreen.showLogMusic){
						Log.i("-", "EE before musicKeepPlaying=" + String.valueOf(MusicManager.musicKeepPlaying) + " musicInit=" + String.valueOf(Gravity.musicInit));
					}
					Intent mIntent = new Intent(Gravity.activity, SelectLevels.class);        		
					MusicManager.musicKeepPlaying = true;
					MainMenuScreen.gmc = new MemoryGarbageCollector();
          MemoryGarbageCollector.levelComplete = true;
          MainMenuScreen.gmc.execute();
          Gravity.activity.finish();
          GravityView.gravityThread.isRunning = false;
        		  Gravity.activity.startActivity(mIntent);
					resetBottonsOnEndLevelUI();	            
					MainMenuScreen.MM.releaseAll();
					Gravity.musicInit = false;
					if(MainMenuScreen.showLogMusic){
						Log.i("-", "EE after musicKeepPlaying=" + String.valueOf(MusicManager.musicKeepPlaying) + " musicInit=" + String.valueOf(Gravity.musicInit));
					}
				}else{
					// A release outside every armed end-level button disarms them all, so starting
					// a new touch is the only way to trigger one.
					resetBottonsOnEndLevelUI();
				}
			}
		}		
	}
}
