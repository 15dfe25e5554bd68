package com.teltavel.loader.palette;

import app.events.Counters;

import com.teltavel.gamma.ColorConverter;

import java.util.Collections;
import java.util.Vector;

/**
 * Colour ramp over {@link #anchorColours} and two lookup tables sampled from it.
 * <p>
 * {@link #buildLookup()} samples {@link #colorFor(int)}, sorts the stops with
 * {@link ProductComparator} and {@link FirstComponentComparator} and interpolates their
 * third component into {@link #midRangeLuma} and {@link #lowRangeLuma};
 * {@link #lumaFactor(float[])} divides a colour's third component by the matching entry.
 */
public class GradientTables {

    /** Indexed by {@code (int) (c[0] * 10000)}; populated by {@link #buildLookup()}. */
    static float[] lowRangeLuma = new float[10000];

    /** Indexed by {@code (int) (c[0] * c[1] * 100000) - 10350}; populated by {@link #buildLookup()}. */
    static float[] midRangeLuma = new float[2500];

    /** Anchor RGB colours of the ramp. */
    static int[][] anchorColours = {{90, 130, 70}, {113, 153, 89}, {127, 170, 101}, {149, 190, 113}, {178, 214, 117}, {202, 226, 149}, {222, 238, 161}, {242, 238, 161}, {238, 222, 153}, {242, 206, 133}, {234, 182, 129}, {218, 157, 121}, {194, 141, 125}, {214, 157, 145}, {226, 174, 165}, {222, 186, 182}, {238, 198, 210}, {255, 206, 226}, {250, 218, 234}, {255, 222, 230}, {255, 230, 242}, {255, 242, 255}, {255, 255, 255}};

    static {
        // Built once at class load, before any lumaFactor call can read the tables.
        buildLookup();
    }

    /**
     * Returns the converted colour of a level, interpolating between two adjacent anchors
     * (steps of 250 below level 500, steps of 500 above).
     */
    public static float[] colorFor(int level) {
        boolean ok = TileLevel.flagged;
        int nd;
        if (ok) {
            nd = 22;
        } else if (level < 0) {
            // Negative levels take the first anchor without interpolation.
            nd = 0;
        } else if (level < 250) {
            nd = 1;
        } else if (level < 500) {
            nd = 2;
        } else if (level < 10000) {
            // Above 500, each anchor spans 500 levels: level 1200 gives nd = 3 + 2 = 5,
            // interpolating anchors 4 and 5 by 200 / 500 = 0.4.
            nd = 3 + level / 500;
        } else {
            // Levels of 10000 and above still interpolate between the last two anchors by level %
            // 500.
            nd = 22;
        }
        int rc;
        int gc;
        int bc;
        if (!ok && nd == 0) {
            rc = anchorColours[nd][0];
            gc = anchorColours[nd][1];
            bc = anchorColours[nd][2];
        } else {
            int i;
            if (ok) {
                i = nd;
                rc = nd + 2;
            } else {
                // The first two anchor gaps are 250 levels wide and later ones 500.
                i = nd > 2 ? 500 : 250;
                rc = anchorColours[nd - 1][0] + (anchorColours[nd][0] - anchorColours[nd - 1][0]) * (level % i) / i;
            }
            gc = anchorColours[nd - 1][1] + (anchorColours[nd][1] - anchorColours[nd - 1][1]) * (level % i) / i;
            bc = anchorColours[nd - 1][2] + (anchorColours[nd][2] - anchorColours[nd - 1][2]) * (level % i) / i;
        }
        float[] rs = ColorConverter.rgbToFloats(Math.min(rc, 255), Math.min(gc, 255), Math.min(bc, 255), null);
        if (Counters.total != 0) {
            TileLevel.flagged = !ok;
        }
        return rs;
    }

    /**
     * Samples {@link #colorFor(int)} for levels 0..500 and 0..11999, sorts the collected stops
     * and linearly interpolates their third component into the two lookup tables; zero
     * entries left over take the preceding non-zero value.
     */
    public static void buildLookup() {
        boolean b = TileLevel.flagged;
        float[] col = null;
        Vector<float[]> palette2 = new Vector<float[]>();
        Vector<float[]> palette = new Vector<float[]>();
        float luma;
        sampled: {
            // Stops whose first-times-second product falls below the previous one
            for (int k = 0; k <= 500; ++k) {
                float[] col2 = col;
                col = GradientTables.colorFor(k);
                if (b) {
                    // col2 is still null on the first pass
                    luma = col2[0];
                    break sampled;
                }
                // The first sample is always kept; after that, a stop is kept only when its
                // product drops below the previous sample's.
                if (col2 == null || col[0] * col[1] < col2[0] * col2[1]) {
                    palette2.add(col);
                }
            }
            // Stops whose first component falls below the previous one
            for (int k = 0; k < 12000; ++k) {
                // col carries over from the first loop, so level 0 here is compared against level
                // 500's colour.
                float[] col2 = col;
                col = GradientTables.colorFor(k);
                if (col[0] < col2[0]) {
                    palette.add(col);
                }
            }
            Collections.sort(palette2, new ProductComparator());
            Collections.sort(palette, new FirstComponentComparator());
            for (int i = 1; i < palette2.size(); ++i) {
                float[] comp1 = palette2.get(i - 1);
                float[] comp2 = palette2.get(i);
                // Products are scaled by 100000 to integer indices offset by 10350: a product of
                // 0.105 gives 10500, which is slot 150.
                int mult1 = (int) ((comp1[0] * comp1[1]) * 100000.0f);
                int mult2 = (int) ((comp2[0] * comp2[1]) * 100000.0f);
                for (int j = mult1; j < mult2; ++j) {
                    // Interpolates the third component linearly between consecutive stops; j -
                    // 10350 must stay within 0..2499 or the store throws.
                    GradientTables.midRangeLuma[j - 10350] = comp1[2] + (comp2[2] - comp1[2]) * (j - mult1) / (mult2 - mult1);
                }
            }
            for (int i = 1; i < palette.size(); ++i) {
                float[] comp1 = palette.get(i - 1);
                float[] comp2 = palette.get(i);
                int mult1 = (int) (comp1[0] * 10000.0f);
                int mult2 = (int) (comp2[0] * 10000.0f);
                for (int j = mult1; j < mult2; ++j) {
                    // The index is the first component times 10000 and must stay within 0..9999.
                    GradientTables.lowRangeLuma[j] = comp1[2] + (comp2[2] - comp1[2]) * (j - mult1) / (mult2 - mult1);
                }
            }
            luma = GradientTables.midRangeLuma[0];
        }
        // An exact 0.0 marks an unfilled entry and takes the last value before it.
        for (int k2 = 0; k2 < GradientTables.midRangeLuma.length; ++k2) {
            if (GradientTables.midRangeLuma[k2] == 0.0f) {
                GradientTables.midRangeLuma[k2] = luma;
            } else {
                luma = GradientTables.midRangeLuma[k2];
            }
        }
        luma = GradientTables.lowRangeLuma[0];
        for (int k2 = 0; k2 < GradientTables.lowRangeLuma.length; ++k2) {
            if (GradientTables.lowRangeLuma[k2] == 0.0f) {
                GradientTables.lowRangeLuma[k2] = luma;
            } else {
                luma = GradientTables.lowRangeLuma[k2];
            }
        }
    }

    /**
     * Returns the third component (raised to at least 0.1) divided by its table entry,
     * capped at 1.  Colours whose scaled first component lies strictly between 5500 and
     * 7000 return 1; those between 2600 and 2800 use the mid-range table, all others the
     * low-range table.
     */
    public static float lumaFactor(float[] rgb) {
        boolean b = TileLevel.flagged;
        // Scaled like lowRangeLuma's index: a first component of 0.27 gives z = 2700.
        int z = (int) (rgb[0] * 10000.0f);
        float rs = 1.0f;
        if (b) {
            // With the flag set the threshold comparison is used as the table index
            return rgb[2] / GradientTables.midRangeLuma[Double.compare(rgb[2], 0.1) - 5500];
        }
        if (rgb[2] < 0.1) {
            // The floor of 0.1 is written into the caller's array.
            rgb[2] = 0.1f;
        }
        // First components strictly between 0.55 and 0.70 skip both tables and keep the factor at
        // 1.
        if (z <= 5500 || z >= 7000) {
            if (z <= 2600 || z >= 2800) {
                // lowRangeLuma has 10000 entries, so z must lie in 0..9999, which means a first
                // component in [0, 1).
                rs = rgb[2] / GradientTables.lowRangeLuma[z];
            } else {
                int i = (int) ((rgb[0] * rgb[1]) * 100000.0f) - 10350;
                // Clamped into midRangeLuma's 2500 entries.
                if (i > 2499) {
                    i = 2499;
                } else if (i < 0) {
                    i = 0;
                }
                rs = rgb[2] / GradientTables.midRangeLuma[i];
            }
        }
        // A colour brighter than its table entry is not amplified.
        if (rs > 1.0f) {
            rs = 1.0f;
        }
        return rs;
    }

    /**
     * Rebuilds the lookup tables.
     */
    public static void main(String[] args) {
        GradientTables.buildLookup();
    }
}
