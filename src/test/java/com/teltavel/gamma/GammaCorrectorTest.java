package com.teltavel.gamma;

import static org.junit.Assert.*;

import org.junit.Test;

public class GammaCorrectorTest {

    static byte[] tileOf(int red, int green, int blue) {
        byte[] tile = new byte[256 * 256 * 3];
        for (int i = 0; i < tile.length; i += 3) {
            tile[i] = (byte) blue;
            tile[i + 1] = (byte) green;
            tile[i + 2] = (byte) red;
        }
        return tile;
    }

    @Test
    public void gammaBrightensTilesKeepingTheirHue() {
        GammaCorrector corrector = new GammaCorrector();
        corrector.setEnabled(true);
        corrector.setGamma(1.0);
        byte[] tile = tileOf(200, 100, 50);
        corrector.apply(tile, 0, 0, 0.1, 0.1);
        assertEquals(50, tile[0] & 0xFF, 1);
        assertEquals(100, tile[1] & 0xFF, 1);
        assertEquals(200, tile[2] & 0xFF, 1);

        corrector.setGamma(1.5);
        tile = tileOf(200, 100, 50);
        corrector.apply(tile, 0, 0, 0.1, 0.1);
        int blue = tile[0] & 0xFF, green = tile[1] & 0xFF, red = tile[2] & 0xFF;
        assertTrue(red + green + blue > 350);
        // the hue of the orange stays: red over green over blue, green halfway between
        float[] before = java.awt.Color.RGBtoHSB(200, 100, 50, null);
        float[] after = java.awt.Color.RGBtoHSB(red, green, blue, null);
        assertEquals(before[0], after[0], 0.01f);

        corrector.setEnabled(false);
        tile = tileOf(200, 100, 50);
        corrector.apply(tile, 0, 0, 0.1, 0.1);
        assertEquals(200, tile[2] & 0xFF);
    }
}
