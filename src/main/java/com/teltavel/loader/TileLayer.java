/*
 * Gives tile layers a shared cache lookup: getTile returns the cached tile for a key or else calls
 * loadTile, which subclasses override to read the tile and cache it, and requestTile serializes
 * that path for render threads. The cache must be set through setConfig before the first lookup.
 * Filters are kept in the order they were added, for subclasses to run over the pixels they
 * decode.
 */
package com.teltavel.loader;

import app.cache.eviction.LruCache;

import com.teltavel.gamma.ImageFilter;

import java.util.Vector;

import org.eclipse.swt.graphics.PaletteData;

/**
 * Base of the tile layers: the tile cache they share with the renderer, the filters applied
 * to each tile they decode, and the pixel layout of their tiles (256x256, three bytes a pixel,
 * blue first).
 */
public abstract class TileLayer implements TileView {
	protected static PaletteData palette = new PaletteData(0xFF, 0xFF00, 0xFF0000);

	protected LruCache cache;
	protected Vector filters = new Vector();

	/**
	 * The key under which the renderer caches this layer's tile.
	 */
	public TileRequest keyFor(long key) {
		return new TileRequest(this, key);
	}

	/** @param alpha the weight of the second tile, 0 to 255 */
	public byte[] blend(byte[] first, byte[] second, int alpha) {
		byte[] result = new byte[first.length];
		for (int i = 0; i < result.length; i++) {
			// Each byte is weighted separately: first 200, second 100 and alpha 51 give (200×204 +
			// 100×51)/255 = 180. The second array must be at least as long as the first.
			result[i] = (byte) (((first[i] & 0xFF) * (255 - alpha) + (second[i] & 0xFF) * alpha) / 255);
		}
		return result;
	}

	public TileData getTile(int level, long key) {
		TileData tile = (TileData) cache.get(keyFor(key));
		if (tile == null) {
			tile = loadTile(level, key);
		}
		return tile;
	}

	/**
	 * As getTile, for the render threads: one tile is loaded at a time, so a tile wanted by
	 * two threads is loaded once.
	 */
	public synchronized TileData requestTile(int level, long key) {
		// The lock is the layer itself, so a slow load holds up every other requestTile on the
		// same layer.
		return getTile(level, key);
	}

	/**
	 * Reads a tile from the layer's source into the cache. Layers made from other layers
	 * replace getTile instead.
	 */
	public TileData loadTile(int level, long key) {
		throw new UnsupportedOperationException();
	}

	public void setConfig(LruCache cache) {
		this.cache = cache;
	}

	public void addObserver(ImageFilter filter) {
		// A filter added twice runs twice, and remove takes out one occurrence.
		filters.add(filter);
	}

	public void removeObserver(ImageFilter filter) {
		filters.remove(filter);
	}

	public void attach(ImageFilter filter) {
		addObserver(filter);
	}

	/**
	 * Tiles read Explorer.menuFlags when they are decoded, and the canvas clears the cache
	 * after a change, so a layer has nothing to change here.
	 */
	public void setLayerVisible(int layerId, boolean visible) {
	}
}
