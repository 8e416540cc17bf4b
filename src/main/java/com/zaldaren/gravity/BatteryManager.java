/*
 * Keeps the screen on at full brightness through one static wake lock. getInstance acquires it
 * only on first use, and cleanup releases it and clears the instance, so a later getInstance
 * acquires it again.
 */
package com.zaldaren.gravity;

import android.os.PowerManager;

public class BatteryManager {
	
	private static BatteryManager _instance;
	private static PowerManager.WakeLock wl=null;
    private static PowerManager pm=null;
		
	public synchronized static void getInstance(PowerManager powermanager) {
		if (_instance == null) {
			_instance = new BatteryManager();
			init(powermanager);
		}
	}
	
	public static void init(PowerManager powermanager)
	{
		
		pm = powermanager;
		wl = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | 
        		PowerManager.ON_AFTER_RELEASE,"My Tag");
		wl.acquire();
	}
	public static void cleanup(){
		try{
			wl.release();
			_instance = null;
			
		}catch(Exception e){
			_instance = null;
		}
	}
}
