/*
 * Declares a two-dimensional bit mask that can be cleared, have rectangles set, test rectangular
 * regions and pick the first passing candidate.
 */
package com.teltavel.pool;

import org.eclipse.swt.graphics.Rectangle;

public interface BitMask { 
	public void clear();
	public void fillRect(int x, int y, int width, int height);
	public void fillRect(Rectangle r);
	public boolean isFilled(Rectangle r);
	public boolean isFilled(int x, int y, int width, int height);
	public boolean isEmpty(int x, int y, int width, int height);
	public Rectangle findFirstFilled(Rectangle r[]);
}
