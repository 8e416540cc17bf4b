/*
 * Runs on a background thread to recycle bitmaps held by the current level and, depending on
 * static flags, the scenario backgrounds, the tutorial image and all textures, and then asks the
 * VM to collect garbage. Callers set scenarioComplete, levelComplete or gameExit before starting
 * the task, and each run clears every flag it acts on. completeGC is set true only in
 * onPostExecute, on the main thread, so a caller that waits on it must set it false itself before
 * executing.
 */
package com.zaldaren.gravity;

import android.os.AsyncTask;
import android.util.Log;

import com.zaldaren.gravity.activities.MainMenuScreen;
import com.zaldaren.gravity.activities.SelectScenarios;

public class MemoryGarbageCollector extends AsyncTask<Void, Void, Void> {
	
	public static boolean completeGC = true;
	public static boolean scenarioComplete = false;
	public static boolean levelComplete = false;
	public static boolean gameExit = false;

	@Override
	protected Void doInBackground(Void... params) {
		//освобождаем кадры препятствий и ландшафта
		if(Box2d.level != null)
		if(Box2d.level.physicalGameObjects != null){
			Log.i("Memory 24", "physical recycle");
			// Starts at index 1, so the object at index 0 keeps its frames; only obstacle and
			// landscape objects are recycled.
			for (int i=1; i<Box2d.level.physicalGameObjects.size(); i++){
				
				if(Box2d.level.physicalGameObjects.get(i) != null)
				if(	(Box2d.level.physicalGameObjects.get(i).typeDinamicalObjects.equals(TypeDinamicalObjects.OBSTACLE)) ||
					(Box2d.level.physicalGameObjects.get(i).typeDinamicalObjects.equals(TypeDinamicalObjects.LANDSCAPE))){
					for (int j=0; j<Box2d.level.physicalGameObjects.get(i).nFrames; j++){
						Box2d.level.physicalGameObjects.get(i).frames[j].recycle();
					}
				}
			}			
		}

			// gameExit enters this block and the next one too, because it is cleared only in the
			// last block.
			if(scenarioComplete || gameExit){
				Log.i("Memory 34", "scenarioComplete");
				scenarioComplete = false;
				if (Level.nLandTile != null)
					Level.nLandTile.recycle();				
				if (Level.mBackgroundImage != null)
					Level.mBackgroundImage.recycle();
				if (Level.nBackgroundImage != null)
					Level.nBackgroundImage.recycle();
				
				SelectScenarios.isLoadedScenarioBacks = false;
				SelectScenarios.indexLoadedScenario = -1;
			}
			
			if(levelComplete || gameExit){
				Log.i("Memory 43", "levelComplete");
				levelComplete = false;
				if (Textures.tutorial != null)
					Textures.tutorial.recycle();				
			}
			
			if(gameExit){
				Log.i("Memory 49", "exit Game");
				gameExit = false;
				Textures.recycleBitmaps();
			}
					
			// Only a request to the VM; it does not guarantee memory is freed before returning.
			System.gc();
			
		  if(MainMenuScreen.showLogMemory) Log.i("mgc", String.valueOf(completeGC));
		return null;
		
	} ;	
	
	@Override
	protected void onPostExecute(Void result) {
	  super.onPostExecute(result);
	  //конец этого процесса
	  completeGC = true;
	  if(MainMenuScreen.showLogMemory) Log.i("mgc", String.valueOf(completeGC));
	}
}
