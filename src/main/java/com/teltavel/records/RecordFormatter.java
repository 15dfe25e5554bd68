/*
 * Reads pipe-separated lines from an input file, rebuilds each into a sort key, sorts the keys and
 * writes them one per line to an output file; main runs all of it through the constructor. A line
 * with fewer than 11 separators is first joined to the next line. A line that still does not split
 * into 12 fields is printed to standard output and skipped. The first blank line ends reading, and
 * any exception is printed and abandons the run.
 */
package com.teltavel.records;

import com.teltavel.GeoUtil;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.Collections;
import java.util.Vector;

public class RecordFormatter {
	//---------------------------------------------------------------
	public RecordFormatter() {
		//-----------------------------------------------
	    boolean dynamic = Record.mode != 0;
		Vector<String> lines = new Vector<String>();
		try {
			File file = new File(decodeString(""));
			// A missing input file returns before the output file is created.
			if(!file.exists()) {
				return;
			}
			BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
			BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(decodeString(""))));
			for(String line; (line = reader.readLine()) != null; ) {
				//-------------------------------------------
				if(dynamic) {
					break;
				}
				// a blank line ends the input
			    if(line.trim().equals("")) {
			    	break;
			    }
				//-------------------------------------------
			    int separatorCount = countSeparators(line,'|');
				// Twelve fields need 11 separators, so a line such as "a|b|c", with only 2, is
				// taken as a record broken across lines. The next line is appended with nothing
				// placed between them.
				if(11 > separatorCount) {
					line = line + reader.readLine();
				}
				//-------------------------------------------
				String[] tokens = GeoUtil.splitString(line,'|');
				// After any join the line must split into exactly 12 fields. Any other count is
				// echoed and dropped.
				if(12 != tokens.length) {
					System.out.println(line);
					continue; // not a record: skip it
				}
			   //-------------------------------------------
				String key = tokens[1] + ""
				+ (Integer.parseInt(tokens[6]) / 100f)
				+ ""
				+ (Integer.parseInt(tokens[7]) / 100f)
				+ "";
				// So far the key holds field 1 and then fields 6 and 7 as integers divided by
				// 100f, so 4512 becomes 45.12. A non-numeric value throws NumberFormatException
				// and ends the whole run through the outer catch.
				String stuff =
				tokens[9];
				// Non-blank fields 10 and then 11 are trimmed and put in front of field 9, so
				// field 11 ends up first.
				if(!tokens[10].trim().equals("")) {
					stuff =
					tokens[10].trim() + "" + stuff;
				}
			    if(!tokens[11].trim().equals("")) {
					stuff =
					tokens[11].trim() + "" + stuff;
				}
				// The key ends with field 8 and then field 5.
				key = key + stuff +
				"" + tokens[8] + ""
				+ tokens[5];
				//-------------------------------------------
				lines.add(key);
				//-------------------------------------------
			}
			// Natural String order on the whole key, so the output is grouped by field 1 first.
			Collections.sort(lines);
			for(int index1 = 0; index1 < lines.size(); index1++) {
				//------------------------------------
				writer.write(lines.get(index1));
				writer.newLine();
				//------------------------------------
			    if(dynamic) {
			    	break;
			    }
				//------------------------------------
			}
			reader.close();
			writer.close();
		} catch(Exception exc) {
			exc.printStackTrace();
		}
		//-----------------------------------------------
	}
	//---------------------------------------------------------------
	public static void main(String[] args) {
		//-----------------------
		new RecordFormatter();
		//-----------------------
	}
	//---------------------------------------------------------------
	int countSeparators(String s, char ch) {
		// Counts separators as one less than the number of pieces GeoUtil.splitString returns.
		return(GeoUtil.splitString(s,ch).length - 1);
	}
	//---------------------------------------------------------------
		// XOR each character with a repeating five-character key
		private static String decodeString(String encoded) {
			// Empty input returns as is, since the do-while would touch index 0.
			if (encoded.isEmpty()) return encoded;
			char[] encodedChars = encoded.toCharArray();
			int index = 0;
			do {
				// The table repeats every five characters.
				encodedChars[index] = (char)(encodedChars[index] ^ decodeChars[index % 5]);
				index++;
			} while(index < encodedChars.length);
			return(new String(encodedChars));
		}	
		static final char decodeChars[] = new char[] {'E', '[', '3', 'Z',
				'X' };
}
