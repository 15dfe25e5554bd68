/*
 * Immutable latitude and longitude, stored as float degrees and converted to radians on demand.
 */
package com.teltavel.ui;

/**
 * A point on the globe: latitude and longitude in degrees, also given in radians.
 */
public class GeoPoint {
	private final float latitude;
	private final float longitude;

	public GeoPoint(float latitude, float longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public float getLatitude() {
		return latitude;
	}

	public float getLongitude() {
		return longitude;
	}

	/**
	 * Computed on every call; for example, 45 degrees gives about 0.7854, which is π/4.
	 */
	public double getLatitudeRadians() {
		return Math.toRadians(latitude);
	}

	public double getLongitudeRadians() {
		return Math.toRadians(longitude);
	}
}
