/*
 * Holds one location map: the properties its XML definition sets, the items read from its data
 * file, and the LocationFormats built from its column formats. Setters store raw format strings
 * and clear the matching cached format, which the getters rebuild on first use. load replaces the
 * item vector and, for a living map on the UI thread, arms a timer that reloads and repaints.
 * Edits set needStore, which holds reloads off until a save clears it. show projects every item to
 * the screen and draws those whose place is still free in the mask, recording hit rectangles.
 */
package com.teltavel.location;

import com.teltavel.GraphicsCache;
import com.teltavel.loader.Projection;
import com.teltavel.location.define.LocationItem;
import com.teltavel.location.define.LocationItemImpl;
import com.teltavel.location.define.LocationMap;
import com.teltavel.pool.BitMask;
import com.teltavel.raytrace.ViewState;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.util.Hashtable;
import java.util.Vector;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Display;

/**
 * A location map as its XML definition describes it (see LocationMapReader), with its items read
 * from a data file that holds one item a line, columns separated by '|'.
 *
 * LocationMapReader sets the map's properties through setters named for a drawing configuration,
 * and LocationMap reads them under other names. The reader's values match the properties one for
 * one by kind and order, and are joined so:
 *   grid visible / grid spacing (one optional group)  -> isLiving / getRefresh (milliseconds)
 *   zoom level, point size                            -> getMapStyle, getFilter
 *   show labels, legend, scale, tooltips, border,
 *   antialias                                         -> isMenuable, isTableable, isSearchable,
 *                                                        isEditable, isOverlay, isVisible
 *   title, image path, data file                      -> getMapName, getMapIcon, getListFileName
 *   search columns (a list)                           -> getTipsLines
 *   latitude, longitude, name, label, icon, colour
 *   columns                                           -> getSearchContent, getRenderTextContent,
 *                                                        getRenderImageContent, getRenderHtmlContent,
 *                                                        getRenderColorContent, getRenderFontContent
 * The subtitle is not kept; the background colour fills behind the labels.
 */
public class Config implements LocationMap {

	// size of the marker drawn for an item without an icon, and the gap between marker and text
	static final int MARKER_SIZE = 6;
	static final int TEXT_GAP = 2;

	private String title;
	private String imagePath;
	private String backgroundColor;
	private String dataFile;
	private boolean living;
	private long refresh;
	private int mapStyle;
	private int filter;
	private boolean menuable;
	private boolean tableable;
	private boolean searchable;
	private boolean editable;
	private boolean overlay;
	private boolean visible;

	/**
	 * Empty rather than null by default, so the count and lookup methods work before the reader
	 * sets them.
	 */
	private DataColumn[] dataColumns = new DataColumn[0];
	private ColumnDefinition[] columnDefinitions = new ColumnDefinition[0];
	private String[] tipsFormats = new String[0];
	private String searchFormat;
	private String textFormat;
	private String imageFormat;
	private String htmlFormat;
	private String colorFormat;
	private String fontFormat;

	/**
	 * Cached LocationFormats, where null means not built yet or cleared by the matching setter. A
	 * null format string also leaves its cache null, so that getter returns null on every call.
	 */
	private LocationFormat[] tipsLines;
	private LocationFormat searchContent;
	private LocationFormat renderTextContent;
	private LocationFormat renderImageContent;
	private LocationFormat renderHtmlContent;
	private LocationFormat renderColorContent;
	private LocationFormat renderFontContent;

	/**
	 * load replaces this vector rather than clearing it, so a reference taken before a reload
	 * still holds the old list.
	 */
	private Vector items = new Vector();
	/**
	 * Set by any add, an actual remove or an update, and cleared only by a successful load or
	 * save. While it is set, the refresh timer skips reloading so edits are not overwritten.
	 */
	private boolean needStore = false;
	private int renderedCount = 0;
	/**
	 * Keeps at most one refresh timer pending at a time.
	 */
	private boolean refreshScheduled = false;

	// --- the setters LocationMapReader calls ---

	public void setTitle(String title) {
		this.title = title;
	}

	public void setSubtitle(String subtitle) {
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public void setGridVisible(boolean living) {
		this.living = living;
	}

	public void setGridSpacing(int refresh) {
		this.refresh = refresh;
	}

	public void setZoomLevel(int mapStyle) {
		this.mapStyle = mapStyle;
	}

	public void setShowLabels(boolean menuable) {
		this.menuable = menuable;
	}

	public void setShowLegend(boolean tableable) {
		this.tableable = tableable;
	}

	public void setShowScale(boolean searchable) {
		this.searchable = searchable;
	}

	public void setShowTooltips(boolean editable) {
		this.editable = editable;
	}

	public void setShowBorder(boolean overlay) {
		this.overlay = overlay;
	}

	public void setAntialias(boolean visible) {
		this.visible = visible;
	}

	public void setPointSize(int filter) {
		this.filter = filter;
	}

	public void setBackgroundColor(String backgroundColor) {
		this.backgroundColor = backgroundColor;
	}

	/**
	 * Does not clear any cached LocationFormat; only the format setters below do that.
	 */
	public void setDataColumns(DataColumn[] dataColumns) {
		this.dataColumns = dataColumns;
	}

	public void setColumnDefinitions(ColumnDefinition[] columnDefinitions) {
		this.columnDefinitions = columnDefinitions;
	}

	public void setDataFile(String dataFile) {
		this.dataFile = dataFile;
	}

	/**
	 * Clearing tipsLines makes getTipsLines rebuild the whole array on its next call.
	 */
	public void setSearchColumns(String[] tipsFormats) {
		this.tipsFormats = tipsFormats;
		tipsLines = null;
	}

	public void setLatitudeColumn(String format) {
		searchFormat = format;
		searchContent = null;
	}

	public void setLongitudeColumn(String format) {
		textFormat = format;
		renderTextContent = null;
	}

	public void setNameColumn(String format) {
		imageFormat = format;
		renderImageContent = null;
	}

	public void setLabelColumn(String format) {
		htmlFormat = format;
		renderHtmlContent = null;
	}

	public void setIconColumn(String format) {
		colorFormat = format;
		renderColorContent = null;
	}

	public void setColorColumn(String format) {
		fontFormat = format;
		renderFontContent = null;
	}

	// --- items ---

	public int getSize() {
		return items.size();
	}

	// the items in the order of the table tab (its sort handler sorts this vector in place)
	public Vector getTableOrderItems() {
		return items;
	}

	public LocationItem getTableOrderItem(int pIndex) {
		// Vector.get throws ArrayIndexOutOfBoundsException for an index outside 0 to getSize() -
		// 1.
		return (LocationItem) items.get(pIndex);
	}

	public LocationItem newItem(String pContent) {
		// The new item is appended at the end of the table order.
		LocationItem item = new LocationItemImpl(this, pContent);
		items.add(item);
		needStore = true;
		return item;
	}

	public void removeItem(LocationItem pItem) {
		// needStore is set only when the item was in the vector; removing an absent item changes
		// nothing.
		if (items.remove(pItem))
			needStore = true;
	}

	/**
	 * Works only with items made by this class; any other LocationItem fails the cast with
	 * ClassCastException.
	 */
	public void updateItem(LocationItem pItem, String pContent) {
		((LocationItemImpl) pItem).setContent(pContent);
		needStore = true;
	}

	// --- properties ---

	public String getMapName() {
		return title;
	}

	public String getMapIcon() {
		return imagePath;
	}

	public boolean isMenuable() {
		return menuable;
	}

	public boolean isTableable() {
		return tableable;
	}

	public boolean isSearchable() {
		return searchable;
	}

	public boolean isEditable() {
		return editable;
	}

	public boolean isLiving() {
		return living;
	}

	public long getRefresh() {
		return refresh;
	}

	public boolean isOverlay() {
		return overlay;
	}

	public int getMapStyle() {
		return mapStyle;
	}

	public int getFilter() {
		return filter;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean pVisible) {
		visible = pVisible;
	}

	public String getListFileName() {
		return dataFile;
	}

	public boolean getMapNeedStore() {
		return needStore;
	}

	// --- columns ---

	public int getDataColumnCount() {
		return dataColumns.length;
	}

	public int getDataColumnIndex(String pName) {
		// Returns the column's own index, its place on the data line, not its position in the
		// array. The first column with that name wins, and -1 means none matched; a null name
		// matches nothing.
		for (int i = 0; i < dataColumns.length; i++)
			if (dataColumns[i].getName().equals(pName))
				return dataColumns[i].getIndex();
		return -1;
	}

	public DataColumn getDataColumn(int pIndex) {
		return dataColumns[pIndex];
	}

	public int getTableColumnCount() {
		return columnDefinitions.length;
	}

	public ColumnDefinition getTableColumn(int pIndex) {
		return columnDefinitions[pIndex];
	}

	// --- formats, built on first use once the data columns are known ---

	private LocationFormat format(String pFormat) {
		// A null format string gives no LocationFormat rather than one built from nothing.
		return pFormat == null ? null : new LocationFormat(this, pFormat);
	}

	public LocationFormat[] getTipsLines() {
		if (tipsLines == null) {
			tipsLines = new LocationFormat[tipsFormats.length];
			// An entry is null where its format string is null.
			for (int i = 0; i < tipsFormats.length; i++)
				tipsLines[i] = format(tipsFormats[i]);
		}
		return tipsLines;
	}

	public LocationFormat getSearchContent() {
		if (searchContent == null)
			searchContent = format(searchFormat);
		return searchContent;
	}

	public LocationFormat getRenderTextContent() {
		if (renderTextContent == null)
			renderTextContent = format(textFormat);
		return renderTextContent;
	}

	public LocationFormat getRenderImageContent() {
		if (renderImageContent == null)
			renderImageContent = format(imageFormat);
		return renderImageContent;
	}

	public LocationFormat getRenderHtmlContent() {
		if (renderHtmlContent == null)
			renderHtmlContent = format(htmlFormat);
		return renderHtmlContent;
	}

	public LocationFormat getRenderColorContent() {
		if (renderColorContent == null)
			renderColorContent = format(colorFormat);
		return renderColorContent;
	}

	public LocationFormat getRenderFontContent() {
		if (renderFontContent == null)
			renderFontContent = format(fontFormat);
		return renderFontContent;
	}

	// --- data file ---

	private String dataPath() {
		// The directory and the file name are joined as they are, with no separator added.
		return LocationRegistry.getDirectory() + dataFile;
	}

	// Reads the items from the data file; a living map reads it again every getRefresh() ms.
	public void load() {
		// Lines go into a fresh vector so a failed read leaves the current items untouched.
		Vector loaded = new Vector();
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					new FileInputStream(dataPath()), StandardCharsets.UTF_8));
			try {
				String line;
				while ((line = reader.readLine()) != null) {
					// Empty lines are skipped, so a trailing blank line does not make an empty
					// item.
					if (line.length() > 0)
						loaded.add(new LocationItemImpl(this, line));
				}
			} finally {
				reader.close();
			}
		} catch (Exception e) {
			// Any failure, a missing file included, keeps the old items and needStore but still
			// schedules the next attempt.
			e.printStackTrace();
			scheduleRefresh();
			return;
		}
		// Only after the whole file has been read are the items swapped in and the map marked as
		// matching the file.
		items = loaded;
		needStore = false;
		scheduleRefresh();
	}

	// Writes the items back, one a line, their columns separated by '|'.
	public boolean save() {
		try {
			BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(
					new FileOutputStream(dataPath()), StandardCharsets.UTF_8));
			try {
				for (int i = 0; i < items.size(); i++) {
					LocationItem item = (LocationItem) items.get(i);
					// Column 0 starts the line, and the loop appends the rest until getDataColumn
					// returns null. An item with columns a, b and c is written as a|b|c.
					StringBuffer line = new StringBuffer(item.getDataColumn(0));
					String column;
					for (int c = 1; (column = item.getDataColumn(c)) != null; c++)
						line.append('|').append(column);
					writer.write(line.toString());
					writer.newLine();
				}
			} finally {
				writer.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			// On failure needStore stays set, so the refresh timer keeps holding reloads off.
			return false;
		}
		needStore = false;
		return true;
	}

	// A living map loaded on the UI thread reloads itself there and redraws its table tab.
	private void scheduleRefresh() {
		Display display = Display.getCurrent();
		// Nothing is scheduled when the map is not living, the interval is not positive, or there
		// is already a timer pending. Nothing is scheduled either when the call comes off the UI
		// thread, where Display.getCurrent() is null.
		if (!living || refresh <= 0 || display == null || refreshScheduled)
			return;
		refreshScheduled = true;
		display.timerExec((int) refresh, new Runnable() {
			public void run() {
				// Cleared first so that the reload or reschedule below can arm the next timer.
				refreshScheduled = false;
				// Unsaved edits postpone the reload by one interval instead of being discarded.
				// Either way the table is repainted.
				if (needStore)
					scheduleRefresh();
				else
					load();
				new RepaintTask(Config.this).run();
			}
		});
	}

	// --- drawing ---

	public int getRenderedCount() {
		return renderedCount;
	}

	public void show(BitMask pMinMask, GC pGC, ViewState pZoomConf,
			Vector pSelectedMaps, Hashtable pMapInfo) {
		// Counted afresh on each pass, so getRenderedCount tells how many items this pass drew.
		renderedCount = 0;
		Vector list = items; // a living map's reload replaces the vector while the view draws
		// points holds x at 2i and y at 2i+1 for item i, in list's order. pSelectedMaps and
		// pMapInfo receive each drawn item's rectangle and its rectangle-to-item entry.
		int[] points = project(list, pZoomConf);
		for (int i = 0; i < list.size(); i++)
			draw(pMinMask, pGC, pZoomConf, pSelectedMaps, pMapInfo,
					(LocationItem) list.get(i), points[i + i], points[i + i + 1], false);
	}

	public void showSelectedItem(BitMask pMaxMask, GC pGC,
			ViewState pZoomConf, Vector pSelectedMaps, Hashtable pMapInfo,
			LocationItem pSelectedItem) {
		// The selected item is projected on its own and drawn into the other mask with selected
		// set, which gives it a frame. It also adds to renderedCount.
		Vector one = new Vector();
		one.add(pSelectedItem);
		int[] points = project(one, pZoomConf);
		draw(pMaxMask, pGC, pZoomConf, pSelectedMaps, pMapInfo, pSelectedItem, points[0], points[1], true);
	}

	// screen x, y of each item (interleaved), from its longitude and latitude in radians
	private static int[] project(Vector list, ViewState view) {
		// geo is interleaved the way the result is: longitude, then latitude, for each item.
		float[] geo = new float[2 * list.size()];
		for (int i = 0; i < list.size(); i++) {
			LocationItem item = (LocationItem) list.get(i);
			geo[i + i] = item.getLongitude();
			geo[i + i + 1] = item.getLatitude();
		}
		// The view's size, field of view, centre and range fix the projection. The result has two
		// entries per item, as show indexes it.
		return Projection.projectPoints(geo, view.width, view.height, view.fov,
				view.longitude, view.latitude, view.range);
	}

	// Draws one item's icon (or marker) and text at x, y unless it is off the view or its place is
	// taken in the mask; what is drawn is taken in the mask and remembered for hit tests.
	private void draw(BitMask mask, GC gc, ViewState view, Vector hitRects, Hashtable hitItems,
			LocationItem item, int x, int y, boolean selected) {
		// Points outside the view are dropped before any font or image is looked up. A point
		// exactly at width or height counts as outside.
		if (x < 0 || y < 0 || x >= view.width || y >= view.height)
			return;
		Font oldFont = gc.getFont();
		String fontName = item.getFont();
		// A null or empty font name keeps the GC's current font. Once changed, the old font is
		// restored on every later exit.
		Font font = fontName == null || fontName.length() == 0 ? null : GraphicsCache.getFont(fontName);
		if (font != null)
			gc.setFont(font);

		String imageName = item.getImage();
		Image icon = imageName == null || imageName.length() == 0 ? null : GraphicsCache.getFileImage(imageName);
		// Without an icon, a MARKER_SIZE square stands in for it, so the layout below works the
		// same.
		Rectangle iconBounds = icon != null ? icon.getBounds() : new Rectangle(0, 0, MARKER_SIZE, MARKER_SIZE);
		String text = item.getText();
		Point extent = text == null || text.length() == 0 ? new Point(0, 0) : gc.stringExtent(text);

		// The icon is centred on the point and the text follows on its right. With no icon and a
		// 40x12 text at (100, 50), the icon sits at (97, 47) and the place at (97, 44). The place
		// measures 6 + 2 + 40 = 48 by max(6, 12) = 12.
		int iconX = x - iconBounds.width / 2;
		int iconY = y - iconBounds.height / 2;
		int width = iconBounds.width + (extent.x > 0 ? TEXT_GAP + extent.x : 0);
		int height = Math.max(iconBounds.height, extent.y);
		Rectangle place = new Rectangle(iconX, y - height / 2, width, height);
		// A place overlapping anything already taken in the mask is skipped whole, so earlier
		// items win. A skipped item gets no hit rectangle and is not counted.
		if (!mask.isEmpty(place.x, place.y, place.width, place.height)) {
			gc.setFont(oldFont);
			return;
		}
		// Taken before drawing so that later items in the same mask avoid this place.
		mask.fillRect(place);

		Color oldForeground = gc.getForeground();
		String colorName = item.getColor();
		Color color = colorName == null || colorName.length() == 0 ? null : GraphicsCache.getColor(colorName);
		if (color != null)
			gc.setForeground(color);
		// The marker is drawn one pixel smaller in each direction because drawRectangle covers
		// width + 1 pixels, so the outline spans exactly MARKER_SIZE pixels.
		if (icon != null)
			gc.drawImage(icon, iconX, iconY);
		else
			gc.drawRectangle(iconX, iconY, iconBounds.width - 1, iconBounds.height - 1);
		if (extent.x > 0) {
			Color oldBackground = gc.getBackground();
			Color back = backgroundColor == null ? null : GraphicsCache.getColor(backgroundColor);
			if (back != null)
				gc.setBackground(back);
			// The text is vertically centred on the point. With no background colour it is drawn
			// transparent, otherwise over that colour.
			gc.drawString(text, iconX + iconBounds.width + TEXT_GAP, y - extent.y / 2, back == null);
			gc.setBackground(oldBackground);
		}
		// The selected item, and every item when mapStyle equals STYLE_BORDERED, gets a frame
		// around its whole place.
		if (selected || mapStyle == STYLE_BORDERED)
			gc.drawRectangle(place.x, place.y, place.width - 1, place.height - 1);
		gc.setForeground(oldForeground);
		gc.setFont(oldFont);

		// The same Rectangle is both the list entry and the key, so a rectangle found in hitRects
		// leads straight to its item.
		hitRects.add(place);
		hitItems.put(place, item);
		renderedCount++;
	}
}
