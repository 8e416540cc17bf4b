/*
 * Loads and saves scenario progress as XML: a summary list of scenarios and, for each scenario, a
 * list of level records. Reads first try the app's private files and fall back to the bundled XML
 * resources, and parsed entries are appended to SelectScenarios.scenarios or to a Scenario's level
 * list. The writers serialize those same in-memory lists back to private files. The parsers read
 * attributes by position, so each writer's attribute order must stay in step with the indexes its
 * parser checks. deleteFiles removes the saved files and resets the shared selection state in
 * SelectScenarios.
 */
package com.zaldaren.gravity;

import android.content.Context;
import android.util.Log;
import android.util.Xml;

import com.zaldaren.gravity.activities.MainMenuScreen;
import com.zaldaren.gravity.activities.SelectScenarios;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

public class XMLScenarioRW {

	/**
	 * Parses the scenario list bundled as a resource; an exception from fetching it is logged with
	 * an empty tag and not rethrown.
	 */
	public static void readScenariosOriginal(Context context){
		try{
			XmlPullParser parser = context.getResources().getXml(R.xml.scenarios);
			parseScenariosXML(parser);
        }catch(Exception e){
        	 Log.i("",String.valueOf(e));
        }
	}
	public static void readScenarioOriginal(Context context,Scenario sc){
		try{
			// sc.id is used directly as the XML resource id, so it must name a bundled XML
			// resource; Scenario.getIdFromName sets it when the summary list is parsed.
			XmlPullParser parser = context.getResources().getXml(sc.id);
			parseScenarioXML(parser,sc);
        }catch(Exception e){
        	 Log.i("",String.valueOf(e));
        }
	}
	public static void readScenariosReserved(Context context){
	    try{
			// Parse errors are caught inside parseScenariosXML, so only a failure to open the
			// saved file (for example before it has ever been written) or to build the parser
			// reaches the fallback below.
			InputStream fileIn = context.openFileInput("scenarios.xml");
			InputStreamReader isr = new InputStreamReader(fileIn);
			XmlPullParserFactory parserFactory = XmlPullParserFactory.newInstance();
            XmlPullParser parser = parserFactory.newPullParser();
            parser.setInput(isr);
            parseScenariosXML(parser);
            fileIn.close();
        }catch(Exception e){
        	// fall back to the bundled scenario list
        	readScenariosOriginal(context);
        }
	}
	public static void readScenarioReserved(Context context,Scenario sc){
	    try{
			// The saved file is named after the scenario: a scenario named scenario2 is read from
			// scenario2.xml, and if that can't be opened the bundled resource for sc.id is parsed
			// instead.
			InputStream fileIn = context.openFileInput(sc.name+".xml");
			InputStreamReader isr = new InputStreamReader(fileIn);
			XmlPullParserFactory parserFactory = XmlPullParserFactory.newInstance();
            XmlPullParser parser = parserFactory.newPullParser();
            parser.setInput(isr);
            parseScenarioXML(parser,sc);
            fileIn.close();
        }catch(Exception e){
        	readScenarioOriginal(context, sc);
        }
	}
	
	/**
	 * Walks every event of the document and appends one Scenario per scenario tag to
	 * SelectScenarios.scenarios without clearing it first, so calling it twice duplicates entries,
	 * and the list must not be null.
	 */
	private static void parseScenariosXML(XmlPullParser parser){
		try{
			int event;
			event = parser.getEventType();
			while (event != XmlPullParser.END_DOCUMENT){

				if(event == XmlPullParser.START_TAG ){
					if(parser.getName().equals("scenario")){
						int id = 0;
						String name = null;
						boolean isOpen = false;
						int totalScore = 0;
						int countLevels = 0;
						int levelsComplete = 0;
						// Attributes are matched by position, not looked up by name: if the name
						// at an index differs, that field keeps its default of 0, null or false.
						if(parser.getAttributeName(0).equals("name")){
							name = parser.getAttributeValue(0);
							id = Scenario.getIdFromName(name);
						}
						if(parser.getAttributeName(1).equals("isOpen")){
							// parseBoolean yields true only for the text true in any letter case;
							// any other value, such as yes, gives false.
							isOpen = Boolean.parseBoolean(parser.getAttributeValue(1));
						}
						if(parser.getAttributeName(2).equals("countLevels")){
							// A non-numeric value throws here and the outer catch ends the whole
							// loop, so scenarios after the bad one are not added.
							countLevels = Integer.parseInt(parser.getAttributeValue(2));
						}
						if(parser.getAttributeName(3).equals("levelsComplete")){
							levelsComplete = Integer.parseInt(parser.getAttributeValue(3));
						}
						if(parser.getAttributeName(4).equals("totalScore")){
							totalScore = Integer.parseInt(parser.getAttributeValue(4));
						}
						SelectScenarios.scenarios.add(new Scenario(id, name, isOpen, countLevels, totalScore, levelsComplete));
					}
				}
				event = parser.next();
			}
        }catch(Exception e){
        	Log.i("-",String.valueOf(e));
        }
	}
	/**
	 * Same event walk as parseScenariosXML, but it appends a LevelCompleteStat to sc.level for
	 * each level tag; the enclosing scenario tag's attributes are not stored.
	 */
	private static void parseScenarioXML(XmlPullParser parser, Scenario sc){
		try{
			int event;
			event = parser.getEventType();
			while (event != XmlPullParser.END_DOCUMENT){
				if(event == XmlPullParser.START_TAG ){
					if(parser.getName().equals("scenario")){
						parser.getAttributeName(0).equals("name");
					}
					if(parser.getName().equals("level")){
						
						String name = null;
						int id = 0;
						Boolean isOpen = false;
						Boolean isComplete = false;
						int hightscore = 0;
						String medal = null;
						int pandaUsed = 0;
						int pandaNotUsed = 0;
						int ninjas = 0;
						int obstacles = 0;
						long score = 0;
						// The ten level attributes are read at indexes 0 to 9 in the order
						// writeScenarioXml emits them; reordering either side makes the name
						// checks fail, and those fields fall back to their defaults.
						if(parser.getAttributeName(0).equals("name")){
							name = parser.getAttributeValue(0);
							id = LevelCompleteStat.getIdFromName(name);
						}
						if(parser.getAttributeName(1).equals("isOpen")){
							isOpen = Boolean.valueOf(parser.getAttributeValue(1));
						}
						if(parser.getAttributeName(2).equals("isComplete")){
							isComplete = Boolean.valueOf(parser.getAttributeValue(2));
						}
						if(parser.getAttributeName(3).equals("hightscore")){
							hightscore = Integer.parseInt(parser.getAttributeValue(3));
						}
						if(parser.getAttributeName(4).equals("medal")){
							medal = parser.getAttributeValue(4);
						}
						if(parser.getAttributeName(5).equals("pandaused")){
							pandaUsed = Integer.parseInt(parser.getAttributeValue(5));
						}
						if(parser.getAttributeName(6).equals("pandanotused")){
							pandaNotUsed = Integer.parseInt(parser.getAttributeValue(6));
						}
						if(parser.getAttributeName(7).equals("obstacles")){
							obstacles = Integer.parseInt(parser.getAttributeValue(7));
						}
						if(parser.getAttributeName(8).equals("ninjas")){
							ninjas = Integer.parseInt(parser.getAttributeValue(8));
						}
						if(parser.getAttributeName(9).equals("score")){
							score = Long.parseLong(parser.getAttributeValue(9));
						}
						// Computed from both names after all attributes are read; if the name
						// attribute was missing, name is still null here.
						int id_xml = LevelCompleteStat.getXmlIdFromName(sc.name, name);
						sc.level.add(new LevelCompleteStat(name, id, id_xml,isOpen, isComplete,hightscore,medal,pandaUsed, pandaNotUsed,ninjas,obstacles,score));
					}
				}
				event = parser.next();
			}
		}catch(Exception e){
			Log.i("","in readReserved() "+e);
		}
	}

	
	public static void writeScenariosFile(Context context){
		try{
			// MODE_PRIVATE replaces any existing file, and the file is opened before the XML is
			// built, so an exception from writeScenariosXml is logged here after the old contents
			// are already gone.
			FileOutputStream fOut = context.openFileOutput("scenarios.xml", context.MODE_PRIVATE);
			String xmlString = writeScenariosXml();
			byte[] buffer = xmlString.getBytes();
			fOut.write(buffer);
			fOut.flush();
			fOut.close();
			// The confirmation is logged only when the MainMenuScreen.showLogNextLevel flag is
			// set.
			if(MainMenuScreen.showLogNextLevel){
				Log.i("-","file scenariod.xml was writen");
			}
		}catch(Exception e){
			Log.i("","write() "+e);
		}
	}
	
	public static void writeScenarioFile(Context context, Scenario sc){
		try{
			// Written to sc.name plus .xml, the same name readScenarioReserved opens, so saved
			// progress for a scenario is found again by its name.
			FileOutputStream fOut = context.openFileOutput(sc.name+".xml", context.MODE_PRIVATE);
			String xmlString = writeScenarioXml(sc);
			byte[] buffer = xmlString.getBytes();
			fOut.write(buffer);
			fOut.flush();
			fOut.close();
		}catch(Exception e){
			Log.i("","write() "+e);
		}
	}
	
	/**
	 * Removes scenarios.xml and four per-scenario files by fixed name, so the next
	 * readScenariosReserved finds no saved list and reads the bundled one.
	 */
	public static void deleteFiles(Context context){
		context.deleteFile("scenarios.xml");
		context.deleteFile("scenario1.xml");
		context.deleteFile("scenario2.xml");
		context.deleteFile("scenario3.xml");
		context.deleteFile("scenario4.xml");

		// Each scenario's level list is emptied before the outer list is cleared and dropped;
		// afterwards SelectScenarios.scenarios is null and has to be recreated before any parser
		// appends to it.
		if(SelectScenarios.scenarios != null){
			for(int i = 0; i<SelectScenarios.scenarios.size(); i++){
				if(SelectScenarios.scenarios.get(i).level != null){
					SelectScenarios.scenarios.get(i).level.clear();
				}
			}
			SelectScenarios.scenarios.clear();
			SelectScenarios.scenarios = null;
		}
		if(SelectScenarios.currentScenario != null){
			if(SelectScenarios.currentScenario.level != null){
				SelectScenarios.currentScenario.level.clear();
				SelectScenarios.currentScenario.level = null;
			}
			SelectScenarios.currentScenario = null;
		}
		// The selection indexes return to their start values; indexLoadedScenario becomes -1,
		// which matches no list index.
		SelectScenarios.indexCurrentScenario = 0;
		SelectScenarios.indexLoadedScenario = -1;
		SelectScenarios.isLoadedScenarioBacks = false;
	}
	
	/**
	 * Builds the summary XML in memory from SelectScenarios.scenarios in list order, one scenario
	 * tag per entry; serializer errors, and a null list, surface as a RuntimeException.
	 */
	public static String writeScenariosXml(){
		XmlSerializer serializer = Xml.newSerializer();
		StringWriter writer = new StringWriter();
		try{
			serializer.setOutput(writer);
			serializer.startTag("", "scenarios");
			for(int i = 0; i<SelectScenarios.scenarios.size(); i++){
				serializer.startTag("", "scenario");
				// The attribute order here is the order parseScenariosXML checks at indexes 0 to
				// 4.
				serializer.attribute("", "name", SelectScenarios.scenarios.get(i).name);
				serializer.attribute("", "isOpen", String.valueOf(SelectScenarios.scenarios.get(i).isOpen));
				serializer.attribute("", "countLevels", String.valueOf(SelectScenarios.scenarios.get(i).countLevels));
				serializer.attribute("", "levelsComplete", String.valueOf(SelectScenarios.scenarios.get(i).levelsComplete));
				serializer.attribute("", "totalScore", String.valueOf(SelectScenarios.scenarios.get(i).totalScore));
				serializer.endTag("", "scenario");
			}
			serializer.endTag("", "scenarios");
			// endDocument closes any still-open tags and flushes the serializer into the
			// StringWriter before its text is taken.
			serializer.endDocument();
			return writer.toString();
		}catch (Exception e){
			throw new RuntimeException(e);
		}
	}
	
	public static String writeScenarioXml(Scenario sc){
		XmlSerializer serializer = Xml.newSerializer();
		StringWriter writer = new StringWriter();
		try{
			serializer.setOutput(writer);
			serializer.startTag("", "scenario");
		    // These three scenario-tag attributes have the same fixed values for every scenario,
		    // and parseScenarioXML does not read them; only the level tags carry saved data.
		    serializer.attribute("", "number", "scenario1");
		    serializer.attribute("", "scoreScenario", "");
		    serializer.attribute("", "countLevel", "3");
		    for(int i = 0; i<sc.level.size(); i++){
		    	serializer.startTag("", "level");
		    	// Level attributes must stay in this order to match the indexes parseScenarioXML
		    	// reads.
		    	serializer.attribute("", "name", sc.level.get(i).name);
				serializer.attribute("", "isOpen", String.valueOf(sc.level.get(i).isOpen));
				serializer.attribute("", "isComplete", String.valueOf(sc.level.get(i).isComplete));
				serializer.attribute("", "hightscore", String.valueOf(sc.level.get(i).hightscore));
				serializer.attribute("", "medal", sc.level.get(i).medal);
				serializer.attribute("", "pandaused", String.valueOf(sc.level.get(i).pandaUsed));
				serializer.attribute("", "pandanotused", String.valueOf(sc.level.get(i).pandaNotUsed));
				serializer.attribute("", "obstacles", String.valueOf(sc.level.get(i).obstacles));
				serializer.attribute("", "ninjas", String.valueOf(sc.level.get(i).ninjas));
				serializer.attribute("", "score", String.valueOf(sc.level.get(i).score));
				
				serializer.endTag("", "level");
		    }
		    
		    serializer.endTag("", "scenario");
			serializer.endDocument();
			return writer.toString();
		}catch (Exception e){
			throw new RuntimeException(e);
		}
	}

}
