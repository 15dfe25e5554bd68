/*
 * Drives a ray-traced globe view. It keeps the live camera (heading, tilt, field of view, zoom
 * distance) and copies it into a ViewState snapshot with syncViewState. computeImage and render
 * read only that snapshot, so they show the view as of the last sync, while screen picks use the
 * live fields. Redraw jobs go to a daemon TaskWorker thread. render builds an SWT Image, lets each
 * visible LocationMap draw on it, and records the hit rectangles that findItemAt searches. Zoom,
 * position and an overlay flag are stored through SettingsStore.
 */
package com.teltavel.raytrace;

import com.teltavel.Explorer;
import com.teltavel.GeoUtil;
import com.teltavel.GraphicsCache;
import com.teltavel.SettingsStore;
import com.teltavel.location.LocationRegistry;
import com.teltavel.location.define.LocationItem;
import com.teltavel.location.define.LocationMap;
import com.teltavel.loader.Projection;
import com.teltavel.loader.TileRenderer;
import com.teltavel.loader.TileRequest;
import com.teltavel.loader.TileView;
import com.teltavel.pool.PackedBitMask;
import com.teltavel.ui.GeoPoint;

import app.ui.model.GeoVertex;

import java.util.Hashtable;
import java.util.Vector;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.PaletteData;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Display;

public class MapView implements ViewController {
	
 	/**
 	 * Default for the minimum-scale setting in applyZoom, which multiplies it by SCALE_STEP: 30 ×
 	 * 0.001 gives 0.03 as the smallest toPixels value allowed.
 	 */
 	public final static int MIN_PIXELS = 30;
	/**
	 * Equals 2^30 − 1, so DOUBLE_MAX_SCALE (2^31 − 2) still fits an int. render maps a longitude
	 * of π to MAX_SCALE, and RouteFile maps its −180..180 degree range onto 0..DOUBLE_MAX_SCALE.
	 */
	public static int MAX_SCALE = 1024*1024*1024 - 1;
	public static int HALF_MAX_SCALE = MAX_SCALE >> 1;
	public static int DOUBLE_MAX_SCALE = MAX_SCALE << 1;
	public static final float SCALE_STEP = .001f;
	/**
	 * Upper bound applyZoom puts on toPixels of the zoom distance.
	 */
	public static final float MAX_ZOOM_METERS = 200.f;
	public static final float SCALE_FACTOR = 2.0f;
	private double heading;
	/**
	 * Holds latitude plus π/2, so π/2 is the equator; setTilt keeps it in (0, π].
	 */
	private double tilt = Math.PI/2;
	private double fov = Math.PI/6;
	/**
	 * toPixels scales by zoomDistance − 1, so 1 gives zero length per pixel and larger values zoom
	 * out.
	 */
	private double zoomDistance = 8;
	private Point size = new Point(200, 200);
	private LocationItem selectedItem = null;
	/**
	 * alphaBuffer, redBuffer and depthBuffer hold one entry per pixel of the viewState size.
	 * resetBuffers allocates them, geodesy.renderRows writes them, and render passes them to
	 * renderTiles.
	 */
	private byte[] alphaBuffer;
	private int[] redBuffer;
	private int[] depthBuffer;
	private static PaletteData palette;
	static {
		// Direct 24-bit layout with pixel value 0xBBGGRR: red sits in the low byte. In SWT a
		// negative shift moves the masked bits down, so green and blue come out as 0..255.
		palette = new PaletteData(0xFF, 0xFF, 0xFF);
		palette.isDirect = true;
		palette.redShift=0;
		palette.redMask=0x00FF;
		palette.greenShift=-8;
		palette.greenMask=0xFF00;
		palette.blueShift=-16;
		palette.blueMask=0xFF0000;
	}

	/**
	 * Starts at 200×200; resetBuffers replaces it at the viewState size.
	 */
	public ImageData imageData = new ImageData(size.x,size.y,24, palette);

	public Image image;
	private RedrawListener listener;
	private TaskWorker renderThread;
	
	/**
	 * Rectangles in drawing order; hitItems maps each one to what was drawn there. render clears
	 * and refills both on each pass.
	 */
	private Vector hitRects = new Vector();
	private Hashtable hitItems = new Hashtable();
	
	RayTracer geodesy = new RayTracer();
	TileRenderer renderer;
	boolean dirty = false;

	ViewState viewState = new ViewState();
	/**
	 * Interleaved x,y screen coordinates of the measured great circle; null means no route is
	 * drawn.
	 */
	private int[] routeLine;
	private String routeLabel = "";
	
	public MapView(TileRenderer render, int width, int height, double fieldOfView)
	{
		
		geodesy.buildTables();
		renderer = render;
		setSize(new Point(width, height));
		
		// restore the last zoom distance
		Object oh = SettingsStore.getValue(unscramble(""));
		if (oh instanceof Double) // hidden keys coincide: another setting's value means none
			zoomDistance = ((Double)oh).doubleValue();

		// This runs after setSize and after the stored zoom is restored, so applyZoom clamps that
		// value for the actual size and fov and overwrites the metersPerPixel that setSize
		// computed.
		setFov(fieldOfView);
		
		imageData.disposalMethod = SWT.DM_FILL_NONE;
		
		renderThread = new TaskWorker();
		// As a daemon it does not keep the JVM alive once other threads end.
		renderThread.setDaemon(true);	// thread becomes a daemon thread
		renderThread.start();
		SettingsStore.setMapService(this);
    }

	public double getHeading() { return heading; }
	/**
	 * Wraps by at most one turn: 7 becomes 7 − 2π ≈ 0.717 and −1 becomes ≈ 5.283.
	 */
	public synchronized void setHeading(double v) {
 		if (v >= Math.PI * 2)
 			v -= Math.PI * 2; 
		if (v < 0) 
			v += Math.PI * 2;
        heading = v;
	}
	
	public double getTilt() {  return tilt; }
	/**
	 * Zero and negative values become 1e-10, so tilt stays strictly positive.
	 */
	public synchronized void setTilt(double v )
	{
		if (v > Math.PI)
			v = Math.PI;
		else if (v <= 0)
			v = 1e-10;
		tilt = v; 
	}
	
    public double getZoom() {
    	return zoomDistance;
    }

	/**
	 * The parameter shadows the field. It is clamped from above to MAX_ZOOM_METERS and then from
	 * below to the stored minimum. With the defaults (200×200, fov π/6), toPixels(z) ≈ 12.07 × (z
	 * − 1), so z is limited to about 1.0025..17.57. The method always returns true.
	 */
	public boolean applyZoom(double zoomDistance)
	{
		float f = toPixels(zoomDistance);
		if (f > MAX_ZOOM_METERS)
		{
			zoomDistance = toRange(MAX_ZOOM_METERS);
			System.out.println(unscramble("")+zoomDistance);
		}
		
		// verify the minimum scale
		Integer pixels = SettingsStore.getValue(unscramble("")) instanceof Integer value ? value : null; // hidden keys coincide
		// When the setting is absent or not an Integer, MIN_PIXELS is used.
		if (pixels == null)
			pixels = new Integer(MIN_PIXELS);
		
		if (toPixels(zoomDistance) < pixels.intValue() * SCALE_STEP)
		{
			zoomDistance = toRange(pixels.intValue() * SCALE_STEP);
			System.out.println(unscramble("")+zoomDistance);
		}

		this.zoomDistance = zoomDistance;
		
	    f = toPixels(this.zoomDistance);
 	    
		viewState.metersPerPixel = f;
		// Reports the per-pixel length converted to the user's unit.
		Explorer.showError("" + (float)(f/SettingsStore.getUnitFactor()) + " " + SettingsStore.getUnitLabel() + unscramble(""));

		// Stored so the constructor can restore it next time.
		SettingsStore.setValue(unscramble(""), new Double(this.zoomDistance));
		
		return true;
	}
	
	
	public double getFov() { return fov; }
	/**
	 * toPixels depends on fov, so the zoom is clamped again for the new angle.
	 */
	public boolean setFov(double fov ) { 
		this.fov = fov;
		return applyZoom(this.zoomDistance);
	}
	public float getScale() {
		return toPixels(zoomDistance);
	}
	
	public void setScale(float x) {
		if (applyZoom(toRange(x)))
			scheduleRender();
			
	}

	public void setAngle(double fov) {
		if (setFov(fov))
			scheduleRender();
	}

	/*
	 * Rotation turns the globe north and south, one pixel a step: the steps from pole to pole.
	 */
	public double getRotationSteps() {
		return getEarthPixelSpan() / 2;
	}
	
	/**
	 * Inverse of toPixels: (x / 6371 / pixelAngle) + 1. At the defaults, toRange(200) = 200 / 6371
	 * / 0.0018947 + 1 ≈ 17.57.
	 */
	double toRange(float x) {
		return 2 * x / 12742.0 /
			Math.atan(1.0 / (Math.sqrt(size.x*size.x + size.y*size.y) / 2 / Math.tan(fov / 2))) + 1;		
	}
	

	/**
	 * Centres the view on the clicked point; a click off the globe does nothing.
	 */
	public void selectAt(int x, int y)
	{
		GeoPoint p = pickGeoPoint(x, y);
		
		if (p != null)
			setPosition(p.getLongitudeRadians(), Math.PI/2 + p.getLatitudeRadians());
		
	}

	/**
	 * Unlike setPosition, this does not store the values; the item is remembered so render draws
	 * it before any map.
	 */
	public void selectItem(LocationItem i) {
		if (i != null)
		{
			setHeading(i.getLongitude());
			setTilt(Math.PI/2 + i.getLatitude());
			selectedItem = i;
	
		}			
	}
	
	public void setPosition(double heading, double tilt) {
		this.setHeading(heading);
		this.setTilt(tilt);

		// save last values
		SettingsStore.setValue(unscramble(""), new Double(heading));
		// The stored heading is the unwrapped argument, not the value setHeading kept.
		SettingsStore.setValue(unscramble(""), new Double(tilt));			
	}

	/**
	 * Returns a copy, so callers cannot resize the view through it.
	 */
	public Point getSize() { return new Point(this.size.x, this.size.y); }
	/**
	 * Only the live size changes here; the pixel buffers keep their size until resetBuffers runs
	 * on a synced viewState.
	 */
	public synchronized void setSize(Point s) { 
		this.size.x = s.x;
		this.size.y = s.y;
		
	    float f = toPixels(this.zoomDistance);
 	    
		viewState.metersPerPixel = f;
		Explorer.showError("" + (float)(f/SettingsStore.getUnitFactor()) + " " + SettingsStore.getUnitLabel() + unscramble(""));
	}
	
	public void onDataChanged(TileView newView) {
	}

	public void setListener(RedrawListener l) { listener = l; }
	
	public Image getImage() {
		return image;
	}
	
	public void requestRedraw() {
		renderThread.enqueue(new UpdateTask(listener, this));
	}
	public void syncViewState() {
	    viewState.width = size.x;
	    viewState.height = size.y;
	    viewState.fov = fov;
	    viewState.longitude = heading;
	    // latitude receives tilt, so it carries the π/2 offset.
	    viewState.latitude = tilt;
	    viewState.range = zoomDistance;
	}

 	public synchronized void render() {
	    int w = size.x;
	    int h = size.y;

	 	try {
	        // Longitude in radians becomes an integer scale: π maps to MAX_SCALE. A failure is
	        // printed and drawing goes on with whatever imageData holds.
	        renderer.renderTiles(imageData, alphaBuffer, redBuffer, depthBuffer, (int)(viewState.longitude/Math.PI*MAX_SCALE));
	 	}
	 	catch (Throwable r)
	 	{
	 		System.out.println(unscramble(""));
        r.printStackTrace();
	 	}
	 	
		viewState.projection = renderer.getResult();
		Image old = image; // the painter may be drawing it: dispose of it on the UI thread once replaced
		
		// A fresh Image per pass; the old one is replaced rather than redrawn.
		image = new Image(null, imageData);
		if (old != null)
			Display.getDefault().asyncExec(old::dispose);

		GC gc = new GC(image);
		gc.setAdvanced(true);

		// One mask is shared by every map drawn in this pass.
		PackedBitMask p  = new PackedBitMask(w, h);
		
		// Cleared first, so findItemAt only sees rectangles from the latest picture.
		hitRects.clear();
		hitItems.clear();

		if (selectedItem != null)
			selectedItem.getParent().showSelectedItem(p, gc, viewState, hitRects, hitItems, selectedItem);
		
		LocationMap[] list = LocationRegistry.getMaps();

		// Show overlays first
		for (int j=0; j < list.length; j++)
			if (list[j].isOverlay() && list[j].isVisible())
				list[j].show(p, gc, viewState, hitRects, hitItems);

		// then the other visible maps
		for (int j=0; j < list.length; j++)
			if (!list[j].isOverlay() && list[j].isVisible()) {
				// Only non-overlay maps are caught individually, so one failing map does not stop
				// the rest.
				try {
					list[j].show(p, gc, viewState, hitRects, hitItems);
				}
				catch (Exception e) {
					e.printStackTrace();
				}
			}		

		gc.dispose();
		
		
    }	
	
 	/**
 	 * Needs setListener to have been called, because listener is used directly.
 	 */
 	public void suspend()
	{
 		dirty = true;
 		listener.onChanged(false);
 		scheduleRender();
	}
	
	void resetBuffers() {
		// A zero width or height keeps the old buffers.
		if (viewState.width == 0 || viewState.height == 0)
			return;
			
		imageData = new ImageData(viewState.width, viewState.height, 24, palette);
		imageData.disposalMethod = SWT.DM_FILL_NONE;
		alphaBuffer = new byte[viewState.width * viewState.height];
		redBuffer = new int[viewState.width * viewState.height];
		depthBuffer = new int[viewState.width * viewState.height];
		
		System.gc();
	}	

 	public void scheduleRender()
	{
	    renderThread.enqueue(new SequencedUpdateTask(listener, this));
	}
	
	/**
	 * Picks the tile level of detail for the current range, then ray-traces each pixel into the
	 * three buffers that render later passes to renderTiles; the time taken is printed.
	 */
	public synchronized void computeImage()
	{
		// set the zoom depth to control level-of-detail in the imagery
		int z = computeZoomLevel();
		
		renderer.setZoom(z);
					
		try {
            long now = System.currentTimeMillis();
			geodesy.renderRows(viewState.width, viewState.height, alphaBuffer, redBuffer, depthBuffer,
					viewState.fov, viewState.longitude, viewState.latitude, viewState.range);
            now = System.currentTimeMillis() - now;
            System.out.println(unscramble("") + now);
		}
	 	catch (Throwable r)
	 	{
	 		System.out.println(unscramble(""));
        r.printStackTrace();
	 	}
	}

	public void applyConfig(TileRequest config) {
		// Adds the tile request and queues a redraw so it shows.
		renderer.addRequest(config);
		requestRedraw();
	}
	
	public double getEarthPixelSpan() {
		// Circumference in km (π × 12742) divided by the per-pixel length.
		return Math.PI * 12742.0 / toPixels(zoomDistance);
	}
	
	/**
	 * Halves the earth's pixel span, in 1024-pixel units, until it is at most 1. At the defaults
	 * toPixels is 84.5, giving 40030 / 84.5 / 1024 ≈ 0.46 and level 0. At toPixels 1 it starts at
	 * 39.1 and needs six halvings, giving level 6.
	 */
	int computeZoomLevel() {
		double size = 1024;
		int zoomLevel = 0;
			
		double earthPixels = Math.PI * 12742.0 / toPixels(zoomDistance) / size;
		
		while (earthPixels > 1) {
			earthPixels /= 2;
			zoomLevel ++;
		}
        
		return zoomLevel;
	}
	
	public void clearRoute() {
		routeLine = null;
	}
	
	/**
	 * Both screen points must hit the globe; otherwise the route is cleared and "" returned. The
	 * line and label come from the synced viewState, the points from the live camera.
	 */
	public String measureRoute(int startx, int starty, int endx, int endy) {
		routeLine = null;
		
		GeoPoint geoPoint1 = pickGeoPoint(startx, starty);
		GeoPoint geoPoint2 = pickGeoPoint(endx, endy);
		
		if (geoPoint1 != null && geoPoint2 != null)
		{
			routeLine = Projection.projectGreatCircle(viewState.width, viewState.height,
					viewState.fov, viewState.longitude, viewState.latitude, viewState.range,
					geoPoint1.getLongitudeRadians(), geoPoint1.getLatitudeRadians(), geoPoint2.getLongitudeRadians(), geoPoint2.getLatitudeRadians(), 50);

			float distance = (float)GeoUtil.haversineDistance(geoPoint1.getLatitudeRadians(), geoPoint1.getLongitudeRadians(), geoPoint2.getLatitudeRadians(), geoPoint2.getLongitudeRadians());
			routeLabel = "" + (float)(distance / SettingsStore.getUnitFactor()) + " " + SettingsStore.getUnitLabel();
			
			listener.onChanged(true);
			
			// When this option is on, the initial bearing is appended to the distance.
			if (SettingsStore.isOptionThree()) {
				float bearing = (float)GeoUtil.initialBearing(geoPoint1.getLatitudeRadians(), geoPoint1.getLongitudeRadians(), geoPoint2.getLatitudeRadians(), geoPoint2.getLongitudeRadians());
				return routeLabel + unscramble("") + bearing + unscramble("");
			} else {
				return routeLabel;
			}
		}
		else {
			routeLine = null;
			return "";
		}		
	}
	
	/**
	 * The overlay is painted first, so the route lies on top.
	 */
	public void paintRoute(GC gc) {
		gc.setAdvanced(true);
		gc.setAntialias(SWT.ON);

		// draw overlay
		paintOverlay(gc);
		
		if (routeLine == null)
			return;

		// Created per call and disposed right after use.
		Color routeColor = new Color(Display.getCurrent(), 0xc6, 0xa3, 0xc3);
		gc.setTextAntialias(SWT.ON);
		gc.setLineWidth(2);
		gc.setLineStyle(SWT.LINE_DASH);

		gc.setForeground(routeColor);
		gc.drawPolyline(routeLine);
		routeColor.dispose();

		// routeLine holds two ints per point, so length/4 is the middle point's index: 102 ints
		// are 51 points, and index 25 reads x at 50 and y at 51.
		int midPoint = routeLine.length / 4; 
		String label = routeLabel;
		Point size = gc.stringExtent(label);
		
		// Midpoint line label
		gc.drawString(label, routeLine[midPoint*2] - size.x / 2, routeLine[midPoint*2 + 1] - size.y / 2, true);

		// Route end points
		gc.setForeground(Display.getDefault().getSystemColor(SWT.COLOR_WHITE));
		gc.setLineStyle(SWT.LINE_SOLID);
		// Small circles centred on the first and last points.
		gc.drawArc(routeLine[0]-2, routeLine[1]-2, 5, 5, 0, 360);
		gc.drawArc(routeLine[routeLine.length - 2]-2, routeLine[routeLine.length - 1]-2, 5, 5, 0, 360);
	}

	public void paintOverlay(GC gc) {
		// A missing or non-Boolean value becomes false and is stored, so the setting exists
		// afterwards.
		Boolean showOverlay = SettingsStore.getValue(unscramble("")) instanceof Boolean value ? value : null; // hidden keys coincide
		if (showOverlay == null) {
			showOverlay = new Boolean(false);
			SettingsStore.setValue(unscramble(""), showOverlay);
		}
		
		if (!showOverlay.booleanValue())
			return;
		
		Vector routeData = Explorer.engine.getVertices();
		float[] polyline = new float[2 * routeData.size()];
		
		// interleaved longitude/latitude pairs in radians
		for (int i=0; i < routeData.size(); i++) {
			GeoVertex vertex = (GeoVertex)routeData.get(i);
			
			// Degrees become radians, latitude at odd slots and longitude at even ones, as
			// projectPointsClamped expects.
			polyline[i + i + 1] = (float)(vertex.getLatitude() * Math.PI / 180.0);
			polyline[i + i] = (float)(vertex.getLongitude() * Math.PI / 180.0);
		}
		
		gc.setLineStyle(SWT.LINE_SOLID);
		gc.setForeground(GraphicsCache.getColor(unscramble("")));
		gc.setLineWidth(2);
        gc.drawPolyline(Projection.projectPointsClamped(polyline, viewState.width, viewState.height,
				viewState.fov, viewState.longitude, viewState.latitude, viewState.range));
	}

	public String describeAt(int x, int y) {
		GeoPoint p = pickGeoPoint(x, y);			
		
		if (p == null)
			return "";
		
		return GeoUtil.formatCoordinate(p.getLatitude()) + unscramble("") +
			GeoUtil.formatCoordinateAlt(p.getLongitude());
	}
	
	/**
	 * Uses the live camera fields rather than viewState; returns null when the ray misses the
	 * globe.
	 */
	public GeoPoint pickGeoPoint(int x, int y) {
		SphericalPoint point = RayTracer.intersectRay(size.x, size.y, x, y, fov, heading, tilt, zoomDistance);
			
		if (point == null)
			return null;
		
		// GeoPoint takes latitude first, both in degrees.
		GeoPoint p = new GeoPoint(
			(float)(point.latitude*180/Math.PI),
			(float)(point.longitude*180/Math.PI)			
			);

		return p;
	}
	
	public String getTipsAt(int x, int y) {
		LocationItem item = findItemAt(x, y);
		
		if (item != null)
			return item.getTipsString();
		
		return null;
	}
	
	public String getHtmlAt(int x, int y) {
		LocationItem item = findItemAt(x, y);
		
		if (item != null)
			return item.getHtml();
		
		return null;		
	}
	
	public void onMapRemoved(LocationMap map) {
		if (selectedItem != null)
			if (selectedItem.getParent() == map)
				selectedItem = null;
	}
	
	/**
	 * Searches in reverse so the item drawn last, on top, wins.
	 */
	public LocationItem findItemAt(int x, int y) {
		// Find controls backwards, with last item on top of previous ones
	 	Vector v = hitRects;
		for (int i=v.size() - 1; i >= 0; i--) {
			Rectangle rect = (Rectangle)v.get(i);
			// The first rectangle containing the point decides; if it maps to no LocationItem the
			// result is null, and lower rectangles are not tried.
			if (rect.contains(x, y)) {
				Object o = hitItems.get(rect);
				
				if (o != null && o instanceof LocationItem) {
					return (LocationItem) o;
				}
				else
					return null;
			}
		}
		
		return null;
	}
	
	boolean needsResize() {
		// Compares pixel counts only, so a new width and height with the same product keeps the
		// buffers.
		return alphaBuffer == null ||
			viewState.width * viewState.height != alphaBuffer.length;
	}

	public void clearSelection() {
		selectedItem = null;
	}

	// XOR-decodes the string with a five-character key
	private static String unscramble(String str) {
		// The do-while would read chars[0] of an empty array, so empty input is returned as is.
		if (str.isEmpty()) return str;
		char[] chars = str.toCharArray();	
		int l=chars.length;
		int i=0;
		do {
			// Index mod 5 selects the key character; XOR undoes itself, so applying it twice gives
			// back the input.
			switch(i%5) {
				case 0:
					chars[i]=(char)(chars[i]^64);
					break;
				case 1:
					chars[i]=(char)(chars[i]^111);
					break;
				case 2:
					chars[i]=(char)(chars[i]^55);
					break;
				case 3:
					chars[i]=(char)(chars[i]^25);
					break;
				default:
					chars[i]=(char)(chars[i]^23);
			}
			i++;
		} while (i<l);
		return new String(chars);
	}

	/*
	 * Convert arc around surface to screen length
	 */
	float toPixels(double zoomDistance) {

	    // The focal length in pixels is half the diagonal over tan(fov/2), and atan(1/focal) is
	    // the angle of one central pixel. Multiplying by zoomDistance − 1 and by 6371 gives the
	    // result. At the defaults: focal ≈ 527.8, angle ≈ 0.0018947, and zoom 8 gives 6371 × 7 ×
	    // 0.0018947 ≈ 84.5.
	    return (float)(12742.0 / 2.0 * (Math.atan(1.0 / (Math.sqrt(size.x*size.x + size.y*size.y) /2 / Math.tan(fov / 2))) * (zoomDistance - 1)));
	}	

}
