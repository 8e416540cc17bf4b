package com.zaldaren.gravity;

import java.util.ArrayList;

/**
 * Contains information about the phase, the maximum number of levels in it, the number of completed levels
 * and the IDs levels, the status of levels
 * 
 */
public class Scenario {

	public int id;
	public String name;
	public boolean isOpen;
	public boolean locked;
	public ArrayList<LevelCompleteStat> level;
	public int countLevels;
	public int totalScore;
	public int levelsComplete;
	
	public Scenario(int id, String name, boolean isOpen, int countLevel, int totalScore, int levelsComplete) {
		this(id, name, isOpen, countLevel, totalScore, levelsComplete, false);
	}

	public Scenario(int id, String name, boolean isOpen, int countLevels, int totalScore, int levelsComplete, boolean locked) {
		super();
		this.id = id;
		this.name = name;
		this.isOpen = isOpen;
		this.countLevels = countLevels;
		this.totalScore = totalScore;
		this.levelsComplete = levelsComplete;
		this.locked = locked;
	}
	
	/**
	 * Leaves level null and id and flags at defaults; saveResult needs level assigned first.
	 */
	public Scenario(String name, int countLevel, String scoreScenario){
		this.name = name;
		this.countLevels = countLevel;
	}

	/**
	 * Saves the highscore and medal for the current level,
	 * marks it complete on a win and opens the next level
	 */
	public void saveResult()
	{
		int l = Level.currentLevelInt;

		if  (Level.highscore < Level.score) level.get(l).hightscore = Level.score;

		// Thresholds are checked from gold down; a score below bronze, or below the stored medal,
		// leaves the stored medal as it was.
		String medal = level.get(l).medal;
		if (Level.score >= Level.gold) level.get(l).medal = "gold";		
		else if (Level.score >= Level.silver && !medal.equals("gold")) level.get(l).medal = "silver";
		else if (Level.score >= Level.bronze && medal.equals("no")) level.get(l).medal = "bronze";
		
		if (l < level.size()) {
			if (Level.onWin) {
				// Counts each level once, on its first win.
				if (level.get(l).isComplete == false) levelsComplete++;
				level.get(l).isComplete = true;
			}
			// The next level opens on every save, win or not; the last level has no next.
			if (l < level.size() - 1) {
				level.get(l + 1).isOpen = true;
			}
		}
	
	}

	public void openScenario(){
	}

	/**
	 * Unknown names give 0.
	 */
	public static int getIdFromName(String name){
		if(name.equals("scenario1")) return R.xml.scenario1;
		if(name.equals("scenario2")) return R.xml.scenario2;
		if(name.equals("scenario3")) return R.xml.scenario3;
		if(name.equals("scenario4")) return R.xml.scenario4;
		return 0;
		
	}
}
