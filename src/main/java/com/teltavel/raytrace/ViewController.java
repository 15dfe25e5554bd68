/*
 * Operations a map view offers its user interface: camera angles, field of view and zoom, view
 * size and image, redraw requests, and queries that turn screen points into coordinates,
 * descriptions, selections or a measured route.
 */
package com.teltavel.raytrace;

import com.teltavel.loader.TileView;
import com.teltavel.ui.GeoPoint;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;

public interface ViewController {
	public double getHeading();							
	public void setHeading(double v);
	public double getTilt();							
	public void setTilt(double v);
	public double getFov();						
	public boolean setFov(double fov);
	public double getZoom();
	public boolean applyZoom(double zoom);
	public Point getSize();
	public void setSize(Point p);
	public Image getImage();
	public void onDataChanged(TileView newView); 
	public void setListener(RedrawListener listener);
	public void requestRedraw();
	public void suspend();
	public void scheduleRender();
	public String describeAt(int x, int y);
	public GeoPoint pickGeoPoint(int x, int y);
	public void selectAt(int x, int y);
	public String measureRoute(int startx, int starty, int endx, int endy);
	public void clearRoute();
}
