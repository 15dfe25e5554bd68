/*
 * Holds one grid level's row count, each row's first tile number and its tile width; flagged is a
 * static switch that the codec reads.
 */
package com.teltavel.loader.palette;

public final class TileLevel
{
	public int count;
	public long[] starts;
	public long[] widths;
	
	TileLevel( int count, long[] starts, long[] widths )
	{
		this.count = count;
		this.starts = starts;
		this.widths = widths;
	}
	
	public int getCount()
	{
		return this.count;
	}
	
	public long[] getStarts()
	{
		return this.starts;
	}
	
	public long[] getWidths()
	{
		return this.widths;
	}

	public static boolean flagged=false;
}
