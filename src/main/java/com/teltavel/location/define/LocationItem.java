/*
 * One item of a location map, giving its position, drawing attributes and column values.
 */
package com.teltavel.location.define;

// An item of a location map: one line of its data file
public interface LocationItem {

	public String getContent();

	public float getLatitude();

	public float getLongitude();

	public String getText();

	public String getHtml();

	public String getImage();

	public String getFont();

	public String getColor();

	public String getTipsString();

	/**
	 * Config.save reads columns from 0 upward and stops at the first null, so a null here marks
	 * the end of the line.
	 */
	public String getDataColumn(int pIndex);

	public String getDataColumn(String pName);

	public String getTableColumn(int pIndex);

	public String getSearchString();

	public LocationMap getParent();
}
