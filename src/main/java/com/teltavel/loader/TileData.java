/*
 * Holds one tile: its key, its sample bytes, whether it is dirty, and its region in radians, which
 * is looked up from the key once at construction. The renderer samples data and queues a reload
 * when the tile is dirty.
 */
package com.teltavel.loader;

import com.teltavel.loader.palette.TileIndex;

public class TileData {
    private long key;
    private byte[] data;
    private boolean dirty;
    private DoubleRect region;

    public TileData(long key, byte[] data, boolean dirty) {
        this.key = key;
        this.data = data;
        this.dirty = dirty;
        region = TileIndex.locateRadians(key);
    }

    public long getKey() {
        return key;
    }

    public byte[] getData() {
        return data;
    }

    public boolean isDirty() {
        return dirty;
    }

    public DoubleRect getRegion() {
        return region;
    }
}
