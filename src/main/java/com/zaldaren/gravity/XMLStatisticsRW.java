/*
 * Saves and restores one Statistics object per scenario in a private file named stat.scenario
 * followed by statistics.xml, so a scenario called scenario2 uses scenario2statistics.xml.
 * writeStatisticsXml lays out a statistics root with a scenario attribute; score, ninjas and
 * obstacles are written as element text, and medal and panda counts as attributes.
 * parseStatisticsXML reads the same tags back into the fields of the object passed in. Elements
 * are found by tag name, but attributes within a tag are found by position.
 */
package com.zaldaren.gravity;

import android.content.Context;
import android.util.Log;
import android.util.Xml;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

public class XMLStatisticsRW {
	private void createStatistics(Scenario sc) {
	}
	public static void readStatisticsReserved(Context context, Statistics stat){
	    try{
			// If the file can't be opened or the parser can't be built, the exception is dropped
			// and stat keeps every value it had.
			InputStream fileIn = context.openFileInput(stat.scenario+"statistics.xml");
			InputStreamReader isr = new InputStreamReader(fileIn);
			XmlPullParserFactory parserFactory = XmlPullParserFactory.newInstance();
            XmlPullParser parser = parserFactory.newPullParser();
            parser.setInput(isr);
            parseStatisticsXML(parser, stat);
            fileIn.close();
        }catch(Exception e){
        }
	}
	private static void parseStatisticsXML(XmlPullParser parser, Statistics stat){
		try{
			int event;
			event = parser.getEventType();
			while (event != XmlPullParser.END_DOCUMENT){
				if(event == XmlPullParser.START_TAG ){
					if(parser.getName().equals("statistics")){
						if(parser.getAttributeName(0).equals("scenario")){
							// The comparison only logs; stat.scenario is replaced with the file's
							// value either way.
							if(parser.getAttributeValue(0).equals(stat.scenario)){
								Log.i("-","scenario equals");
							}else{
								Log.i("-","scenario not equals");
							}
							stat.scenario = parser.getAttributeValue(0);
						}
					}
					// Each tag is handled in its own try, so a bad number in one element is logged
					// and the loop moves on to the next event instead of stopping.
					try{
						if(parser.getName().equals("score")){
							// nextText returns the element's text and leaves the parser on its end
							// tag, so the checks below see the same name and match nothing; for
							// example, <score>1200</score> sets score to 1200.
							stat.score = Integer.parseInt(parser.nextText());
						}

						if(parser.getName().equals("medals")){
							// Medal counts are read at indexes 0 to 2, in the order
							// writeStatisticsXml writes gold, silver and bronze.
							if(parser.getAttributeName(0).equals("gold")){
								stat.medalGold = Integer.parseInt(parser.getAttributeValue(0));
							}
							if(parser.getAttributeName(1).equals("silver")){
								stat.medalSilver = Integer.parseInt(parser.getAttributeValue(1));
							}
							if(parser.getAttributeName(2).equals("bronze")){
								stat.medalBronze = Integer.parseInt(parser.getAttributeValue(2));
							}
						}
						if(parser.getName().equals("pandas")){
							// Panda counts are likewise positional: used at index 0 and notused at
							// index 1.
							if(parser.getAttributeName(0).equals("used")){
								stat.pandaUsed = Integer.parseInt(parser.getAttributeValue(0));
							}
							if(parser.getAttributeName(1).equals("notused")){
								stat.pandaNotUsed = Integer.parseInt(parser.getAttributeValue(1));
							}
						}
						if(parser.getName().equals("ninjas")){
							stat.ninjas = Integer.parseInt(parser.nextText());
						}
						if(parser.getName().equals("obstacles")){
							stat.obstacles = Integer.parseInt(parser.nextText());
						}
					}catch(Exception e){
						Log.i("-","error in parseStatisticsXML : "+e);
					}
				}
				event = parser.next();
			}
        }catch(Exception e){
        	Log.i("-",String.valueOf(e));
        }
	}
	
	/**
	 * Overwrites the file for stat.scenario. Errors are only logged.
	 */
	public static void writeStatisticsFile(Context context, Statistics stat){
		try{
			// stat.scenario must be set before writing, since it forms the file name that
			// readStatisticsReserved later opens.
			FileOutputStream fOut = context.openFileOutput(stat.scenario+"statistics.xml", context.MODE_PRIVATE);
			String xmlString = writeStatisticsXml(stat);
			byte[] buffer = xmlString.getBytes();
			fOut.write(buffer);
			fOut.flush();
			fOut.close();
		}catch(Exception e){
			Log.i("","write() "+e);
		}
	}
	
	public static String writeStatisticsXml(Statistics stat){
		XmlSerializer serializer = Xml.newSerializer();
		StringWriter writer = new StringWriter();
		try{
			serializer.setOutput(writer);
			serializer.startTag("", "statistics");
			// String.valueOf writes the text null for a null scenario instead of passing null to
			// the serializer.
			serializer.attribute("", "scenario", String.valueOf(stat.scenario));
			serializer.startTag("", "score");
			serializer.text(String.valueOf(stat.score));
			serializer.endTag("", "score");

			serializer.startTag("", "medals");
			serializer.attribute("", "gold", String.valueOf(stat.medalGold));
			serializer.attribute("", "silver", String.valueOf(stat.medalSilver));
			serializer.attribute("", "bronze", String.valueOf(stat.medalBronze));
			serializer.endTag("", "medals");
			
			serializer.startTag("", "pandas");
			serializer.attribute("", "used", String.valueOf(stat.pandaUsed));
			serializer.attribute("", "notused", String.valueOf(stat.pandaNotUsed));
			serializer.endTag("", "pandas");
			
			serializer.startTag("", "ninjas");
			serializer.text(String.valueOf(stat.ninjas));
			serializer.endTag("", "ninjas");
			
			serializer.startTag("", "obstacles");
			serializer.text(String.valueOf(stat.obstacles));
			serializer.endTag("", "obstacles");
			
		    
		    serializer.endTag("", "statistics");
			serializer.endDocument();
			return writer.toString();
		}catch (Exception e){
			throw new RuntimeException(e);
		}
	}
}
