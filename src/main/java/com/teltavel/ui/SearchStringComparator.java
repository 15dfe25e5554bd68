/*
 * Orders location items by their search strings using the owning dialog's collator;
 * non-LocationItem arguments throw ClassCastException.
 */
package com.teltavel.ui;

import com.teltavel.location.define.LocationItem;

import java.util.Comparator;

class SearchStringComparator implements Comparator
{
	private final MapSearchDialog owner;

	SearchStringComparator(MapSearchDialog owner)
	{
		this.owner = owner;
	}

	public int compare(Object arg0, Object arg1)
	{
		return owner.collator.compare(((LocationItem)arg0).getSearchString(), ((LocationItem)arg1).getSearchString());
	}
}
