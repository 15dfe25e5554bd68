/*
 * Represents one location record as a row of text columns, parsed from delimited content and tied
 * to the LocationMap that owns it. setContent splits the content, finds the position columns by
 * name through the map, and stores latitude, longitude and altitude as fields. The text, HTML,
 * image, font, color, tips, table and search strings are built by handing the item to
 * LocationFormat objects that the map supplies. The search string is cached until the content
 * changes.
 */
package com.teltavel.location.define;

import com.teltavel.GeoUtil;
import com.teltavel.location.AngleColumnType;
import com.teltavel.location.DoubleValueType;
import com.teltavel.location.LocationFormat;
import com.teltavel.location.StringColumnType;

public class LocationItemImpl implements LocationItem {

	private LocationMap map;
	private String[] columns;
	private float latitude;
	private float longitude;
	private int altitude = 0;
	/**
	 * Holds the lowercased search string, with null meaning it has not been built yet; setContent
	 * resets it so it never keeps text from older content.
	 */
	String searchCache = null;

	public LocationItemImpl(LocationMap pMap, String pContent) {
		map = pMap;
		setContent(pContent);
	}

	public void setContent(String pContent) {
		// The split is on the vertical bar, and each column's position must match the index the
		// map reports for that column's name.
		columns = GeoUtil.splitString(pContent, '\u007c');
		searchCache = null;
		// the position columns' names are hidden: a map without such a column leaves the item at 0
		int latIdx = map.getDataColumnIndex(decodeString("")), lonIdx = map.getDataColumnIndex(decodeString(""));
		latitude = latIdx < 0 ? 0 : AngleColumnType
				.toRadians(columns[latIdx]);
		longitude = lonIdx < 0 ? 0 : DoubleValueType
				.toRadians(columns[lonIdx]);
		int altIdx = map.getDataColumnIndex(decodeString(""));
		// Altitude is set only when the map has that column, so on a later setContent call without
		// it the item keeps its earlier altitude, which starts at 0.
		if (altIdx >= 0)
			altitude = StringColumnType.parseInteger(columns[altIdx]);
	}

	public String getContent() {
		String string = columns[0];
		for (int i = 1; i < columns.length; i++)
			string += "" + columns[i];
		return string;
	}

	public float getLatitude() {
		return latitude;
	}

	public float getLongitude() {
		return longitude;
	}

	public int getAltitude() {
		return altitude;
	}

	public String getText() {
		LocationFormat gsd = map.getRenderTextContent();
		// A map with no text format gives null here, and callers must handle that.
		if (gsd == null) return null;
		return gsd.formatItem(this);
	}

	public String getHtml() {
		LocationFormat gsd = map.getRenderHtmlContent();
		if (gsd == null) return null;
		return gsd.formatItem(this);
	}

	public String getImage() {
		LocationFormat gsd = map.getRenderImageContent();
		if (gsd == null) return null;
		return gsd.formatItem(this);
	}

	public String getFont() {
		LocationFormat gsd = map.getRenderFontContent();
		// Unlike text, HTML and image, font and color fall back to a fixed default string instead
		// of null.
		if (gsd == null) return decodeString("");
		return gsd.formatItem(this);
	}

	public String getColor() {
		LocationFormat gsd = map.getRenderColorContent();
		if (gsd == null) return decodeString("");
		return gsd.formatItem(this);
	}

	public String getTipsString() {
		LocationFormat[] lines = map.getTipsLines();
		String res = "";
		// Null or empty lines are skipped, and a newline goes only between kept lines, so formats
		// that give "A", "" and "B" produce "A\nB".
		for (int i = 0; i < lines.length; i++) {
			String s = lines[i].formatItem(this);
			if (s != null && !s.equals("")) {
				if (res.length() > 0) res += "\n";
				res += s;
			}
		}
		// A fixed substring is then removed from the joined text.
		res = GeoUtil.replaceAll(res, decodeString(""), "");
		return res;
	}

	public String getDataColumn(int pIndex) {
		// Any index outside 0 to length-1, including the -1 from a failed name lookup, gives null
		// rather than an exception.
		if (pIndex > columns.length - 1) return null;
		if (pIndex >= 0) return columns[pIndex];
		return null;
	}

	public String getDataColumn(String pName) {
		return getDataColumn(map.getDataColumnIndex(pName));
	}

	public String getTableColumn(int pIndex) {
		// The index is not checked here, so bounds are left to the map.
		return map.getTableColumn(pIndex).formatItem(this);
	}

	public String getSearchString() {
		// The text is lowercased once, so searches should compare it with a lowercased query.
		if (searchCache == null) searchCache = map.getSearchContent().formatItem(this)
				.toLowerCase();
		return searchCache;
	}

	public LocationMap getParent() {
		return map;
	}

	// XOR-decodes an obfuscated string literal
	private static String decodeString(String s) {
		// Each character is XORed with a key picked by its position modulo 5, so applying the
		// method twice gives back the input.
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 77;
					break;
				case 1:
					key = 14;
					break;
				case 2:
					key = 85;
					break;
				case 3:
					key = 106;
					break;
				default:
					key = 67;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars);
	}
}
