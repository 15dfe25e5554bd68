/*
 * Declares the contract for a collection of location items and its settings. It covers creating,
 * removing and updating items from content strings, reading data and table columns, visibility and
 * capability flags, loading and saving, and the LocationFormat objects items use to build their
 * display and search strings. The show methods draw items onto an SWT GC for a given ViewState.
 */
package com.teltavel.location.define;

import com.teltavel.pool.BitMask;
import com.teltavel.raytrace.ViewState;
import com.teltavel.location.DataColumn;
import com.teltavel.location.LocationFormat;
import com.teltavel.location.ColumnDefinition;

import java.util.Hashtable;
import java.util.Vector;

import org.eclipse.swt.graphics.GC;

public interface LocationMap {

	/**
	 * Four style codes, numbered 0 to 3.
	 */
	public static final int STYLE_PLAIN = 0;

	public static final int STYLE_BORDERED = 1;

	public static final int STYLE_SHADED = 2;

	public static final int STYLE_OUTLINED = 3;

	public int getSize();

	public Vector getTableOrderItems();

	public LocationItem getTableOrderItem(int pIndex);

	/**
	 * LocationItemImpl parses such content by splitting it on the vertical bar.
	 */
	public LocationItem newItem(String pContent);

	public void removeItem(LocationItem pItem);

	public void updateItem(LocationItem pItem, String pContent);

	public String getMapName();

	public String getMapIcon();

	public boolean isMenuable();

	public boolean isTableable();

	public boolean isSearchable();

	public boolean isEditable();

	public boolean isLiving();

	public long getRefresh();

	public boolean isOverlay();

	public int getMapStyle();

	public int getFilter();

	public int getDataColumnCount();

	/**
	 * LocationItemImpl treats a negative result as an unknown name, so implementations should
	 * return a negative number when no column matches.
	 */
	public int getDataColumnIndex(String pName);

	public DataColumn getDataColumn(int pIndex);

	public int getTableColumnCount();

	/**
	 * LocationItemImpl calls formatItem on the result without checking for null.
	 */
	public ColumnDefinition getTableColumn(int pIndex);

	public boolean isVisible();

	public void setVisible(boolean pVisible);

	public void load();

	public boolean save();

	/**
	 * Items loop over this array directly, so neither the array nor its entries may be null.
	 */
	public LocationFormat[] getTipsLines();

	/**
	 * This result is also used without a null check, while the render getters below may return
	 * null to mean that no format is set.
	 */
	public LocationFormat getSearchContent();

	public LocationFormat getRenderTextContent();

	public LocationFormat getRenderImageContent();

	public LocationFormat getRenderHtmlContent();

	public LocationFormat getRenderColorContent();

	public LocationFormat getRenderFontContent();

	public int getRenderedCount();

	public void show(BitMask pMinMask, GC pGC, ViewState pZoomConf,
			Vector pSelectedMaps, Hashtable pMapInfo);

	public void showSelectedItem(BitMask pMaxMask, GC pGC,
			ViewState pZoomConf, Vector pSelectedMaps, Hashtable pMapInfo,
			LocationItem pSelectedItem);

	public String getListFileName();

	public boolean getMapNeedStore();
}
