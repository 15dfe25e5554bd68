/*
 * Checks how DefaultTileRenderer draws globe pixels from two level-zero tile stores, one all red
 * and one all blue, through a BlendTileProvider. setUp writes the stores, wires the sources, and
 * registers the renderer and a one-thread pool with SettingsStore. render builds the ray tracer's
 * per-pixel arrays for one place and returns the colour that was drawn. The tests check the blend
 * at a set alpha, and check that a missing level-1 tile is built from level 0 and marked for
 * loading.
 */
package com.teltavel.loader;

import static org.junit.Assert.*;

import com.teltavel.SettingsStore;
import com.teltavel.image.codec.CodecRegistry;
import com.teltavel.image.codec.RawDecoder;
import com.teltavel.loader.blend.BlendTileProvider;
import com.teltavel.loader.palette.LayerSource;
import com.teltavel.loader.palette.PaletteRenderer;
import com.teltavel.loader.palette.TileStoreWriter;
import com.teltavel.raytrace.MapView;

import java.util.Arrays;
import java.util.Set;

import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.PaletteData;
import org.eclipse.swt.graphics.RGB;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DefaultTileRendererTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    PaletteRenderer red;
    PaletteRenderer blue;
    BlendTileProvider slider;
    DefaultTileRenderer renderer;

    @Before
    public void setUp() throws Exception {
        // The stores written below hold RawDecoder image records, so that decoder must be
        // registered before any tile is read.
        CodecRegistry.register(new RawDecoder());
        int[] reds = new int[8];
        int[] blues = new int[8];
        Arrays.fill(reds, 0xFF0000);
        Arrays.fill(blues, 0x0000FF);
        TileStoreWriter.levelZero(folder.getRoot(), "base", reds);
        TileStoreWriter.levelZero(folder.getRoot(), "overlay", blues);
        red = new PaletteRenderer(new LayerSource(folder.getRoot().getPath(), "base"));
        blue = new PaletteRenderer(new LayerSource(folder.getRoot().getPath(), "overlay"));
        slider = new BlendTileProvider(red, blue);
        // wired as MapCanvas wires them
        renderer = new DefaultTileRenderer();
        renderer.setSource(red);
        renderer.setSource(blue);
        renderer.setSource(slider);
        SettingsStore.setRouteModel(renderer);
        SettingsStore.setTrackModel(new ThreadPool(1));
    }

    /**
     * Renders a frame two pixels wide, one at a longitude and latitude in degrees and one off the globe,
     * in enough rows for every render thread.
     */
    RGB render(double longitude, double latitude) {
        int rows = 64;
        ImageData image = new ImageData(2, rows, 24, new PaletteData(0xFF, 0xFF00, 0xFF0000));
        // MAX_SCALE pixels span 180 degrees; e.g. 50E, 40N gives x = 230/180 and y = 50/180 of
        // MAX_SCALE.
        int x = (int) ((longitude + 180.0) / 180.0 * MapView.MAX_SCALE);
        int y = (int) ((90.0 - latitude) / 180.0 * MapView.MAX_SCALE);
        byte[] alphas = new byte[2 * rows];
        int[] indexX = new int[2 * rows];
        int[] indexY = new int[2 * rows];
        for (int row = 0; row < rows; row++) {
            // Only the even entries, the first column, get alpha 1; the odd entries stay 0, and
            // the second column is then asserted to be black, off the globe.
            alphas[2 * row] = 1;
            // the ray tracer gives longitudes of the view's far side as negative offsets
            indexX[2 * row] = x - MapView.MAX_SCALE;
            indexY[2 * row] = y;
        }
        renderer.renderTiles(image, alphas, indexX, indexY, MapView.MAX_SCALE);
        assertEquals(0, image.getPixel(1, rows - 1));
        // Every row is given the same place, so the first and last rows, which fall to different
        // render threads, must come out the same.
        assertEquals(image.getPixel(0, 0), image.getPixel(0, rows - 1));
        return image.palette.getRGB(image.getPixel(0, 0));
    }

    @Test
    public void blendsTwoLayersAtTheSetAlpha() {
        renderer.setZoom(0);
        renderer.setSource(red);
        assertEquals(new RGB(255, 0, 0), render(50, 40));

        renderer.setSource(slider);
        slider.setAlpha(50);
        renderer.invalidate();
        // 50 percent is 127 of 255 for the overlay
        assertEquals(new RGB(128, 0, 127), render(50, 40));
    }

    @Test
    public void missingTileIsComposedFromTheLevelAboveAndAskedFor() {
        renderer.setSource(slider);
        slider.setAlpha(50);
        // level 1 is not in the stores: tile 17 (45N to 0, 45E to 90E) comes from level 0's tile 2
        renderer.setZoom(1);
        assertEquals(new RGB(128, 0, 127), render(50, 40));
        // The composed tile sits in the cache under the request for tile 17 and is dirty; the keys
        // left to load are the level-1 keys of the red and blended sources, not the level-0 tile 2
        // it was built from.
        TileData composed = (TileData) renderer.cache.get(renderer.newRequest(17));
        assertNotNull(composed);
        assertTrue(composed.isDirty());
        Set dirty = renderer.collectDirtyKeys();
        assertTrue(dirty.contains(red.keyFor(17)));
        assertTrue(dirty.contains(slider.keyFor(17)));
        assertFalse(dirty.contains(red.keyFor(2)));
    }
}
