/*
 * Turns a text list of coordinates into route segments and stores them as a gzip-compressed
 * serialized list, or loads such a list back. Marker lines start segments; each data line becomes
 * a Point on a 0..2×MAX_SCALE integer grid. A segment is also cut when consecutive points change
 * longitude sign, so no segment crosses between west and east. Each segment is compacted before it
 * is added, since serialization needs its packed coordinates.
 */
package com.teltavel.raytrace;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.eclipse.swt.graphics.Point;

public class RouteFile {
	
	BufferedReader reader;
	
	private ArrayList segments = new ArrayList();	
	RouteSegment currentSegment = null;
	
	/**
	 * The two file name parameters are not read; the files opened come from unscramble.
	 */
	public RouteFile(String sourceFile, String targetFile)
	{	
		try {
			reader = new BufferedReader(new FileReader(unscramble("")));
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		}
	     String      newLine;
	     
	     double		lat = 0.;
	     double		lon = 0;
	     
	     int			newHash = 1;
	     int			hashCount = 0;
	     int  pointCount = 0;
	     
	     int			oldSign = 0, newSign;
	     // read all of the data
	     
	     do {
			try {
				newLine = reader.readLine();
				if (newLine == null)
				     	break;

				
				newHash = 1;
				// Lines starting with the marker begin a new segment. Data lines need one to
				// exist, since currentSegment is used without a null check.
				if (!newLine.startsWith(unscramble("")))
					newHash = 0;
				
		         // new segment?
		         if (newHash == 1) {
		         	// The previous segment is finished: compact fills coords, which
		         	// RouteSegment.writeObject needs.
		         	if (currentSegment != null) {
		         		currentSegment.compact();
		         		segments.add(currentSegment);
		         	}
		         	
		        	currentSegment = new RouteSegment();
		     		hashCount++;
		     		pointCount = 0;
		         } else {
				     // Splits at the first space into latitude then longitude. A line with no
				     // space makes substring throw and is skipped by the handler below.
				     int indx = newLine.indexOf(" ");
				     
				     String intLat = newLine.substring(0, indx).trim();
				     String intLon = newLine.substring(indx).trim();
				     lon = Double.parseDouble(intLon);
				     // Latitude is negated before mapping: a parsed 45 becomes −45, and y = (−45 +
				     // 90) × MAX_SCALE / 180 = MAX_SCALE / 4. Longitude 0 maps to x = MAX_SCALE.
				     lat = -Double.parseDouble(intLat);
				     // 0 for western longitudes, 1 for zero or eastern ones
				     newSign = (lon < 0.0)? 0: 1;
				     
				     // Careful about over 180 segment splits

				     // see if we're on a new orientation
				     if (pointCount != 0 && oldSign != newSign) {
				     	// the longitude changed sides, make a new segment
				     	if (currentSegment != null) {
			         		currentSegment.compact();
			         		segments.add(currentSegment);
				     	}
			         	currentSegment = new RouteSegment();
			     		hashCount++;
			     		pointCount = 0;
				     }
				     
				     // Here's lon/lat
				     currentSegment.addPoint(new Point((int)((lon+180) * MapView.MAX_SCALE / 180L), (int)((lat+90) * MapView.MAX_SCALE / 180L)));
				     
				     pointCount++;
				     oldSign = newSign;
		         }
			} catch (NumberFormatException | IndexOutOfBoundsException e) {
				// a malformed data line: skip it
			} catch (Exception e) {
				// Any other failure, including a read error, ends reading; the segments gathered
				// so far are still written.
				break;
			}
	     } while (true);
	     // the last segment ends with the file
	     if (currentSegment != null) {
	     	currentSegment.compact();
	     	segments.add(currentSegment);
	     }
	     
	     // hashCount counts every segment started, including sign-change splits and segments left
	     // empty.
	     System.out.println(unscramble("") + hashCount + unscramble(""));
				
			/* 
			* save the routes to an object file
			*/
			ObjectOutputStream zOut;
			try {
				// The whole ArrayList of RouteSegment is written in one call; the second
				// constructor reads it back.
				zOut = new ObjectOutputStream(
						new GZIPOutputStream(
							new BufferedOutputStream(
								new FileOutputStream(unscramble("")))));
				
				// write the segment list
				zOut.writeObject(segments);
				zOut.close();
				reader.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			
		}
	     		
	public RouteFile(String fileName) {
		try {
		     ObjectInputStream zIn =
		           new ObjectInputStream(
		              new GZIPInputStream(
		                 new BufferedInputStream(
		                    new FileInputStream(fileName))));
		     // If reading fails, segments keeps its empty initial list.
		     segments = (ArrayList)zIn.readObject();	        		       
		     zIn.close();
		     
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	public Object[] getSegments() {
		return segments.toArray(); 
	}

	// XOR-decodes the string with a five-character key
	private static String unscramble(String str) {
		if (str.isEmpty()) return str;
		char[] chars = str.toCharArray();	
		int l=chars.length;
		int i=0;
		do {
			switch(i%5) {
				case 0:
					chars[i]=(char)(chars[i]^42);
					break;
				case 1:
					chars[i]=(char)(chars[i]^87);
					break;
				case 2:
					chars[i]=(char)(chars[i]^121);
					break;
				case 3:
					chars[i]=(char)(chars[i]^15);
					break;
				default:
					chars[i]=(char)(chars[i]^110);
			}
			i++;
		} while (i<l);
		return new String(chars);
	}
}
