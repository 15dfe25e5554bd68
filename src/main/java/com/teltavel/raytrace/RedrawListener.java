/*
 * Callbacks through which the map view reports changes to its picture.
 */
package com.teltavel.raytrace;

public interface RedrawListener {
	void onChanged(boolean needMore);

	void onRefresh();
}
