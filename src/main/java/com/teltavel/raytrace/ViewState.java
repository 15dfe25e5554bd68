/*
 * Snapshot of view parameters that MapView.syncViewState copies from its live camera.
 */
package com.teltavel.raytrace;

import com.teltavel.loader.DoubleRect;

public class ViewState {
	public int width;
	public int height;
	public double fov;
	public double longitude;
	public double latitude;
	public double range;
	public double metersPerPixel;
	public DoubleRect projection;
}
