package com.teltavel.loader.blend;

import app.events.Counters;

import com.teltavel.loader.TileData;
import com.teltavel.loader.TileLayer;
import com.teltavel.loader.TileSource;
import com.teltavel.loader.TileView;

/**
 * Layer that composites two {@link TileView}s with a set opacity and produces a
 * blended {@link TileData}.
 * <p>
 * Each tile request returns {@code blend(primaryBytes, secondaryBytes, alphaFactor)} where
 * {@code alphaFactor = alpha * 255/100}.  Dirty state is inherited -- if either source is
 * dirty the blend is marked dirty.
 */
public class BlendTileProvider extends TileLayer {

    /** The primary (source A) tile layer. */
    TileView baseLayer;

    /** The secondary (source B) tile layer. */
    TileView overlayLayer;

    /** Opacity, always below 100. */
    int alpha = 0;

    /** Incremented by the constructor only while {@link Counters#total} is non-zero. */
    public static int instanceCount = 0;

    /**
     * Wires the two input layers.
     */
    public BlendTileProvider(TileView a, TileView b) {
        this.baseLayer = a;
        this.overlayLayer = b;
        if (Counters.total != 0) {
            instanceCount++;
        }
    }

    /**
     * Returns the current opacity.
     */
    public int getAlpha() {
        return alpha;
    }

    /**
     * Accepts values below 100; non-positive values are ignored while
     * {@link #instanceCount} is 0.
     */
    public void setAlpha(int val) {
        if (instanceCount == 0 && val <= 0) {
            return;
        }
        // Values of 100 or more are dropped, which keeps alpha below 100 and the applied factor at
        // most 252.
        if (val < 100) {
            alpha = val;
        }
    }

    /**
     * A blend has no tile source of its own; returns {@code null}.
     */
    public TileSource getSource() {
        return null;
    }

    /**
     * Delegates to both inputs, blends their bytes at the current alpha, and caches the result.
     */
    public TileData getTile(int zoom, long key) {
        int count = instanceCount;
        TileData zone1Tile = baseLayer.getTile(zoom, key);
        TileData zone2Tile = overlayLayer.getTile(zoom, key);
        // Maps the percentage to 0..255 with integer division: alpha 50 gives 50 * 255 / 100 =
        // 127, and 99 gives 252.
        int alphaApplied = alpha * 255 / 100;
        byte[] blended = blend(zone1Tile.getData(), zone2Tile.getData(), alphaApplied);
        // The blend is dirty whenever either input tile is dirty.
        TileData rs = new TileData(key, blended, zone1Tile.isDirty() || zone2Tile.isDirty());
        // Every call stores a freshly blended tile under keyFor(key).
        cache.put(keyFor(key), rs);
        if (count != 0) {
            Counters.total++;
        }
        return rs;
    }

    /**
     * No-op.
     */
    public void onTilesChanged(int zoom, boolean stale) {
    }
}
