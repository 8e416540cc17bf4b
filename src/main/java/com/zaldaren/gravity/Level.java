package com.zaldaren.gravity;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.util.Log;

import com.zaldaren.gravity.activities.MainMenuScreen;
import com.zaldaren.gravity.pandas.PandaTypes;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Holds one level's objects and the game-state flags. Most flags and counters are static, so every
 * Level instance shares them. The constructor, restart() and reset() each overwrite those shared
 * values.
 */
public class Level {

	/*
	 * Переменная будет содержать размер уровня,
	 * при перезапуске уровня сбрасывается в -1
	 */
	public static int levelSize;
	
	//переменные для хранения информации о погоде:
	//есть ли ветер
	public static boolean wind = true;
	//направление ветра
	public static String direction = "";
	//сила ветра
	public static String windForce = "";
	//центр уровня
	public static int center = 700;
	
	//переменные для медалей уровня
	public static int gold = 0;
	public static int silver = 0;
	public static int bronze = 0;
	
    public static Game game = new Game();
    
    public static Weather weather = new Weather();
    
	//хранятся bitmap картинки для фона и земли
	public static Bitmap mBackgroundImage;
	public static Bitmap nBackgroundImage;
	public static Bitmap nLandTile;

    public static int currentLevelInt;
    public static String currentLevelStr;
    public static int lastEndedLevelInt = -1;
	
	public PandaTypes currentPanda;
	
    //массив физических объектов
	public ArrayList<PhysicalGameObject> physicalGameObjects = new ArrayList<PhysicalGameObject>();
	//массив обычных игровых объектов
	public ArrayList<GameObject> gameObjects = new ArrayList<GameObject>();
	//массив ожидающих своей очереди пандочек
	public ArrayList<WaitingPanda> wPandas = new ArrayList<WaitingPanda>();
	
	//координаты игрока - центр шарика
	public Point playerCoord = new Point();
	//координаты старта на уровне
	public Point levelStartCoord = new Point();
	//радиус панды
	public float playerRad = 7.5f;
	
	//индекс управляемой панды
	public int playerObjectIndex = -1;
	//индекс панды, запущенной с launcher
	public int launcherObjectIndex = -1;
	
	//количество имеющихся жизней, то есть панд, доступных для игрока
	public int lives = 0;	
	//количество оставшихся панд и ниндзя - при нуле уровень завершается
	public int livesDisapearedPanda;
	public int livesDisapearedNinja;
	
	//флаги состояний игры
	public static boolean onLevelStart = false;
	public static boolean onHit = false;
	public static boolean onLaunch = false;
	
	public static boolean onCharge = false;
	public static boolean ondeCharge = false;
	
	public static boolean onSetUp = false;
	public static boolean onShot = false;
	public static boolean onFly = false;
	public static boolean onPlay = true;
	
	//уровень выигран
	public static boolean onWin = false;

	//уровень проигран
	public static boolean onLost = false;
	
	public static boolean onTutorial = false;
	
	public static boolean onCompleteLost = false;
	
	public static boolean endLevel = false;
	public static int score = 0;
	public static int highscore = 0;
	
	/**
	 * This is worked out once, when the class is initialized, so it keeps the GravityView.mWidth
	 * of that moment. With a width of 800 it is 500.
	 */
	public static final float ADD_RIGHT_BOUND = (GravityView.mWidth/2) + 100;
	public static pandaSetup shot_panda;
	public static boolean pandaFirst = false;
	
	//хранение туториалов в оперативной памяти
	public static HashMap tutorial_map = new HashMap(100);
	
	/**
	 * onHit, endLevel, pandaFirst and onTutorial are not touched here, so they keep whatever the
	 * previous level left.
	 */
	public Level(){
		score = 0;
		highscore = 0;
		
		onLaunch = false;
		onLevelStart = false;
		onSetUp = false;
		onShot = false;
		onFly = false;
		onPlay = true;
		onWin = false;
		onLost = false;
		onCharge = false;
		ondeCharge = false;
		onCompleteLost = false;
	}
	
	public void loadBackgroundImage() {
	}
	
	/**
	 * Full reset before replaying. The object lists are emptied, the panda setup is reset, both
	 * object indexes go back to -1, and levelSize goes back to -1.
	 */
	public void restart(){
		
		lives = 0;		
		score = 0;
		highscore = 0;
		pandaFirst = false;
		
		onLevelStart = false;
		onHit = false;
		
		onLaunch = false;
		onSetUp = false;
		onShot = false;
		onFly = false;
		onPlay = true;
		onWin = false;
		onLost = false;
		onCharge = false;
		ondeCharge = false;
		onCompleteLost = false;		
		
		playerCoord.set(0, 0);
		levelStartCoord.set(0, 0);
		playerRad = 7.5f;

		//обнуляем объекты под управлением движка
		if(physicalGameObjects != null)
			physicalGameObjects.clear();
		else
			physicalGameObjects = new ArrayList<PhysicalGameObject>();
		
		if(gameObjects != null)
			gameObjects.clear();
		else
			gameObjects = new ArrayList<GameObject>();

		if(wPandas != null)
			wPandas.clear();
		else
			wPandas = new ArrayList<WaitingPanda>();
		
		pandaSetup.reset();
		
		playerObjectIndex = -1;
		launcherObjectIndex = -1;
		
		livesDisapearedPanda = 0;
		livesDisapearedNinja = 0;
		
		endLevel = false;		
		
		levelSize = -1;
		wind = true;
		direction = "";
		windForce = "";
		//центр уровня
		center = 700;
		gold = 0;
		silver = 0;
		bronze = 0;
		
	}
	
	/**
	 * Lighter than restart(): objects, coordinates and weather stay as they are. It sets onPlay to
	 * false, where restart() sets it to true.
	 */
	public void reset(){
        lives = 0;		
		score = 0;
		highscore = 0;
		
		onLaunch = false;
		onFly = false;
		onPlay = false;
		onWin = false;
		onLost = false;
		
		onCharge = false;
		ondeCharge = false;
		
	}
	
	/**
	 * Does nothing once onWin or onLost is set. The win test runs first, so when both counters are
	 * zero in the same call the level is won.
	 */
	public void checkEndLevel(){
		/**
		 * Проверка завершения уровня победой или поражением
		*/	
		if ((onLost!=true) && (onWin!=true)){
			// проверяем - не закончился ли победой уровень
			if (livesDisapearedNinja == 0){
				onWin = true;
				
				Camera.canScrollStart = false; //запрет на скроллинг с помощью свайпов
		        onCompleteLost = false;
		        
		        if(MainMenuScreen.showLogLoadLevel) Log.i("-", 	"checkEndLevel onWin="+String.valueOf(onWin));
			}
			
			//панды закончились, а победы нет
			if ((livesDisapearedPanda == 0) && (onWin!=true)) {
				Camera.canScrollStart = false; //запрет на скроллинг с помощью свайпов
				onCompleteLost = true;
				
				if(MainMenuScreen.showLogLoadLevel) Log.i("-", 	"checkEndLevel onLost="+String.valueOf(onLost));
			}
		}
	}
	
}
