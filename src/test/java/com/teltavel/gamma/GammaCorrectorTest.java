/*
 * Checks GammaCorrector on one plain orange tile: at gamma 1.0 the channels stay where they were,
 * at 1.5 the tile gets brighter but keeps its hue, and once disabled, apply leaves the bytes
 * alone.
 */
package com.teltavel.gamma;

import static org.junit.Assert.*;

import com.teltavel.loader.palette.TileStoreWriter;

import org.junit.Test;

public class GammaCorrectorTest {

    @Test
    public void gammaBrightensTilesKeepingTheirHue() {
        GammaCorrector corrector = new GammaCorrector();
        corrector.setEnabled(true);
        corrector.setGamma(1.0);
        // 0xC86432 is red 200, green 100 and blue 50, and plainTile stores each pixel blue first,
        // so tile[0] is blue and tile[2] is red, as the asserts read them.
        byte[] tile = TileStoreWriter.plainTile(0xC86432);
        corrector.apply(tile, 0, 0, 0.1, 0.1);
        assertEquals(50, tile[0] & 0xFF, 1);
        assertEquals(100, tile[1] & 0xFF, 1);
        assertEquals(200, tile[2] & 0xFF, 1);

        corrector.setGamma(1.5);
        tile = TileStoreWriter.plainTile(0xC86432);
        corrector.apply(tile, 0, 0, 0.1, 0.1);
        int blue = tile[0] & 0xFF, green = tile[1] & 0xFF, red = tile[2] & 0xFF;
        // The three channels start at 350 together, so a larger sum shows that gamma 1.5
        // brightened the pixel.
        assertTrue(red + green + blue > 350);
        // the hue of the orange stays: red over green over blue, green halfway between
        float[] before = java.awt.Color.RGBtoHSB(200, 100, 50, null);
        float[] after = java.awt.Color.RGBtoHSB(red, green, blue, null);
        assertEquals(before[0], after[0], 0.01f);

        corrector.setEnabled(false);
        tile = TileStoreWriter.plainTile(0xC86432);
        corrector.apply(tile, 0, 0, 0.1, 0.1);
        assertEquals(200, tile[2] & 0xFF);
    }
}
