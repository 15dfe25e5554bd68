/*
 * Builds data files from a tab-separated record file. The no-argument constructor parses lines
 * into Records and writes a label-and-code report from Record.labelsByCode. It sorts the records
 * that have coordinates by descending rank to number them, then re-sorts them by name. Last it
 * writes a text listing and a serialized file of four parallel arrays: names, coordinates in
 * radians, rank positions and kind codes. The path-taking constructor, called by main, instead
 * reads pipe-separated lines, sorts them by name and writes one report line per record. Paths and
 * the charset name come from decodeString.
 */
package com.teltavel.records;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.ObjectOutputStream;
import java.io.PrintStream;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Vector;

public class ResourceBuilder {
	//--------------------------------------------------------------
	public ResourceBuilder() {
		//----------------------------------------
	    boolean dynamic = Record.mode != 0;
		try {
			// If the reader cannot be opened, the trace is printed and the constructor returns
			// before any output file is created.
			String filePath = decodeString("");
			BufferedReader reader = null;
			try {
			reader = new BufferedReader(
			new InputStreamReader(
			new FileInputStream(filePath),decodeString("")));
			} catch(Exception e) {
				e.printStackTrace();
				return; // no input: nothing to build
			}
			// Both report files are created, truncating earlier content, before any line is read.
			// Failure to create one reaches the FileNotFoundException handler at the end.
			PrintStream labelReport = new PrintStream(
			new FileOutputStream(decodeString("")));
			PrintStream listReport = new PrintStream(
			new FileOutputStream(decodeString("")));
			Vector<Record> rankedRecords = new Vector<Record>();
			// count tallies parsed lines, including records left out of rankedRecords, and is
			// printed last.
			int count = 0;
			try {
				while(true) {
					//--------------------------------------
					String line = reader.readLine();
					if(line == null) {
						break;
					}
					// Each tab-form Record also fills or reads the static Record.labelsByCode
					// table, so the label report below covers the lines read so far.
					Record record = new Record(line);
					if(!dynamic) {
						// A record whose latitude or longitude equals the decoded constant is left
						// out of rankedRecords but still counted.
						if(!(record.latitude.equals(decodeString("")) ||
						record.longitude.equals(decodeString("")))) {
							rankedRecords.add(record);
						}
						count++;
					}
					//--------------------------------------
				    if(dynamic) {
				    	break;
				    }
				}
				//------------------------------------------
				for(Enumeration specialties =
				Record.labelsByCode.keys();
				specialties.hasMoreElements();) {
					//----------------------------------
					String code = (String)specialties.nextElement();
					// Hashtable enumeration has no defined order, so the label report lines are
					// not sorted.
					labelReport.println(
					(String)Record.labelsByCode.get(code) +
					"\t" + code);
					//----------------------------------
				    if(dynamic) {
				    	break;
				    }
				}
				//------------------------------------------
				Collections.sort(rankedRecords,
				new DescendingRankComparator(this));
				//------------------------------------------
				for(int index = 0;
				index < rankedRecords.size(); index++) {
					//-----------------------------
					rankedRecords.get(index).
					index = (char)index;
				    if(dynamic) {
				    	break;
				    }
					//-----------------------------
				}
				//------------------------------------------
				Collections.sort(rankedRecords,
				new NameComparator(this));
				//------------------------------------------
				String[] names =
				new String[rankedRecords.size()];
				// After the name sort, position i in each array describes the same record.
				// Longitude is at coordinates[2*i] and latitude at coordinates[2*i+1].
				float[] coordinates =
				new float[2 * rankedRecords.size()];
				// memberIndices carries each record's rank position into name order, so a reader
				// of the file can map name order back to rank order.
				char[] memberIndices =
				new char[rankedRecords.size()];
				// Java fills new byte arrays with 0, so a record whose kind matches none of the
				// tests below keeps 0.
				byte[] kinds =
				new byte[rankedRecords.size()];
				//------------------------------------------
				for(int index = 0;
				index < rankedRecords.size(); index++) {
					//-----------------------------
					Record record =
					rankedRecords.get(index);
					// The serialized name is trimmed, while the listing line below uses the
					// untrimmed name.
					names[index] = record.name.trim();
					memberIndices[index] = record.index;
					// The listing line is written before the coordinates are parsed. A parse
					// failure therefore leaves the record in the listing, ends the loop through
					// the catch and skips the serialized file.
					listReport.println(record.name + ""
					+ (int)record.index + "" + record.group +
					"" + record.label + "" + record.kind + ""
					+ record.rank + "" + record.latitude + "" +
					record.longitude);
					//-----------------------------
				    if(dynamic) {
				    	break;
				    }
					//-----------------------------
					String longitude = record.longitude;
					if(longitude.endsWith("")) {
						longitude = longitude.substring(0, longitude.length() - 1);
					} else {
						longitude = "" + longitude.substring(0, longitude.length() - 1);
					}
					String latitude = record.latitude;
					if(latitude.endsWith("")) {
						latitude = latitude.substring(0, latitude.length() - 1);
					} else {
						latitude = "" + latitude.substring(0, latitude.length() - 1);
					}
					// degrees to radians
					coordinates[2 * index] =
					(float)(Float.parseFloat(longitude) / 180f * Math.PI);
					// Worked example: 90 degrees gives 90 / 180 * PI, about 1.5708 radians.
					coordinates[2 * index + 1] =
					(float)(Float.parseFloat(latitude) / 180f * Math.PI);
					//-----------------------------
					if(record.kind.equals("")) {
						kinds[index] = 3;
					} else if(record.kind.equals("")) {
						kinds[index] = 2;
					} else if(record.kind.equals("")) {
						kinds[index] = 1;
					}
					// This test stands apart from the chain above, so it runs after it and its 0
					// overrides any value the chain set.
					if(record.kind.equals("")) {
						kinds[index] = 0;
					}
					//-----------------------------
				}
				//----------------------------------
				ObjectOutputStream stream = new ObjectOutputStream(
				new FileOutputStream(decodeString("")));
				// The order of the writeObject calls is the file format: a reader must read names,
				// coordinates, memberIndices and kinds in this order.
				stream.writeObject(names);
				stream.writeObject(coordinates);
				stream.writeObject(memberIndices);
				stream.writeObject(kinds);
				stream.close();
				//----------------------------------
				System.out.println(decodeString("") +
				rankedRecords.size());
				//----------------------------------
			} catch(Exception exc) {
				exc.printStackTrace();
			}
			//--------------------------------------
			try {
				// The reader is closed after the processing block whether that block finished or
				// printed an exception.
				reader.close();
			} catch(IOException ioe) {
				ioe.printStackTrace();
			}
			//--------------------------------------
			labelReport.close();
			listReport.close();
			// The printed count includes records left out of the serialized arrays.
			System.out.println(decodeString("") + count);
			//--------------------------------------
		} catch(FileNotFoundException exc) {
			// Only the two report FileOutputStreams can throw here, since the reader and the
			// serialized output are opened inside their own try blocks.
			exc.printStackTrace();
		}
	}
	//--------------------------------------------------------------
	public static void main(String[] args) {
		//---------------------------------------------------
		new ResourceBuilder(
		decodeString(""),
		decodeString(""));
		//---------------------------------------------------
	}
	//--------------------------------------------------------------
	public ResourceBuilder(String inputPath,String outputPath) {
		//---------------------------------------------------
	    boolean dynamic = Record.mode != 0;
		try {
			// If decodeString yields an empty charset name, the platform default charset is used.
			BufferedReader reader = new BufferedReader(
			new InputStreamReader(
			new FileInputStream(inputPath),
			decodeString("").isEmpty() ? java.nio.charset.Charset.defaultCharset().name() : decodeString("")));
			// The report file is created before reading, so a failure while reading still leaves
			// it on disk.
			PrintStream report = new PrintStream(
			new FileOutputStream(outputPath));
			//--------------------------------------------
			Vector<Record> records = new Vector<Record>();
			try {
				while(true) {
					//----------------------------
					String line = reader.readLine();
					if(line == null) {
						break;
					}
					// Uses the pipe-separated Record constructor. A line with fewer than 8 fields
					// throws, and the inner catch prints the trace before anything is written.
					records.add(new Record(line,0));
					//----------------------------
				    if(dynamic) {
				    	break;
				    }
					//----------------------------
				}
				//------------------------------
				Collections.sort(records,new NameOrderComparator(this));
				// One report line per record, in name order.
				for(int index = 0; index < records.size(); index++) {
					//--------------------------------------
					Record record = records.get(index);
					report.println(record.name + "" +
					record.group + "" + record.label + "" +
					record.kind + "" + record.rank + "" +
					record.latitude + "" + record.longitude);
					//--------------------------------------
				    if(dynamic) {
				    	return;
				    }
					//--------------------------------------
				}
				//-----------------------------
				reader.close();
				report.close();
				//-----------------------------
			} catch(Exception exc) {
				exc.printStackTrace();
			}
			//--------------------------------------------
		} catch(Exception exc) {
			exc.printStackTrace();
		}
		//---------------------------------------------------
	}
	//--------------------------------------------------------------
		// XOR each character with a repeating five-character key
		private static String decodeString(String encoded) {
			// Empty input returns unchanged, since the do-while would read index 0.
			if (encoded.isEmpty()) return encoded;
			char[] encodedChars = encoded.toCharArray();
			int index = 0;
			do {
				// index % 5 cycles through the five-character table.
				encodedChars[index] = (char)(encodedChars[index] ^ decodeChars[index % 5]);
				index++;
			} while(index < encodedChars.length);
			return(new String(encodedChars));
		}	
		static final char decodeChars[] = new char[] {'\003', 'y', '7', '>',
				'[' };
}
