/*
 * Splits Level.score and Level.highscore into six decimal digits, most significant first, for
 * drawing; init must run first since it allocates both arrays and reads the texture widths.
 */
package com.zaldaren.gravity;

/**
 * Splits the score and the highscore into digit arrays for display.
 * 
 */
public class Score {
	private static long oldScore;
	public static int[] mHiscore;
	public static int[] mScore;	
	public static int hiscoreWidth;
	public static int scoreWidth;	
	public static int digitWidth;

	public Score() {
		
	}

	public static void init() {

		oldScore = 0;
		mHiscore = new int[6];
		mScore = new int[6];
		hiscoreWidth = Textures.score[0].getWidth(); 
		scoreWidth = Textures.score[1].getWidth();		
		digitWidth = Textures.digits[0].getWidth();
	}
	
	public static void setHighscoreArray()
	{
		long sc = Level.highscore;

		for (int i = 6; i > 0; i--) {		
			mHiscore[6 - i] = (int) (sc / Math.pow(10, i - 1));
			sc -= (mHiscore[6 - i] * Math.pow(10, i - 1));
		}
	}

	public static void setScoreArray()
	{
		long sc = Level.score;

		// Takes the 10^5 down to 10^0 digits in turn: 4321 gives 0,0,4,3,2,1; above 999999 the
		// first entry keeps the whole high part, e.g. 12 for 1234567.
		for (int i = 6; i > 0; i--) {		
			mScore[6 - i] = (int) (sc / Math.pow(10, i - 1));
			sc -= (mScore[6 - i] * Math.pow(10, i - 1));
		}
	}
	
	public static void update() {
		if (Score.oldScore != Level.score) {
			setScoreArray();
			oldScore = Level.score;
		}
	}

}
