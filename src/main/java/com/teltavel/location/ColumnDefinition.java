/*
 * Describes one column of a map's table and turns an item into that column's cell text. The format
 * string becomes a LocationFormat, built against the owning Config the first time a cell is asked
 * for, and the table sorts by that same text.
 */
package com.teltavel.location;

import com.teltavel.location.define.LocationItem;

// A column of a map's table tab: its title, its width and the format of its cells
public class ColumnDefinition {

	// width of a table column whose definition gives none
	static final int DEFAULT_WIDTH = 100;

	private Config config;
	private String title;
	private String format;
	private int width;
	private LocationFormat locationFormat;

	public ColumnDefinition(Config config, String title, String format) {
		this(config, title, format, DEFAULT_WIDTH);
	}

	public ColumnDefinition(Config config, String title, String format, int width) {
		this.config = config;
		this.title = title;
		this.format = format;
		this.width = width;
	}

	public String getTitle() {
		return title;
	}

	public int getWidth() {
		return width;
	}

	// built on first use, once the map's data columns are known
	public String formatItem(LocationItem item) {
		if (locationFormat == null)
			locationFormat = new LocationFormat(config, format);
		return locationFormat.formatItem(item);
	}

	// the value the table sorts this column by
	public Comparable getValue(LocationItem item) {
		// Sorting therefore compares the formatted strings, so "10" sorts before "9".
		return formatItem(item);
	}
}
