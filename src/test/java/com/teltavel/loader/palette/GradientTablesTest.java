/*
 * Checks that GradientTables.main fills both luma tables with positive values, zeroing them first
 * so a stale table cannot pass, and that lumaFactor of each ramp colour from level 0 to 11750, in
 * steps of 250, lies in (0, 1].
 */
package com.teltavel.loader.palette;

import static org.junit.Assert.*;

import java.util.Arrays;

import org.junit.Test;

public class GradientTablesTest {

    @Test
    public void mainFillsBothLookupTablesWithoutGaps() {
        Arrays.fill(GradientTables.lowRangeLuma, 0f);
        Arrays.fill(GradientTables.midRangeLuma, 0f);
        GradientTables.main(new String[0]);
        for (float luma : GradientTables.lowRangeLuma) {
            assertTrue(luma > 0f);
        }
        for (float luma : GradientTables.midRangeLuma) {
            assertTrue(luma > 0f);
        }
        // a colour of the ramp is never brightened by its own table entry
        for (int level = 0; level < 12000; level += 250) {
            float factor = GradientTables.lumaFactor(GradientTables.colorFor(level));
            assertTrue("level " + level, factor > 0f && factor <= 1f);
        }
    }
}
