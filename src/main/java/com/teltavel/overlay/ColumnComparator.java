/*
 * Orders LocationItem objects by comparing the values that one ColumnDefinition gives for each, so
 * a list of items can be sorted on a single table column.
 */
package com.teltavel.overlay;

import com.teltavel.location.ColumnDefinition;
import com.teltavel.location.define.LocationItem;

import java.util.Comparator;

class ColumnComparator implements Comparator {

  ColumnComparator(LocationTableProvider model, ColumnDefinition column) {
    this.model = model;
    this.column = column;
  }

  public int compare(Object o1, Object o2) {
    LocationItem i1 = (LocationItem) o1;
    LocationItem i2 = (LocationItem) o2;
    // Both arguments must be LocationItem, or the casts throw ClassCastException. The sign follows
    // compareTo on the column values, giving ascending order.
    int value = this.column.getValue(i1).compareTo(this.column.getValue(i2));
    return value;
  }

  private final LocationTableProvider model;
  private final ColumnDefinition column;
}
