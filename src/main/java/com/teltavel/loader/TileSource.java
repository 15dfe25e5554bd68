/*
 * Contract for a tile store keyed by long values, offering raw byte reads, per-key checks and
 * eviction, and listings or counts over a DoubleRect area.
 */
package com.teltavel.loader;

import java.util.Vector;

public interface TileSource {
	boolean isOpen();

	byte[] readTileData(long key);

	boolean containsTile(long tileKey);

	int tileCount();

	long usedBytes();

	int zoomLevel();

	void flush();

	boolean isCached(long key);

	boolean isStale(long tileKey);

	boolean evictTile(long tileKey);

	Vector listTiles(int zoom, DoubleRect imageFOVBox);

	LongPair countTiles(DoubleRect imageFOVBox);
}
