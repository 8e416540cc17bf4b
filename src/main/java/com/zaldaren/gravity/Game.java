/*
 * Runs the end-of-level sequence for a level that has been lost or won. Each update first moves
 * the camera until it reports it has arrived, then counts elapsed time and, past a threshold,
 * saves the scenario and ends the game through Menu. Winning can also unlock the next scenario. A
 * separate wait turns a complete loss into a loss after five seconds. Most of the state is shared
 * through static fields of Level, Box2d, GravityView and SelectScenarios.
 */
package com.zaldaren.gravity;

import android.graphics.Canvas;
import android.util.Log;

import com.zaldaren.gravity.activities.MainMenuScreen;
import com.zaldaren.gravity.activities.SelectScenarios;

public class Game {
	int timeToEnd = 3000;
	int time = 0;
	boolean positioned = false;
	MemoryGarbageCollector gmc;
	public static boolean showScore = false;
	boolean endPending;
	int wait;

	public Game() {
		endPending = true;
		wait = 0;

	}

	/**
	 * Restores the timers and the end flags, including the static showScore, so that one Game can
	 * be reused for another level.
	 */
	public void init() {
		endPending = true;
		wait = 0;

		timeToEnd = 3000;
		time = 0;
		positioned = false;
		endPending = true;
		showScore = false;

	}

	/**
	 * The dt argument is elapsed time added to a timer. Once the camera settles, time starts at
	 * 2000 against timeToEnd 3000, so the end fires after just over 1000 of accumulated dt.
	 */
	public void update(int dt) {
		if (Level.onLost && endPending) {
			if (MainMenuScreen.showLogLoadLevel) {
				Log.i("-", "update level lost");
				Log.i("-", "count live pandas="
						+ String.valueOf(Box2d.level.livesDisapearedPanda));
			}
			// The camera call runs once per update until it returns true. Only then does the end
			// timer start, at 2000.
			if (!positioned) {
				if (GravityView.camera.moveToEndSpeed(30)) {
					Camera.scrollspeed = 0;
					positioned = true;
					time = 2000;

				}
			}

			if (positioned) {
				// The check comes before the increment. With dt 16, time is 2016 after the
				// positioning update and 3008 after 63 increments, so the end fires on the next
				// update.
				if (timeToEnd < time) {
					XMLScenarioRW.writeScenarioFile(
							GravityView.gravityThread.mGravityView.mContext,
							SelectScenarios.currentScenario);

					Menu.endGame();
					// This clears endPending, so this block and its file write run only once per
					// loss.
					endPending = false;
				}
			}
			if (positioned)
				time += dt;

		}
		if (Level.onWin && endPending) {
			if (MainMenuScreen.showLogLoadLevel) {
				Log.i("-", "update level wonned");
				Log.i("-", "count live pandas="
						+ String.valueOf(Box2d.level.livesDisapearedPanda));
			}
			if (!positioned) {

				// With lives above zero, the camera is first moved back to its start and the score
				// is shown. With no lives, positioning happens at once.
				if (Box2d.level.lives > 0) {
					if (GravityView.camera.moveToStartSpeed(30)) {

						Camera.scrollspeed = 0;
						positioned = true;
						showScore = true;

						time = 2000;
					}
				} else {

					Camera.scrollspeed = 0;
					positioned = true;
					showScore = true;

					time = 2000;

				}

			}

			if (positioned) {
				if (timeToEnd < time) {

					SelectScenarios.currentScenario.saveResult();
					XMLScenarioRW.writeScenarioFile(
							GravityView.gravityThread.mGravityView.mContext,
							SelectScenarios.currentScenario);

					if (MainMenuScreen.showLogNextLevel) {
						Log.i("-", "Game \n indexCurrentScenario="
								+ String.valueOf(SelectScenarios.indexCurrentScenario));
						Log.i("-", "Level.currentLevelInt="
								+ String.valueOf(Level.currentLevelInt));
						Log.i("-", "countLevels="
								+ String.valueOf(SelectScenarios.currentScenario.countLevels - 1));
						Log.i("-", "levels complete="
								+ String.valueOf(SelectScenarios.currentScenario.levelsComplete));

					}

					// This applies only when the last level of the scenario (index countLevels -
					// 1) was won. The index bound keeps index + 1 at most 3. The next scenario and
					// its first level are unlocked and both files are written.
					if (Level.currentLevelInt == SelectScenarios.currentScenario.countLevels - 1
							&& SelectScenarios.indexCurrentScenario < 3) {

						SelectScenarios.scenarios
								.get(SelectScenarios.indexCurrentScenario + 1).isOpen = true;
						SelectScenarios.scenarios
								.get(SelectScenarios.indexCurrentScenario + 1).level
								.get(0).isOpen = true;
						XMLScenarioRW.writeScenariosFile(
								GravityView.gravityThread.mGravityView.mContext);
						XMLScenarioRW.writeScenarioFile(
								GravityView.gravityThread.mGravityView.mContext,
								SelectScenarios.scenarios
										.get(SelectScenarios.indexCurrentScenario + 1));
					}

					Menu.endGame();
				}
			}
			if (positioned)
				time += dt;

		}
		if (Level.onTutorial) {

		}
		// checkEndLevel runs on every update while wait grows. Once wait passes 5000, onLost is
		// set, and later updates take the lost path above.
		if (Level.onCompleteLost) {
			wait += dt;
			Box2d.level.checkEndLevel();
			if (wait > 5000) {
				Level.onLost = true;
			}
		}

	}

	public void draw(Canvas canvas) {
		// The tutorial bitmap is centred horizontally with integer division. For example, a width
		// of 800 and a 400-pixel bitmap give x = 400 - 200 = 200.
		if (Level.onTutorial) {
			canvas.drawBitmap(Textures.tutorial, GravityView.mWidth / 2
					- Textures.tutorial.getWidth() / 2, 0, null);
		}
	}

}
