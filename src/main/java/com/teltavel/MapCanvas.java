/*
 * A Swing-free SWT canvas that shows a globe-style map through a MapView. It turns mouse, wheel
 * and key input into pan, tilt, zoom, selection and route measurement. The constructor builds
 * three tile sources: a base palette layer, an overlay palette layer, and a blend of the two. One
 * solar model and one gamma corrector are attached to both palette layers, so time, night and
 * gamma settings reach every layer. Input handlers share the drag state in dragStart, panning,
 * moved and the current mode, and MapView calls back through onChanged when a repaint is due.
 */
package com.teltavel;

import com.teltavel.gamma.GammaCorrector;
import com.teltavel.gamma.SolarDate;
import com.teltavel.gamma.SolarMath;
import com.teltavel.gamma.SolarModel;
import com.teltavel.license.LicenseManager;
import com.teltavel.loader.DefaultTileRenderer;
import com.teltavel.loader.TileRenderer;
import com.teltavel.loader.TileSource;
import com.teltavel.loader.ThreadPool;
import com.teltavel.loader.blend.BlendTileProvider;
import com.teltavel.loader.palette.LayerSource;
import com.teltavel.loader.palette.PaletteRenderer;
import com.teltavel.image.codec.ChannelSwapDecoder;
import com.teltavel.image.codec.CodecRegistry;
import com.teltavel.image.codec.ImageDataDecoder;
import com.teltavel.image.codec.RawDecoder;
import com.teltavel.location.define.LocationItem;
import com.teltavel.location.define.LocationMap;
import com.teltavel.raytrace.MapView;
import com.teltavel.raytrace.RedrawListener;
import com.teltavel.table.view.GridCanvas;
import com.teltavel.ui.BrowserDialog;
import com.teltavel.ui.GeoPoint;
import com.teltavel.ui.PointChangeListener;

import java.io.File;
import java.util.Date;
import java.util.Vector;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.MessageBox;
import com.teltavel.ui.MessageBoxMotherplanet;

/**
 * Registers itself as the MapView's RedrawListener. The helper listener and timer classes read its
 * private state through the static accessors at the end of the class.
 */
public class MapCanvas extends Canvas implements RedrawListener {

	private MapView mapView;
	private boolean moved = false;
	/**
	 * The interaction mode starts as zoom, and setMode also chooses the cursor that goes with each
	 * mode.
	 */
	private int mode = MODE_ZOOM;
	private String lastTooltip;
	private Runnable animation;
	private Runnable repaintTask;
	/**
	 * Delay in milliseconds before the first step of a keyboard spin animation.
	 */
	private int animDelay = 10;
	private double scale = 1.0;
	private GammaCorrector zoomAnimator = new GammaCorrector();
	private int zoomIndex = 0;
	private boolean zoomFlag = false;
	private SolarModel solarModel = new SolarModel();
	/**
	 * Holds the PointChangeListener objects that onMouseDown notifies with the latitude and
	 * longitude under each click.
	 */
	private Vector listeners = new Vector();
	TileSource  tileSource;
	
	TileRenderer layerList = new DefaultTileRenderer();
	PaletteRenderer baseLayer; 
	PaletteRenderer overlayLayer; 
	BlendTileProvider sliderLayer;

	public MapCanvas(Composite parent, int flags) {
		super(parent, flags);
		// Any exception during setup is printed and construction continues, so a failure here can
		// leave mapView or the layers unset.
		try {
			initListeners();
			CodecRegistry.register(new ImageDataDecoder());
			CodecRegistry.register(new ChannelSwapDecoder());
			CodecRegistry.register(new RawDecoder());
			String basePath = xorDecode("") + File.separator + xorDecode("");
			String baseName = xorDecode("");
			String overlayPath = xorDecode("") + File.separator + xorDecode("");
			String overlayName = xorDecode("");
			String configOne = SettingsStore.getConfigValueOne();
			String configTwo = SettingsStore.getConfigValueTwo();
			// A non-null first config value replaces both layer names. A non-null second value
			// replaces the directory part of both layer paths.
			if(configOne != null) {
				baseName = configOne + xorDecode("");
				overlayName = configOne + xorDecode("");
			}
			if(configTwo != null) {
				basePath = configTwo + File.separator + xorDecode("");
				overlayPath = configTwo + File.separator + xorDecode("");
			}
			baseLayer = new PaletteRenderer(new LayerSource(basePath, baseName));
			overlayLayer = new PaletteRenderer(new LayerSource(overlayPath, overlayName));
			// The slider layer mixes the base and overlay renderers. setScale and setLayerLevel
			// pick among these three sources later.
			sliderLayer = new BlendTileProvider(baseLayer, overlayLayer);
			layerList.setSource(baseLayer);
			layerList.setSource(overlayLayer);
			layerList.setSource(sliderLayer);
			layerList.setSource(baseLayer);
			SettingsStore.setRouteModel(layerList);
			// Trial licences get a pool of five threads; otherwise the pool has two.
			if(LicenseManager.isTrial()) {
				SettingsStore.setTrackModel(new ThreadPool(5));
			}
			else {
				SettingsStore.setTrackModel(new ThreadPool(2));
			}
			// 30 degrees in radians
			mapView = new MapView(layerList, 640, 480, 0.5235987755982988);
			mapView.setListener(this);
			// Attaching the same solar model and gamma corrector to both renderers lets setTime
			// and setZoomLevel change both layers at once.
			overlayLayer.attach(solarModel);
			baseLayer.attach(solarModel);
			overlayLayer.attach(zoomAnimator);
			baseLayer.attach(zoomAnimator);
			// Heading and tilt are restored only when the stored setting is a Double; any other
			// value keeps MapView's defaults.
			Object obj = SettingsStore.getValue(xorDecode(""));
			if(obj instanceof Double) mapView.setHeading(((Double)obj).doubleValue()); // hidden keys coincide
			obj = SettingsStore.getValue(xorDecode(""));
			if(obj instanceof Double) mapView.setTilt(((Double)obj).doubleValue());
		} catch(Exception e) {
			e.printStackTrace();
		}
		repaintTask = new NagScheduler(this);
		// The repeating task is first scheduled after a random delay from 150875 ms up to just
		// under 196640 ms (150875 + 45765).
		getDisplay().timerExec(150875 + (int)(Math.random() * 45765.0),repaintTask);
		SettingsStore.setMainView(this);
	}

	/**
	 * Each listener object gets this canvas and forwards SWT paint, resize, mouse, wheel and key
	 * events to it.
	 */
	void initListeners() throws Exception {
		addPaintListener(new CanvasPainter(this));
		addControlListener(new CanvasResizeListener(this));
		addMouseMoveListener(new MouseMoveForwarder(this));
		addMouseListener(new MouseButtonForwarder(this));
		addListener(SWT.MouseWheel, new EventForwarder(this));
		addKeyListener(new ShortcutKeyListener(this));
	}
	
	public void setMode(int mode) {
		switch(mode) {
			case MODE_ROUTE:
				this.mode = mode;
				setCursor(Explorer.waitCursor);
				break;
			case MODE_ZOOM:
				this.mode = mode;
				setCursor(Explorer.waitCursor);
				break;
			case MODE_ROTATE:
				this.mode = mode;
				setCursor(Explorer.waitCursor);
				break;
			case MODE_DRAG:
				this.mode = mode;
				setCursor(Explorer.grabCursor);
				break;
		}
	}
	
	public int getMode() {
		return mode;
	}
	
	private Point dragStart = null;
	private double originY = 0.0;
	private double originX = 0.0;

	/**
	 * Ends a right-button drag zoom. Calling setMode with the current mode puts back that mode's
	 * cursor.
	 */
	public void onRefresh() {
		if(panning) {
			panning = false;
			dragStart = null;
			setMode(mode);
		}
	}
	
	void onMouseDown(MouseEvent e) {
		cancelAnimation();
		moved = false;
		GeoPoint point = mapView.pickGeoPoint(e.x, e.y);
		if(point != null) {
			// Listeners are told only when the click lands on the globe, meaning pickGeoPoint
			// returned a point.
			for(int i = 0;i < listeners.size();i ++) {
				((PointChangeListener)listeners.get(i)).setPoint(point.getLatitude(), point.getLongitude());
			}
		}
		// the right button starts a drag zoom
		if(e.button == 3) {
			// startScale records the zoom at press time. onMouseMove scales it by the vertical
			// drag distance.
			panning = true;
			dragStart = new Point(e.x, e.y);
			startScale = mapView.getZoom();
			return;
		}
		switch(mode) {
			case MODE_DRAG:
				// Stores the press position and the current tilt and heading, so each move can
				// rebuild the view from these origins rather than adding up steps.
				dragStart = new Point(e.x, e.y);
				originY = mapView.getTilt();
				originX = mapView.getHeading();
				setCursor(Explorer.moveCursor);
				LocationItem clicked = mapView.findItemAt(e.x, e.y);
				if(clicked != null) selectLocationItem(clicked);
				String html = mapView.getHtmlAt(e.x, e.y);
				if (html != null && !html.trim().equals("")) {
					new BrowserDialog().showBrowser(Explorer.shell, html);
				}
				break;	
			case MODE_ZOOM:
				dragStart = new Point(e.x, e.y);
				LocationItem hit = mapView.findItemAt(e.x, e.y);
				if(hit != null) {
					selectLocationItem(hit);
				} else {
					// A click that hits no location item selects whatever lies under the cursor
					// and queues a render.
					mapView.selectAt(e.x, e.y);
					mapView.scheduleRender();
				}
				String url = mapView.getHtmlAt(e.x, e.y);
				if (url != null && !url.trim().equals("")) {
					new BrowserDialog().showBrowser(Explorer.shell, url);
				}
				break;
			case MODE_ROUTE:
				dragStart = new Point(e.x, e.y);
				break;
		}
	}

	int dragOffset = 0;

	boolean itemSelected = false;

	/**
	 * A right-button drag zoom is ended through onRefresh and skips the mode handling below.
	 */
	void onMouseUp(MouseEvent e) {
		if(panning) {
			onRefresh();
			return;
		}
		switch(mode) {
			case MODE_DRAG:
				originX = 0.0;
				originY = 0.0;
				setCursor(Explorer.grabCursor);
				break;
			case MODE_ROUTE:
				if(dragStart == null) return;
				GeoPoint start = mapView.pickGeoPoint(dragStart.x, dragStart.y);
				GeoPoint end = mapView.pickGeoPoint(e.x, e.y);
				// A measurement is shown only if the mouse moved between press and release and
				// both ends lie on the globe; otherwise the route is just cleared.
				if(start != null && end != null && moved) {
					float dist = (float) GeoUtil.haversineDistance(
							start.getLatitudeRadians(), start.getLongitudeRadians(), end.getLatitudeRadians(), end.getLongitudeRadians());
					String msg = new String(xorDecode(""));
					msg += GeoUtil.formatCoordinate(start.getLatitude());
					msg += xorDecode("");
					msg += GeoUtil.formatCoordinateAlt(start.getLongitude());
					msg += xorDecode("");
					msg += GeoUtil.formatCoordinate(end.getLatitude());
					msg += xorDecode("");
					msg += GeoUtil.formatCoordinateAlt(end.getLongitude());
					msg += xorDecode("");
					// The raw haversine result is divided by the unit factor from settings to get
					// the displayed units.
					msg += (float)(dist / SettingsStore.getUnitFactor());
					msg += " " + SettingsStore.getUnitLabel();
					if(SettingsStore.isOptionThree()) {
						double bearing = GeoUtil.initialBearing(start.getLatitudeRadians(), start.getLongitudeRadians(),
								end.getLatitudeRadians(), end.getLongitudeRadians());
						msg += xorDecode("") + (float)bearing + xorDecode("");
					}
					MessageBox messageBox = new MessageBoxMotherplanet(Explorer.shell, SWT.PRIMARY_MODAL | SWT.ICON_INFORMATION);
					messageBox.setMessage(msg);
					messageBox.setText(xorDecode(""));
					messageBox.open();
					// Both branches clear the rubber-band route and the status warning, then
					// repaint.
					dragStart = null;
					mapView.clearRoute();
					Explorer.showWarning("");
					redraw();
				}
				else {
					dragStart = null;
					originX = 0.0;
					originY = 0.0;
					mapView.clearRoute();
					Explorer.showWarning("");
					redraw();
				}
				break;
		}
		dragStart = null;
	}

	void onMouseMove(MouseEvent e) {
		moved = true;
		// A non-null dragStart means a button is held: a right-button zoom, a drag pan, or a route
		// being drawn.
		if(dragStart != null) {
			if(panning) {
				// Skips moves that leave the vertical offset unchanged, which avoids a repeat zoom
				// and render.
				if(dragStart.y - e.y == dragOffset) return;
				dragOffset = dragStart.y - e.y;
				// The zoom above 1 doubles for every 200 pixels dragged upward and halves for
				// every 200 pixels downward. For example, a startScale of 3 becomes 5 after 200
				// pixels up and 2 after 200 pixels down.
				double targetScale = 1.0 + (startScale - 1.0) * Math.pow( 2.0, (double) dragOffset / 200.0);
				if(mapView.getZoom() > targetScale) {
					setCursor(Explorer.zoomInCursor);
				} 
				else {
					setCursor(Explorer.zoomOutCursor);
				}
				// applyZoom returning false means the zoom was not taken, so no render is queued.
				if (!mapView.applyZoom(targetScale)) return;
				mapView.scheduleRender();
				return;
			}
			switch(mode) {
			case MODE_DRAG:
				Point p = new Point(e.x, e.y);
				Point boundsPoint= mapView.getSize();
				double size = Math.sqrt(boundsPoint.x * boundsPoint.x + boundsPoint.y * boundsPoint.y);
				// Angle per pixel is the field of view over the screen diagonal, times zoom minus
				// one. On a 640x480 view the diagonal is 800, so at zoom 2 each pixel turns the
				// view by fov/800.
				double scale = mapView.getFov() / size * (mapView.getZoom()-1.0);
				// Horizontal movement is negated, so dragging right lowers the heading; dragging
				// down raises the tilt.
				double offsetX = -(p.x - dragStart.x) * scale+ originX;
				double offsetY = (p.y - dragStart.y) * scale+ originY;
				mapView.setHeading(offsetX);
				mapView.setTilt(offsetY);
				mapView.scheduleRender();
				break;
			case MODE_ROUTE:
				Point endPoint = new Point(e.x, e.y);
				Explorer.showMessage(mapView.describeAt(e.x, e.y));
				String distanceText = mapView.measureRoute(dragStart.x, dragStart.y,
						endPoint.x, endPoint.y);
				Explorer.showWarning(xorDecode("") + distanceText);
				break;
			}
			return;
		}
		// With no button held, the status line and tooltip follow the item under the cursor.
		Explorer.showMessage(mapView.describeAt(e.x, e.y));
		String tip = mapView.getTipsAt(e.x, e.y);
		// True whenever the tooltip text under the cursor differs from the last one shown,
		// including changes to or from null.
		boolean mismatch = 
			(lastTooltip == null && tip != null) ||
			(lastTooltip != null && tip == null) ||
			(lastTooltip != null && !lastTooltip.equals(tip));
		if (mismatch) {
			lastTooltip = tip;
			// The tooltip is cleared before the new text is set.
			setToolTipText("");
			if(lastTooltip != null) setToolTipText(lastTooltip);
			// Route mode keeps its cursor. Elsewhere the hand cursor marks an item with a tip, and
			// setMode restores the normal cursor.
			if(mode == MODE_ROUTE) return;
			if(lastTooltip == null) setMode(mode);
			else setCursor(Explorer.handCursor);
		}
	}

	public static final int MODE_DRAG = 0;
	public static final int MODE_ZOOM = 1;
	public static final int MODE_ROUTE = 2;
	public static final int MODE_ROTATE = 3;

	/**
	 * Steps the zoom above 1 by a factor of 7/6, and zoomOut steps it by 6/7, so each undoes the
	 * other. Zoom 4 becomes 4.5, and 4.5 goes back to 4.
	 */
	public void zoomIn() {
		if (!mapView.applyZoom((mapView.getZoom() - 1.0) * 7.0 / 6.0
				+ 1.0)) return;
		mapView.scheduleRender();
	}
	
	public void zoomOut() {
		if (!mapView.applyZoom((mapView.getZoom() - 1.0) * 6.0 / 7.0
				+ 1.0)) return;
		mapView.scheduleRender();
	}
	
	/**
	 * Each pan starts a timer animation with its own task class, after cancelling any running one
	 * so only one runs at a time.
	 */
	public void panUp() {
			cancelAnimation();
			animation = new ViewSpinBackTask(this);
			getDisplay().timerExec(animDelay,animation);
	}
	
	
	public void panDown() {
		cancelAnimation();
		animation = new ViewSpinForwardTask(this);
		getDisplay().timerExec(animDelay,animation);
	}
	
	public void panLeft() {
		cancelAnimation();
		animation = new RotateClockwise(this);
		getDisplay().timerExec(animDelay,animation);
	}
	
	public void panRight() {
		cancelAnimation();
		animation = new RotateCounterClockwise(this);
		getDisplay().timerExec(animDelay,animation);
	}
	
	public void scrollLeft() {
		cancelAnimation();
		// Step size is a third of fov times (zoom−1)/zoom. At zoom 2 that is fov/6; at zoom 1 it
		// is zero.
		double scale = mapView.getFov() * (mapView.getZoom()-1.0) / mapView.getZoom() / 3.0;
		mapView.setHeading(mapView.getHeading() - scale);
		mapView.requestRedraw();
	}

	public void scrollRight() 
	{
		cancelAnimation();
		double scale = mapView.getFov() * (mapView.getZoom()-1.0) / mapView.getZoom() / 3.0;
		mapView.setHeading(mapView.getHeading() + scale);
		mapView.requestRedraw();
	}
	
	public void scrollUp() {
		cancelAnimation();
		double scale = mapView.getFov() * (mapView.getZoom()-1.0) / mapView.getZoom() / 3.0;
		mapView.setTilt(mapView.getTilt() + scale);
		mapView.scheduleRender();
	}
	
	public void scrollDown() {
		cancelAnimation();
		double scale = mapView.getFov() * (mapView.getZoom()-1.0) / mapView.getZoom() / 3.0;
		mapView.setTilt(mapView.getTilt() - scale);
		mapView.scheduleRender();
	}
	
	public void cancelAnimation() {
		if(animation == null) return;
		// SWT's timerExec with a negative delay cancels the pending run of that runnable.
		getDisplay().timerExec(-1,animation);
		animation = null;
	}

	public void onChanged(boolean paintRequest) {
		// syncExec runs the redraw on the display thread and blocks the calling thread until it
		// finishes.
		Explorer.display.syncExec(new DeferredRedraw(this, paintRequest));
	}
	
	public void redrawMap() {
		mapView.requestRedraw();
	}

	public Image getMapImage() {
		return mapView.getImage();
	}
	
	/**
	 * The toggle goes to both palette renderers so that every source shows the same layers.
	 */
	public void setLayerVisible(int id, boolean show) {
		baseLayer.onLayerToggled(id, show); 
		overlayLayer.onLayerToggled(id, show);
		refreshLayers();
	}
	
	/**
	 * Invalidates the cached tiles before asking MapView to redraw, so the new layer state is
	 * drawn.
	 */
	public void refreshLayers() {
		layerList.invalidate();
		mapView.requestRedraw();
	}
	
	public void refreshView() {
		layerList.invalidate();
		mapView.scheduleRender();
	}
	
	public void selectItem(Object item) {
		itemSelected = true;
		mapView.selectItem((LocationItem)item);
		mapView.scheduleRender();
	}
	
	/**
	 * Selects the item's row in its map's table tab and returns quietly if that map has no open
	 * tab.
	 */
	public void selectLocationItem(LocationItem item) {
		LocationMap map = item.getParent();
		// indexOf returns -1 if the item is not in the table order.
		int row = map.getTableOrderItems().indexOf(item);
		CTabItem tabItem = (CTabItem)Explorer.openMaps.get(map);
		if(tabItem == null) return;
		GridCanvas child = (GridCanvas)tabItem.getControl();
		Explorer.tabFolder.setSelection(tabItem);
		// Cleared here so the check below can tell whether setFocusRow led to selectItem being
		// called.
		itemSelected = false;
		child.setFocusRow(row);
		// the table may already have selected the item through selectItem
		if(itemSelected) return;
		selectItem(item);
	}

	public void setCenter(double lat, double lng) {
		// Latitude is folded into −90..90. For example, 100 becomes −80 and 190 becomes 10.
		double latitude = lat % 180.0;
		if (latitude > 90.0) latitude = latitude - 180.0;
		else if (latitude < -90.0) latitude = latitude + 180.0;
		// Java's % keeps the sign, so a negative longitude is shifted up. For example, −30 becomes
		// 330.
		lng %= 360.0;
		if (lng < 0) lng = lng + 360.0;
		System.out.println(xorDecode("") + lng + xorDecode("") 
				+ latitude );
		// Longitude and latitude go in as radians, with latitude shifted by π/2 so −90..90 degrees
		// becomes 0..π.
		mapView.setPosition((lng) * Math.PI / 180.0, 
	   (latitude) * Math.PI / 180.0 + Math.PI / 2.0);
		mapView.scheduleRender();
	}
	
	public void setTime(long date) {
		SolarDate solarDate = new SolarDate();
		Date day = new Date(date);
		solarDate.setMonth(day.getMonth());
		// The day is passed minus one, so the first of the month is 0.
		solarDate.setDay(day.getDate()-1);
		// Time of day is a fraction of 24 hours. For example, 18:00:00 gives 0.75.
		solarDate.setTimeOfDay((day.getHours() + day.getMinutes()/60.0
				+ day.getSeconds() / 3600.0)/24.0);
		double daysSinceEpoch = 
			solarDate.getDayOfYear() 
			+ solarDate.getTimeOfDay()
			+ 0.0007;
		// The whole part of the day value drives declination and equation of time. The fractional
		// part, together with that day, gives the hour angle.
		int dayInteger = (int)daysSinceEpoch;
		solarModel.setSunPosition(SolarMath.declination(dayInteger),
				SolarMath.equationOfTime(dayInteger), 
				SolarMath.hourAngle(dayInteger, daysSinceEpoch - dayInteger));
		refreshLayers();
	}
	
	public void setNightMode(boolean night) {
		solarModel.setEnabled(night);
		setTime(System.currentTimeMillis());
	}
	
	/**
	 * Levels outside 0..10 are ignored. Gamma is 1 + 0.1·n, so 5 gives 1.5, and level 0 turns
	 * correction off.
	 */
	public void setZoomLevel(int n) {
		if (n < 0) return;
		if (n > 10) return;
		zoomFlag = false;
		zoomIndex = n;
		zoomAnimator.setGamma(1.0 + n * 0.1);
		if(n == 0) {
			zoomAnimator.setEnabled(false);
		} else {
			zoomAnimator.setEnabled(true);
		}
		refreshLayers();
	}
	
	/**
	 * Sets the same gamma as setZoomLevel but keeps the corrector off and raises zoomFlag.
	 * zoomIndex is left as it was.
	 */
	public void setZoomAnimated(int n) {
		if (n < 0) return;
		if (n > 10) return;
		zoomAnimator.setGamma(1.0 + n * 0.1);
		zoomAnimator.setEnabled(false);
		zoomFlag = true;
		refreshLayers();
	}
	
	public int getZoomIndex() { 
		return zoomIndex;
	}
	
	
	/**
	 * 0 shows only the base layer and 100 only the overlay. Values from 1 to 99 use the blend,
	 * with that value as its alpha.
	 */
	public void setScale(int value) {
		if(value == 0) {
			layerList.setSource(baseLayer);
			mapView.requestRedraw();
			redraw();
			// update runs the pending paint at once, so the change appears before this method
			// returns.
			update();
			return;
		}
		if(value == 100) {
			layerList.setSource(overlayLayer);
			mapView.requestRedraw();
			redraw();
			update();
			return;
		}
		if(value < 100 && value > 0) {
			layerList.setSource(sliderLayer);
			sliderLayer.setAlpha(value);
		}
		// Values outside 0..100 leave the source unchanged but still trigger a redraw.
		mapView.requestRedraw();
		redraw();
		update();
	}
	
	/**
	 * Changes the blend alpha even when the blend is not the active source.
	 */
	public void setLayerLevel(int value) {
		sliderLayer.setAlpha(value);
		refreshLayers();
	}

	public int getLayerLevel() {
		return sliderLayer.getAlpha();
	}
	
	public void addOverlayListener(PointChangeListener listener) {
	 	listeners.add(listener);
	 }
	 
	 public void removeOverlayListener(PointChangeListener listener) {
	 	listeners.remove(listener);
	 }
	 
	 /**
	  * True only while a right-button drag zoom is in progress.
	  */
	 boolean panning = false;
	 double startScale = 0.0;
	 
	 
	 /**
	  * Package-level static accessors that let the helper task and listener classes read private
	  * fields.
	  */
	 static Runnable getRepaintTask(MapCanvas map) {
	 	return map.repaintTask;
	 }
	 
	 static MapView getView(MapCanvas map) {
	 	return map.mapView;
	 }
	 
	 static boolean isZoomFlag(MapCanvas map) {
	 	return map.zoomFlag;
	 }
	 
	 static GammaCorrector getZoomAnimator(MapCanvas map) {
	 	return map.zoomAnimator;
	 }
	 
	 static double getScale(MapCanvas map) {
	 	return map.scale;
	 }
	 
	 static int getAnimDelay(MapCanvas map) {
	 	return map.animDelay;
	 }
	 
	 static Runnable getAnimation(MapCanvas map) {
	 	return map.animation;
	 }

	// Decodes the obfuscated string literals of this class
	private static String xorDecode(String obfuscated) {
		// An empty string is returned unchanged.
		if (obfuscated.isEmpty()) return obfuscated;
		// Each character is XORed with a key that cycles through five values according to its
		// index modulo 5.
		char[] data = obfuscated.toCharArray();
		int size = data.length;
		int i = 0;
		do {
			int calcKey;
			switch (i % 5) {
				case 0:
					calcKey = 0x26;
					break;
				case 1:
					calcKey = 0x65;
					break;
				case 2:
					calcKey = 0x58;
					break;
				case 3:
					calcKey = 0x2E;
					break;
				default:
					calcKey = 0x38;
					break;
			}
			data[i] = (char) (data[i] ^ calcKey);
			i++;
		} while (i < size);
		return new String(data);
	}
}
