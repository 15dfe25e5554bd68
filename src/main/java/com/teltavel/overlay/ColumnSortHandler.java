/*
 * Reacts to a click on a table header by re-sorting the map's row order. It sorts the list
 * ascending with the column's comparator, then reverses it when the click should give descending
 * order. The column whose header was clicked last is stored as the viewer's data and read back on
 * the next click. That column's image is used to tell which direction the current sort is in.
 */
package com.teltavel.overlay;

import com.teltavel.GraphicsCache;
import com.teltavel.table.view.GridColumn;
import com.teltavel.table.view.HeaderClickEvent;
import com.teltavel.table.view.SelectionHandler;

import java.util.Collections;
import java.util.Comparator;

import org.eclipse.swt.graphics.Image;

class ColumnSortHandler implements SelectionHandler {
  ColumnSortHandler(LocationTableProvider model, Comparator comparator,
      GridColumn column) {
    this.model = model;
    this.comparator = comparator;
    this.column = column;
  }

  public void onSelect(HeaderClickEvent e) {
    // The list is always sorted ascending first, in place, so that the reverse below always yields
    // descending order rather than flipping whatever order was there before.
    Collections.sort(this.model.map.getTableOrderItems(), this.comparator);
    Object o = this.model.viewer.getData();
    // selecting the current sort column again toggles the sort direction
    if (e.widget.equals(o)) {
      GridColumn c = (GridColumn) o;
      Image img = c.getImage();
      // The current header image is compared with a cached image to read the current direction. If
      // they differ, the column gets a new image and the list stays ascending. If they match, it
      // gets the other image and the list is reversed.
      if (!img.equals(GraphicsCache.getImageOrBlank(decodeString("")))) {
        this.column.setImage(GraphicsCache.getImageOrBlank(decodeString("")));
      } else {
        this.column.setImage(GraphicsCache.getImageOrBlank(decodeString("")));
        Collections.reverse(this.model.map.getTableOrderItems());
      }
    } else {
      // Any previous sort column loses its image; on the first click the viewer data may still be
      // null.
      if (o != null)
        ((GridColumn) o).setImage(null);
      this.column.setImage(GraphicsCache.getImageOrBlank(decodeString("")));
    }
    // Records this column as the current sort column, which the next click reads back through
    // getData.
    this.model.viewer.setData(this.column);
  }

  private final LocationTableProvider model;
  private final GridColumn column;
  private final Comparator comparator;

  /**
   * Returns empty input unchanged. Otherwise it XORs each char with one of five constants, chosen
   * by index modulo 5, so applying it twice restores the input.
   */
  private static String decodeString(String key) {
    if (key.isEmpty()) return key;
    char ch[] = key.toCharArray();
    boolean check;
    if (ch.length <= 1)
      check = false;
    else
      check = true;
    int j = 0;
    while (true) {
      if (check && j >= ch.length)
        return new String(ch);
      int c = ch[j];
      int k = 0;
      switch (j % 5) {
        case 0:
          k = '9';
        break;
        case 1:
          k = '\031';
        break;
        case 2:
          k = 'D';
        break;
        case 3:
          k = ' ';
        break;
        default:
          k = 'E';
      }
      ch[j] = (char) (c ^ k);
      j++;
      check = true;
    }
  }
}
