/*
 * Loads the game's sprite and interface images into public static Bitmap arrays and fields, and
 * frees them again. initResources saves the Resources and draws each drawable into a new ARGB_8888
 * bitmap through loadBitmap. It fills the arrays group by group and sets isInited only at the very
 * end; recycleBitmaps clears that flag and then recycles the animation arrays. A separate
 * 205-entry name table maps integer ids to drawable names. getBitmapIdByName turns a name into an
 * id, and getBitmapById decodes that resource again on each call using the Resources saved by
 * initResources, so initResources must run first.
 */
package com.zaldaren.gravity;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.zaldaren.gravity.activities.MainMenuScreen;

/**
 * Every member is static, so all callers share one set of loaded bitmaps and one flag, and the
 * class is never instantiated for its state.
 */
public class Textures {

	/**
	 * Static class for loading and holding all bitmap variables
	 */
	
        // Bitmap names for naming bitmaps
	private static String[] names = new String[Textures.BITMAP_COUNT];
	static{			
		// The array index is the id used by getBitmapById and getBitmapIdByName. Reordering or
		// inserting entries changes every later id. The table holds BITMAP_COUNT entries.
		names[0] = "back";
		// Each entry is later handed to Resources.getIdentifier as a drawable name, so it must
		// match a drawable resource name exactly, including case.
		names[1] = "back5";
		names[2] = "back2";
		names[3] = "adron1";
		names[4] = "adron2";
		names[5] = "adron3";
		names[6] = "adron4";
		names[7] = "adron5";
		names[8] = "adron6";
		names[9] = "adron7";
		names[10] = "bdron1";
		names[11] = "bdron2";
		names[12] = "bdron3";
		names[13] = "bdron4";
		names[14] = "bdron5";
		names[15] = "bdron6";
		names[16] = "bdron7";
		names[17] = "cdron1";
		names[18] = "cdron2";
		names[19] = "cdron3";
		names[20] = "cdron4";
		names[21] = "cdron5";
		names[22] = "cdron6";
		names[23] = "cdron7";
		// Entries 47 to 50 hold the same name. getBitmapIdByName returns the first match, so
		// looking up "materil" gives 47, and ids 48 to 50 can only be reached by passing them to
		// getBitmapById directly.
		names[24] = "frame1";
		names[25] = "frame2";
		names[26] = "frame3";
		names[27] = "frame4";
		names[28] = "frame5";
		names[29] = "frame6";
		names[30] = "frame7";
		names[31] = "frame8";
		names[32] = "frame9";
		names[33] = "frame10";
		names[34] = "frame11";
		names[35] = "frame12";
		names[36] = "frame13";
		names[37] = "frame14";
		names[38] = "frame15";
		names[39] = "layerFront1";
		names[40] = "layerMiddle1";
		names[41] = "layerFar1";
		names[42] = "layer1";
		names[43] = "layer2";
		names[44] = "layer3";
		names[45] = "material1";
		names[46] = "materials1";
		names[47] = "materil";
		names[48] = "materil";
		names[49] = "materil";
		names[50] = "materil";
		names[51] = "effect_explosion_big01";
		names[52] = "effect_explosion_big02";
		names[53] = "effect_explosion_big03";
		names[54] = "effect_explosion_big04";
		names[55] = "effect_explosion_big05";
		names[56] = "effect_explosion_big06";
		names[57] = "effect_explosion_big07";
		names[58] = "effect_explosion_big08";
		names[59] = "effect_explosion_big09";
		names[60] = "ninjanormal1";
		names[61] = "ninjanormal2";
		names[62] = "ninjanormal3";
		names[63] = "ninjanormal4";
		names[64] = "brick_rect1";
		names[65] = "brick_rect2";
		names[66] = "brick_square1";
		names[67] = "brick_square2";
		names[68] = "clay_circle1";
		names[69] = "clay_circle2";
		names[70] = "clay_long1";
		names[71] = "clay_long2";
		names[72] = "clay_middle1";
		names[73] = "clay_middle2";
		names[74] = "clay_rect1";
		names[75] = "clay_rect2";
		names[76] = "clay_short1";
		names[77] = "clay_short2";
		names[78] = "clay_square1";
		names[79] = "clay_square2";
		names[80] = "clay_triangle_left1";
		names[81] = "clay_triangle_left2";
		names[82] = "clay_triangle_right1";
		names[83] = "clay_triangle_right2";
		names[84] = "clay_window1";
		names[85] = "clay_window2";
		names[86] = "glass_circle1";
		names[87] = "glass_circle2";
		names[88] = "glass_long1";
		names[89] = "glass_long2";
		names[90] = "glass_middle1";
		names[91] = "glass_middle2";
		names[92] = "glass_rect1";
		names[93] = "glass_rect2";
		names[94] = "glass_short1";
		names[95] = "glass_short2";
		names[96] = "glass_square1";
		names[97] = "glass_square2";
		names[98] = "glass_triangle_left1";
		names[99] = "glass_triangle_left2";
		names[100] = "glass_triangle_right1";
		names[101] = "glass_triangle_right2";
		names[102] = "glass_window1";
		names[103] = "glass_window2";
		names[104] = "metal_circle1";
		names[105] = "metal_circl";
		names[106] = "metal_long1";
		names[107] = "metal_g2";
		names[108] = "metal_middle1";
		names[109] = "metal_mid2";
		names[110] = "metal_rect1";
		names[111] = "metal_rt2";
		names[112] = "metal_short1";
		names[113] = "metal_sh2";
		names[114] = "metal_square1";
		names[115] = "metal_squ2";
		names[116] = "metal_triangle_left1";
		names[117] = "metal_triangle_l2";
		names[118] = "metal_triangle_right1";
		names[119] = "metal_triangle_rit2";
		names[120] = "metal_window1";
		names[121] = "metal_winw2";
		names[122] = "rubber_circle1";
		names[123] = "rubber_ccle2";
		names[124] = "rubber_long1";
		names[125] = "rubber_lg2";
		names[126] = "rubber_middle1";
		names[127] = "rubber_midl";
		names[128] = "rubber_rect1";
		names[129] = "rubber_rt2";
		names[130] = "rubber_short1";
		names[131] = "rubber_sho";
		names[132] = "rubber_square1";
		names[133] = "rubber_squ";
		names[134] = "rubber_triangle_left1";
		names[135] = "rubber_triangft2";
		names[136] = "rubber_triangle_right1";
		names[137] = "rubber_trianght2";
		names[138] = "rubber_window1";
		names[139] = "rubber_win";
		names[140] = "stone_circle1";
		names[141] = "stone_circle2";
		names[142] = "stone_long1";
		names[143] = "stone_long2";
		names[144] = "stone_middle1";
		names[145] = "stone_middle2";
		names[146] = "stone_rect1";
		names[147] = "stone_rect2";
		names[148] = "stone_short1";
		names[149] = "stone_short2";
		names[150] = "stone_square1";
		names[151] = "stone_square2";
		names[152] = "stone_triangle_left1";
		names[153] = "stone_triangle_left2";
		names[154] = "stone_triangle_right1";
		names[155] = "stone_triangle_right2";
		names[156] = "stone_window1";
		names[157] = "stone_window2";
		names[158] = "wood_long1";
		names[159] = "wood_long2";
		// Ids 184 to 190 name ddron1 to ddron7, while initResources loads pandaKamikaze from
		// R.drawable.ddron1 to ddron8. The two paths are independent: one goes by name through
		// this table, the other by the generated R constants.
		names[160] = "wood_middle1";
		names[161] = "wood_middle2";
		names[162] = "wood_rect1";
		names[163] = "wood_rect2";
		names[164] = "wood_short1";
		names[165] = "wood_short2";
		names[166] = "wood_square1";
		names[167] = "wood_square2";
		names[168] = "wood_triangle_left1";
		names[169] = "wood_triangle_left2";
		names[170] = "wood_triangle_right1";
		names[171] = "wood_triangle_right2";
		names[172] = "wood_window1";
		names[173] = "wood_window2";
		names[174] = "box1";
		names[175] = "ninjareinforced1";
		names[176] = "ninjareinforced2";
		names[177] = "ninjareinforced3";
		names[178] = "ninjareinforced4";
		names[179] = "ninjastrong1";
		names[180] = "ninjastrong2";
		names[181] = "ninjastrong3";
		names[182] = "ninjastrong4";
		names[183] = "texture1";
		names[184] = "ddron1";
		names[185] = "ddron2";
		names[186] = "ddron3";
		names[187] = "ddron4";
		names[188] = "ddron5";
		names[189] = "ddron6";
		names[190] = "ddron7";
		names[191] = "brick_long1";
		names[192] = "brick_long2";
		names[193] = "brick_middle1";
		names[194] = "brick_middle2";
		names[195] = "brick_triangle_right1";
		names[196] = "brick_triangle_right2";
		names[197] = "brick_triangle_left1";
		names[198] = "brick_triangle_left2";
		names[199] = "brick_short1";
		names[200] = "brick_short2";
		names[201] = "brick_window1";
		names[202] = "brick_window2";
		names[203] = "wood_circle1";
		// The last index, 204, equals BITMAP_COUNT - 1. The names array is sized from BITMAP_COUNT
		// even though that constant is declared further down. This works because a static final
		// int with a constant initializer is inlined at compile time, so the array always gets 205
		// slots.
		names[204] = "wood_circle2";
	}
	// Bitmap references:
		public static Bitmap[] effects = new Bitmap[3];
		/**
		 * The array lengths are fixed here, and initResources writes to fixed indices. Growing an
		 * animation means changing both the length and the load code, or the new index throws
		 * ArrayIndexOutOfBoundsException.
		 */
		public static Bitmap[] snow = new Bitmap[1];
		public static Bitmap[] aim = new Bitmap[1];
		public static Bitmap[] leaf = new Bitmap[1];

		public static Bitmap[] pandaSeeker = new Bitmap[1];
		/**
		 * Slots 0 to 7 hold the eight cannon animation frames. Slots 8 to 11 hold separate front
		 * and back pieces, bamboo and cannon, so code that cycles frames must stay below index 8.
		 */
		public static Bitmap[] launcher_cannon = new Bitmap[12];
		public static Bitmap[] launcher_papa = new Bitmap[8];
		/**
		 * Slots 0 to 17 hold eighteen charge frames, and slot 18 points to the same object as slot
		 * 0 to close the loop. Slots 19 to 25 hold seven hand frames and slots 26 to 32 hold seven
		 * head frames, which makes 33 in all.
		 */
		public static Bitmap[] launcher_papa_punk = new Bitmap[33];
		public static Bitmap[] bombeffect = new Bitmap[9];
		/**
		 * Indexed by digit value, so digits[7] is the image loaded from R.drawable.digit7.
		 */
		public static Bitmap[] digits = new Bitmap[10];
		/**
		 * Only slots 0 and 1 are assigned by initResources, to high_score and score. Slots 2 to 9
		 * stay null, and the null check in recycleBitmaps skips them.
		 */
		public static Bitmap[] score = new Bitmap[10];
		/**
		 * Four frames, loaded in order from timer_0 to timer_3.
		 */
		public static Bitmap[] timer = new Bitmap[4];
		/**
		 * Slots 0 to 3 hold ninjanormal1 to 4. Slots 4 to 7 each hold a separate decode of
		 * ninja_die, so they are four distinct Bitmap objects and each one is recycled on its own.
		 */
		public static Bitmap[] ninjanormal = new Bitmap[8];
		/**
		 * Slots 0 to 3 hold the reinforced frames, 4 to 6 the stunned frames, and 7 a separate
		 * copy of ninjanormal1.
		 */
		public static Bitmap[] ninjareinforced = new Bitmap[8];
		/**
		 * Slots 0 to 3 hold the strong frames, 4 to 6 the helmet frames, and 7 a separate copy of
		 * ninjareinforced1, not the object stored in ninjareinforced[0].
		 */
		public static Bitmap[] ninjastrong = new Bitmap[8];
		public static Bitmap[] smoke = new Bitmap[14];
		public static Bitmap[] smoke2 = new Bitmap[11];
		public static Bitmap[] explotion = new Bitmap[10];
		/**
		 * Slots 6 and 7 are both decoded from ghost_panda7, but as two separate bitmaps.
		 */
		public static Bitmap[] pandaGhost = new Bitmap[8];
		public static Bitmap[] pandaSuper = new Bitmap[8];
		public static Bitmap[] pandaNormal = new Bitmap[8];
		public static Bitmap[] pandaKamikaze = new Bitmap[8];
		/**
		 * All eight slots are decoded from the same ghost_panda_mini drawable, which gives eight
		 * identical but distinct bitmaps.
		 */
		public static Bitmap[] pandaGhostMini = new Bitmap[8];
		/**
		 * Twenty-five frames in a fixed order. Slots 0 to 11 hold the left3, left2 and left1 sets
		 * of four frames each, slot 12 holds zero_wind, and slots 13 to 24 hold the right1, right2
		 * and right3 sets. So slot 12 is the middle entry, with twelve frames on each side.
		 */
		public static Bitmap[] windFlag = new Bitmap[25];
		public static Bitmap[] stars = new Bitmap[6];
		/**
		 * Nine score popups in ascending order, from points_50 at slot 0 to points_5000 at slot 8.
		 */
		public static Bitmap[] points = new Bitmap[9];
		
        // Some default Bitmap Fields
		public static final Bitmap.Config DEFAULT_BITMAP_CONFIG = Bitmap.Config.ARGB_8888;
		/**
		 * RGB_565 stores 2 bytes per pixel with no alpha, against 4 bytes for ARGB_8888. A 64x32
		 * image therefore takes 4096 bytes instead of 8192. It is only used when a caller passes
		 * it to the two-argument loadBitmap, because initResources always uses the default.
		 */
		public static final Bitmap.Config FAST_BITMAP_CONFIG = Bitmap.Config.RGB_565;
		
		/**
		 * Seven destruction frames per material. initResources loads them in order from *_destroy1
		 * to *_destroy7.
		 */
		public static Bitmap[] woodDestroy = new Bitmap[7];
		public static Bitmap[] glassDestroy = new Bitmap[7];
		public static Bitmap[] brickDestroy = new Bitmap[7];
		public static Bitmap[] clayDestroy = new Bitmap[7];
		public static Bitmap[] stoneDestroy = new Bitmap[7];
	
	/**
	 * Single images for the end-of-level, pause and medal screens. They are assigned near the end
	 * of initResources with the same loadBitmap path as the arrays.
	 */
	public static Bitmap endlevelRestart, endlevelPapirus, endlevelNext, endlevelNextOff, 
	                     endlevelExit, endlevelStatisticsOff, endlevelStatistics, pauseButton,
	                     pauseSelectLevel,pauseRestart,pausePause,pauseMainMenu,pauseBack,
	                     pauseSoundOn,pauseSoundOff,medalGold,medalSilver,medalBronze,medalOff, tutorial;
		
	/**
	 * Set by initResources and kept so that getBitmapById can look up and decode resources later.
	 * It stays null until the first initResources call.
	 */
	private static Resources res = null;
	
	/**
	 * Holds the bitmap created by the latest loadBitmap call. Each call replaces it, so the value
	 * returned to the caller is the reference that counts.
	 */
	private static Bitmap bitmap;
	
	// Canvas for drawing the current drawable into the bitmap
	private static Canvas canvas;
	
	// Width and height of loaded bitmap
	private static int width, height;
	
	// Number of bitmaps
	private static final int BITMAP_COUNT = 205;
	
	
	// Flag - this object is already inited or not
	public static boolean isInited = false;
	
	// Init all bitmaps by loading them from the application's resources
	public static void initResources(Resources resources) {
		// The Resources must be non-null. Every getDrawable call below goes through it, and it is
		// also kept for getBitmapById.
		res = resources;
		
		// Each loadBitmap call draws the drawable at its intrinsic size into a new ARGB_8888
		// bitmap. Each entry is therefore an independent object even when two entries come from
		// the same drawable.
		effects[0] = loadBitmap(res.getDrawable(R.drawable.effect_trace01));
		effects[1] = loadBitmap(res.getDrawable(R.drawable.bomb));
		effects[2] = loadBitmap(res.getDrawable(R.drawable.aim));
		
		pandaSeeker[0] = loadBitmap(res.getDrawable(R.drawable.tri_panda_seeker_top));
		
		aim[0] = loadBitmap(res.getDrawable(R.drawable.aim2));
		
		snow[0] = loadBitmap(res.getDrawable(R.drawable.snow));
		
		// effect_trace01 is decoded a second time here instead of sharing effects[0]. leaf[0] is a
		// distinct Bitmap, so recycling one of the two leaves the other usable.
		leaf[0] = loadBitmap(res.getDrawable(R.drawable.effect_trace01));
		
		// Runs only when MainMenuScreen.showLogHEapSize is set. It logs a group label followed by
		// the value of MainMenuScreen.vr.getExternalBytesAllocated(), so successive entries show
		// the growth after each group.
		if(MainMenuScreen.showLogHEapSize) {
		Log.i("-", "loaded effects");
		Log.i("-", String.valueOf(MainMenuScreen.vr.getExternalBytesAllocated()));
		}
		
		bombeffect[0] = loadBitmap(res.getDrawable(R.drawable.effect_explosion_small01));
		bombeffect[1] = loadBitmap(res.getDrawable(R.drawable.effect_explosion_small02));
		bombeffect[2] = loadBitmap(res.getDrawable(R.drawable.effect_explosion_small03));
		bombeffect[3] = loadBitmap(res.getDrawable(R.drawable.effect_explosion_small04));
		bombeffect[4] = loadBitmap(res.getDrawable(R.drawable.effect_explosion_small05));
		bombeffect[5] = loadBitmap(res.getDrawable(R.drawable.effect_explosion_small06));
		bombeffect[6] = loadBitmap(res.getDrawable(R.drawable.effect_explosion_small07));
		bombeffect[7] = loadBitmap(res.getDrawable(R.drawable.effect_explosion_small08));
		bombeffect[8] = loadBitmap(res.getDrawable(R.drawable.effect_explosion_small09));
		
		if(MainMenuScreen.showLogHEapSize) {
		Log.i("-", "loaded bombeffects");
		Log.i("-", String.valueOf(MainMenuScreen.vr.getExternalBytesAllocated()));
		}
		
		timer[0] = loadBitmap(res.getDrawable(R.drawable.timer_0));
		timer[1] = loadBitmap(res.getDrawable(R.drawable.timer_1));
		timer[2] = loadBitmap(res.getDrawable(R.drawable.timer_2));
		timer[3] = loadBitmap(res.getDrawable(R.drawable.timer_3));
		
		if(MainMenuScreen.showLogHEapSize) {
		Log.i("-", "loaded timer");
		Log.i("-", String.valueOf(MainMenuScreen.vr.getExternalBytesAllocated()));
		}
		
        // The four walking frames go first, because the death frames are appended at slots 4 to 7
        // of the same array.
        ninjanormal[0] = loadBitmap(res.getDrawable(R.drawable.ninjanormal1));
        ninjanormal[1] = loadBitmap(res.getDrawable(R.drawable.ninjanormal2));
        ninjanormal[2] = loadBitmap(res.getDrawable(R.drawable.ninjanormal3));
        ninjanormal[3] = loadBitmap(res.getDrawable(R.drawable.ninjanormal4));
        
        ninjanormal[4] = loadBitmap(res.getDrawable(R.drawable.ninja_die));
        ninjanormal[5] = loadBitmap(res.getDrawable(R.drawable.ninja_die));
        ninjanormal[6] = loadBitmap(res.getDrawable(R.drawable.ninja_die));
        ninjanormal[7] = loadBitmap(res.getDrawable(R.drawable.ninja_die));
        
        if(MainMenuScreen.showLogHEapSize) {
   		Log.i("-", "loaded ninjanormal");
   		Log.i("-", String.valueOf(MainMenuScreen.vr.getExternalBytesAllocated()));
   		}
   		
   		// The order matches ninjanormal: four body frames, then three extra frames, then one final
   		// image at slot 7.
   		ninjastrong[0] = loadBitmap(res.getDrawable(R.drawable.ninjastrong1));
        ninjastrong[1] = loadBitmap(res.getDrawable(R.drawable.ninjastrong2));
        ninjastrong[2] = loadBitmap(res.getDrawable(R.drawable.ninjastrong3));
        ninjastrong[3] = loadBitmap(res.getDrawable(R.drawable.ninjastrong4));
        
        ninjastrong[4] = loadBitmap(res.getDrawable(R.drawable.helmet_fr1));
        ninjastrong[5] = loadBitmap(res.getDrawable(R.drawable.helmet_fr2));
        ninjastrong[6] = loadBitmap(res.getDrawable(R.drawable.helmet_fr3));
        ninjastrong[7] = loadBitmap(res.getDrawable(R.drawable.ninjareinforced1));
        
   		if(MainMenuScreen.showLogHEapSize) {
		Log.i("-", "loaded ninjastrong");
		Log.i("-", String.valueOf(MainMenuScreen.vr.getExternalBytesAllocated()));
		}
   		
   		ninjareinforced[0] = loadBitmap(res.getDrawable(R.drawable.ninjareinforced1));
        ninjareinforced[1] = loadBitmap(res.getDrawable(R.drawable.ninjareinforced2));
        ninjareinforced[2] = loadBitmap(res.getDrawable(R.drawable.ninjareinforced3));
        ninjareinforced[3] = loadBitmap(res.getDrawable(R.drawable.ninjareinforced4));
        
        ninjareinforced[4] = loadBitmap(res.getDrawable(R.drawable.ninja_stunned_fr1));
        ninjareinforced[5] = loadBitmap(res.getDrawable(R.drawable.ninja_stunned_fr2));
        ninjareinforced[6] = loadBitmap(res.getDrawable(R.drawable.ninja_stunned_fr3)); 
        ninjareinforced[7] = loadBitmap(res.getDrawable(R.drawable.ninjanormal1)); 
        
        if(MainMenuScreen.showLogHEapSize) {
		Log.i("-", "loaded ninjaforced");
		Log.i("-", String.valueOf(MainMenuScreen.vr.getExternalBytesAllocated()));
		}
        
        // Ten explosion frames fill the array exactly, from explode_fr1 to explode_fr10.
        explotion[0] = loadBitmap(res.getDrawable(R.drawable.explode_fr1));
        explotion[1] = loadBitmap(res.getDrawable(R.drawable.explode_fr2));
        explotion[2] = loadBitmap(res.getDrawable(R.drawable.explode_fr3));
        explotion[3] = loadBitmap(res.getDrawable(R.drawable.explode_fr4));
        explotion[4] = loadBitmap(res.getDrawable(R.drawable.explode_fr5));
        explotion[5] = loadBitmap(res.getDrawable(R.drawable.explode_fr6));
        explotion[6] = loadBitmap(res.getDrawable(R.drawable.explode_fr7));
        explotion[7] = loadBitmap(res.getDrawable(R.drawable.explode_fr8));
        explotion[8] = loadBitmap(res.getDrawable(R.drawable.explode_fr9));
        explotion[9] = loadBitmap(res.getDrawable(R.drawable.explode_fr10));
        
        if(MainMenuScreen.showLogHEapSize) {
		Log.i("-", "loaded explotion");
		Log.i("-", String.valueOf(MainMenuScreen.vr.getExternalBytesAllocated()));
		}
        
        // Fourteen frames for smoke and eleven for smoke2. Each array length matches its frame
        // count, so no slot stays null.
        smoke[0] = loadBitmap(res.getDrawable(R.drawable.smoke_1_fr1));
   		smoke[1] = loadBitmap(res.getDrawable(R.drawable.smoke_1_fr2));
   		smoke[2] = loadBitmap(res.getDrawable(R.drawable.smoke_1_fr3));
   		smoke[3] = loadBitmap(res.getDrawable(R.drawable.smoke_1_fr4));
   		smoke[4] = loadBitmap(res.getDrawable(R.drawable.smoke_1_fr5));
   		smoke[5] = loadBitmap(res.getDrawable(R.drawable.smoke_1_fr6));
   		smoke[6] = loadBitmap(res.getDrawable(R.drawable.smoke_1_fr7));
   		smoke[7] = loadBitmap(res.getDrawable(R.drawable.smoke_1_fr8));
   		smoke[8] = loadBitmap(res.getDrawable(R.drawable.smoke_1_fr9));
   		smoke[9] = loadBitmap(res.getDrawable(R.drawable.smoke_1_fr10)); 
   		smoke[10] = loadBitmap(res.getDrawable(R.drawable.smoke_1_fr11));
   		smoke[11] = loadBitmap(res.getDrawable(R.drawable.smoke_1_fr12));
   		smoke[12] = loadBitmap(res.getDrawable(R.drawable.smoke_1_fr13));
   		smoke[13] = loadBitmap(res.getDrawable(R.drawable.smoke_1_fr14));
   		
   		if(MainMenuScreen.showLogHEapSize) {
		Log.i("-", "loaded smoke");
		Log.i("-", String.valueOf(MainMenuScreen.vr.getExternalBytesAllocated()));
		}
   		
   		smoke2[0] = loadBitmap(res.getDrawable(R.drawable.smoke_2_fr1));
   		smoke2[1] = loadBitmap(res.getDrawable(R.drawable.smoke_2_fr2));
   		smoke2[2] = loadBitmap(res.getDrawable(R.drawable.smoke_2_fr3));
   		smoke2[3] = loadBitmap(res.getDrawable(R.drawable.smoke_2_fr4));
   		smoke2[4] = loadBitmap(res.getDrawable(R.drawable.smoke_2_fr5));
   		smoke2[5] = loadBitmap(res.getDrawable(R.drawable.smoke_2_fr6));
   		smoke2[6] = loadBitmap(res.getDrawable(R.drawable.smoke_2_fr7));
   		smoke2[7] = loadBitmap(res.getDrawable(R.drawable.smoke_2_fr8));
   		smoke2[8] = loadBitmap(res.getDrawable(R.drawable.smoke_2_fr9));
   		smoke2[9] = loadBitmap(res.getDrawable(R.drawable.smoke_2_fr10)); 
   		smoke2[10] = loadBitmap(res.getDrawable(R.drawable.smoke_2_fr11));
   		
   		if(MainMenuScreen.showLogHEapSize) {
		Log.i("-", "loaded smoke2");
		Log.i("-", String.valueOf(MainMenuScreen.vr.getExternalBytesAllocated()));
		}
   		
   		launcher_cannon[0] = loadBitmap(res.getDrawable(R.drawable.cannon_fr_1));
   		launcher_cannon[1] = loadBitmap(res.getDrawable(R.drawable.cannon_fr_2));
   		launcher_cannon[2] = loadBitmap(res.getDrawable(R.drawable.cannon_fr_3));
   		launcher_cannon[3] = loadBitmap(res.getDrawable(R.drawable.cannon_fr_4));
   		launcher_cannon[4] = loadBitmap(res.getDrawable(R.drawable.cannon_fr_5));
   		launcher_cannon[5] = loadBitmap(res.getDrawable(R.drawable.cannon_fr_6));
   		launcher_cannon[6] = loadBitmap(res.getDrawable(R.drawable.cannon_fr_7));
   		launcher_cannon[7] = loadBitmap(res.getDrawable(R.drawable.cannon_fr_8));
   		
   		// These four pieces share the array with the animation frames but are not part of the
   		// eight-frame cycle.
   		launcher_cannon[8] = loadBitmap(res.getDrawable(R.drawable.front_bamboo));
   		launcher_cannon[9] = loadBitmap(res.getDrawable(R.drawable.back_bamboo));
   		launcher_cannon[10] = loadBitmap(res.getDrawable(R.drawable.front_cannon));
   		launcher_cannon[11] = loadBitmap(res.getDrawable(R.drawable.back_cannon));
   		
   		if(MainMenuScreen.showLogHEapSize) {
   		Log.i("-", "loaded launcher_cannon");
   		Log.i("-", String.valueOf(MainMenuScreen.vr.getExternalBytesAllocated()));
   		}
   		
   		launcher_papa_punk[0] = loadBitmap(res.getDrawable(R.drawable.punk_papa_panda_charge_01));
   		launcher_papa_punk[1] = loadBitmap(res.getDrawable(R.drawable.punk_papa_panda_charge_02));
   		launcher_papa_punk[2] = loadBitmap(res.getDrawable(R.drawable.punk_papa_panda_charge_03));
   		launcher_papa_punk[3] = loadBitmap(res.getDrawable(R.drawable.punk_papa_panda_charge_04));
   		launcher_papa_punk[4] = loadBitmap(res.getDrawable(R.drawable.punk_papa_panda_charge_05));
   		launcher_papa_punk[5] = loadBitmap(res.getDrawable(R.drawable.punk_papa_panda_charge_06));
   		launcher_papa_punk[6] = loadBitmap(res.getDrawable(R.drawable.punk_papa_panda_charge_07));
   		launcher_papa_punk[7] = loadBitmap(res.getDrawable(R.drawable.punk_papa_panda_charge_08));
   		launcher_papa_punk[8] = loadBitmap(res.getDrawable(R.drawable.punk_papa_panda_charge_09));
   		launcher_papa_punk[9] = loadBitmap(res.getDrawable(R.drawable.punk_papa_panda_charge_10));
   		launcher_papa_punk[10] = loadBitmap(res.getDrawable(R.drawable.punk_papa_panda_charge_11));
   		launcher_papa_punk[11] = loadBitmap(res.getDrawable(R.drawable.punk_papa_panda_charge_12));
   		launcher_papa_punk[12] = loadBitmap(res.getDrawable(R.drawable.punk_papa_panda_charge_13));
   		launcher_papa_punk[13] = loadBitmap(res.getDrawable(R.drawable.punk_papa_panda_charge_14));
   		launcher_papa_punk[14] = loadBitmap(res.getDrawable(R.drawable.punk_papa_panda_charge_15));
   		launcher_papa_punk[15] = loadBitmap(res.getDrawable(R.drawable.punk_papa_panda_charge_16));
   		launcher_papa_punk[16] = loadBitmap(res.getDrawable(R.drawable.punk_papa_panda_charge_17));
   		launcher_papa_punk[17] = loadBitmap(res.getDrawable(R.drawable.punk_papa_panda_charge_18));
   		// This assignment copies the reference, not the pixels. Slots 18 and 0 are the same
   		// object, which is why recycleBitmaps treats slot 18 specially.
   		launcher_papa_punk[18] = launcher_papa_punk[0];
   		
   		// The hand frames start at slot 19, directly after the repeated first charge frame.
   		launcher_papa_punk[19] = loadBitmap(res.getDrawable(R.drawable.punk_papa_panda_hand_01));
   		launcher_papa_punk[20] = loadBitmap(res.getDrawable(R.drawable.punk_papa_panda_hand_02));
   		launcher_papa_punk[21] = loadBitmap(res.getDrawable(R.drawable.punk_papa_panda_hand_03));
   		launcher_papa_punk[22] = loadBitmap(res.getDrawable(R.drawable.punk_papa_panda_hand_04));
   		launcher_papa_punk[23] = loadBitmap(res.getDrawable(R.drawable.punk_papa_panda_hand_05));
   		launcher_papa_punk[24] = loadBitmap(res.getDrawable(R.drawable.punk_papa_panda_hand_06));
   		launcher_papa_punk[25] = loadBitmap(res.getDrawable(R.drawable.punk_papa_panda_hand_07));
   		
   		// The head frames fill the last seven slots, 26 to 32, which uses up the 33-slot array.
   		launcher_papa_punk[26] = loadBitmap(res.getDrawable(R.drawable.punk_papa_panda_head_01));
   		launcher_papa_punk[27] = loadBitmap(res.getDrawable(R.drawable.punk_papa_panda_head_02));
   		launcher_papa_punk[28] = loadBitmap(res.getDrawable(R.drawable.punk_papa_panda_head_03));
   		launcher_papa_punk[29] = loadBitmap(res.getDrawable(R.drawable.punk_papa_panda_head_04));
   		launcher_papa_punk[30] = loadBitmap(res.getDrawable(R.drawable.punk_papa_panda_head_05));
   		launcher_papa_punk[31] = loadBitmap(res.getDrawable(R.drawable.punk_papa_panda_head_06));
   		launcher_papa_punk[32] = loadBitmap(res.getDrawable(R.drawable.punk_papa_panda_head_07));
   		
   		if(MainMenuScreen.showLogHEapSize) {
   		Log.i("-", "loaded LAUNCHER_PAPA");
   		Log.i("-", String.valueOf(MainMenuScreen.vr.getExternalBytesAllocated()));
   		}
   		
   		pandaGhost[0] = loadBitmap(res.getDrawable(R.drawable.ghost_panda1));
   		pandaGhost[1] = loadBitmap(res.getDrawable(R.drawable.ghost_panda2));
   		pandaGhost[2] = loadBitmap(res.getDrawable(R.drawable.ghost_panda3));
   		pandaGhost[3] = loadBitmap(res.getDrawable(R.drawable.ghost_panda4));
   		pandaGhost[4] = loadBitmap(res.getDrawable(R.drawable.ghost_panda5));
   		pandaGhost[5] = loadBitmap(res.getDrawable(R.drawable.ghost_panda6));
   		pandaGhost[6] = loadBitmap(res.getDrawable(R.drawable.ghost_panda7));
   		pandaGhost[7] = loadBitmap(res.getDrawable(R.drawable.ghost_panda7));
   		
   		if(MainMenuScreen.showLogHEapSize) {
   		Log.i("-", "loaded pandaGhost");
   		Log.i("-", String.valueOf(MainMenuScreen.vr.getExternalBytesAllocated()));
   		}
   		
   		// Decoding the same drawable eight times creates eight full-size bitmaps. Sharing one
   		// reference, as slot 18 of launcher_papa_punk does, would use a single bitmap, but then
   		// recycling would need the same care.
   		pandaGhostMini[0] = loadBitmap(res.getDrawable(R.drawable.ghost_panda_mini));
   		pandaGhostMini[1] = loadBitmap(res.getDrawable(R.drawable.ghost_panda_mini));
   		pandaGhostMini[2] = loadBitmap(res.getDrawable(R.drawable.ghost_panda_mini));
   		pandaGhostMini[3] = loadBitmap(res.getDrawable(R.drawable.ghost_panda_mini));
   		pandaGhostMini[4] = loadBitmap(res.getDrawable(R.drawable.ghost_panda_mini));
   		pandaGhostMini[5] = loadBitmap(res.getDrawable(R.drawable.ghost_panda_mini));
   		pandaGhostMini[6] = loadBitmap(res.getDrawable(R.drawable.ghost_panda_mini));
   		pandaGhostMini[7] = loadBitmap(res.getDrawable(R.drawable.ghost_panda_mini));
   		
   		if(MainMenuScreen.showLogHEapSize) {
   		Log.i("-", "loaded pandaGhostMini");
   		Log.i("-", String.valueOf(MainMenuScreen.vr.getExternalBytesAllocated()));
   		}
   		
   		pandaSuper[0] = loadBitmap(res.getDrawable(R.drawable.panda_super1));
   		pandaSuper[1] = loadBitmap(res.getDrawable(R.drawable.panda_super2));
   		pandaSuper[2] = loadBitmap(res.getDrawable(R.drawable.panda_super3));
   		pandaSuper[3] = loadBitmap(res.getDrawable(R.drawable.panda_super4));
   		pandaSuper[4] = loadBitmap(res.getDrawable(R.drawable.panda_super5));
   		pandaSuper[5] = loadBitmap(res.getDrawable(R.drawable.panda_super6));
   		pandaSuper[6] = loadBitmap(res.getDrawable(R.drawable.panda_super7));
   		pandaSuper[7] = loadBitmap(res.getDrawable(R.drawable.panda_super8));
   		
   		if(MainMenuScreen.showLogHEapSize) {
   		Log.i("-", "loaded pandaSuper");
   		Log.i("-", String.valueOf(MainMenuScreen.vr.getExternalBytesAllocated()));
   		}
   		
   		// Loaded by R constant from ddron1 to ddron8; this does not go through the names table.
   		pandaKamikaze[0] = loadBitmap(res.getDrawable(R.drawable.ddron1));
   		pandaKamikaze[1] = loadBitmap(res.getDrawable(R.drawable.ddron2));
   		pandaKamikaze[2] = loadBitmap(res.getDrawable(R.drawable.ddron3));
   		pandaKamikaze[3] = loadBitmap(res.getDrawable(R.drawable.ddron4));
   		pandaKamikaze[4] = loadBitmap(res.getDrawable(R.drawable.ddron5));
   		pandaKamikaze[5] = loadBitmap(res.getDrawable(R.drawable.ddron6));
   		pandaKamikaze[6] = loadBitmap(res.getDrawable(R.drawable.ddron7));
   		pandaKamikaze[7] = loadBitmap(res.getDrawable(R.drawable.ddron8));
   		
   		if(MainMenuScreen.showLogHEapSize) {
   		Log.i("-", "loaded pandaKamikadze");
   		Log.i("-", String.valueOf(MainMenuScreen.vr.getExternalBytesAllocated()));
   		}
   		
   		// Loaded by R constant from adron1 to adron8, one more frame than the names table lists
   		// for adron.
   		pandaNormal[0] = loadBitmap(res.getDrawable(R.drawable.adron1));
   		pandaNormal[1] = loadBitmap(res.getDrawable(R.drawable.adron2));
   		pandaNormal[2] = loadBitmap(res.getDrawable(R.drawable.adron3));
   		pandaNormal[3] = loadBitmap(res.getDrawable(R.drawable.adron4));
   		pandaNormal[4] = loadBitmap(res.getDrawable(R.drawable.adron5));
   		pandaNormal[5] = loadBitmap(res.getDrawable(R.drawable.adron6));
   		pandaNormal[6] = loadBitmap(res.getDrawable(R.drawable.adron7));
   		pandaNormal[7] = loadBitmap(res.getDrawable(R.drawable.adron8));
   		
   		if(MainMenuScreen.showLogHEapSize) {
   		Log.i("-", "loaded pandaNormal");
   		Log.i("-", String.valueOf(MainMenuScreen.vr.getExternalBytesAllocated()));
   		}
   		
   		stars[0] = loadBitmap(res.getDrawable(R.drawable.stars_fr1));
   		stars[1] = loadBitmap(res.getDrawable(R.drawable.stars_fr2));
   		stars[2] = loadBitmap(res.getDrawable(R.drawable.stars_fr3));
   		stars[3] = loadBitmap(res.getDrawable(R.drawable.stars_fr4));
   		stars[4] = loadBitmap(res.getDrawable(R.drawable.stars_fr5));
   		stars[5] = loadBitmap(res.getDrawable(R.drawable.stars_fr6));
   		
   		if(MainMenuScreen.showLogHEapSize) {
   		Log.i("-", "loaded stars");
   		Log.i("-", String.valueOf(MainMenuScreen.vr.getExternalBytesAllocated()));
   		}
   		
   		// The slot order follows the point value, so a caller has to map a score amount to an
   		// index in this order.
   		points[0] = loadBitmap(res.getDrawable(R.drawable.points_50));
   		points[1] = loadBitmap(res.getDrawable(R.drawable.points_100));
   		points[2] = loadBitmap(res.getDrawable(R.drawable.points_200));
   		points[3] = loadBitmap(res.getDrawable(R.drawable.points_300));
   		points[4] = loadBitmap(res.getDrawable(R.drawable.points_400));
   		points[5] = loadBitmap(res.getDrawable(R.drawable.points_1000));
   		points[6] = loadBitmap(res.getDrawable(R.drawable.points_2000));
   		points[7] = loadBitmap(res.getDrawable(R.drawable.points_3000));
   		points[8] = loadBitmap(res.getDrawable(R.drawable.points_5000));
   		
   		if(MainMenuScreen.showLogHEapSize) {
   		Log.i("-", "loaded points");
   		Log.i("-", String.valueOf(MainMenuScreen.vr.getExternalBytesAllocated()));
   		}
   		
   		woodDestroy[0] = loadBitmap(res.getDrawable(R.drawable.wood_destroy1));
   		woodDestroy[1] = loadBitmap(res.getDrawable(R.drawable.wood_destroy2));
   		woodDestroy[2] = loadBitmap(res.getDrawable(R.drawable.wood_destroy3));
   		woodDestroy[3] = loadBitmap(res.getDrawable(R.drawable.wood_destroy4));
   		woodDestroy[4] = loadBitmap(res.getDrawable(R.drawable.wood_destroy5));
   		woodDestroy[5] = loadBitmap(res.getDrawable(R.drawable.wood_destroy6));
   		woodDestroy[6] = loadBitmap(res.getDrawable(R.drawable.wood_destroy7));
   		
   		if(MainMenuScreen.showLogHEapSize) {
   		Log.i("-", "loaded woodDestroy");
   		Log.i("-", String.valueOf(MainMenuScreen.vr.getExternalBytesAllocated()));
   		}   
   		
   		glassDestroy[0] = loadBitmap(res.getDrawable(R.drawable.glass_destroy1));
   		glassDestroy[1] = loadBitmap(res.getDrawable(R.drawable.glass_destroy2));
   		glassDestroy[2] = loadBitmap(res.getDrawable(R.drawable.glass_destroy3));
   		glassDestroy[3] = loadBitmap(res.getDrawable(R.drawable.glass_destroy4));
   		glassDestroy[4] = loadBitmap(res.getDrawable(R.drawable.glass_destroy5));
   		glassDestroy[5] = loadBitmap(res.getDrawable(R.drawable.glass_destroy6));
   		glassDestroy[6] = loadBitmap(res.getDrawable(R.drawable.glass_destroy7));
   		
   		if(MainMenuScreen.showLogHEapSize) {
   		Log.i("-", "loaded glassDestroy");
   		Log.i("-", String.valueOf(MainMenuScreen.vr.getExternalBytesAllocated()));
   		}   
   		
   		brickDestroy[0] = loadBitmap(res.getDrawable(R.drawable.brick_destroy1));
   		brickDestroy[1] = loadBitmap(res.getDrawable(R.drawable.brick_destroy2));
   		brickDestroy[2] = loadBitmap(res.getDrawable(R.drawable.brick_destroy3));
   		brickDestroy[3] = loadBitmap(res.getDrawable(R.drawable.brick_destroy4));
   		brickDestroy[4] = loadBitmap(res.getDrawable(R.drawable.brick_destroy5));
   		brickDestroy[5] = loadBitmap(res.getDrawable(R.drawable.brick_destroy6));
   		brickDestroy[6] = loadBitmap(res.getDrawable(R.drawable.brick_destroy7));
   		
   		if(MainMenuScreen.showLogHEapSize) {
   		Log.i("-", "loaded brickDestroy");
   		Log.i("-", String.valueOf(MainMenuScreen.vr.getExternalBytesAllocated()));
   		}   
   		
   		clayDestroy[0] = loadBitmap(res.getDrawable(R.drawable.clay_destroy1));
   		clayDestroy[1] = loadBitmap(res.getDrawable(R.drawable.clay_destroy2));
   		clayDestroy[2] = loadBitmap(res.getDrawable(R.drawable.clay_destroy3));
   		clayDestroy[3] = loadBitmap(res.getDrawable(R.drawable.clay_destroy4));
   		clayDestroy[4] = loadBitmap(res.getDrawable(R.drawable.clay_destroy5));
   		clayDestroy[5] = loadBitmap(res.getDrawable(R.drawable.clay_destroy6));
   		clayDestroy[6] = loadBitmap(res.getDrawable(R.drawable.clay_destroy7));
   		
   		if(MainMenuScreen.showLogHEapSize) {
   		Log.i("-", "loaded clayDestroy");
   		Log.i("-", String.valueOf(MainMenuScreen.vr.getExternalBytesAllocated()));
   		}   
   		
   		stoneDestroy[0] = loadBitmap(res.getDrawable(R.drawable.stone_destroy1));
   		stoneDestroy[1] = loadBitmap(res.getDrawable(R.drawable.stone_destroy2));
   		stoneDestroy[2] = loadBitmap(res.getDrawable(R.drawable.stone_destroy3));
   		stoneDestroy[3] = loadBitmap(res.getDrawable(R.drawable.stone_destroy4));
   		stoneDestroy[4] = loadBitmap(res.getDrawable(R.drawable.stone_destroy5));
   		stoneDestroy[5] = loadBitmap(res.getDrawable(R.drawable.stone_destroy6));
   		stoneDestroy[6] = loadBitmap(res.getDrawable(R.drawable.stone_destroy7));
   		
   		if(MainMenuScreen.showLogHEapSize) {
   		Log.i("-", "loaded stoneDestroy");
   		Log.i("-", String.valueOf(MainMenuScreen.vr.getExternalBytesAllocated()));
   		}
   		
   		// Built in order from the strongest left wind, through calm at slot 12, to the strongest
   		// right wind.
   		windFlag[0] = loadBitmap(res.getDrawable(R.drawable.left3_wind0001));
   		windFlag[1] = loadBitmap(res.getDrawable(R.drawable.left3_wind0002));
   		windFlag[2] = loadBitmap(res.getDrawable(R.drawable.left3_wind0003));
   		windFlag[3] = loadBitmap(res.getDrawable(R.drawable.left3_wind0004));
   		windFlag[4] = loadBitmap(res.getDrawable(R.drawable.left2_wind0001));
   		windFlag[5] = loadBitmap(res.getDrawable(R.drawable.left2_wind0002));
   		windFlag[6] = loadBitmap(res.getDrawable(R.drawable.left2_wind0003));
   		windFlag[7] = loadBitmap(res.getDrawable(R.drawable.left2_wind0004));
   		windFlag[8] = loadBitmap(res.getDrawable(R.drawable.left1_wind0001));
   		windFlag[9] = loadBitmap(res.getDrawable(R.drawable.left1_wind0002));
   		windFlag[10] = loadBitmap(res.getDrawable(R.drawable.left1_wind0003));
   		windFlag[11] = loadBitmap(res.getDrawable(R.drawable.left1_wind0004));
   		windFlag[12] = loadBitmap(res.getDrawable(R.drawable.zero_wind));
   		windFlag[13] = loadBitmap(res.getDrawable(R.drawable.right1_wind0001));
   		windFlag[14] = loadBitmap(res.getDrawable(R.drawable.right1_wind0002));
   		windFlag[15] = loadBitmap(res.getDrawable(R.drawable.right1_wind0003));
   		windFlag[16] = loadBitmap(res.getDrawable(R.drawable.right1_wind0004));
   		windFlag[17] = loadBitmap(res.getDrawable(R.drawable.right2_wind0001));
   		windFlag[18] = loadBitmap(res.getDrawable(R.drawable.right2_wind0002));
   		windFlag[19] = loadBitmap(res.getDrawable(R.drawable.right2_wind0003));
   		windFlag[20] = loadBitmap(res.getDrawable(R.drawable.right2_wind0004));
   		windFlag[21] = loadBitmap(res.getDrawable(R.drawable.right3_wind0001));
   		windFlag[22] = loadBitmap(res.getDrawable(R.drawable.right3_wind0002));
   		windFlag[23] = loadBitmap(res.getDrawable(R.drawable.right3_wind0003));
   		windFlag[24] = loadBitmap(res.getDrawable(R.drawable.right3_wind0004));
   		
   		// Ten digit images, one per value, so that a number can be drawn one digit at a time.
   		digits[0] = loadBitmap(res.getDrawable(R.drawable.digit0));
   		digits[1] = loadBitmap(res.getDrawable(R.drawable.digit1));
   		digits[2] = loadBitmap(res.getDrawable(R.drawable.digit2));
   		digits[3] = loadBitmap(res.getDrawable(R.drawable.digit3));
   		digits[4] = loadBitmap(res.getDrawable(R.drawable.digit4));
   		digits[5] = loadBitmap(res.getDrawable(R.drawable.digit5));
   		digits[6] = loadBitmap(res.getDrawable(R.drawable.digit6));
   		digits[7] = loadBitmap(res.getDrawable(R.drawable.digit7));
   		digits[8] = loadBitmap(res.getDrawable(R.drawable.digit8));
   		digits[9] = loadBitmap(res.getDrawable(R.drawable.digit9));
   		
   		// Only the first two score slots are filled here.
   		score[0] = loadBitmap(res.getDrawable(R.drawable.high_score));
   		score[1] = loadBitmap(res.getDrawable(R.drawable.score));

    	// This log entry also covers the digits and score images loaded after the wind frames.
    	if(MainMenuScreen.showLogHEapSize) {
   		Log.i("-", "loaded windFlag");
   		Log.i("-", String.valueOf(MainMenuScreen.vr.getExternalBytesAllocated()));
   		}   
    
		
		// The end-level screen images follow. Each one is a separate static field rather than an
		// array slot.
		endlevelRestart = loadBitmap(res.getDrawable(R.drawable.endlevel_restart));
		endlevelPapirus = loadBitmap(res.getDrawable(R.drawable.endlevel_papirus));
		endlevelNext = loadBitmap(res.getDrawable(R.drawable.endlevel_next));
		endlevelNextOff = loadBitmap(res.getDrawable(R.drawable.endlevel_next_off));
		endlevelExit = loadBitmap(res.getDrawable(R.drawable.endlevel_exit));
		endlevelStatisticsOff = loadBitmap(res.getDrawable(R.drawable.endlevel_statistics_n));
		endlevelStatistics = loadBitmap(res.getDrawable(R.drawable.endlevel_statistics_off));
		
	    // The pause screen images, including both sound states, so the screen can swap between
	    // pauseSoundOn and pauseSoundOff.
	    pauseButton = loadBitmap(res.getDrawable(R.drawable.pause_button));
	    pauseSelectLevel = loadBitmap(res.getDrawable(R.drawable.pause_select_level_off));
	    pauseRestart = loadBitmap(res.getDrawable(R.drawable.pause_restart_off));
	    pausePause = loadBitmap(res.getDrawable(R.drawable.pause_pause));
	    pauseMainMenu = loadBitmap(res.getDrawable(R.drawable.pause_main_menu_off));
	    pauseBack = loadBitmap(res.getDrawable(R.drawable.pause_back_off));
	    pauseSoundOn = loadBitmap(res.getDrawable(R.drawable.pause_volume_on));
	    pauseSoundOff = loadBitmap(res.getDrawable(R.drawable.pause_volume_off));
	    
	    if(MainMenuScreen.showLogHEapSize) {
   		Log.i("-", "loaded pause and end menu");
   		Log.i("-", String.valueOf(MainMenuScreen.vr.getExternalBytesAllocated()));
   		}
	 
	    // Medal images are loaded last. No log entry follows them before the flag is set.
	    medalGold = loadBitmap(res.getDrawable(R.drawable.level_failed_medals_gold));
	    medalSilver = loadBitmap(res.getDrawable(R.drawable.level_failed_medals_silver));
	    medalBronze = loadBitmap(res.getDrawable(R.drawable.level_failed_medals_bronz));
	    medalOff = loadBitmap(res.getDrawable(R.drawable.level_failed_medals_off));
	    
		// Set only after every load has returned. If any getDrawable or loadBitmap call throws,
		// for example from running out of memory, the flag stays false. initResources does not
		// check the flag itself, so a second call creates new bitmaps and overwrites the existing
		// references.
		isInited = true;
	}
	
	// Method for clearing memory and recycling all loaded bitmaps
	public static void recycleBitmaps() {
		// Cleared before any bitmap is recycled, so the flag already reads false while the
		// recycled objects are still referenced from the arrays.
		isInited = false;
		
		// Recycling frees each bitmap's pixel memory. The array slots keep pointing to the
		// recycled objects, and drawing a recycled Bitmap makes Android throw. Callers must
		// therefore run initResources again before drawing from these arrays. The null check skips
		// slots that were never filled.
		for (int i=0; i< effects.length; i++)
			if (effects[i]!=null)
				effects[i].recycle();
		
		for (int i=0; i< bombeffect.length; i++)
			if (bombeffect[i]!=null)
				bombeffect[i].recycle();
		
		for (int i=0; i< timer.length; i++)
			if (timer[i]!=null)
				timer[i].recycle();
		
		// All eight slots are distinct objects, including the four ninja_die copies, so each one
		// is recycled once.
		for (int i=0; i< ninjanormal.length; i++)
			if (ninjanormal[i]!=null)
				ninjanormal[i].recycle();
		
		for (int i=0; i< ninjastrong.length; i++)
			if (ninjastrong[i]!=null)
				ninjastrong[i].recycle();
		
		for (int i=0; i< ninjareinforced.length; i++)
			if (ninjareinforced[i]!=null)
				ninjareinforced[i].recycle();
		
		for (int i=0; i< explotion.length; i++)
			if (explotion[i]!=null)
				explotion[i].recycle();
		
		for (int i=0; i< smoke.length; i++)
			if (smoke[i]!=null)
				smoke[i].recycle();
		
		for (int i=0; i< smoke2.length; i++)
			if (smoke2[i]!=null)
				smoke2[i].recycle();
		
		// This covers all twelve slots, including the four front and back pieces at 8 to 11.
		for (int i=0; i< launcher_cannon.length; i++)
			if (launcher_cannon[i]!=null)
				launcher_cannon[i].recycle();
		
		// Index 18 shares the bitmap of index 0, so it is only cleared
		for (int i=0; i< launcher_papa_punk.length; i++) {
			if (i!=18) {
				if (launcher_papa_punk[i]!=null)
					launcher_papa_punk[i].recycle();
					// This continue applies to every index except 18, whether the slot was null or
					// not. Nothing follows in the loop body, so it only moves on to the next
					// index.
					continue;
			}
			else {
					// Slot 18 is not recycled; it is set to null. Its object is the one already
					// recycled through slot 0 on the first iteration.
					launcher_papa_punk[i] = null;
			}
		}
		
		for (int i=0; i< pandaGhost.length; i++)
			if (pandaGhost[i]!=null)
				pandaGhost[i].recycle();
		
		// Eight separate decodes of one drawable, so each slot holds its own bitmap to recycle.
		for (int i=0; i< pandaGhostMini.length; i++)
			if (pandaGhostMini[i]!=null)
				pandaGhostMini[i].recycle();
		
		for (int i=0; i< pandaSuper.length; i++)
			if (pandaSuper[i]!=null)
				pandaSuper[i].recycle();
		
		for (int i=0; i< pandaKamikaze.length; i++)
			if (pandaKamikaze[i]!=null)
				pandaKamikaze[i].recycle();
		
		for (int i=0; i< pandaNormal.length; i++)
			if (pandaNormal[i]!=null)
				pandaNormal[i].recycle();
	
		for (int i=0; i< stars.length; i++)
			if (stars[i]!=null)
				stars[i].recycle();
		
		// The points images are recycled by the same pattern, and the same pattern repeats for the
		// five destroy arrays below.
		for (int i=0; i< points.length; i++)
			if (points[i]!=null)
				points[i].recycle();
		
		for (int i=0; i< woodDestroy.length; i++)
			if (woodDestroy[i]!=null)
				woodDestroy[i].recycle();
		
		for (int i=0; i< glassDestroy.length; i++)
			if (glassDestroy[i]!=null)
				glassDestroy[i].recycle();
		
		for (int i=0; i< brickDestroy.length; i++)
			if (brickDestroy[i]!=null)
				brickDestroy[i].recycle();
		
		for (int i=0; i< clayDestroy.length; i++)
			if (clayDestroy[i]!=null)
				clayDestroy[i].recycle();
		
		for (int i=0; i< stoneDestroy.length; i++)
			if (stoneDestroy[i]!=null)
				stoneDestroy[i].recycle();
		
		for (int i=0; i< windFlag.length; i++)
			if (windFlag[i]!=null)
				windFlag[i].recycle();
		
		for (int i=0; i< windFlag.length; i++)
			if (windFlag[i]!=null)
				windFlag[i].recycle();
		
		// Covers the digits loaded after the wind frames.
		for (int i=0; i< digits.length; i++)
			if (digits[i]!=null)
				digits[i].recycle();
		
		// Only slots 0 and 1 are non-null, so the null check is what skips slots 2 to 9.
		for (int i=0; i< score.length; i++)
			if (score[i]!=null)
				score[i].recycle();
		
		// The single-slot arrays loaded at the start of initResources are recycled last.
		for (int i=0; i< snow.length; i++)
			if (snow[i]!=null)
				snow[i].recycle();
		
		for (int i=0; i< aim.length; i++)
			if (aim[i]!=null)
				aim[i].recycle();
		
		for (int i=0; i< leaf.length; i++)
			if (leaf[i]!=null)
				leaf[i].recycle();
		
		// pandaSeeker is the last group recycled here.
		for (int i=0; i< pandaSeeker.length; i++)
			if (pandaSeeker[i]!=null)
				pandaSeeker[i].recycle();
	}
	
	// Method for getting Bitmap image by its index in the names table
	public static Bitmap getBitmapById(int id) {
    	// Decodes a new bitmap from the resource file on every call, with no caching, so each
    	// caller owns the returned bitmap and memory grows with repeated calls. res must already
    	// be set by initResources, and id must lie in 0 to 204 or the names lookup throws
    	// ArrayIndexOutOfBoundsException. The name is resolved under the hard-coded package
    	// string, which must match the package that holds the drawables. Example: id 204 looks up
    	// "wood_circle2".
    	return BitmapFactory.decodeResource(res, res.getIdentifier(names[id], "drawable", "com.zaldaren.gravity"));
    }
	
    // Method for getting Bitmap image's identification by its name
    public static int getBitmapIdByName(String name) {
    	// A linear scan of all 205 names using case-sensitive equals. It returns the first match,
    	// and every slot is filled, so a null name simply matches nothing. Examples: "back" gives
    	// 0, "materil" gives 47, and an unknown name falls through to -1.
    	for (int i=0; i<BITMAP_COUNT; ++i)
    		if (names[i].equals(name)) return i;
    	// Callers must check for -1 before passing the result to getBitmapById, because names[-1]
    	// throws.
    	return -1;
    }
	
	
	/**
	 * The Drawable must report a positive intrinsic size. Drawables without one report -1, and
	 * Bitmap.createBitmap rejects sizes of zero or less with an IllegalArgumentException. Example:
	 * a drawable of 64x32 gives a 64x32 bitmap.
	 */
	public static Bitmap loadBitmap(Drawable sprite, Bitmap.Config bitmapConfig) {
		width = sprite.getIntrinsicWidth();
		height = sprite.getIntrinsicHeight();
		
	    // createBitmap with a width, height and config returns a mutable bitmap, and Canvas can
	    // only draw into a mutable bitmap.
	    bitmap = Bitmap.createBitmap(width, height, bitmapConfig);
	    canvas = new Canvas(bitmap);
	    // Drawable.draw paints only inside the drawable's bounds. Setting them to the full
	    // intrinsic size makes the image fill the new bitmap, without scaling or cropping. This
	    // also leaves the passed drawable's bounds changed after the call.
	    sprite.setBounds(0, 0, width, height);
	    sprite.draw(canvas);
	    
	    // The returned bitmap is new to the caller. The static field keeps a second reference to
	    // it only until the next loadBitmap call.
	    return bitmap;
	}
	
	/**
	 * Every load in initResources goes through this overload, so all those bitmaps use 4 bytes per
	 * pixel.
	 */
	public static Bitmap loadBitmap(Drawable sprite) {
		return loadBitmap(sprite, DEFAULT_BITMAP_CONFIG);
	}
	
	
}
