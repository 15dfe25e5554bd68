/*
 * Fills an SWT image by sampling cached tile data for each visible pixel, splitting the work
 * across a shared thread pool, and schedules reloads of tiles marked dirty. Each renderTiles call
 * first applies any pending full clear, then evicts queued requests together with the dirty tiles
 * that overlap them, then renders strips in parallel through RenderTask, and finally asks the
 * track model to load the dirty tiles it touched plus the dirty cached tiles that overlap those.
 * Tiles are cached under TileRequest keys that pair a source with a tile key. pendingKeys and
 * usedKeys are filled concurrently by render threads and read only after the strips finish.
 * setSource must run before rendering, because newRequest and cache misses both use the source.
 */
package com.teltavel.loader;

import com.teltavel.SettingsStore;
import com.teltavel.loader.blend.BlendTileProvider;
import com.teltavel.loader.palette.TileIndex;
import com.teltavel.loader.palette.TileLevel;
import com.teltavel.pool.ThreadPool;
import com.teltavel.raytrace.MapView;

import app.cache.eviction.LruCache;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.PaletteData;

public class DefaultTileRenderer implements TileRenderer {
    /**
     * Holds TileData values under TileRequest keys; the same object is handed to the source in
     * setSource, renderTiles evicts from it and collectDirtyKeys scans it.
     */
    protected LruCache cache = new LruCache(400);

    
    /**
     * Requests for dirty tiles met while rendering; it is a concurrent set because several strip
     * tasks add to it at once, and it is emptied at the end of every renderTiles.
     */
    protected Set<TileRequest> pendingKeys = ConcurrentHashMap.newKeySet();

	TileView source;
	/**
	 * Set by addRequest and consumed by the next renderTiles, which then evicts the queued
	 * requests.
	 */
	protected boolean dirty = false;
	protected static PaletteData palette = new PaletteData(0xFF, 0xFF, 0xFF);
	/**
	 * Starts at -1 until setZoom is called; the render methods pass it to TileIndex.levelAt and to
	 * the source.
	 */
	int zoom = -1;
	int maxZoom = 11;
	
	 static {
	        // Direct palette with red in bits 0-7, green in bits 8-15 and blue in bits 16-23; in
	        // SWT a negative shift moves the masked value right, so green is shifted down by 8 and
	        // blue by 16.
	        palette.isDirect = true;
	        palette.redShift = 0;
	        palette.redMask = 0xFF;
	        palette.greenShift = -8;
	        palette.greenMask = 0xFF00;
	        palette.blueShift = -16;
	        palette.blueMask = 0xFF0000;
	    }
    /**
     * Static, so an invalidate on any renderer is seen by whichever renderer renders next, and
     * that renderer resets it.
     */
    protected static boolean clearRequested = false;	


	
	public void setSource(TileView source) {
		this.source = source;
		// Hands the renderer's own cache to the source, so both work on the same tile store.
		source.setConfig(cache);
	}



	public int getZoom() {
		return zoom;
	}



	public synchronized void setZoom(int zoom) {
		// Clamps to maxZoom - 1, so with maxZoom 11 a request for 15 becomes 10; values below zero
		// pass unchanged.
		if (zoom >= maxZoom) {
			zoom = maxZoom - 1;
		}
		if (zoom == this.zoom) return;
		
		this.zoom = zoom;
	}

	
	/**
	 * Created lazily by the first renderParallel and shared by every renderer.
	 */
	public static ThreadPool taskPool;
	/**
	 * Boxed Long tile keys touched by the last parallel render, used to build result.
	 */
	Set usedKeys = ConcurrentHashMap.newKeySet();
	/**
	 * Union of the regions of the tiles used by the last render that touched any tile; it keeps
	 * its old value when a render uses none.
	 */
	DoubleRect result;
	
	/**
	 * TileRequests queued by addRequest; the next render evicts them while dirty is set and then
	 * empties the vector.
	 */
	Vector requests = new Vector();
    public synchronized void renderTiles(ImageData imageData, byte[] alphas, int[] indexX, int[] indexY,
								int xShift) {
    	// A pending clear empties the cache and the pending set before anything else, so this
    	// render fetches every tile afresh.
    	if (clearRequested) {
    		
			cache.clear();
			pendingKeys.clear();
			System.gc();
			clearRequested = false;
		}
        if (dirty) {
        	// Evicts each queued request and every dirty cached tile that collectRequests finds
        	// depending on it, so the render below fetches them again.
        	Set desired = collectDirtyKeys();
        	Set dep = collectRequests(requests, desired);
           	Iterator iter = dep.iterator();
           	while (iter.hasNext()) {
           		cache.remove(iter.next());
           	}
            dirty = false;
            requests.clear();
        }

        // Rendering must finish before the dirty scan, because the render threads fill pendingKeys
        // with the dirty tiles they used.
        renderParallel(imageData, alphas, indexX, indexY, xShift);
        Set dirtyKeys = collectDirtyKeys();
        // Extends the dirty tiles seen during rendering with the other dirty cached tiles that
        // overlap them, then hands the whole set to the track model for loading.
        Set requestSet = findDependentTiles(pendingKeys, dirtyKeys);
        requestTiles(requestSet);
        pendingKeys.clear();
    }

	
	public void requestTiles(Set<TileRequest> tileList) {
		SettingsStore.getTrackModel().loadTiles(tileList);
	}

    
    
    /**
     * Single-threaded form of renderRows over the whole image: it fetches misses with getTile
     * instead of requestTile, records no usedKeys and prints the elapsed time.
     */
    public void renderSequential(ImageData imageData, byte[] alphas, int[] indexX, int[] indexY,
			int xShift) {
    	long t = System.currentTimeMillis();
		int prev1X = 0, prev1Y = 0;
        int index = 0, x;
        TileLevel l = TileIndex.levelAt(zoom);
        int levelCount = l.getCount();
        long starts[] = l.getStarts();
        long widths[] = l.getWidths();
        long prevKey = -1;
        byte[] data = null;
        TileData tile = null;
       
        byte[] img = imageData.data;
        try {

	        int w = imageData.width;
	        for (int i = 0; i < imageData.height; i++) {
	
	            int bit = i * imageData.bytesPerLine;
	            for (int j = 0; j < w; j++, index++) {
	                // Transparent pixels are written black and need no tile.
	                if (alphas[index] == 0) {
	                    img[bit++] = 0;
	                    img[bit++] = 0;
	                    img[bit++] = 0;
	                } else {
	                    x = indexX[index] + xShift;
	                    // Wraps the shifted x back into one period of MapView.DOUBLE_MAX_SCALE;
	                    // only one wrap is applied, so the shift must stay within one period.
	                    if (x < 0) {
	                    	x += MapView.DOUBLE_MAX_SCALE;
	                    } else if (x >= MapView.DOUBLE_MAX_SCALE) {
	                    	x -= MapView.DOUBLE_MAX_SCALE;
	                    }
	                    // Multiplication and subtraction bind tighter than the shift, so indexY is
	                    // read as a fraction with 30 fractional bits, scaled by the row count and
	                    // shifted by 30 - ACCURACY_SHIFT to give a row position with
	                    // ACCURACY_SHIFT fractional bits. For example, 8 rows and an indexY of
	                    // 2^29 give 4 * 2^ACCURACY_SHIFT, which is row 4 with a fraction of zero.
	                    int preciseIndexY = (int) (levelCount  * (long) indexY[index] >> 30 - Resampler.ACCURACY_SHIFT);
	                    int levelIndex = preciseIndexY >> Resampler.ACCURACY_SHIFT;
	                    // x is read as a fraction with 31 fractional bits and scaled by the width
	                    // of the chosen row, giving the element position in the same fixed-point
	                    // form.
	                    int preciseIndexX = (int) (widths[levelIndex] * x >> 31 - Resampler.ACCURACY_SHIFT);
	                    int elementIndex = preciseIndexX >> Resampler.ACCURACY_SHIFT;
	                    // Neighbouring pixels usually share a tile, so the lookup runs only when
	                    // the key (the row's start plus the element index) changes.
	                    if (prevKey != elementIndex + starts[levelIndex]) {
	                    	prevKey = elementIndex + starts[levelIndex];
	                        tile = (TileData) cache.get(newRequest(prevKey));
	                        if (tile == null) {
	                            tile = source.getTile(zoom, prevKey);
	                        }
	                        data = tile.getData();
	                        // Dirty tiles are still drawn, but they are also queued for a reload.
	                        if (tile.isDirty()) {
	                            ((Set) pendingKeys).add(newRequest(prevKey));
	                        }
	                    }
	                    // The fractional bits select the point inside the tile; the packed 24-bit
	                    // result is written with its top byte first.
	                    int dataIndex = Resampler.sampleBilinear(data, preciseIndexX
	                            & Resampler.REMAIN_MASK, preciseIndexY & Resampler.REMAIN_MASK);
	                    img[bit++] = (byte) (dataIndex >> 16);
	                    img[bit++] = (byte) ((dataIndex >> 8) & 0xFF);
	                    img[bit++] = (byte) (dataIndex & 0xFF);
	                }
	            }
	        }
        } catch (Throwable t1) {
        	// Any exception ends the whole pass and leaves the remaining pixels as they were.
        	t1.printStackTrace();
        }
        System.out.println(xorTransform("")+ (System.currentTimeMillis() - t));
    }

	public DoubleRect getResult() {
		return result;
	}
	
	/**
	 * Splits the image into twice as many horizontal strips as there are processors, renders each
	 * strip through a RenderTask on the shared pool, waits for them and then unions the regions of
	 * all tiles touched. For a height of 100 on 4 processors, 8 strips of ceil(100 / 8) = 13 rows
	 * are made, and the last one starts at row 91 with 9 rows.
	 */
	public void renderParallel(ImageData imageData, byte[] alphas, int[] indexX, int[] indexY,
						int xShift) {
		long t = System.currentTimeMillis();

    	// Cleared first, so result reflects only this render.
    	usedKeys.clear();

        int availableProcessors = Runtime.getRuntime().availableProcessors();
        if (taskPool == null) {
        	taskPool = new ThreadPool(xorTransform(""), 0, availableProcessors);
		}
        int stripCount = availableProcessors * 2;
        int heightToProcess = (imageData.height + stripCount - 1) / stripCount;

        int height;
        for (int i = 0; i < stripCount; i++) {
        	int top = i * heightToProcess;
        	height = heightToProcess;
        	if (i == stripCount - 1) {
        		height = imageData.height - top;
        	}
        	if (!taskPool.isShutdown()) {
        		taskPool.execute(new RenderTask(this, imageData, alphas, indexX, indexY, xShift, top, height));
        	}
        }
        // If the 10000 wait does not end with the pool reporting completion, the busy tasks are
        // cancelled and the image may be only partly drawn.
        if (!taskPool.awaitTermination(10000)) {
        	taskPool.cancelBusy();
        }

		// The first key seeds result, and each further tile region is unioned into it.
		Iterator iter = usedKeys.iterator();
		if (iter.hasNext()) {
			result = TileIndex.locateRadians(((Long) iter.next()).longValue());
			while (iter.hasNext()) {
				DoubleRect rect = TileIndex.locateRadians(((Long) iter.next()).longValue());
				result = result.union(rect);
			}
		}
        t = System.currentTimeMillis() - t;
        // Timing is printed only for renders slower than one second.
        if (t > 1000) System.out.println(xorTransform("")+t);
    }
	

	/**
	 * Renders rows top through top + height - 1 the same way renderSequential does, but fetches
	 * misses with requestTile and records each new key in usedKeys; it runs on pool threads and
	 * writes only its own rows of img.
	 */
	public void renderRows(ImageData imageData, byte[] alphas, int[] indexX, int[] indexY,
			int xShift, int top, int height) {
	int prev1X = 0, prev1Y = 0;
    int index = 0, x;
    TileLevel l = TileIndex.levelAt(zoom);
    int levelCount = l.getCount();
    long starts[] = l.getStarts();
    long widths[] = l.getWidths();
    long prevKey = -1;
    byte[] data = null;
    TileData tile = null;
   
    byte[] img = imageData.data;
    try {
	        int w = imageData.width;
	        // alphas and the index arrays are row-major with exactly w entries per row, while img
	        // rows advance by bytesPerLine, which can include padding.
	        index = top * w;
	        for (int i = 0; i < height; i++) {
	
	            int bit = (i + top) * imageData.bytesPerLine;
	            for (int j = 0; j < w; j++, index++) {
	                if (alphas[index] == 0) {
	                    img[bit++] = 0;
	                    img[bit++] = 0;
	                    img[bit++] = 0;
	                } else {
	                    x = indexX[index] + xShift;
	                    if (x < 0) {
	                    	x += MapView.DOUBLE_MAX_SCALE;
	                    } else if (x >= MapView.DOUBLE_MAX_SCALE) {
	                    	x -= MapView.DOUBLE_MAX_SCALE;
	                    }
	                    int preciseIndexY = (int) (levelCount  * (long) indexY[index] >> 30 - Resampler.ACCURACY_SHIFT);
	                    int levelIndex = preciseIndexY >> Resampler.ACCURACY_SHIFT;
	                    int preciseIndexX = (int) (widths[levelIndex] * x >> 31 - Resampler.ACCURACY_SHIFT);
	                    int elementIndex = preciseIndexX >> Resampler.ACCURACY_SHIFT;
	                    if (prevKey != elementIndex + starts[levelIndex]) {
	                    	prevKey = elementIndex + starts[levelIndex];
	                    	
	                    	// Recorded before the lookup, so result covers every tile this strip
	                    	// used, whether cached or not.
	                    	usedKeys.add(new Long(prevKey));
	                        tile = (TileData) cache.get(newRequest(prevKey));
	                        if (tile == null) {
	                            tile = source.requestTile(zoom, prevKey);
	                        }
	                        data = tile.getData();
	                        if (tile.isDirty()) {
	                            ((Set) pendingKeys).add(newRequest(prevKey));
	                        }
	                    }
	                    int dataIndex = Resampler.sampleBilinear(data, preciseIndexX
	                            & Resampler.REMAIN_MASK, preciseIndexY & Resampler.REMAIN_MASK);
	                    img[bit++] = (byte) (dataIndex >> 16);
	                    img[bit++] = (byte) ((dataIndex >> 8) & 0xFF);
	                    img[bit++] = (byte) (dataIndex & 0xFF);
	                }
	            }
	        }
    } catch (Throwable t1) {
    	t1.printStackTrace();
    }
    
    }

	/**
	 * Pairs the current source with a key; the pair serves both as the cache key and as the load
	 * request.
	 */
	public TileRequest newRequest(long key) {
		return new TileRequest(source, key);
	}
   
    public synchronized void addRequest(TileRequest tileRequest) {
        // Only queues the request; eviction waits for the next renderTiles, which holds the same
        // lock.
        dirty = true;
        requests.add(tileRequest);
    }

    /**
     * Returns every queued request plus each dirty tile it may feed: a dirty key no lower than the
     * request's key, from the same source or from a BlendTileProvider, whose region overlaps the
     * request's region. The requests parameter shadows the field.
     */
    public synchronized Set collectRequests(Vector requests, Set dirtyKeys) {
    	Set dependencies = new HashSet();
    	
    	Object[] dirtyArray = dirtyKeys.toArray();
    	// Regions are computed once per dirty key rather than once per pair.
    	DoubleRect[] dirtyRegions = new DoubleRect[dirtyKeys.size()];
    	for (int i = 0; i < dirtyRegions.length; i++) {
    		dirtyRegions[i] = TileIndex.locateRadians(((TileRequest) dirtyArray[i]).getKey());
    	}
    	for (int i = 0; i < requests.size(); i++) {
    		TileRequest req = (TileRequest) requests.get(i);
    		long key = req.getKey();
    		DoubleRect rect = TileIndex.locateRadians(key);
    	
    		dependencies.add(req);
    		for (int j = 0; j < dirtyRegions.length; j++) {
    			if (key <= ((TileRequest) dirtyArray[j]).getKey() &&
    					(((TileRequest)dirtyArray[j]). getSource() == req.getSource() ||
    					((TileRequest)dirtyArray[j]). getSource() instanceof BlendTileProvider) &&
    					rect.overlapsRect(dirtyRegions[j])) {
    				dependencies.add(dirtyArray[j]);
    			}
    		}
    	}
		return dependencies;
	}



	/**
	 * Only flags the clear for the next renderTiles; resetting dirty means that render does not
	 * evict the queued requests, though they stay in the vector.
	 */
	public void invalidate() {
		clearRequested = true;
		dirty = false;
	}



	/**
	 * Returns unloadingTiles plus each other dirty tile whose key is no higher than some unloading
	 * tile's key, whose source matches that tile's source or whose partner comes from a
	 * BlendTileProvider, and whose region overlaps it. Unlike collectRequests, the key order and
	 * the blend test are taken from the unloading side here.
	 */
	private Set<TileRequest> findDependentTiles(final Set<TileRequest> unloadingTiles, final Set<TileRequest> allDirtyTiles) {
        Set buffOfTilesToLoad = new HashSet(unloadingTiles);
        Set buffOfNewDirtyTiles = new HashSet(allDirtyTiles);
        // Tiles already being loaded are removed, so they are not tested against themselves.
        buffOfNewDirtyTiles.removeAll(unloadingTiles);
        int size = buffOfNewDirtyTiles.size();
        TileRequest[] buffTileList = (TileRequest[]) buffOfNewDirtyTiles.toArray(new TileRequest[0]);
        DoubleRect[] newDirtyRegions = new DoubleRect[size];
        for(int a = 0; a < newDirtyRegions.length; a++){
            newDirtyRegions[a] = TileIndex.locateRadians(buffTileList[a].getKey());
        }
        TileRequest[] tileListToLoad = unloadingTiles.toArray(new TileRequest[0]);
        for(int i = 0; i < tileListToLoad.length; i++){
            DoubleRect region = TileIndex.locateRadians(tileListToLoad[i].getKey());
            for(int j = 0; j < size; j++){
                if(buffTileList[j].getKey() <= tileListToLoad[i].getKey()
                        && (buffTileList[j].getSource() == tileListToLoad[i].getSource() 
                        || tileListToLoad[i].getSource() instanceof BlendTileProvider)
                        && region.overlapsRect(newDirtyRegions[j])
                        ){
                    buffOfTilesToLoad.add(buffTileList[j]);
                }
            }
        }
        return buffOfTilesToLoad;
    }


    /**
     * Scans every cache entry and keeps the keys whose tile is dirty; the result holds TileRequest
     * keys.
     */
    Set collectDirtyKeys() {
		Set dirtyKeys = new HashSet();
		Iterator iter = cache.keys();
		while(iter.hasNext()) {
			Object k = iter.next();
		    if (((TileData) cache.get(k)).isDirty()) {
		        dirtyKeys.add(k);
		    }
		}
		return dirtyKeys;
	}


	// Applies a rotating five-value XOR mask to every character.
	private static String xorTransform(String value) {
		// The early return leaves at least one character, which the do-while needs because it
		// reads chars[0] before testing the length.
		if (value.isEmpty()) return value;
		char[] chars = value.toCharArray();
		int length = chars.length;
		int i = 0;
		do {
			int mask;
			switch (i % 5) {
			case 0:
				mask = 26;
				break;
			case 1:
				mask = 114;
				break;
			case 2:
				mask = 42;
				break;
			case 3:
				mask = 31;
				break;
			default:
				mask = 89;
				break;
			}
			chars[i] = (char) (chars[i] ^ mask);
			i++;
		} while (i < length);
		return new String(chars);
	}
}
