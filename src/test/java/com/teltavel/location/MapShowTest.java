/*
 * Checks how a Config location map draws its items on a globe view, and how a living map reloads
 * its data file. setUp paints a white 400 by 300 image and sets a ViewState looking at 10N, 10E
 * with a 30-degree field of view. show and showSelectedItem draw into the image through a shared
 * PackedBitMask; they collect each drawn label's rectangle in drawing order and map each rectangle
 * to its item. drawnIn reads the image back and looks for non-white pixels, and dispatchWhile runs
 * the SWT event loop until its condition fails or the time runs out.
 */
package com.teltavel.location;

import static org.junit.Assert.*;

import com.teltavel.location.define.LocationItem;
import com.teltavel.pool.PackedBitMask;
import com.teltavel.raytrace.ViewState;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Display;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/*
 * Items are placed through the column named "": the hidden latitude and longitude column names
 * (and altitude) are all "" now, so that column gives all three: whole degrees, the items lying
 * where latitude equals longitude.
 */
public class MapShowTest {

    static final int WIDTH = 400, HEIGHT = 300;

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Display display;
    private Image image;
    private GC gc;
    private ViewState view;

    @Before
    public void setUp() {
        display = Display.getDefault();
        image = new Image(display, WIDTH, HEIGHT);
        gc = new GC(image);
        gc.setBackground(display.getSystemColor(org.eclipse.swt.SWT.COLOR_WHITE));
        gc.fillRectangle(0, 0, WIDTH, HEIGHT);
        gc.setForeground(display.getSystemColor(org.eclipse.swt.SWT.COLOR_BLACK));
        view = new ViewState();
        view.width = WIDTH;
        view.height = HEIGHT;
        view.fov = Math.PI / 6;
        view.longitude = Math.toRadians(10); // looking at 10 N, 10 E
        // The view's latitude carries an added quarter turn, so PI/2 plus 10 degrees means 10N.
        view.latitude = Math.PI / 2 + Math.toRadians(10);
        view.range = 8;
    }

    @After
    public void tearDown() {
        gc.dispose();
        image.dispose();
    }

    static Config places() {
        Config map = new Config();
        map.setDataColumns(new DataColumn[] { new DataColumn("", "", 0), new DataColumn("n", "", 1) });
        map.setLongitudeColumn("n"); // joined to the rendered text
        return map;
    }

    private boolean drawnIn(Rectangle r) {
        // The GC is disposed before the image data is read and a new one is made afterwards, so
        // the tests can go on drawing with gc.
        gc.dispose();
        ImageData data = image.getImageData();
        gc = new GC(image);
        // The corner pixel at 0,0 stands for the white background; any other value inside the
        // rectangle counts as drawn.
        int white = data.getPixel(0, 0);
        for (int x = r.x; x < r.x + r.width; x++)
            for (int y = r.y; y < r.y + r.height; y++)
                if (data.getPixel(x, y) != white)
                    return true;
        return false;
    }

    /** Items in the view are drawn and remembered for hit tests; one whose place is taken, or behind the globe, is not. */
    @Test
    public void showDrawsVisibleItemsAndSkipsOverlaps() {
        Config map = places();
        // "10|Centre" lies at 10N, 10E, the centre of the view; 11 lies close enough that its
        // label would overlap, 40 lies north within the view, and -100 lies on the far side of the
        // globe.
        LocationItem centre = map.newItem("10|Centre");
        LocationItem overlapping = map.newItem("11|Twin");
        LocationItem north = map.newItem("40|North");
        LocationItem behind = map.newItem("-100|Behind");
        Vector rects = new Vector();
        Hashtable hits = new Hashtable();

        map.show(new PackedBitMask(WIDTH, HEIGHT), gc, view, rects, hits);

        // Only two items are rendered, and the rectangles follow the drawing order, centre first.
        assertEquals(2, map.getRenderedCount());
        assertEquals(2, rects.size());
        assertSame(centre, hits.get(rects.get(0)));
        assertSame(north, hits.get(rects.get(1)));
        assertFalse(hits.containsValue(overlapping));
        assertFalse(hits.containsValue(behind));
        Rectangle first = (Rectangle) rects.get(0);
        assertTrue(first.contains(WIDTH / 2, HEIGHT / 2));
        assertFalse(first.intersects((Rectangle) rects.get(1)));
        assertTrue(drawnIn(first));
        assertTrue(drawnIn((Rectangle) rects.get(1)));
    }

    /** The selected item is drawn first and takes its place, so the frame's show passes over it. */
    @Test
    public void selectedItemTakesItsPlaceFirst() {
        Config map = places();
        LocationItem centre = map.newItem("10|Centre");
        LocationItem north = map.newItem("40|North");
        PackedBitMask mask = new PackedBitMask(WIDTH, HEIGHT);
        Vector rects = new Vector();
        Hashtable hits = new Hashtable();

        // The selected item takes its place in the mask first; show then counts only the centre as
        // rendered and adds its rectangle after the selected one.
        map.showSelectedItem(mask, gc, view, rects, hits, north);
        map.show(mask, gc, view, rects, hits);

        assertEquals(1, map.getRenderedCount());
        assertEquals(2, rects.size());
        assertSame(north, hits.get(rects.get(0)));
        assertSame(centre, hits.get(rects.get(1)));
    }

    /** A living map loaded on the UI thread reads its data file again after its refresh time. */
    @Test
    public void livingMapReloads() throws Exception {
        LocationRegistry.setDirectory(folder.getRoot().getPath());
        try {
            File data = new File(folder.getRoot(), "live.txt");
            Files.write(data.toPath(), Arrays.asList("10|One"), StandardCharsets.UTF_8);
            Config map = places();
            map.setDataFile("live.txt");
            map.setGridVisible(true); // joined to isLiving
            map.setGridSpacing(20); // joined to getRefresh, in ms
            // With a refresh of 20 ms, a reload should come well within the five-second wait
            // below.
            map.load();
            assertEquals(1, map.getSize());
            Files.write(data.toPath(), Arrays.asList("10|One", "40|Two"), StandardCharsets.UTF_8);
            // The reload arrives through the SWT event loop, so events are dispatched until the
            // second line shows up as a second item.
            dispatchWhile(() -> map.getSize() == 1, 5000);
            assertEquals(2, map.getSize());
            map.setGridVisible(false);
            dispatchWhile(() -> true, 200);
        } finally {
            LocationRegistry.setDirectory("");
        }
    }

    /**
     * A living map whose data file is missing looks for it again after its refresh time, and one
     * with unsaved edits keeps them.
     */
    @Test
    public void livingMapWaitsForItsFileAndKeepsEdits() throws Exception {
        LocationRegistry.setDirectory(folder.getRoot().getPath());
        try {
            Config map = places();
            map.setDataFile("live.txt");
            map.setGridVisible(true);
            map.setGridSpacing(20);
            map.load(); // prints that the file is missing
            Files.write(new File(folder.getRoot(), "live.txt").toPath(), Arrays.asList("10|One"),
                    StandardCharsets.UTF_8);
            dispatchWhile(() -> map.getSize() == 0, 5000);
            assertEquals(1, map.getSize());
            map.newItem("40|Two");
            // After more than one refresh period, the unsaved new item is still there and the map
            // still needs storing, so a reload has not replaced the edited items.
            dispatchWhile(() -> true, 200);
            assertEquals(2, map.getSize());
            assertTrue(map.getMapNeedStore());
            map.setGridVisible(false);
            dispatchWhile(() -> true, 200);
        } finally {
            LocationRegistry.setDirectory("");
        }
    }

    private void dispatchWhile(BooleanSupplier condition, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        // readAndDispatch returns false when no event was waiting, so the loop sleeps 5 ms rather
        // than spinning.
        while (condition.getAsBoolean() && System.currentTimeMillis() < end)
            if (!display.readAndDispatch())
                Thread.sleep(5);
    }
}
