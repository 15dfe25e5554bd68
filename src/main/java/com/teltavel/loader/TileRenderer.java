/*
 * Contract a tile renderer fulfils: set the source and zoom, queue tile requests, flag a full
 * clear, render an image, and report the region of the tiles last used.
 */
package com.teltavel.loader;

import org.eclipse.swt.graphics.ImageData;

public interface TileRenderer {

    void renderTiles(ImageData imageData, byte[] alphas, int[] indexX, int[] indexY, int xShift);
    void setZoom(int zoom);
    int getZoom();
    void addRequest(TileRequest request);
    void invalidate();
    void setSource(TileView source);
    DoubleRect getResult();
}
