/*
 * Accepts a point as two floats and exposes an origin as a GeoPoint.
 */
package com.teltavel.ui;

public interface PointSetter
{
    void setPoint(float x, float y);

    GeoPoint getOrigin();
}
