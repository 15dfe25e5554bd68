/*
 * Numbers the tiles of a sphere grid level by level and maps a tile number back to its
 * latitude/longitude rectangle. A static block precomputes each level's cumulative end offset and
 * one TileLevel per level. Lookups find the level from the offset, then find the row by binary
 * search over the row starts.
 */
package com.teltavel.loader.palette;

import java.util.Arrays;

import com.teltavel.loader.DoubleRect;

public class TileIndex
{
	private static int levelCount = 16;

	private static long[] levelOffsets = new long[levelCount];
	private static TileLevel[] levels = new TileLevel[levelCount];
	
	static
	{
		long builtAt = System.currentTimeMillis();
		
		for( int i = 0; i < levelCount; i++ )
		{
			// Level i holds 4·2^i·(2^i+1) tiles, and levelOffsets stores the exclusive cumulative
			// end: level 0 has 8 tiles (end 8), level 1 has 24 (end 32).
			long n = 1 << (long)i;
			n = (n+1)*n*4;
			
			if( i == 0 )
				levelOffsets[i] = n;
			else
				levelOffsets[i] = levelOffsets[i-1] + n;
		}
		
		for( int i = 0; i < levelCount; i++ )
			levels[i] = buildLevel( i );
		
		builtAt = System.currentTimeMillis() - builtAt;
		
		System.out.println( decodeText("")+builtAt );
	}

	static TileLevel buildLevel( int levelIndex )
	{
		// 1. Find Tile Starts.
		int level = 1 << levelIndex+1;
		// The row count above is 2^(levelIndex+1) because + binds before <<, so level 1 gets 4
		// rows.
		long[] starts = new long[level];
		long[] widths = new long[level];

		if( levelIndex == 0 )
			starts[0] = 0;
		else
			starts[0] = levelOffsets[levelIndex-1];
		
		int half = level / 2;
		int i;
		
		// Widths grow by 4 toward the middle, mirrored at both ends: level 1 gives 4,8,8,4, which
		// sums to its 24 tiles, with starts 8,12,20,28.
		for( i = 0; i < half; i++ )
		{
			widths[i]				= 4*(i+1);
			widths[level-1-i]	= 4*(i+1);
		}

		for( i = 0; i < level-1; i++ )
		{
			starts[i+1] = starts[i]+widths[i];
		}

		return new TileLevel( level, starts, widths );
	}

	public static long levelOffset( int level )
	{
		return levelOffsets[level];
	}
	
	/**
	 * Returns the first level whose exclusive end exceeds offset, or -1 past the last level.
	 */
	public static int levelOf( long offset )
	{
		for( int i = 0; i < levelCount; i++ )
		{
			if( offset < levelOffsets[i] )
				return i;
		}
		
		return -1;
	}
	
	public static TileLevel levelAt( int level )
	{
		return levels[level];
	}
	
	public static long levelEnd( int level )
	{
		return levelOffset( level )-1;
	}
	
	public static DoubleRect locateRadians( long n )
	{
		int level = levelOf( n );
		TileLevel lv = levelAt( level );
		int levelize = lv.getCount();
		long[] starts = lv.getStarts();
		long[] widths = lv.getWidths();
		int in = Arrays.binarySearch( starts, n );
		// A miss returns -(insertion point)-1, so -in-2 is the row whose start precedes n: n=10 in
		// level 1 gives row 0, width π/2 and left π.
		if( in < 0 ) in = -in-2;
		
		double y = 1*Math.PI/levelize;
		double top = 1*Math.PI*in/levelize;
		
		double x = Math.PI*2/widths[in];
		double left = x*(n-starts[in]);
		
		return new DoubleRect( left, top, x, y );
	}

	public static DoubleRect locateDegrees( long n )
	{
		int level = levelOf( n );
		TileLevel lv = levelAt( level );
		int levelize = lv.getCount();
		long[] starts = lv.getStarts();
		long[] widths = lv.getWidths();
		int in = Arrays.binarySearch( starts, n );
		if( in < 0 ) in = -in-2;
		
		double y = 180.0/levelize;
		double top = 180.0*in/levelize;
		
		double x = 360.0/widths[in];
		double left = x*(n-starts[in]);
		
		return new DoubleRect( left, top, x, y );
	}
	
	private static String decodeText( String text )
	{
		if (text.isEmpty()) return text;
		char[] chars = text.toCharArray();
		int i = 0;
		do
		{
			int key;
			switch( i%5 )
			{
				case 0: key = 105; break;
				case 1: key = 126; break;
				case 2: key = 84; break;
				case 3: key = 69; break;
				default: key = 43; break;
			}
			chars[i] ^= key;
			i++;
		}
		while( i < chars.length );
		return new String( chars );
	}
}
