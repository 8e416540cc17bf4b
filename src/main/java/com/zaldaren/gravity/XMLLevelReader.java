/*
 * Builds a game level from a compiled XML resource by walking it with a pull parser and turning
 * tags into game state. A Level tag sets the static background bitmaps, medal thresholds, center
 * and wind on Level. Each Object tag stores its kind, material, image, radius and angle in
 * instance fields, and the Shape tag after it reads those fields, parses its comma-separated
 * coordinates and calls the matching factory. The level file must therefore put each Object before
 * its Shape. Any failure is logged and rethrown unchecked, and the parser is closed either way.
 */
package com.zaldaren.gravity;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.util.Log;

import com.zaldaren.gravity.activities.MainMenuScreen;
import com.zaldaren.gravity.activities.SelectScenarios;
import com.zaldaren.gravity.ninjas.Ninja;
import com.zaldaren.gravity.obstacles.Landscape;
import com.zaldaren.gravity.obstacles.Obstacle;

import org.xmlpull.v1.XmlPullParser;

public class XMLLevelReader {
	private XmlPullParser parser;
	private int eventType;
	private PhysicalGameObject obj;
	private String radius;
	private String typematerial;
	private String typeDinamicalObjects;
	private String imageName;
	/**
	 * Set only by an Angle attribute and reset to 0 only at the start of readLevel, so an Object
	 * without Angle reuses the previous Object's angle.
	 */
	private Float angle;
	private String name;
	private String[] shape;
	private String val;
	/**
	 * Decides, per Level tag, whether the three background bitmaps are reloaded or the ones
	 * already in Level are kept.
	 */
	private boolean loadBacks=true;
	String  points;

	/////////////////
	//The reader which interprets XML file
	//Have a lot of 'if'
	////////////////

	private static int external_bytes_allocated ;
	/**
	 * Number of garbage-collection pauses taken after the current Shape; the wait loop stops at 2.
	 */
	private static int counter;

	/**
	 * Returns true when the whole document is read; any error ends in a RuntimeException instead,
	 * so false is never returned.
	 */
	public boolean readLevel(Context context, int xmlId) {
		if(MainMenuScreen.showLogLoadLevel)
			Log.i("-", "readlevel start");
	
		parser = null;
		// getXml hands back an XmlResourceParser, which is why the finally block can cast it back
		// and close it.
		parser = context.getResources().getXml(xmlId);
		try {

			eventType = parser.getEventType();
			// Object state is cleared once per call, not per tag, so material and image values
			// carry over between Object tags unless overwritten.
			imageName = "";
			typematerial = "";
				radius = "";
				typeDinamicalObjects = "";
				angle = 0.0f;
				val = "";
				obj = null;
				while (eventType != XmlPullParser.END_DOCUMENT) {
					name = null;
					switch (eventType) {
					case XmlPullParser.START_DOCUMENT:
						break;
					case XmlPullParser.START_TAG:
						name = parser.getName();
						if (name.equalsIgnoreCase("Level")) {
							if(MainMenuScreen.showLogLoadLevel)
							Log.i("-", "start load tag level");
							
							// Reload only when the selected scenario is not the loaded one and no
							// backgrounds are marked loaded yet.
							if((SelectScenarios.indexCurrentScenario != SelectScenarios.indexLoadedScenario) && SelectScenarios.isLoadedScenarioBacks == false)
								loadBacks=true;
							else loadBacks=false;
							// The condition reduces to loadBacks alone, so a layer is replaced
							// exactly when loadBacks is true, whatever Level already holds.
							if ((Level.mBackgroundImage==null && loadBacks) ||loadBacks) {
								
								// Attributes are read by position, so the Level tag must list far,
								// middle and front layers, then gold, silver, bronze, center,
								// wind, direction and force in that order. A value matching none
								// of the four names leaves the previous bitmap in place.
								if(parser.getAttributeValue(0).equals("layerfar1")){
									Level.mBackgroundImage =  Textures.loadBitmap(context.getResources().getDrawable(R.drawable.layerfar1), Textures.FAST_BITMAP_CONFIG);
									if(MainMenuScreen.showLogLoadLevel) Log.i("-", "load layerfar1");
								}
								else if(parser.getAttributeValue(0).equals("layerfar2")) {
									Level.mBackgroundImage = Textures.loadBitmap(context.getResources().getDrawable(R.drawable.layerfar2),Textures.FAST_BITMAP_CONFIG);
									if(MainMenuScreen.showLogLoadLevel) Log.i("-", "load layerfar2");
								}
								else if(parser.getAttributeValue(0).equals("layerfar3")){
									Level.mBackgroundImage = Textures.loadBitmap(context.getResources().getDrawable(R.drawable.layerfar3), Textures.FAST_BITMAP_CONFIG);
									if(MainMenuScreen.showLogLoadLevel) Log.i("-", "load layerfar3");
								}
								else if(parser.getAttributeValue(0).equals("layerfar4")) {
									Level.mBackgroundImage = Textures.loadBitmap(context.getResources().getDrawable(R.drawable.layerfar4), Textures.FAST_BITMAP_CONFIG);
									if(MainMenuScreen.showLogLoadLevel) Log.i("-", "load layerfar4");
								}
								if(MainMenuScreen.showLogHEapSize) Log.i("XMLReader 104", String.valueOf(MainMenuScreen.vr.getExternalBytesAllocated()));
							}
							
							if ((Level.nBackgroundImage==null && loadBacks) ||loadBacks) {
								
								if(parser.getAttributeValue(1).equals("layermiddle1")) {
									// Middle and front layers use the default bitmap config; only
									// the far layer asks for FAST_BITMAP_CONFIG.
									Level.nBackgroundImage =  Textures.loadBitmap(context.getResources().getDrawable(R.drawable.layermiddle1));
									if(MainMenuScreen.showLogLoadLevel) Log.i("-", "load layermiddle1");
								}
								else if(parser.getAttributeValue(1).equals("layermiddle2")){
									Level.nBackgroundImage =  Textures.loadBitmap(context.getResources().getDrawable(R.drawable.layermiddle2));
									if(MainMenuScreen.showLogLoadLevel) Log.i("-", "load layermiddle2");
								}
								else if(parser.getAttributeValue(1).equals("layermiddle3")) {
									Level.nBackgroundImage =  Textures.loadBitmap(context.getResources().getDrawable(R.drawable.layermiddle3));
									if(MainMenuScreen.showLogLoadLevel) Log.i("-", "load layermiddle3");
								}
								else if(parser.getAttributeValue(1).equals("layermiddle4")) {
									Level.nBackgroundImage =  Textures.loadBitmap(context.getResources().getDrawable(R.drawable.layermiddle4));
									if(MainMenuScreen.showLogLoadLevel) Log.i("-", "load layermiddle4");
								}
								if(MainMenuScreen.showLogHEapSize) Log.i("XMLReader 143", String.valueOf(MainMenuScreen.vr.getExternalBytesAllocated()));
							}
							
							if ((Level.nLandTile==null && loadBacks) ||loadBacks) {
								
								if(parser.getAttributeValue(2).equals("layerfront1")) {
									Level.nLandTile =  Textures.loadBitmap(context.getResources().getDrawable(R.drawable.layerfront1));
									if(MainMenuScreen.showLogLoadLevel) Log.i("-", "load layerfront1");
								}
								else if(parser.getAttributeValue(2).equals("layerfront2")){
									Level.nLandTile =  Textures.loadBitmap(context.getResources().getDrawable(R.drawable.layerfront2));
									if(MainMenuScreen.showLogLoadLevel) Log.i("-", "load layerfront2");
								}
								else if(parser.getAttributeValue(2).equals("layerfront3")) {
									Level.nLandTile =  Textures.loadBitmap(context.getResources().getDrawable(R.drawable.layerfront3));
									if(MainMenuScreen.showLogLoadLevel) Log.i("-", "load layerfront3");
								}
								else if(parser.getAttributeValue(2).equals("layerfront4")) {
									Level.nLandTile =  Textures.loadBitmap(context.getResources().getDrawable(R.drawable.layerfront4));
									if(MainMenuScreen.showLogLoadLevel) Log.i("-", "load layerfront4");
								}
								
								if(MainMenuScreen.showLogHEapSize) Log.i("XMLReader 178", String.valueOf(MainMenuScreen.vr.getExternalBytesAllocated()));
								// While this flag stays true, the check above yields loadBacks
								// false, so later calls keep the bitmaps loaded here.
								SelectScenarios.isLoadedScenarioBacks =true;
							}
							
							// Each name check only guards against another attribute sitting in
							// that slot; a missing index or a non-integer value throws and aborts
							// the whole load.
							if (parser.getAttributeName(3).equals("gold"))
								Level.gold = Integer.parseInt(parser.getAttributeValue(3));
							if (parser.getAttributeName(4).equals("silver"))
								Level.silver = Integer
										.parseInt(parser.getAttributeValue(4));
							if (parser.getAttributeName(5).equals("bronze"))
								Level.bronze = Integer
										.parseInt(parser.getAttributeValue(5));
							if (parser.getAttributeName(6).equals("center"))
								Level.center = Integer.parseInt(parser
										.getAttributeValue(6));

							if (parser.getAttributeName(7).equals("wind")) {
								Level.wind = Boolean
										.parseBoolean(parser.getAttributeValue(7));
								// Direction and force stay raw strings; with wind false both are
								// cleared to empty.
								if (Level.wind) {
									Level.direction = parser.getAttributeValue(8);
									Level.windForce = parser.getAttributeValue(9);
								} else {
									Level.wind = false;
									Level.windForce = "";
									Level.direction = "";
								}
							}
						}

						if (name.equalsIgnoreCase("Object")) {
							if(MainMenuScreen.showLogLoadLevel) Log.i("-", "start load tag object");
							// Attribute 0 is the object kind that the next Shape tag compares
							// against LAUNCHER, LANDSCAPE, PANDA, OBSTACLE or NINJAS.
							if (parser.getAttributeValue(0) != null) {
								typeDinamicalObjects = parser
										.getAttributeValue(0);
							}
							// Cleared per Object, so an OBSTACLE without Radius is built through
							// the static branch.
							radius = "";
							// Attributes are taken in document order from index 1. Typematerial
							// also sets imageName as a default, so Image overrides it only if it
							// comes after Typematerial in the tag.
							for (int i = 1; i < parser.getAttributeCount(); i++) {
								if (parser.getAttributeName(i).equals(
										"Typematerial")) {
									typematerial = parser.getAttributeValue(i);
									imageName = typematerial;
								}

								if (parser.getAttributeName(i).equals("Image"))
									imageName = parser.getAttributeValue(i);
								// radius is cleared for each Object tag, so an obstacle without
								// a Radius attribute is built as a static one.
								if (parser.getAttributeName(i).equals("Radius")) {
									radius = parser.getAttributeValue(i);
								}
								if (parser.getAttributeName(i).equals("Angle"))
									angle = Float.parseFloat(parser
											.getAttributeValue(i));
							}
						}

						if (name.equalsIgnoreCase("Shape")) {
							shape = null;
							points = parser.getAttributeValue(0);
							// A value such as "10.7,20,30" splits into three strings, and each is
							// later parsed as float and truncated to int, giving 10, 20 and 30.
							shape = points.split(",");
							
							if (typeDinamicalObjects.equals("LAUNCHER")) {
								if(MainMenuScreen.showLogLoadLevel) Log.i("259","LAUNCHER");
								Launcher.createNewLauncher(imageName,
										(int) Float.parseFloat(shape[0]),
										(int) Float.parseFloat(shape[1]));
							}
							if ("LANDSCAPE".equals(typeDinamicalObjects)) {
								if(MainMenuScreen.showLogLoadLevel) Log.i("269","LANDSCAPE");
								// Only landscape errors, such as fewer than eight values, are
								// caught here and skipped; errors for the other kinds abort the
								// load.
								try {
								Landscape.createLandscape(imageName, 
										(int) Float.parseFloat(shape[0]),
										(int) Float.parseFloat(shape[1]),
										(int) Float.parseFloat(shape[2]),
										(int) Float.parseFloat(shape[3]),
										(int) Float.parseFloat(shape[4]),
										(int) Float.parseFloat(shape[5]),
										(int) Float.parseFloat(shape[6]),
										(int) Float.parseFloat(shape[7]),
										angle);
								} catch (Exception e) {Log.i("XMLLevelReader 282", "error int time create landscape: "+e);}
							}
							// The material, upper-cased, is the only input; the shape values are
							// ignored.
							if ("PANDA".equals(typeDinamicalObjects)) {
								if(MainMenuScreen.showLogLoadLevel) Log.i("290","PANDA");
								WaitingPanda.createWaitingPanda(typematerial
										.toUpperCase());

							}
							if ("OBSTACLE".equals(typeDinamicalObjects)) {
								// An empty radius selects the static overloads. They take six or
								// eight values; any other count creates nothing.
								if (radius.equals(""))// Statics objects
								{

									if (shape.length == 6) {
										Obstacle.createObstacle(typematerial
												.toUpperCase(), (int) Float
												.parseFloat(shape[0]),
												(int) Float.parseFloat(shape[1]),
												(int) Float.parseFloat(shape[2]),
												(int) Float.parseFloat(shape[3]),
												(int) Float.parseFloat(shape[4]),
												(int) Float.parseFloat(shape[5]),
												imageName,angle);
									}
									else if (shape.length == 8) {
										// With eight values and no image name, the overload
										// without image and angle is used.
										if ((imageName).length()!=0) {
											Obstacle.createObstacle(typematerial
													.toUpperCase(), (int) Float
													.parseFloat(shape[0]),
													(int) Float.parseFloat(shape[1]),
													(int) Float.parseFloat(shape[2]),
													(int) Float.parseFloat(shape[3]),
													(int) Float.parseFloat(shape[4]),
													(int) Float.parseFloat(shape[5]),
													(int) Float.parseFloat(shape[6]),
													(int) Float.parseFloat(shape[7]),
													imageName,angle);
										}
										else{
											Obstacle.createObstacle(typematerial
													.toUpperCase(), (int) Float
													.parseFloat(shape[0]),
													(int) Float.parseFloat(shape[1]),
													(int) Float.parseFloat(shape[2]),
													(int) Float.parseFloat(shape[3]),
													(int) Float.parseFloat(shape[4]),
													(int) Float.parseFloat(shape[5]),
													(int) Float.parseFloat(shape[6]),
													(int) Float.parseFloat(shape[7]));
										}
									}

								} 
								else// Dynamical objects
								{
									// Uses only the first two values plus the radius, e.g. shape
									// "100,50" and Radius "12.5" give 100, 50 and 12.
									Obstacle.createObstacle(typematerial
											.toUpperCase(), (int) Float
											.parseFloat(shape[0]),
											(int) Float.parseFloat(shape[1]),
											(int) Float.parseFloat(radius));
								}

							}
							if ("NINJAS".equals(typeDinamicalObjects)) {
								if(MainMenuScreen.showLogLoadLevel) Log.i("346","NINJAS");
								Ninja.createNinja(typematerial.toUpperCase(),
										(int) Float.parseFloat(shape[0]),
										(int) Float.parseFloat(shape[1]));
							}
							//	////////////////////////////
							//Set some timer to avoid heap overflow
							//	////////////////////////////
							
							if(MainMenuScreen.showLogHEapSize) Log.i("XMLReader 372", String.valueOf(MainMenuScreen.vr.getExternalBytesAllocated()));
							// After every Shape, while external allocation is above 10,000,000
							// bytes, the loader sleeps 50 ms and requests GC, at most twice (about
							// 100 ms) before going on regardless.
							counter = 0;
							while(MainMenuScreen.vr.getExternalBytesAllocated() >  10000000  && counter < 2) {
								counter++;
								Thread.sleep(50);
								System.gc();
								Log.i("Reader", "sleep");						
							}
						}
						
						break;
					case XmlPullParser.END_TAG:
						name = parser.getName();
						
						break;
					default:
						break;
					}
					// Advancing here covers every branch above, including skipped event types,
					// until END_DOCUMENT ends the loop.
					eventType = parser.next();
				}
			} catch (Exception e) {
				Log.i("XMLLEvelReader 375", "received an error in XMLLevelReader: "+e);
				// Every failure, including an InterruptedException from the sleep, reaches the
				// caller as a RuntimeException after logging.
				throw new RuntimeException(e);
			} finally {
				((XmlResourceParser) parser).close();
			}
			if(MainMenuScreen.showLogLoadLevel) Log.i("-", "readlevel end");
			// Reached only when the loop finishes without an exception.
			return true;
	}
}
