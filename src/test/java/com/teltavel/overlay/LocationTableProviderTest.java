package com.teltavel.overlay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;

import com.teltavel.Explorer;
import com.teltavel.GraphicsCache;
import com.teltavel.MapCanvas;
import com.teltavel.location.ColumnDefinition;
import com.teltavel.location.Config;
import com.teltavel.location.DataColumn;
import com.teltavel.location.LocationRegistry;
import com.teltavel.table.view.GridCanvas;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/*
 * A map's table tab as Explorer.openMapTab builds it: a GridCanvas over a LocationTableProvider,
 * driven by mouse events. Column names have one letter and the type name is "": LocationFormat
 * reads longer parts as quoted text, and "" is the only type ValueTypeRegistry knows while its
 * names are hidden.
 */
public class LocationTableProviderTest {

    private Display display;
    private Shell shell;
    private Config map;
    private GridCanvas canvas;
    private final List<Object> selected = new ArrayList<>();

    @Before
    public void openTable() {
        display = Display.getDefault();
        shell = new Shell(display);
        shell.setSize(400, 300);
        // the table shows the map's icon in its first column; one in the cache stands for the file
        GraphicsCache.putImage(LocationRegistry.getDirectory() + File.separator + "cities.png",
                new Image(display, 8, 8));
        map = new Config();
        map.setTitle("Cities");
        map.setImagePath("cities.png");
        map.setDataColumns(new DataColumn[] { new DataColumn("n", "", 0), new DataColumn("p", "", 1) });
        map.setColumnDefinitions(new ColumnDefinition[] { new ColumnDefinition(map, "Name", "n", 80),
                new ColumnDefinition(map, "Rank", "p", 80) });
        map.newItem("Oslo|3");
        map.newItem("Bergen|1");
        map.newItem("Tromso|2");
        // the selection target: the map view, which the table tells of the selected row's item (in
        // a shell of its own that stays closed: it is not painted)
        Explorer.mapView = new MapCanvas(new Shell(display), SWT.NONE) {
            public void selectItem(Object item) {
                selected.add(item);
            }
        };
        canvas = new GridCanvas(shell, SWT.BORDER);
        canvas.setModel(new LocationTableProvider(map, canvas));
        canvas.setMultiSelect(true);
        shell.open();
        canvas.setBounds(shell.getClientArea());
        paint();
    }

    @After
    public void close() {
        Explorer.mapView.getShell().dispose();
        shell.dispose();
    }

    private void paint() {
        canvas.redraw();
        canvas.update();
        while (display.readAndDispatch()) {
        }
    }

    private void click(int x, int y) {
        Event down = new Event();
        down.button = 1;
        down.x = x;
        down.y = y;
        canvas.notifyListeners(SWT.MouseDown, down);
        Event up = new Event();
        up.button = 1;
        up.x = x;
        up.y = y;
        canvas.notifyListeners(SWT.MouseUp, up);
        paint();
    }

    private String names() {
        String names = "";
        for (int i = 0; i < map.getSize(); i++)
            names += map.getTableOrderItem(i).getDataColumn(0) + " ";
        return names.trim();
    }

    @Test
    public void rowsAndCellsShowTheItems() {
        LocationTableProvider model = new LocationTableProvider(map, canvas);
        assertEquals(3, model.getRowCount());
        assertEquals(2, model.getColumnCount());
        assertEquals("Rank", model.getColumn(1).getText());
        assertEquals(80, model.getColumn(1).getWidth());
        assertEquals("Bergen", model.getText(1, 0));
        assertEquals("2", model.getText(2, 1));
        assertEquals(8, model.getImage(0, 0).getBounds().width);
        assertEquals(null, model.getImage(0, 1));
    }

    /**
     * A click on another header sorts by its column; one on the sort column (the first at start)
     * reverses the order.
     */
    @Test
    public void headerClickSortsAndAgainReverses() {
        Rectangle name = canvas.getCellBounds(0, 0);
        click(name.x + name.width / 2, 5);
        assertEquals("Tromso Oslo Bergen", names());
        Rectangle rank = canvas.getCellBounds(0, 1);
        click(rank.x + rank.width / 2, 5);
        assertEquals("Bergen Tromso Oslo", names());
        click(rank.x + rank.width / 2, 5);
        assertEquals("Oslo Tromso Bergen", names());
    }

    /** A click on a row hands its item to the map view. */
    @Test
    public void selectedRowReachesTheMap() {
        Rectangle cell = canvas.getCellBounds(2, 1);
        click(cell.x + cell.width / 2, cell.y + cell.height / 2);
        assertEquals(1, selected.size());
        assertSame(map.getTableOrderItem(2), selected.get(0));
        assertEquals(2, canvas.getFocusRow());
    }

    /** A centred cell text too wide for its cell is drawn from the left, the rest of the cell (and only that) filled. */
    @Test
    public void tooWideCentredTextFillsTheRestOfItsCell() {
        Image image = new Image(display, 200, 20);
        GC gc = new GC(image);
        gc.setBackground(display.getSystemColor(SWT.COLOR_RED));
        PaintUtil.drawLabel(gc, "a text far too wide for the cell", PaintUtil.ALIGN_STRETCH | PaintUtil.ANCHOR_TOP, null, 0, 100, 0, 40, 20);
        gc.dispose();
        ImageData data = image.getImageData();
        image.dispose();
        assertEquals(new RGB(255, 0, 0), data.palette.getRGB(data.getPixel(139, 10)));
        assertNotEquals(new RGB(255, 0, 0), data.palette.getRGB(data.getPixel(99, 10)));
    }
}
