package com.teltavel;

import com.teltavel.loader.DoubleRect;
import com.teltavel.loader.LongPair;
import com.teltavel.loader.TileRequest;
import com.teltavel.loader.TileView;

import java.util.Vector;

/**
 * Static prefetch state shared by the whole program: activate sets the source region and switches
 * prefetching on or off. schedulePrefetch then requests up to 50 missing tiles at a time from the
 * track model. When nothing is left to load, pending becomes true, and later calls return early
 * until activate clears it. estimateProgress adds up the tile counts of both layers for the
 * progress display.
 */
public class PrefetchScheduler {
	
	static DoubleRect source;
	
	/**
	 * Clearing pending lets a new region be fetched; when enabling, the track model's
	 * schedulePrefetch starts the first batch.
	 */
	public static void activate(boolean activate, DoubleRect src) {
		source = src;
		enabled = activate;
		pending = false;
		if (enabled)
			SettingsStore.getTrackModel().schedulePrefetch();
	}

	public static void schedulePrefetch() {

		if (!Explorer.debugMode && !enabled)
			return;
		if (!Explorer.debugMode && pending)
			return;
		if (Explorer.debugMode && enabled)
			return;
		
		Vector preLoadNeeded = new Vector();
		Vector tileIDs = null;		
		TileView layer = null;
		// countTiles gives a start/end pair per layer for the region; the layer with the smaller
		// start is listed first. For example, base start 40 and overlay start 10 selects the
		// overlay.
		LongPair base = SettingsStore.getMainView().baseLayer.getSource().countTiles(source);
		LongPair overlay = SettingsStore.getMainView().overlayLayer.getSource().countTiles(source);
		if (base.start > overlay.start) {
			layer = SettingsStore.getMainView().overlayLayer;
			tileIDs = layer.getSource().listTiles(50, source);
		}


		
		// If the overlay is not chosen, or has nothing left to list, the base layer is used
		// instead.
		if (!Explorer.debugMode && (tileIDs == null || tileIDs.isEmpty())) { 
			layer = SettingsStore.getMainView().baseLayer;
			tileIDs = layer.getSource().listTiles(50, source);
		} 
		for (int cnt = 0; cnt < tileIDs.size(); cnt++) {
			long tileID = ((Long)tileIDs.get(cnt)).longValue();
			// Each tile ID is wrapped with its layer so the loader knows which source to fetch it
			// from.
			preLoadNeeded.add(new TileRequest(layer, tileID));
			if (Explorer.debugMode)
				break;
		}
		if (Explorer.debugMode) {
			pending = !preLoadNeeded.isEmpty();
			return;
		}
		
		if (!preLoadNeeded.isEmpty()) {
			SettingsStore.getTrackModel().requestTiles(preLoadNeeded);
			return;
		}
		// Nothing left to load
		pending = true;
	}
	
	/**
	 * Returns the summed start and end tile counts of the base and overlay layers. When pending is
	 * set, start is raised to end, so the result reads as 100%.
	 */
	public static LongPair estimateProgress() {
		LongPair baseProgress = SettingsStore.getMainView().baseLayer.getSource().countTiles(source);
		LongPair overlayProgress = SettingsStore.getMainView().overlayLayer.getSource().countTiles(source);
		
		LongPair result = new LongPair();
		result.start = baseProgress.start + overlayProgress.start;
		if (!Explorer.debugMode) {
			result.end = baseProgress.end + overlayProgress.end;
	
			if (pending)
				result.start = result.end;
		}
		return result;
	}

	static boolean enabled = false;
	static boolean pending = false;


}
