/*
 * Holds two int bounds with copy and print helpers.
 */
package app.model;

// A span of a pattern, from start to end, that a reference node points at
public class Descriptor {
	public int start;
	public int end;

	/**
	 * Copies both bounds by value; later changes to other do not reach this object.
	 */
	public void copyFrom(Descriptor other) {
		start = other.start;
		end = other.end;
	}

	/**
	 * Prints the bounds joined by a colon, e.g. start 3 and end 7 give "3:7".
	 */
	public String toString() {
		return start + ":" + end;
	}
}
