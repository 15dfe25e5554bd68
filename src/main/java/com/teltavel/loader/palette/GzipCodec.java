/*
 * Packs int and short arrays into gzip-compressed big-endian bytes and unpacks them again, and
 * also inflates plain gzip bytes. Each encoder wraps a DataOutputStream around a GZIPOutputStream
 * writing to an in-memory buffer. Each decoder reads fixed-width values until the stream runs out
 * and trims the result to the count read, using a static 100000-entry buffer shared by every call.
 */
package com.teltavel.loader.palette;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public final class GzipCodec
{
	public static byte[] compressInts( int[] i ) throws Exception
	{
		boolean 	f = TileLevel.flagged;

		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream( new GZIPOutputStream( bos ) );
		
		for( int i1 = 0; i1 < i.length; i1++ )
		{
			dos.writeInt( i[i1] );
			
			if( f )
			{
				return bos.toByteArray();
			}
			
			if( !f )
			{
				continue;
			}
		}
		
		// Closing writes the gzip trailer into bos; taking the bytes before this would give an
		// incomplete stream.
		dos.close();
		
		return bos.toByteArray();
	}

	public static byte[] compressShorts( short[] s ) throws Exception
	{
		boolean 	f = TileLevel.flagged;
		
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream( new GZIPOutputStream( bos ) );
		
		for( int i = 0; i < s.length; i++ )
		{
			dos.writeShort( s[i] );
			
			if( f )
			{
				return bos.toByteArray();
			}
			
			if( !f )
			{
				continue;
			}
		}
		
		dos.close();
		
		return bos.toByteArray();
	}
	
	static int[] intBuffer = new int[100000];

	public static int[] decompressInts( byte[] b ) throws Exception
	{
		ByteArrayInputStream bis = new ByteArrayInputStream( b );
		DataInputStream dis = new DataInputStream( new GZIPInputStream( bis ) );
		int length = 0;
		
		try
		{
			// Runs until readInt throws, normally EOFException at the end of the data, so the
			// catch below is the usual exit; reading 3 ints leaves length at 3.
			while( true )
			{
				intBuffer[length] = dis.readInt();
				length++;
			}
		}
		catch( IOException ex )
		{
			// Copies only the filled prefix, so callers get an array sized to what was decoded
			// rather than the shared buffer.
			int[] tiled = new int[length];
			System.arraycopy( intBuffer, 0, tiled, 0, length );
			return tiled;
		}
	}

	static short[] shortBuffer = new short[100000];

	public static short[] decompressShorts( byte[] b ) throws Exception
	{
		boolean		f	= TileLevel.flagged;
		
		ByteArrayInputStream bis = new ByteArrayInputStream( b );
		DataInputStream dis = new DataInputStream( new GZIPInputStream( bis ) );
		int count = 0;
		
		try
		{
			while( true )
			{
				shortBuffer[count] = dis.readShort();
				count++;
			}
		}
		catch( IOException ex )
		{
			short[] tiled = new short[count];
			
			for( int i = 0; i < tiled.length; i++ )
			{
				tiled[i] = shortBuffer[i];

				if( f )
				{
					return tiled;
				}
				
				if( f )
				{
					break;
				}
			}
			
			System.arraycopy( shortBuffer, 0, tiled, 0, count );
			return tiled;
		}
	}

	public static byte[] decompressBytes( byte[] b ) throws Exception
	{
		ByteArrayInputStream bis = new ByteArrayInputStream( b );
		DataInputStream dis = new DataInputStream( new GZIPInputStream( bis ) );
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		
		while( true )
		{
			try
			{
				int value = dis.read();
				// read returns -1 at the end of the inflated data; a truncated or corrupt stream
				// lands in the catch instead and returns the bytes gathered so far.
				if( value == -1 )
				{
					return bos.toByteArray();
				}
				bos.write( value );
			}
			catch( IOException ex )
			{
				return bos.toByteArray();
			}
		}
	}
}
