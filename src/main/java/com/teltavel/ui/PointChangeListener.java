/*
 * Callback that receives a new point as two float coordinates.
 */
package com.teltavel.ui;

public interface PointChangeListener
{
    void setPoint(float x, float y);
}
