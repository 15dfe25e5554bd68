/*
 * Darkens the night side of each tile. setSunPosition reduces the sun's position to the sine and
 * cosine of its declination and to the longitude beneath it. apply then works out the sine of the
 * sun's elevation at every pixel from that pixel's latitude and longitude. Where the sun is up the
 * pixel is left alone; below the horizon its brightness falls linearly to NIGHT_LEVEL at the end
 * of civil twilight. Nothing is darkened until setEnabled(true) has been called.
 */
package com.teltavel.gamma;

/**
 * Shades the night side of the globe: a tile filter that darkens every pixel where the sun
 * is below the horizon, through the civil twilight band, from the sun's declination,
 * the equation of time and the hour angle at Greenwich.
 */
public class SolarModel implements ImageFilter {
	/** Brightness kept on the night side. */
	static final double NIGHT_LEVEL = 0.35;
	/** The sine of the sun's elevation where civil twilight ends, six degrees below the horizon. */
	static final double TWILIGHT_SINE = Math.sin(Math.toRadians(-6.0));
	static final int TILE_SIZE = 256;

	private boolean enabled = false;
	private double sinDeclination = 0.0;
	private double cosDeclination = 1.0;
	private double sunLongitude = 0.0;

	public void setEnabled(boolean flag) {
		enabled = flag;
	}

	public boolean isEnabled() {
		return enabled;
	}

	/**
	 * @param equationOfTime the angle by which the true sun leads the mean sun
	 * @param hourAngle the hour angle of the mean sun at Greenwich
	 */
	public void setSunPosition(double declination, double equationOfTime, double hourAngle) {
		sinDeclination = Math.sin(declination);
		cosDeclination = Math.cos(declination);
		// the sun stands over the meridian where the true sun's hour angle is zero
		sunLongitude = -(hourAngle + equationOfTime);
	}

	/**
	 * Darkens the night side of a 256x256 tile of RGB888 pixels.
	 * @param left the tile's left edge, in radians east of the 180th meridian
	 * @param top the tile's top edge, in radians south of the north pole
	 * @param width the tile's width in radians
	 * @param height the tile's height in radians
	 */
	public void apply(byte[] argb, double left, double top, double width, double height) {
		// A null array, or a tile of any other size, passes through untouched.
		if (!enabled || argb == null || argb.length != TILE_SIZE * TILE_SIZE * 3) {
			return;
		}
		// The hour-angle term depends only on the column, so it is computed once for each column
		// rather than for each pixel.
		double[] cosHourAngle = new double[TILE_SIZE];
		for (int column = 0; column < TILE_SIZE; column++) {
			// Subtracting π turns the distance east of the 180th meridian into longitude from
			// Greenwich.
			double longitude = left + (column + 0.5) * width / TILE_SIZE - Math.PI;
			cosHourAngle[column] = Math.cos(longitude - sunLongitude);
		}
		int index = 0;
		for (int row = 0; row < TILE_SIZE; row++) {
			double latitude = Math.PI / 2 - (top + (row + 0.5) * height / TILE_SIZE);
			double a = Math.sin(latitude) * sinDeclination;
			double b = Math.cos(latitude) * cosDeclination;
			for (int column = 0; column < TILE_SIZE; column++, index += 3) {
				// This is the sine of the elevation: sin(lat)·sin(dec) +
				// cos(lat)·cos(dec)·cos(hour angle).
				double elevation = a + b * cosHourAngle[column];
				if (elevation >= 0.0) {
					continue;
				}
				// Halfway into twilight the elevation is TWILIGHT_SINE/2, which gives 1 - 0.65 ×
				// 0.5 = 0.675. Every channel is scaled alike, so the byte order does not matter.
				double level = elevation <= TWILIGHT_SINE ? NIGHT_LEVEL
					: 1.0 - (1.0 - NIGHT_LEVEL) * elevation / TWILIGHT_SINE;
				argb[index] = (byte) ((argb[index] & 0xFF) * level);
				argb[index + 1] = (byte) ((argb[index + 1] & 0xFF) * level);
				argb[index + 2] = (byte) ((argb[index + 2] & 0xFF) * level);
			}
		}
	}
}
