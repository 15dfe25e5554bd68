/*
 * Orders Record objects by name with String.compareTo, which compares UTF-16 code units.
 * ResourceBuilder uses it for the name order of its listing and serialized arrays.
 */
package com.teltavel.records;

import java.util.Comparator;

class NameComparator implements Comparator {
	//----------------------------------------------
    private final ResourceBuilder builder;
	//----------------------------------------------
    NameComparator(ResourceBuilder rb_) {
    	builder = rb_;
    }
	//----------------------------------------------
	public int compare(Object o1,Object o2) {
		//--------------------------------------
		Record r1 = (Record)o1;
		Record r2 = (Record)o2;
		// Comparison is case-sensitive, so "Zed" sorts before "alpha". A null name throws
		// NullPointerException.
		return(r1.name.compareTo(r2.name));
		//--------------------------------------
	}
	//----------------------------------------------
}
