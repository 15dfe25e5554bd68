/*
 * Contract for fetching tile data by level and key, registering ImageFilter observers, setting
 * layer visibility, and configuring an LruCache.
 */
package com.teltavel.loader;

import app.cache.eviction.LruCache;
import com.teltavel.gamma.ImageFilter;

public interface TileView {

	void setLayerVisible(int layerId, boolean visible);

    void addObserver(ImageFilter filter);
    
    void removeObserver(ImageFilter filter);
    
    TileData getTile(int level, long key);
    
    TileData requestTile(int level, long key);
    
    void setConfig(LruCache cache);
    
    TileSource getSource();
}
