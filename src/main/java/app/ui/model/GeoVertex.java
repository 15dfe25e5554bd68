/*
 * Stores a fix as signed degrees, taking each sign from the hemisphere letter when the fix is
 * constructed.
 */
package app.ui.model;

/**
 * A position fix: latitude and longitude in signed degrees, south and west negative.
 * getX() is the latitude, getY() the longitude.
 */
public class GeoVertex {
	private final double latitude;
	private final double longitude;

	/**
	 * @param lat the latitude in degrees, without sign
	 * @param ns the hemisphere, "N" or "S"
	 * @param lon the longitude in degrees, without sign
	 * @param ew the hemisphere, "E" or "W"
	 */
	public GeoVertex(double lat, String ns, double lon, String ew) {
		// The letter check ignores case, and anything other than S, null included, keeps the value
		// positive; e.g. 12.5 with "s" becomes -12.5.
		latitude = "S".equalsIgnoreCase(ns) ? -lat : lat;
		longitude = "W".equalsIgnoreCase(ew) ? -lon : lon;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public double getX() {
		return latitude;
	}

	public double getY() {
		return longitude;
	}
}
