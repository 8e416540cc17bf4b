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

/**
 * Stores per-scenario statistics in a file named scenario + "statistics.xml", e.g.
 * "scenario1statistics.xml".
 */
public class XMLStatisticsRW {
	private void createStatistics(Scenario sc) {
	}
	/**
	 * A missing or unreadable file is ignored without logging.
	 */
	public static void readStatisticsReserved(Context context, Statistics stat){
	    try{
			InputStream fileIn = context.openFileInput(stat.scenario+"statistics.xml");
			InputStreamReader isr = new InputStreamReader(fileIn);
			XmlPullParserFactory xmlPPF = XmlPullParserFactory.newInstance();
            XmlPullParser xmlparse = xmlPPF.newPullParser();
            xmlparse.setInput(isr);
            parseStatisticsXML(xmlparse, stat);
            fileIn.close();
        }catch(Exception e){
        }
	}
	/**
	 * Expects the layout written by writeStatisticsXml. score, ninjas and obstacles are read from
	 * element text, and medals and pandas from positional attributes.
	 */
	private static void parseStatisticsXML(XmlPullParser xmlparse, Statistics stat){
		try{
			int event;
			event = xmlparse.getEventType();
			while (event != XmlPullParser.END_DOCUMENT){
				if(event == XmlPullParser.START_TAG ){
					if(xmlparse.getName().equals("statistics")){
						if(xmlparse.getAttributeName(0).equals("scenario")){
							if(xmlparse.getAttributeValue(0).equals(stat.scenario)){
								Log.i("-","scenario equals");
							}else{
								Log.i("-","scenario not equals");
							}
							stat.scenario = xmlparse.getAttributeValue(0);
						}
					}
					// This inner try keeps one bad element from ending the parse. The error is
					// logged and reading goes on with the next event.
					try{
						if(xmlparse.getName().equals("score")){
							stat.score = Integer.parseInt(xmlparse.nextText());
						}

						if(xmlparse.getName().equals("medals")){
							if(xmlparse.getAttributeName(0).equals("gold")){
								stat.medalGold = Integer.parseInt(xmlparse.getAttributeValue(0));
							}
							if(xmlparse.getAttributeName(1).equals("silver")){
								stat.medalSilver = Integer.parseInt(xmlparse.getAttributeValue(1));
							}
							if(xmlparse.getAttributeName(2).equals("bronze")){
								stat.medalBronze = Integer.parseInt(xmlparse.getAttributeValue(2));
							}
						}
						if(xmlparse.getName().equals("pandas")){
							if(xmlparse.getAttributeName(0).equals("used")){
								stat.pandaUsed = Integer.parseInt(xmlparse.getAttributeValue(0));
							}
							if(xmlparse.getAttributeName(1).equals("notused")){
								stat.pandaNotUsed = Integer.parseInt(xmlparse.getAttributeValue(1));
							}
						}
						if(xmlparse.getName().equals("ninjas")){
							stat.ninjas = Integer.parseInt(xmlparse.nextText());
						}
						if(xmlparse.getName().equals("obstacles")){
							stat.obstacles = Integer.parseInt(xmlparse.nextText());
						}
					}catch(Exception e){
						Log.i("-","error in parseStatisticsXML : "+e);
					}
				}
				event = xmlparse.next();
			}
        }catch(Exception e){
        	Log.i("-",String.valueOf(e));
        }
	}
	
	/**
	 * Overwrites the file for sc.scenario. Errors are only logged.
	 */
	public static void writeStatisticsFile(Context context, Statistics sc){
		try{
			FileOutputStream fOut = context.openFileOutput(sc.scenario+"statistics.xml", context.MODE_PRIVATE);
			String xmlString = writeStatisticsXml(sc);
			byte[] buffer = xmlString.getBytes();
			fOut.write(buffer);
			fOut.flush();
			fOut.close();
		}catch(Exception e){
			Log.i("","write() "+e);
		}
	}
	
	/**
	 * Element and attribute order must match the positional reads in parseStatisticsXML.
	 */
	public static String writeStatisticsXml(Statistics sc){
		XmlSerializer serializer = Xml.newSerializer();
		StringWriter writer = new StringWriter();
		try{
			serializer.setOutput(writer);
			serializer.startTag("", "statistics");
			serializer.attribute("", "scenario", String.valueOf(sc.scenario));
			serializer.startTag("", "score");
			serializer.text(String.valueOf(sc.score));
			serializer.endTag("", "score");

			serializer.startTag("", "medals");
			serializer.attribute("", "gold", String.valueOf(sc.medalGold));
			serializer.attribute("", "silver", String.valueOf(sc.medalSilver));
			serializer.attribute("", "bronze", String.valueOf(sc.medalBronze));
			serializer.endTag("", "medals");
			
			serializer.startTag("", "pandas");
			serializer.attribute("", "used", String.valueOf(sc.pandaUsed));
			serializer.attribute("", "notused", String.valueOf(sc.pandaNotUsed));
			serializer.endTag("", "pandas");
			
			serializer.startTag("", "ninjas");
			serializer.text(String.valueOf(sc.ninjas));
			serializer.endTag("", "ninjas");
			
			serializer.startTag("", "obstacles");
			serializer.text(String.valueOf(sc.obstacles));
			serializer.endTag("", "obstacles");
			
		    
		    serializer.endTag("", "statistics");
			serializer.endDocument();
			return writer.toString();
		}catch (Exception e){
			throw new RuntimeException(e);
		}
	}
}
