package com.teltavel.gamma;

public interface ImageFilter {

	/**
	 * Sets whether or not this filter participates in the image filtering.
	 */
	public void setEnabled(boolean flag);
	
	/**
	 * Returns whether or not this filter is enabled.
	 */
	public boolean isEnabled();
	
	/**
	 * Applies the specified filtering operation to the image.  The pixels are
	 * interleaved, three bytes per pixel.
	 *
	 * @param argb the image data in RGB888 format.
	 * @param xLat the latitude of the upper left corner.
	 * @param yLon the longitude of the upper left corner.
	 * @param pixelSize the size of a pixel.
	 * @param zoom the current zoom factor.
	 */
	public void apply(byte[] argb, double xLat, double yLon, double pixelSize, double zoom);
}
