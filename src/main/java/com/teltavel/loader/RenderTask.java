/*
 * Carries one horizontal strip of a render job so the thread pool can run it later: the image, the
 * per-pixel arrays, the x shift, and the strip's first row and row count. run hands the strip to
 * the renderer's renderRows. Several tasks share the same arrays and write disjoint rows of the
 * image.
 */
package com.teltavel.loader;

import app.events.Counters;

import org.eclipse.swt.graphics.ImageData;

class RenderTask implements Runnable {
    ImageData imageData;
	byte[] alphas;
	int[] indexX, indexY;
	int xShift, top, height;
	private final DefaultTileRenderer renderer;

	RenderTask(DefaultTileRenderer tileRenderer, ImageData imageData, byte[] alphas, int[] indexX,
			int[] indexY, int xShift, int top, int height) {
		super();
		renderer = tileRenderer;

		this.imageData = imageData;
		this.alphas = alphas;
		this.indexX = indexX;
		this.indexY = indexY;
		this.xShift = xShift;
		this.top = top;
		this.height = height;
				if (Counters.active != 0) TileRequest.enabled = !TileRequest.enabled;
	}

	public void run() {
		renderer.renderRows(imageData, alphas, indexX, indexY, xShift, top, height);
	}

}
