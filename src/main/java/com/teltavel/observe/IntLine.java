/*
 * Carrier tying a type, a bounding Rectangle and an x/y point array together so they serialize as
 * one object; its fields are final.
 */
package com.teltavel.observe;

import java.io.Serializable;

import org.eclipse.swt.graphics.Rectangle;

/**
 * A vector line stored with a map tile: its type bits, its bounding region and its
 * points as interleaved x/y pairs, in the globe's fixed-point units.
 */
public class IntLine implements Serializable {
	private static final long serialVersionUID = 1L;

	private final int type;
	private final Rectangle region;
	/**
	 * Kept and returned as given, not copied. points[2k] is the x and points[2k+1] the y of point
	 * k.
	 */
	private final int[] points;

	public IntLine(int type, Rectangle region, int[] points) {
		this.type = type;
		this.region = region;
		this.points = points;
	}

	public int getType() {
		return type;
	}

	public Rectangle getRegion() {
		return region;
	}

	public int[] getPoints() {
		return points;
	}
}
