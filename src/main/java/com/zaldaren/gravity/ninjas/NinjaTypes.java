/*
 * Names accepted by Ninja.createNinja; NINJASMART has no branch there.
 */
package com.zaldaren.gravity.ninjas;

public enum NinjaTypes {

	NINJANORMAL, NINJASTRONG,NINJAREINFORCED, NINJASMART

}
