package com.teltavel.raytrace;

import static org.junit.Assert.*;

import com.teltavel.Explorer;
import com.teltavel.SettingsStore;
import com.teltavel.image.codec.CodecRegistry;
import com.teltavel.image.codec.RawDecoder;
import com.teltavel.loader.DefaultTileRenderer;
import com.teltavel.loader.ThreadPool;
import com.teltavel.loader.palette.LayerSource;
import com.teltavel.loader.palette.PaletteRenderer;
import com.teltavel.loader.palette.TileStoreWriter;
import com.teltavel.overlay.ScaleOverlay;
import com.teltavel.ui.GeoPoint;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Display;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MapViewTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** The colours of the eight tiles of level 0: the northern row from 180W eastward, then the southern row. */
    static final int[] COLOURS = {0x102030, 0x405060, 0xC08040, 0x20A0E0, 0x60E020, 0xE02060, 0x30F0F0, 0xF0F030};

    /** Tile 2, from 0 to 90E and 90N to 0, in four stripes of 22.5 degrees. */
    static final int[] STRIPES = {0xC08040, 0x40C080, 0x8040C0, 0xF0C0A0};

    static final int WIDTH = 80, HEIGHT = 60;

    MapView view;
    Semaphore frames = new Semaphore(0);

    @Before
    public void setUp() throws Exception {
        Explorer.display = Display.getDefault();
        CodecRegistry.register(new RawDecoder());
        File store = TileStoreWriter.levelZero(folder.getRoot(), "globe", COLOURS);
        TileStoreWriter.writeTile(store, 2, TileStoreWriter.stripedTile(STRIPES), new ArrayList());
        PaletteRenderer layer = new PaletteRenderer(new LayerSource(folder.getRoot().getPath(), "globe"));
        DefaultTileRenderer renderer = new DefaultTileRenderer();
        renderer.setSource(layer);
        SettingsStore.setRouteModel(renderer);
        SettingsStore.setTrackModel(new ThreadPool(1));
        view = new MapView(renderer, WIDTH, HEIGHT, Math.PI / 6);
        view.applyZoom(8);
        view.setListener(new RedrawListener() {
            public void onChanged(boolean needMore) {
                if (needMore) frames.release();
            }

            public void onRefresh() {
            }
        });
    }

    /** Centres the view on a place, renders a frame and returns the colour at the centre. */
    RGB centreColour(double latitude, double longitude) throws InterruptedException {
        view.setPosition(Math.toRadians(longitude), Math.PI / 2 + Math.toRadians(latitude));
        // a frame asked for earlier may end first; the second one is drawn from the new position
        for (int round = 0; round < 2; round++) {
            frames.drainPermits();
            view.scheduleRender();
            assertTrue(frames.tryAcquire(20, TimeUnit.SECONDS));
        }
        ImageData image = view.imageData;
        return image.palette.getRGB(image.getPixel(WIDTH / 2, HEIGHT / 2));
    }

    static RGB rgb(int colour) {
        return new RGB(colour >> 16, colour >> 8 & 0xFF, colour & 0xFF);
    }

    @Test
    public void frameShowsTheTileUnderTheCentre() throws Exception {
        assertEquals(rgb(STRIPES[1]), centreColour(45, 30));
        assertEquals(rgb(STRIPES[3]), centreColour(45, 80));
        assertEquals(rgb(COLOURS[7]), centreColour(-45, 135));
    }

    @Test
    public void tileAddedToTheStoreIsFetchedInTheBackground() throws Exception {
        // at 30 km a pixel the view takes level 1, which the store lacks: composed from level 0
        view.setScale(30f);
        assertEquals(rgb(STRIPES[2]), centreColour(40, 50));
        // tile 17 of level 1 spans 45N to the equator, 45E to 90E
        TileStoreWriter.writeTile(new File(folder.getRoot(), "globe"), 17, TileStoreWriter.plainTile(0xA0B0C0), new ArrayList());
        // the next frame still shows the composed tile and asks the loader for it; the loader
        // finds it in the store and has the frame drawn again
        RGB seen = centreColour(40, 50);
        for (int i = 0; i < 200 && !rgb(0xA0B0C0).equals(seen); i++) {
            Thread.sleep(50);
            seen = view.imageData.palette.getRGB(view.imageData.getPixel(WIDTH / 2, HEIGHT / 2));
        }
        assertEquals(rgb(0xA0B0C0), seen);
    }

    @Test
    public void pixelsGiveTheirCoordinates() {
        view.setPosition(Math.toRadians(10), Math.PI / 2 + Math.toRadians(50));
        GeoPoint centre = view.pickGeoPoint(WIDTH / 2, HEIGHT / 2);
        assertEquals(50.0, centre.getLatitude(), 0.01);
        assertEquals(10.0, centre.getLongitude(), 0.01);
        // up is north, right is east
        assertTrue(view.pickGeoPoint(WIDTH / 2, HEIGHT / 2 - 5).getLatitude() > 50.0);
        assertTrue(view.pickGeoPoint(WIDTH / 2 + 5, HEIGHT / 2).getLongitude() > 10.0);
        // from far away the corners miss the globe
        view.applyZoom(50);
        assertNull(view.pickGeoPoint(0, 0));
    }

    @Test
    public void measuresGreatCircleDistanceAndBearing() {
        view.setPosition(0, Math.PI / 2);
        view.applyZoom(4);
        GeoPoint start = view.pickGeoPoint(WIDTH / 2, HEIGHT / 2);
        GeoPoint end = view.pickGeoPoint(WIDTH / 2 + 20, HEIGHT / 2 - 20);
        SettingsStore.setUnit(SettingsStore.UNIT_KM_INDEX);
        String[] measured = view.measureRoute(WIDTH / 2, HEIGHT / 2, WIDTH / 2 + 20, HEIGHT / 2 - 20).trim().split(" +");
        double lat1 = start.getLatitudeRadians(), lat2 = end.getLatitudeRadians();
        double dLon = end.getLongitudeRadians() - start.getLongitudeRadians();
        double central = Math.acos(Math.sin(lat1) * Math.sin(lat2) + Math.cos(lat1) * Math.cos(lat2) * Math.cos(dLon));
        assertEquals(6371.0 * central, Double.parseDouble(measured[0]), 1.0);
        // north-east of the start
        double bearing = Math.toDegrees(Math.atan2(Math.sin(dLon) * Math.cos(lat2),
                Math.cos(lat1) * Math.sin(lat2) - Math.sin(lat1) * Math.cos(lat2) * Math.cos(dLon)));
        assertTrue(bearing > 0 && bearing < 90);
        assertEquals(bearing, Double.parseDouble(measured[1]), 0.01);
    }

    @Test
    public void zoomsAndRotates() {
        view.setScale(100f);
        assertEquals(100f, view.getScale(), 0.5f);
        // no closer than the limit
        view.setScale(1000f);
        assertEquals(MapView.MAX_ZOOM_METERS, view.getScale(), 0.5f);

        view.setScale(20f);
        view.setPosition(0, Math.PI / 2 + Math.toRadians(30));
        double pixelAngle = view.pickGeoPoint(WIDTH / 2, HEIGHT / 2 - 1).getLatitudeRadians()
                - view.pickGeoPoint(WIDTH / 2, HEIGHT / 2).getLatitudeRadians();
        // one rotation step turns the globe by a pixel, northward
        view.setTilt(view.getTilt() + Math.PI / view.getRotationSteps());
        assertEquals(Math.toRadians(30) + pixelAngle, view.pickGeoPoint(WIDTH / 2, HEIGHT / 2).getLatitudeRadians(),
                pixelAngle * 0.05);
    }

    private static Image black(Display display) {
        Image image = new Image(display, 400, 200);
        GC gc = new GC(image);
        gc.setBackground(display.getSystemColor(SWT.COLOR_BLACK));
        gc.fillRectangle(0, 0, 400, 200);
        gc.dispose();
        return image;
    }

    /** The scale bar's first label, under the bar's left end, is drawn in the overlay's own 8-point font. */
    @Test
    public void scaleBarLabelIsDrawnInItsFont() {
        Display display = Display.getDefault();
        Image drawn = black(display), expected = black(display);
        ScaleOverlay.drawOverlay(drawn, 8);
        GC gc = new GC(expected);
        Font font = new Font(display, "", 8, 0);
        gc.setFont(font);
        gc.setForeground(display.getSystemColor(15));
        gc.drawString("0.0 ", 20, 180, true);
        gc.dispose();
        font.dispose();
        ImageData got = drawn.getImageData(), want = expected.getImageData();
        drawn.dispose();
        expected.dispose();
        for (int x = 0; x < 70; x++)
            for (int y = 180; y < 200; y++)
                assertEquals(x + "," + y, want.getPixel(x, y), got.getPixel(x, y));
    }
}
