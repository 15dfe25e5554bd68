/*
 * Holds a longitude and latitude in radians and converts them to a unit Vec3 with z as the polar
 * axis: x = cos lat·cos lon, y = cos lat·sin lon, z = sin lat. The conversion can fill a new Vec3
 * or one the caller passes.
 */
package com.teltavel.raytrace;

public class SphericalPoint {
    /**
     * When 0, turns on the staleness checks in UpdateTask and SequencedUpdateTask and lets
     * TaskWorker skip the notify while busy.
     */
    public static int flag;
    public double latitude;
    public double longitude;

    public SphericalPoint() {
        this(0.0d, 0.0d);
    }

    /**
     * Longitude comes first, the reverse of the field order.
     */
    public SphericalPoint(double longitude, double latitude) {
        this.longitude = longitude;
        this.latitude = latitude;
    }

    public Vec3 toVector() {
        return fillFromAngles(new Vec3(), this.longitude, this.latitude);
    }

    public Vec3 fillVector(Vec3 dst) {
        return fillFromAngles(dst, this.longitude, this.latitude);
    }

    public static Vec3 vectorFromAngles(double longitude, double latitude) {
        return fillFromAngles(new Vec3(), longitude, latitude);
    }

    public static Vec3 fillFromAngles(Vec3 dst, double longitude, double latitude) {
        dst.x = Math.cos(latitude) * Math.cos(longitude);
        dst.y = Math.cos(latitude) * Math.sin(longitude);
        dst.z = Math.sin(latitude);
        return dst;
    }
}
