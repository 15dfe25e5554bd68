/*
 * Orders Record objects by integer rank, highest first. ResourceBuilder uses it to number records
 * in rank order. Each rank string must parse as an integer, or compare throws
 * NumberFormatException.
 */
package com.teltavel.records;

import java.util.Comparator;

class DescendingRankComparator implements Comparator {
	//----------------------------------------------
    private final ResourceBuilder builder;
	//----------------------------------------------
    DescendingRankComparator(ResourceBuilder rb_) {
    	builder = rb_;
    }
	//----------------------------------------------
	public int compare(Object o1,Object o2) {
		//--------------------------------------
		Record r1 = (Record)o1;
		Record r2 = (Record)o2;
		// Subtracting r1 from r2 puts the larger rank first. With ranks 5 and 9 the result is 9 -
		// 5 = 4, which is positive, so 9 sorts before 5.
		return(Integer.parseInt(r2.rank) -
		Integer.parseInt(r1.rank));
		//--------------------------------------
	}
	//----------------------------------------------
}
