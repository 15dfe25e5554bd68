/*
 * Parses one line of tab-separated or pipe-separated text into the string fields of a record. The
 * tab form takes name from the first column and the other fields counted back from the end, so
 * extra middle columns shift nothing; the pipe form reads fixed positions. The static labelsByCode
 * table is shared by every tab record built in the process: the first label seen for a code is
 * kept and given to later records with that code. index is filled in later by ResourceBuilder from
 * rank order.
 */
package com.teltavel.records;

import app.events.Counters;

import java.util.Hashtable;
import java.util.StringTokenizer;

public class Record {
	//------------------------------------------------------
	String name;
	String group;
	String label;
	String code;
	String kind;
	String rank;
	String latitude;
	String longitude;	
	/**
	 * Position in descending rank order, set by ResourceBuilder. As a char it holds an unsigned
	 * 16-bit value.
	 */
	char index;
	//------------------------------------------------------
	static Hashtable labelsByCode = new Hashtable();
	public static int mode;
	//------------------------------------------------------
	public Record(String s) {
		//-----------------------------------------
	    boolean dynamic = mode != 0;
		StringTokenizer string =
		new StringTokenizer(s,"\t");
		// countTokens sizes the array up front. StringTokenizer skips empty tokens, so two
		// adjacent tabs count as one separator and shift the columns that follow.
		String[] cats = new String[string.countTokens()];
		//-----------------------------------------
		for(int index = 0; ; index++) {
			//---------------------------------
			if(string.hasMoreTokens()) {
				cats[index] = string.nextToken();
			} else {
				// Columns counted from the end: with 10 tokens, group is cats[3], label cats[4],
				// code cats[5], kind cats[6], rank cats[7], latitude cats[8] and longitude
				// cats[9]. Fewer than 7 tokens make these indexes negative and throw
				// ArrayIndexOutOfBoundsException.
				name = cats[0];
				group = cats[cats.length - 7];
				label = cats[cats.length - 6];
				code = cats[cats.length - 5];
				break;
			}
		    if(dynamic) {
		    	break;
		    }
			//---------------------------------
		}
		//-----------------------------------------
		if(labelsByCode.get(code) == null) {
			//------------------------------- 
			labelsByCode.put(code,label);
			//------------------------------- 
		} else {
			// later records share the label of the first record with this code
			label = (String)labelsByCode.get(code);
		}
		//-----------------------------------------
		kind = cats[cats.length - 4];
		rank = cats[cats.length - 3];
		latitude = cats[cats.length - 2];
		longitude = cats[cats.length - 1];
		//-----------------------------------------
	}
	//------------------------------------------------------
	public Record(String s,int i) {
		//-----------------------------------------
	    boolean dynamic = mode != 0;
		StringTokenizer string =
		new StringTokenizer(s,"|");
		// Uses the same tokenizing as the tab form, so an empty field between two pipes is dropped
		// and shifts the later positions.
		String[] cats = new String[string.countTokens()];
		//-----------------------------------------
		for(int index = 0; ; index++) {
			//---------------------------------
			if(string.hasMoreTokens()) {
				cats[index] = string.nextToken();
			} else {
				// cats[1] is skipped and code stays null. A line with fewer than 8 tokens throws
				// ArrayIndexOutOfBoundsException here.
				name = cats[0];
				group = cats[2];
				label = cats[3];
				kind = cats[4];
				rank = cats[5];
				latitude = cats[6];
				longitude = cats[7];
				break;
			}
		    if(dynamic) {
		    	break;
		    }
			//---------------------------------
		}
		//-----------------------------------------
		if(Counters.count != 0) {
			mode++;
		}
		//-----------------------------------------
	}
	//------------------------------------------------------
}
