/*
 * Serves a LocationMap to a GridCanvas as a read-only table. Rows are read through the map's
 * table-order list, which the per-column sort handlers reorder in place, so sorting changes the
 * row order shown. Each column gets its own comparator and header handler. The viewer's data holds
 * the current sort column, and the constructor seeds it with column 0. Selecting a row forwards
 * the matching item to the map view.
 */
package com.teltavel.overlay;

import com.teltavel.Explorer;
import com.teltavel.GraphicsCache;
import com.teltavel.location.ColumnDefinition;
import com.teltavel.location.define.LocationItem;
import com.teltavel.location.define.LocationMap;
import com.teltavel.table.view.CellEditor;
import com.teltavel.table.view.GridCanvas;
import com.teltavel.table.view.GridColumn;
import com.teltavel.table.view.TableModel;

import java.util.Comparator;
import java.util.Hashtable;

import org.eclipse.swt.graphics.Image;

public class LocationTableProvider implements TableModel {
  public LocationTableProvider(final LocationMap map, GridCanvas viewer) {
    int i = 0;
    this.sortColumn = 0;
    this.map = map;
    this.viewer = viewer;
    
    // One GridColumn is built per column the map reports. Each has alignment 1 and width weight 5
    // and takes its title and width from the ColumnDefinition.
    this.columns = new GridColumn[map.getTableColumnCount()];
    while (true) {
      if (i < this.columns.length) {
        GridColumn column = null;
        ColumnDefinition columnDef = map.getTableColumn(i);
        this.columns[i] = new GridColumn(viewer, i, columnDef.getTitle(),
            columnDef.getWidth());
        column = this.columns[i];
        column.setAlignment(1);
        column.setWidthWeight(5);
        // the first column starts out as the sort column
        if (i == 0) {
          // Column 0 gets the sort image and becomes the viewer's data, so the first header click
          // on it toggles direction. The items themselves are not sorted here.
          column.setImage(GraphicsCache.getImageOrBlank(decrypt("")));
          viewer.setData(column);
        }

        // Every column gets its own comparator and handler, and the handler is bound to that
        // column.
        Comparator comparator = new ColumnComparator(this, columnDef);
        this.columns[i].addSelectionListener(
            new ColumnSortHandler(this, comparator, column));
      } else
        break;
      i++;
    }
  }

  public void dispose() {}

  public int getRowCount() {
    // The row count comes from the map's size, while each row's text comes from the table-order
    // list, so both must hold the same number of items.
    return this.map.getSize();
  }

  public boolean fetchMoreRows() {
    return false;
  }

  public int getColumnCount() {
    return this.columns.length;
  }

  public int getFixedColumnCount() {
    return 0;
  }

  public GridColumn getColumn(int columnIndex) {
    return this.columns[columnIndex];
  }

  public void moveColumn(int rowIndex, int columnIndex) {
    System.out.println(
        decrypt("") + rowIndex + " " + columnIndex);
  }

  /**
   * Text of 200 chars or more is cut to its first 200; for example, 250 chars become 200.
   */
  public String getText(int rowIndex, int columnIndex) {
    String text = this.map.getTableOrderItem(rowIndex)
        .getTableColumn(columnIndex);
    if (text.length() >= 200) {
      text = text.substring(0, 200);
    }
    return text;
  }

  public int getTextStyle(int rowIndex, int columnIndex) {
    return 49;
  }

  public Image getImage(int rowIndex, int columnIndex) {
    if (columnIndex == 0) {
      // Only column 0 has an image, and it is the map's icon, the same for every row.
      return GraphicsCache.getFileImage(this.map.getMapIcon());
    }
    return null;
  }

  public int getImageStyle(int rowIndex, int columnIndex) {
    return 49;
  }

  public boolean isCellEditable(int rowIndex, int columnIndex) {
    return false;
  }

  public void setCellValue(int rowIndex, int columnIndex, String value) {
    // The key is the column index followed by the row index with no separator, so column 2, row 15
    // gives "215". Hashtable throws NullPointerException on a null value.
    this.cache.put(
        "" + columnIndex + "" + rowIndex + "", value);
  }

  public CellEditor getCellEditor(int rowIndex, int columnIndex) {
    return null;
  }

  /**
   * The index is kept in sortColumn. Calling again with the same index returns before any lookup
   * or selection.
   */
  public void setCurrentRow(int rowIndex) {
    System.out.println(decrypt("") + rowIndex);
    if (rowIndex == this.sortColumn)
      return;
    this.sortColumn = rowIndex;
    LocationItem item = this.map.getTableOrderItem(rowIndex);
    Explorer.mapView.selectItem((Object) item);
  }

  /**
   * These fields are package-private because ColumnSortHandler reads viewer and map directly.
   */
  GridCanvas viewer;
  
  GridColumn[] columns;
  Hashtable cache = new Hashtable();
  LocationMap map;
  int sortColumn = 0;

  /**
   * Returns empty input unchanged. Otherwise it XORs each char with one of five constants picked
   * by index modulo 5, so the same call reverses itself.
   */
  private static String decrypt(String key) {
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
          k = 'M';
        break;
        case 1:
          k = '\n';
        break;
        case 2:
          k = '\017';
        break;
        case 3:
          k = 'M';
        break;
        default:
          k = '\006';
      }
      ch[j] = (char) (c ^ k);
      j++;
      check = true;
    }
  }
}
