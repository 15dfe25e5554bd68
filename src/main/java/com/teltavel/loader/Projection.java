/*
 * Projects points, given as interleaved longitude and latitude pairs in radians, from a sphere
 * onto a screen of width by height pixels, as seen by a camera aimed at a look-at point on the
 * sphere set by a longitude and a tilt. Three projection variants share the same camera setup and
 * differ in how they mark hidden points and how they offset and round screen coordinates.
 * greatCirclePoints builds arc points between two positions, projectGreatCircle projects them with
 * the clamped variant, and densifyPath chains arcs along a multi-point path. Each output array
 * keeps the input layout, with screen x at even indexes and screen y at odd ones.
 */
package com.teltavel.loader;

import com.teltavel.raytrace.SphericalPoint;
import com.teltavel.raytrace.Vec3;

public class Projection {
    /**
     * Points on the far side of the sphere get -100 in both coordinates, which lies off any
     * screen.
     */
    public static int[] projectPoints(
            float[] aGeoPoints,
            int width, int height,

            double angleOfView,
            double lookAtLongitude,
            double lookAtTilt,
            double planetRadius) {
        
        double r = planetRadius;
        // The look-at vector lies in the x-z plane at an angle of PI - lookAtTilt from the z axis
        // and has length planetRadius.
        double lookAtX = Math.sin(Math.PI - lookAtTilt) * planetRadius;
        double lookAtZ = Math.cos(Math.PI - lookAtTilt) * planetRadius;
        
        int[] aScreenPoints = new int[aGeoPoints.length];
        
        // Real plane distance
        double L = Math.sqrt(width * width + height * height) / 2 / Math.tan(angleOfView / 2.0);
        // L is the focal distance at which the half diagonal spans half the angle of view: 640 by
        // 480 gives a half diagonal of 400, and a 90 degree angle, whose half has a tangent of 1,
        // gives L = 400; scale converts sphere units to that distance.
        double scale = L / r;
        for (int i = 0; i < aGeoPoints.length; i += 2) {
            // Longitude is taken relative to the look-at longitude plus PI, and latitude is
            // shifted by PI / 2, so the sines and cosines below yield a unit vector on the sphere.
            double longitude = aGeoPoints[i] - lookAtLongitude + Math.PI;
            double latitude = aGeoPoints[i + 1] - Math.PI / 2;
            
            double planetX = Math.sin(latitude) * Math.cos(longitude);
            double planetY = Math.sin(latitude) * Math.sin(longitude);
            double planetZ = Math.cos(latitude);
            
            // (p, lookAt)
            double distanceToLookAt = (planetX * lookAtX + planetZ * lookAtZ) / r;
                    
            // distanceToLookAt is the dot product of the unit point with the look-at vector
            // divided by r, which is the cosine of the angle between them.
            if (distanceToLookAt < 0.0) {
                // Dot product show that points are back to front
                aScreenPoints[i] = -100;
                aScreenPoints[i + 1] = -100;
            } else {
                // Offset from the look-at point, scaled by the focal ratio
                double ratio = L / (r - distanceToLookAt);
                double screenX = (planetX - lookAtX) * ratio + lookAtX * scale;
                double screenY = planetY * ratio;
                double screenZ = (planetZ - lookAtZ) * ratio + lookAtZ * scale;
                
                // Z axis is vertical
                
                double visibleDistance;
                // The vertical screen coordinate is the length of (screenX, screenZ), placed below
                // the centre when screenZ is negative and above it when screenZ is positive;
                // screen rows grow downward, so below means adding to height / 2. When screenZ is
                // zero, the sign of screenX decides.
                if (screenZ < 0) {
                    visibleDistance = Math.sqrt(screenX * screenX + screenZ * screenZ);
                    aScreenPoints[i + 1] = (int) (visibleDistance + height / 2.0 + 0.5);
                } else if (screenZ == 0) {
                    visibleDistance = Math.sqrt(screenX * screenX + screenZ * screenZ);
                    if (screenX > 0) {
                        aScreenPoints[i + 1] = (int) (visibleDistance + height / 2.0 + 0.5);
                    } else {
                        aScreenPoints[i + 1] = (int) (-visibleDistance + height / 2.0 + 0.5);
                    }
                } else {
                    visibleDistance = Math.sqrt(screenX * screenX + screenZ * screenZ);
                    aScreenPoints[i + 1] = (int) (-visibleDistance + height / 2.0 + 0.5);
                }
                // The horizontal position comes from screenY alone; adding 0.5 before the int cast
                // rounds non-negative values to the nearest integer, while negative values are
                // truncated toward zero.
                aScreenPoints[i] = (int) (screenY + width / 2.0 + 0.5);
            }
        }
        
        return aScreenPoints;
    }


    /**
     * Same projection as projectPoints, but a null input returns null and hidden points get
     * Integer.MAX_VALUE in both coordinates, so callers can tell them apart from real positions.
     */
    public static int[] projectPointsClamped(
            float[] aGeoPoints,
            int width, int height,

            double angleOfView,
            double lookAtLongitude,
            double lookAtTilt,
            double planetRadius) {
        
        if (aGeoPoints == null) return null;
        double r = planetRadius;
        double lookAtX = Math.sin(Math.PI - lookAtTilt) * planetRadius;
        // lookAtY is zero, so screenY reduces to planetY * ratio, as in projectPoints.
        double lookAtY = 0 * planetRadius;
        double lookAtZ = Math.cos(Math.PI - lookAtTilt) * planetRadius;
        
        int[] aScreenPoints = new int[aGeoPoints.length];
        
        // Real plane distance
        double L = Math.sqrt(width * width + height * height) / 2 / Math.tan(angleOfView / 2.0);
        double scale = L / r;
        for (int i = 0; i < aGeoPoints.length; i += 2) {
            double longitude = aGeoPoints[i] - lookAtLongitude + Math.PI;
            double latitude = aGeoPoints[i + 1] - Math.PI / 2;
            
            double planetX = Math.sin(latitude) * Math.cos(longitude);
            double planetY = Math.sin(latitude) * Math.sin(longitude);
            double planetZ = Math.cos(latitude);
            
            // (p, lookAt)
            double distanceToLookAt = (planetX * lookAtX + planetZ * lookAtZ) / r;
                    
            if (distanceToLookAt < 0.0) {
                // Dot product show that points are back to front
                aScreenPoints[i] = Integer.MAX_VALUE;
                aScreenPoints[i + 1] = Integer.MAX_VALUE;
            } else {
                // Offset from the look-at point, scaled by the focal ratio
                double ratio = L / (r - distanceToLookAt);
                double screenX = (planetX - lookAtX) * ratio + lookAtX * scale;
                double screenY = (planetY - lookAtY) * ratio + lookAtY * scale;
                double screenZ = (planetZ - lookAtZ) * ratio + lookAtZ * scale;
                
                // Z axis is vertical
                
                double visibleDistance;
                if (screenZ < 0) {
                    visibleDistance = Math.sqrt(screenX * screenX + screenZ * screenZ);
                    aScreenPoints[i + 1] = (int) (visibleDistance + height / 2.0 + 0.5);
                } else if (screenZ == 0) {
                    visibleDistance = Math.sqrt(screenX * screenX + screenZ * screenZ);
                    if (screenX > 0) {
                        aScreenPoints[i + 1] = (int) (visibleDistance + height / 2.0 + 0.5);
                    } else {
                        aScreenPoints[i + 1] = (int) (-visibleDistance + height / 2.0 + 0.5);
                    }
                } else {
                    visibleDistance = Math.sqrt(screenX * screenX + screenZ * screenZ);
                    aScreenPoints[i + 1] = (int) (-visibleDistance + height / 2.0 + 0.5);
                }
                aScreenPoints[i] = (int) (screenY + width / 2.0 + 0.5);
            }
        }
        
        return aScreenPoints;
    }
    
    
    /**
     * Variant that divides the dot product by the length of the look-at vector and measures screen
     * coordinates from a projected reference point instead of adding lookAt * scale.
     */
    public static int[] projectPointsOffset(
            float[] aGeoPoints,
            int width, int height,

            double angleOfView,
            double lookAtLongitude,
            double lookAtTilt,
            double planetRadius) {
        
        double r = planetRadius;
        double lookAtX = Math.sin(Math.PI - lookAtTilt) * planetRadius;
        double lookAtY = 0 * planetRadius;
        double lookAtZ = Math.cos(Math.PI - lookAtTilt) * planetRadius;
        
        int[] aScreenPoints = new int[aGeoPoints.length];
        
        for (int i = 0; i < aGeoPoints.length; i += 2) {
            double longitude = aGeoPoints[i] - lookAtLongitude + Math.PI;
            double latitude = aGeoPoints[i + 1] - Math.PI / 2;
            
            double planetX = Math.sin(latitude) * Math.cos(longitude);
            double planetY = Math.sin(latitude) * Math.sin(longitude);
            double planetZ = Math.cos(latitude);
            
            // (p, lookAt)
            double distanceToLookAt = (planetX * lookAtX + planetZ * lookAtZ) / 
            		Math.sqrt(lookAtX * lookAtX + lookAtZ * lookAtZ);
                    
            if (distanceToLookAt < 0.0) {
                // Dot product show that points are back to front
                aScreenPoints[i] = -100;
                aScreenPoints[i + 1] = -100;
            } else {
                
                // L does not depend on the point, but it is recomputed on every visible iteration.
                double L = Math.sqrt(width * width + height * height) / 2 / Math.tan(angleOfView / 2.0);
                // Project onto the image plane and measure from the projected look-at point
                
                double screenX = lookAtX + (planetX - lookAtX) * L / (r - distanceToLookAt);
                double screenY = lookAtY + (planetY - lookAtY) * L / (r - distanceToLookAt);
                double screenZ = lookAtZ + (planetZ - lookAtZ) * L / (r - distanceToLookAt);
                
                // The same projection formula applied to the sphere centre, a point of zero
                // distance, gives the reference that is subtracted below.
                double lookAtScreenX = lookAtX + (0 - lookAtX) * L / r;
                double lookAtScreenY = lookAtY + (0 - lookAtY) * L / r;
                double lookAtScreenZ = lookAtZ + (0 - lookAtZ) * L / r;
                
                screenX = screenX - lookAtScreenX;
                screenY = screenY - lookAtScreenY;
                screenZ = screenZ - lookAtScreenZ;
                
                // Z axis is vertical
                
                double visibleDistance;
                if (screenZ < 0) {
                    visibleDistance = Math.sqrt(screenX * screenX + screenZ * screenZ);
                    aScreenPoints[i + 1] = (int) (visibleDistance + height / 2.0 + 0.5);
                } else if (screenZ == 0) {
                    visibleDistance = Math.sqrt(screenX * screenX + screenZ * screenZ);
                    if (screenX > 0) {
                        aScreenPoints[i + 1] = (int) (visibleDistance + height / 2.0 + 0.5);
                    } else {
                        // On this side 0.5 is subtracted rather than added before the int cast,
                        // and the same holds for a negative screenY below.
                        aScreenPoints[i + 1] = (int) (-visibleDistance + height / 2.0 - 0.5);
                    }
                } else {
                    visibleDistance = Math.sqrt(screenX * screenX + screenZ * screenZ);
                    aScreenPoints[i + 1] = (int) (-visibleDistance + height / 2.0 - 0.5);
                }
                if (screenY < 0){
                     aScreenPoints[i] = (int) (screenY + width / 2.0 - 0.5);
                }else {
                     aScreenPoints[i] = (int) (screenY + width / 2.0 + 0.5);
                }
            }
        }
        
        return aScreenPoints;
    }
    
  
    /**
     * Builds aSegmentsCount + 1 points along the arc and projects them with projectPointsClamped,
     * so hidden points come back as Integer.MAX_VALUE.
     */
    public static int[] projectGreatCircle(
    		int width, int height,

    		double angleOfView,
    		double lookAtLongitude,
    		double lookAtTilt,
    		double planetRadius,
    		double aFromLongitude,double aFromLatitude,
    		double aToLongitude  ,double aToLatitude,
    		int aSegmentsCount
    		) {
        
    	
    	float[] p = greatCirclePoints(aFromLongitude,aFromLatitude, aToLongitude, aToLatitude,aSegmentsCount);
        return projectPointsClamped(p, width, height, angleOfView, lookAtLongitude, lookAtTilt, planetRadius);
    }

    /**
     * Returns aSegmentsCount + 1 longitude and latitude pairs by stepping evenly along the
     * straight chord between the two unit vectors and converting each step back to angles. Each
     * chord point lies in the plane through the centre and both ends, so its direction lies on the
     * great circle, but the steps are not evenly spaced in angle. aSegmentsCount must be positive,
     * because it divides the step.
     */
    public static float[] greatCirclePoints(
    		double aFromLongitude,double aFromLatitude, 
    		double aToLongitude  ,double aToLatitude,
    		int aSegmentsCount
    		) {
        
    	
    	float[] p = new float[aSegmentsCount * 2 + 2];
    
        Vec3 prev = SphericalPoint.vectorFromAngles(aFromLongitude, aFromLatitude);
        Vec3 last = SphericalPoint.vectorFromAngles(aToLongitude, aToLatitude);
        double dx = (last.x - prev.x) / aSegmentsCount;
        double dy = (last.y - prev.y) / aSegmentsCount;
        double dz = (last.z - prev.z) / aSegmentsCount;
        
        for (int i = 0; i <= aSegmentsCount; i++) {
        	SphericalPoint sp = Vec3.toSpherical(prev.x + dx * i, prev.y + dy * i, prev.z + dz * i);
        	// i << 1 equals 2 * i, the even slot of point i.
        	p[i << 1] = (float) sp.longitude;
        	p[(i << 1) + 1] = (float) sp.latitude;
        }
        return p;
    }

	/**
	 * Replaces each leg between consecutive path points with aSegmentsPerZig arc segments. Leg i
	 * is copied at float offset i * aSegmentsPerZig * 2, so its last point is overwritten by the
	 * first point of the next leg, which is the same vertex. A path of 3 points with 4 segments
	 * per leg gives 2 legs and 2 * 4 * 2 + 2 = 18 floats, or 9 points, with leg 1 starting at
	 * float 8.
	 */
	public static float[] densifyPath(float[] aZigPath, int aSegmentsPerZig) {
		// A single-point path yields no legs and returns a two-float array left at zero.
		float[] ret = new float[(aZigPath.length / 2 - 1) * aSegmentsPerZig * 2 + 2 ];
		
		for (int i = 0; i < aZigPath.length / 2 - 1; i++) {
			float[] part = greatCirclePoints(
					aZigPath[i * 2], aZigPath[i * 2 + 1],
					aZigPath[i * 2 + 2], aZigPath[i * 2 + 3],
					aSegmentsPerZig
					);
			System.arraycopy(part, 0, ret, i * aSegmentsPerZig * 2, aSegmentsPerZig * 2 + 2);
			
		}
		
		return ret;
	}

 


}
