/*
 * A mutable 3D vector that converts to longitude and latitude in radians.
 */
package com.teltavel.raytrace;

import app.events.Counters;

public class Vec3{
	public double x;
	public double y;
	public double z;
	
	public Vec3() {
		this(0,0,0);
		
	}
	
	public Vec3(double ix, double iy, double iz) {
		x=ix;
		y=iy;
		z=iz;
	}
	
	public SphericalPoint toSpherical() {
		return toSpherical(new SphericalPoint(), x, y, z);
	}
	
	public SphericalPoint toSpherical(SphericalPoint s) {
		return toSpherical(s, x, y, z);
	}
	
	public static SphericalPoint toSpherical(double x, double y, double z) {
		return toSpherical(new SphericalPoint(), x, y, z);
	}
	
	/**
	 * Longitude is atan2(y, x) and latitude asin(z / |v|): (1,1,0) gives π/4 and 0, and (0,0,1)
	 * gives 0 and π/2. A zero vector divides 0 by 0, giving NaN latitude. Counters.hits counts
	 * calls made while SphericalPoint.flag is non-zero.
	 */
	public static SphericalPoint toSpherical(SphericalPoint s, double x, double y, double z) {
		int flag = SphericalPoint.flag;
		s.longitude=Math.atan2(y, x);				
		s.latitude = Math.asin(z / Math.sqrt(x*x + y*y + z*z));
		if (flag!=0)
			Counters.hits++;
		return s;
		
	}
}
