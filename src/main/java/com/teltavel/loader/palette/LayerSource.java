/*
 * Keeps an in-memory index of a directory-based tile store. present holds each key seen on disk,
 * with its file size summed into bytes and its level raising deepestLevel; missing holds keys that
 * were looked for and not found. flush rebuilds present from the directory and first runs through
 * isOpen, while readTileData and containsTile add to one set or the other as they touch files.
 * listTiles and countTiles walk the TileIndex rows and columns under an area using this state, so
 * they see no levels until a scan or a found tile has set deepestLevel.
 */
package com.teltavel.loader.palette;

import com.teltavel.loader.DoubleRect;
import com.teltavel.loader.LongPair;
import com.teltavel.loader.TileSource;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

/**
 * A tile store on disk. The directory path/name holds one file a tile, named by the tile's
 * key in {@link TileIndex}'s numbering. A file holds what {@link PaletteRenderer} decodes:
 * an object stream with the serialized image record (a byte array that itself holds the
 * codec key and the payload), then, for the vector lines, a flag telling whether the lines
 * are gzipped and a byte array with an object stream of an ArrayList of IntLines.
 * The eight tiles of level 0 must all be there; a tile of a deeper level that the store
 * lacks is missing, and the renderer composes it from the level above.
 */
public class LayerSource implements TileSource {
	static final int TILE_SIZE = 256;

	private final File directory;
	private final Set<Long> present = new HashSet<Long>();
	/** Keys looked for and not found, until the loader looks again. */
	private final Set<Long> missing = new HashSet<Long>();
	private long bytes;
	private int deepestLevel = -1;
	private boolean scanned;

	public LayerSource(String path, String name) {
		directory = new File(path, name);
	}

	/**
	 * Reads the store's index (its directory) the first time; true when the store exists.
	 */
	public synchronized boolean isOpen() {
		if (!scanned) {
			flush();
		}
		// A missing directory still counts as scanned and leaves the index empty.
		return directory.isDirectory();
	}

	/**
	 * @return the tile's record, or null when the store lacks the tile
	 */
	public byte[] readTileData(long key) {
		File file = tileFile(key);
		try {
			// The file is read outside the lock, and only the index update is synchronized. A key
			// that now reads is taken off missing before it is recorded.
			byte[] data = Files.readAllBytes(file.toPath());
			synchronized (this) {
				missing.remove(key);
				found(key, data.length);
			}
			return data;
		} catch (IOException e) {
			synchronized (this) {
				// Any read failure, not only an absent file, marks the key missing.
				missing.add(key);
			}
			return null;
		}
	}

	public boolean containsTile(long tileKey) {
		File file = tileFile(tileKey);
		if (file.isFile()) {
			found(tileKey, file.length());
			return true;
		}
		synchronized (this) {
			missing.add(tileKey);
		}
		return false;
	}

	public synchronized int tileCount() {
		return present.size();
	}

	public synchronized long usedBytes() {
		return bytes;
	}

	/**
	 * @return the edge of a tile in pixels
	 */
	public int zoomLevel() {
		return TILE_SIZE;
	}

	/**
	 * Reads the index again from the directory, so that tiles written to the store since are
	 * known.
	 */
	public synchronized void flush() {
		scanned = true;
		present.clear();
		bytes = 0;
		deepestLevel = -1;
		File[] files = directory.listFiles();
		if (files == null) {
			return;
		}
		for (int i = 0; i < files.length; i++) {
			try {
				// Only names that parse as a long count as tiles; their lengths add to bytes and
				// may raise deepestLevel.
				found(Long.parseLong(files[i].getName()), files[i].length());
			} catch (NumberFormatException e) {
				// not a tile
			}
		}
	}

	public synchronized boolean isCached(long key) {
		return present.contains(key);
	}

	/**
	 * @return whether the key lies outside the numbering of the tiles, so that no store holds it
	 */
	public boolean isStale(long tileKey) {
		return tileKey < 0 || TileIndex.levelOf(tileKey) < 0;
	}

	/**
	 * Forgets that the tile was missing, so that it is looked for again.
	 * @return whether the tile was missing or has not been looked for
	 */
	public synchronized boolean evictTile(long tileKey) {
		// Returns true for a key that was missing, and also for one that was never found even if
		// it was not in missing; it returns false only for a key that is present and not missing.
		return missing.remove(tileKey) || !present.contains(tileKey);
	}

	/**
	 * Lists tiles inside an area, at the levels the store holds, that have not been looked
	 * for yet.
	 * @param count the most keys to list
	 * @param area longitude east of the 180th meridian and distance from the north pole, radians
	 * @return the keys, as Longs
	 */
	public synchronized Vector listTiles(int count, DoubleRect area) {
		Vector keys = new Vector();
		for (int level = 0; level <= deepestLevel; level++) {
			TileLevel tileLevel = TileIndex.levelAt(level);
			int rows = tileLevel.getCount();
			// Rows are π/rows tall, and first and last clamp to the level's rows. For example,
			// area.y 0.5 and height 0.5 at 4 rows of 0.785 give rows 0 to 1.
			for (int row = first(area.y, Math.PI / rows); row <= last(area.y + area.height, Math.PI / rows, rows); row++) {
				long width = tileLevel.getWidths()[row];
				for (int column = first(area.x, 2 * Math.PI / width); column <= last(area.x + area.width, 2 * Math.PI / width, width); column++) {
					// The keys of a row run consecutively from the row's start, so adding the
					// column gives the key.
					Long key = Long.valueOf(tileLevel.getStarts()[row] + column);
					if (!present.contains(key) && !missing.contains(key)) {
						// The size is checked before each add, so at most count keys come back,
						// and a count of 0 returns an empty list.
						if (keys.size() == count) {
							return keys;
						}
						keys.add(key);
					}
				}
			}
		}
		return keys;
	}

	/**
	 * Counts the tiles inside an area, at the levels the store holds.
	 * @return start: the tiles looked for, end: all tiles
	 */
	public synchronized LongPair countTiles(DoubleRect area) {
		LongPair result = new LongPair();
		for (int level = 0; level <= deepestLevel; level++) {
			TileLevel tileLevel = TileIndex.levelAt(level);
			int rows = tileLevel.getCount();
			for (int row = first(area.y, Math.PI / rows); row <= last(area.y + area.height, Math.PI / rows, rows); row++) {
				long width = tileLevel.getWidths()[row];
				// Adds every column under the area in this row, whether or not it has been looked
				// for.
				result.end += last(area.x + area.width, 2 * Math.PI / width, width) - first(area.x, 2 * Math.PI / width) + 1;
			}
		}
		// start counts each looked-for key once, present or missing, whose level lies within the
		// scanned range and whose bounds overlap the area.
		Set<Long> looked = new HashSet<Long>(present);
		looked.addAll(missing);
		for (Long key : looked) {
			int level = TileIndex.levelOf(key);
			if (level >= 0 && level <= deepestLevel && TileIndex.locateRadians(key).overlapsRect(area)) {
				result.start++;
			}
		}
		return result;
	}

	/** The first of the tiles of the given size that ends after start. */
	private static int first(double start, double size) {
		// Takes the floor of start over size, at least 0: start 1.6 with size 0.785 gives tile 2.
		return Math.max(0, (int) Math.floor(start / size));
	}

	/** The last of count tiles of the given size that begins before end. */
	private static int last(double end, double size, long count) {
		// Takes the ceiling of end over size minus one, at most count-1. End 1.0 with size 0.5
		// gives 2 - 1 = 1, so a tile that begins exactly at end is left out.
		return (int) Math.min(count - 1, (long) Math.ceil(end / size) - 1);
	}

	private synchronized void found(long key, long length) {
		// Only the first sighting of a key adds its length, so rereads and repeated checks do not
		// inflate bytes.
		if (present.add(key)) {
			bytes += length;
			deepestLevel = Math.max(deepestLevel, TileIndex.levelOf(key));
		}
	}

	private File tileFile(long key) {
		return new File(directory, Long.toString(key));
	}
}
