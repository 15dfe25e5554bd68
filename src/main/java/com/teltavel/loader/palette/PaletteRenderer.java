/*
 * Turns stored tile records into 256-pixel RGB tiles. decodeTile reads a record from the
 * TileSource, decodes the image, runs the layer's filters over it and, when menuFlags ask for it,
 * draws vector lines and a degree grid on it through an SWT image. Whenever a record is absent or
 * unreadable, composeTile builds the tile instead by resampling the level above. It fetches those
 * parent tiles through getTile, which may in turn compose from further up, down to a blank tile at
 * level 0. loadTile caches every result, whether decoded or composed.
 */
package com.teltavel.loader.palette;

import com.teltavel.Explorer;
import com.teltavel.SettingsStore;
import com.teltavel.gamma.ImageFilter;
import com.teltavel.image.codec.ImageDeserializer;
import com.teltavel.loader.Resampler;
import com.teltavel.loader.TileData;
import com.teltavel.loader.TileLayer;
import com.teltavel.loader.TileSource;
import com.teltavel.observe.IntLine;
import com.teltavel.raytrace.MapView;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.zip.GZIPInputStream;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;

public class PaletteRenderer extends TileLayer
{
	TileSource source;
	
	public PaletteRenderer( TileSource source )
	{
		this.source = source;
		// The result is dropped and only the side effect matters: for a LayerSource, the first
		// call scans the store's directory.
		this.source.isOpen();
	}
	
	public void onLayerToggled( int id, boolean woken )
	{

	}

	public TileData loadTile( int level, long offset )
	{
		TileData tile = decodeTile( level, offset );

		// Composed tiles are cached too, so they are reused until the cache drops them rather than
		// rebuilt from the level above on every request.
		cache.put( keyFor( offset ), tile );

		return tile;
	}

	public TileData decodeTile( int level, long seek )
	{
		TileLevel tl = TileIndex.levelAt( level );
		
		byte[] d = source.readTileData( seek );
		if( d != null )
		{
			byte[] imgData = null;
			ArrayList lineData = null;
			
			try
			{
				ByteArrayInputStream bis			= new ByteArrayInputStream( d );
				ObjectInputStream ois			= null;

				try
				{
					// A record whose stream header cannot be read is treated like a missing one.
					ois = openTileStream( bis );
				}
				catch( IOException ex )
				{
					return composeTile( level, seek );
				}
				
				imgData = (byte[])ois.readObject();
				
				// The line section is read only when a line bit is set in menuFlags; otherwise the
				// rest of the stream is left unread. A failure in that section only prints a trace
				// and leaves lineData null, so no lines are drawn.
				if( (Explorer.menuFlags & LINE_MASK) != 0 )
				{
					boolean compressed = ois.readBoolean();
					d = (byte[])ois.readObject();
					ObjectInputStream ois1 = null;
					// Both branches go through openTileStream, so the nested line list passes the
					// same class filter.
					if( compressed )
					{
						ois1 = openTileStream( new GZIPInputStream( new ByteArrayInputStream( d ) ) );
					}
					else
					{
						ois1 = openTileStream( new ByteArrayInputStream( d ) );
					}
					lineData = (ArrayList)ois1.readObject();
				}
				
				ois.close();
			}
			catch( IOException ex )
			{
				ex.printStackTrace();
			}
			catch( ClassNotFoundException ex )
			{
				ex.printStackTrace();
			}
			
			byte[] b = null;
			
			try
			{
				// Any exception while decoding the image record falls back to composing the tile.
				b = ImageDeserializer.deserialize( imgData ).data;
			}
			catch( Exception ex )
			{
				return composeTile( level, seek );
			}
			
			// Tile Bounds.
			
			int yLevel = 0;

			// The row starts must ascend. A miss returns -(insertion point)-1, and -yLevel-2 turns
			// it into the row that starts before seek: with starts {0, 4, 12}, seek 7 gives -3 and
			// then row 1.
			yLevel = Arrays.binarySearch( tl.getStarts(), seek );
			if( yLevel < 0 ) yLevel = -yLevel-2;
			
			// These are the bounds in radians that the filters receive; for a level of 4 rows, row
			// 1 has top π/4 and height π/4. The filters then run in the order they were added,
			// each changing b in place.
			double y = 1*Math.PI/tl.getCount();
			double top = 1*Math.PI*yLevel/tl.getCount();

			double x = Math.PI*2/tl.getWidths()[yLevel];
			double left = (Math.PI*2)*(seek-tl.getStarts()[yLevel])/tl.getWidths()[yLevel];
			
			// Apply filters here
			for( int i = 0; i < filters.size(); i++ )
			{
				((ImageFilter)filters.get( i )).apply( b, left, top, x, y );
			}
			
			// An SWT image is built only for lines or for the 0x800000 grid bit; otherwise the
			// filtered bytes go straight into the tile.
			if( (Explorer.menuFlags & LINE_MASK) != 0
				|| (Explorer.menuFlags & 0x800000) != 0 )
			{
				ImageData id = new ImageData( 256, 256, 24, palette );
				id.data = b;
				Image image = new Image( null, id );
				
				GC gc = new GC( image );
				gc.setAdvanced( true );
				gc.setAntialias( SWT.ON );
				gc.setLineJoin( SWT.JOIN_BEVEL );
				
				// Tile bounds are kept as integers in units where scaled (2^29) is a half turn and
				// scaled<<1 a full turn, matching the rows' π and the columns' 2π. The products go
				// through long so they cannot overflow int before the division.
				int scaled = 536870912;

				int tileHeight = scaled / tl.getCount();
				int tileTop = (int)((long)scaled * yLevel / tl.getCount());
				int tileWidth = (int)((scaled<<1) / tl.getWidths()[yLevel]);
				int tileLeft = (int)((seek-tl.getStarts()[yLevel]) * (scaled<<1) / tl.getWidths()[yLevel]);
				
				if( (Explorer.menuFlags & LINE_MASK) != 0 )
				{
					Rectangle tileBounds = new Rectangle( tileLeft, tileTop, tileWidth, tileHeight );
					
					gc.setLineWidth( 2 );
					
					// GET LINE DATA!
					Object[] v = lineData != null ? lineData.toArray() : null;
					if( v != null )
						for( int i = 0; i < v.length; i++ )
						{
							if( v[i] instanceof IntLine )
							{
								IntLine il = (IntLine)v[i];
								
								// A line is drawn only when its type shares a bit with menuFlags,
								// and the first matching type bit below picks its colour.
								if( (il.getType() & Explorer.menuFlags) != 0 )
								{
									if( il.getRegion().intersects( tileBounds ) )
									{
										int[] p = il.getPoints();
										for( int j = 0; j < p.length; j += 2 )
										{
											// Each point maps to (p - tileLeft)·256/tileWidth.
											// With tileWidth 2^20, a point 2^19 past tileLeft
											// lands on column 128, and points off the tile are
											// clipped by the image.
											p[j] = (int)((((long)p[j]-tileLeft)<<8)/tileWidth);
											p[j+1] = (int)((((long)p[j+1]-tileTop)<<8)/tileHeight);
										}
										
										if( (il.getType() & 0x10000) != 0 )
										{
											gc.setForeground( Explorer.colorScrollBar );
											gc.drawPolyline( p );
										}
										else if( (il.getType() & 0x20000) != 0 )
										{
											boolean draw = true;
											// Lines of this type that lie wholly inside one of
											// excludedRegions are skipped; lines only partly
											// inside are still drawn.
											for( int j = 0; j < excludedRegions.length; j++ )
											{
												if( fullyContains( excludedRegions[j], il.getRegion() ) )
												{
													draw = false;
													break;
												}
											}
											
											if( draw )
											{
												gc.setForeground( Explorer.colorShadow );
												gc.drawPolyline( p );
											}
										}
										else if( (il.getType() & 0x40000) != 0 )
										{
											gc.setForeground( Explorer.colorDesktop );
											gc.drawPolyline( p );
										}
										else if( (il.getType() & 0x80000) != 0 )
										{
											gc.setForeground( Explorer.colorAccent );
											gc.drawPolyline( p );
										}
									}
								}
							}
						}
				}
				
				if( (Explorer.menuFlags & 0x800000) != 0 )
				{
					// The value read here is the grid spacing in degrees, since scaled is a half
					// turn. It must be positive, because x1 is used as a divisor.
					int gridDens = SettingsStore.getRefreshMinutes();
					gc.setForeground( Explorer.colorSelectionText );
					gc.setLineWidth( 2 );
					
					int x1 = (int)((long)scaled*gridDens/180);
					// Shift by half a turn and wrap around the full circle.
					int wrappedLeft = tileLeft+scaled;
					if( wrappedLeft >= scaled*2 )
						wrappedLeft -= scaled*2;
					// This finds the first grid line strictly to the right of wrappedLeft. With x1
					// 100, wrappedLeft 250 gives 300 and wrappedLeft 300 gives 400, so a line on
					// the left edge itself is not drawn.
					int tick = wrappedLeft + ((x1-(wrappedLeft%x1)));
					for(		; tick <= tileWidth+wrappedLeft; tick += x1 )
					{
						int fuck = (int)((((long)tick-wrappedLeft)<<8)/tileWidth);
						gc.drawLine( fuck, 0, fuck, 255 );
					}
					
					x1 = (int)((long)scaled*gridDens/180);
					// Parallels are stepped the same way from tileTop, with no wrap, because rows
					// do not run around the globe.
					tick = tileTop + ((x1-(tileTop%x1)));
					for(		; tick <= tileHeight+tileTop; tick += x1 )
					{
						int bitch = (int)((((long)tick-tileTop)<<8)/tileHeight);
						gc.drawLine( 0, bitch, 255, bitch );
					}
				}
				
				gc.dispose();
				
				// A 32-bit image has its bytes 3, 2 and 1 of each pixel copied back into b, while
				// a 24-bit image's data array replaces b outright.
				if( image.getImageData().depth == 32 )
				{
					byte[] imb = image.getImageData().data;
					int z = 0;

					for( int i = 0; i < 196608; i += 3, z += 4 )
					{
						b[i] = imb[z+3];
						b[i+1] = imb[z+2];
						b[i+2] = imb[z+1];
					}
				}
				else
					b = image.getImageData().data;
					
				image.dispose();
							
			}

			return new TileData( seek, b, false );
		}
		else
		// Build tile from zoomed out images.
		{
			return composeTile( level, seek );
		} 
	}
	
	/**
	 * Builds a tile by bilinear sampling of the level above, in factor-by-factor pixels with
	 * factor taken from the source's zoomLevel. Positions are fixed-point in MapView.MAX_SCALE
	 * units.
	 */
	private TileData composeTile( int level, long seek )
	{
		// 1. Find which scaled graph we need to use based on the size.
		
		TileLevel tl = TileIndex.levelAt( level );
		
		long current = -1;
		byte[] sourceData = null;
		
		int factor = source.zoomLevel();
						
		byte[] renderedData = new byte[factor*factor*3];
		// level 0 has no level above: a store that cannot be named (hidden path) gives a blank placeholder
		if( level == 0 ) return new TileData( seek, renderedData, true );
		
		// Tile Bounds.
		int yLevel = 0;

		yLevel = Arrays.binarySearch( tl.getStarts(), seek );
		if( yLevel < 0 ) yLevel = -yLevel-2;
		
		// x is a full turn (MAX_SCALE<<1) spread over widths[row] tiles of 256 pixels, which
		// reduces to (MAX_SCALE>>7)/widths[row], and y splits the tile height MAX_SCALE/count into
		// factor rows.
		int y = MapView.MAX_SCALE/(tl.getCount()*factor);
		int top = (int)((long)yLevel*MapView.MAX_SCALE/tl.getCount());

		int x = (int)((MapView.MAX_SCALE>>7)/tl.getWidths()[yLevel]);
		int left = (int)((seek-tl.getStarts()[yLevel]) * (MapView.MAX_SCALE<<1)/tl.getWidths()[yLevel]);
		
		// compose
		
		long lowerSeek;
		int i;
		
		int yl = level-1;
		
		TileLevel tl2 = TileIndex.levelAt( yl );
		int trueLevelizeCompat = tl2.getCount();
		long[] trueLevelStarts = tl2.getStarts();
		long[] trueLevelWidths = tl2.getWidths();
				
		int w = 0;
		int topRow = top;
		while( w < factor )
		{
			// Upper bits pick the band of the coarser level, lower 12 bits the row inside it.
			int ySample = (int)((long)trueLevelizeCompat*topRow >> 18);
			int topYBand = ySample >> 12;
			
			i = 0;
			int seekLex = left;
			while( i < factor )
			{
				// Columns take one more shift than rows, because left counts a full turn as
				// MAX_SCALE<<1 while top counts the pole-to-pole range as MAX_SCALE. p is the
				// parent column, and the low 12 bits give the position inside that tile.
				int xSample = (int)(trueLevelWidths[topYBand]*seekLex >> 19);
				int p = xSample >> 12;

				lowerSeek = p+trueLevelStarts[topYBand];
				
				// current remembers the last parent tile, so a run of pixels from one parent costs
				// a single lookup. It starts at -1, so the first pixel always fetches.
				if( current != lowerSeek )
				{
					current = lowerSeek;
					
					TileData td = (TileData)cache.get( keyFor( current ) );
					
					if( td == null )
					{
						// getTile caches the parent it loads and, if the store lacks it too,
						// composes it from its own parent.
						td = getTile( yl, current );
					}
					
					sourceData = td.getData();
				}

				int rgb = Resampler.sampleBilinear( sourceData, xSample & 0xFFF, ySample & 0xFFF );
				
				// The index packs row w and column i as (w<<8|i), a 256-wide row-major layout, and
				// the &0xFF keeps both inside the array.
				int index = (((w&0xFF)<<8)|(i&0xFF))*3;
				renderedData[index] = (byte)(rgb>>16);
				renderedData[index+1] = (byte)((rgb>>8)&0xFF);
				renderedData[index+2] = (byte)(rgb&0xFF);
				
				i++;
				seekLex += x;
			}
			
			w++;
			topRow += y;
		}
		
		TileData t = new TileData( seek, renderedData, true );
		
		return t;
	}
	
	private static ObjectInputStream openTileStream( InputStream in ) throws IOException
	{
		ObjectInputStream ois = new ObjectInputStream( in );
		ois.setObjectInputFilter( PaletteRenderer::checkTileClass );
		return ois;
	}
	
	/**
	 * Arrays are judged by their element type. Primitives, ArrayList, java.lang, packages under
	 * com.teltavel and org.eclipse.swt.graphics pass, and anything else is rejected, which makes
	 * readObject throw an IOException that decodeTile catches.
	 */
	private static ObjectInputFilter.Status checkTileClass( ObjectInputFilter.FilterInfo info )
	{
		Class<?> c = info.serialClass();
		if( c == null ) return ObjectInputFilter.Status.UNDECIDED;
		while( c.isArray() ) c = c.getComponentType();
		if( c.isPrimitive() || c == ArrayList.class ) return ObjectInputFilter.Status.ALLOWED;
		String pkg = c.getPackageName();
		if( pkg.equals( "java.lang" )
			|| pkg.startsWith( "com.teltavel" )
			|| pkg.equals( "org.eclipse.swt.graphics" ) )
			return ObjectInputFilter.Status.ALLOWED;
		return ObjectInputFilter.Status.REJECTED;
	}
	
	/**
	 * Only the top-left and bottom-right corners are tested, and SWT's contains excludes the right
	 * and bottom edges, so an inner rectangle that reaches either of those edges does not count as
	 * contained.
	 */
	boolean fullyContains( Rectangle outer, Rectangle inner )
	{
		Point p1 = new Point( inner.x, inner.y );
		Point p2 = new Point( inner.x+inner.width, inner.y+inner.height );
		
		if( outer.contains( p1 ) && outer.contains(  p2 ) ) return true;
		else return false;
	}
	
	/**
	 * Covers the four line-type bits, 0x10000 to 0x80000, that the drawing branches test.
	 */
	static final int LINE_MASK = 0x000F0000;
	/**
	 * These areas are given in degrees and scaled so that 180 degrees equals MAX_SCALE. The array
	 * is static, so all renderers share it.
	 */
	static Rectangle[] excludedRegions = new Rectangle[]
	{
		new Rectangle( (int)(193.0*(long)MapView.MAX_SCALE/180.0),
						(int)(37.3*(long)MapView.MAX_SCALE/180.0),
						(int)(1.0*(long)MapView.MAX_SCALE/180.0),
						(int)(0.4*(long)MapView.MAX_SCALE/180.0) ),
		new Rectangle( (int)(189.2*(long)MapView.MAX_SCALE/180.0),
						(int)(36.0*(long)MapView.MAX_SCALE/180.0),
						(int)(2.87*(long)MapView.MAX_SCALE/180.0),
						(int)(4.0*(long)MapView.MAX_SCALE/180.0) ),
		new Rectangle( (int)(99.72*(long)MapView.MAX_SCALE/180.0),
						(int)(80.5*(long)MapView.MAX_SCALE/180.0),
						(int)(1.0*(long)MapView.MAX_SCALE/180.0),
						(int)(0.8*(long)MapView.MAX_SCALE/180.0) ),
		new Rectangle( (int)(286.56*(long)MapView.MAX_SCALE/180.0),
						(int)(72.924*(long)MapView.MAX_SCALE/180.0),
						(int)(0.65*(long)MapView.MAX_SCALE/180.0),
						(int)(0.226*(long)MapView.MAX_SCALE/180.0) ),
		new Rectangle( (int)(223.4*(long)MapView.MAX_SCALE/180.0),
						(int)(74.39*(long)MapView.MAX_SCALE/180.0),
						(int)(2.9*(long)MapView.MAX_SCALE/180.0),
						(int)(3.01*(long)MapView.MAX_SCALE/180.0) )
	};
	
	public TileSource getSource()
	{
		return source;
	}
}
