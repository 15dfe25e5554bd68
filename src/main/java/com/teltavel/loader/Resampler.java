/*
 * Samples a 256x256 RGB tile, and a coarser grid of long sums, at fractional positions using
 * fixed-point weight tables built once in static initializers. sampleSinc and sampleBilinear take
 * positions in 1/16 pixel steps. They pick a 2x2 pixel neighbourhood from the high bits and a
 * weight set from the low four bits, then return packed 0xRRGGBB. sampleSums does the same over
 * two long arrays with 1/256 steps and writes its results into a shared static array.
 */
package com.teltavel.loader;

public final class Resampler {

    /** Bits of a sample position below the tile index: 256 pixels of 16 sub-pixel steps. */
    public static final int ACCURACY_SHIFT = 12;
    /**
     * Low twelve bits set, giving 4095; the pixel samplers clamp positions to just below this
     * range.
     */
    public static final int REMAIN_MASK = (1 << ACCURACY_SHIFT) - 1;

    /**
     * Each table holds 256 phases (index row*16+col) of four 10-bit weights, ordered top-left,
     * top-right, bottom-left, bottom-right.
     */
    private static int[][] sincWeights = new int[256][4];
    private static int[][] bilinearWeights = new int[256][4];
    /**
     * Result buffer of sampleSums; every call overwrites it and returns this same array.
     */
    static int[] scratch = new int[2];

    static {
        final int KERNEL_SIZE = 4;
        final int NUM_PHASE_SHIFTS = 256;
        final int SUB_PIXEL_LEVELS = 16;

        float[][] kernel1D = new float[NUM_PHASE_SHIFTS][KERNEL_SIZE];
        double[] rowW = new double[KERNEL_SIZE / 2];
        double[] colW = new double[KERNEL_SIZE / 2];

        // squared-sinc weights for each 16x16 sub-pixel phase, normalised to
        // sum to one and scaled to 10-bit fixed point
        for (int row = 0; row < SUB_PIXEL_LEVELS; row++) {
            // Phase centres sit half a step inside each sixteenth, so t runs from 1/32 to 31/32
            // and never reaches 0 or 1, where sin(x)/x would divide by zero.
            double ty = (double) row / SUB_PIXEL_LEVELS + (0.5 / SUB_PIXEL_LEVELS);

            for (int col = 0; col < SUB_PIXEL_LEVELS; col++) {
                double tx = (double) col / SUB_PIXEL_LEVELS + (0.5 / SUB_PIXEL_LEVELS);
                double totalWeight = 0.0;
                double piTx = Math.PI * tx, sinX = Math.sin(piTx) / piTx;
                colW[0] = sinX * Math.sin(piTx) / piTx;
                double piOneMinusTx = Math.PI * (1.0 - tx), sinXM = Math.sin(piOneMinusTx) / piOneMinusTx;
                colW[1] = sinXM * Math.sin(piOneMinusTx) / piOneMinusTx;
                double piTy = Math.PI * ty, sinY = Math.sin(piTy) / piTy;
                rowW[0] = sinY * Math.sin(piTy) / piTy;
                double piOneMinusTy = Math.PI * (1.0 - ty), sinYM = Math.sin(piOneMinusTy) / piOneMinusTy;
                rowW[1] = sinYM * Math.sin(piOneMinusTy) / piOneMinusTy;

                for (int r = 0; r < KERNEL_SIZE / 2; r++) {
                    for (int c = 0; c < KERNEL_SIZE / 2; c++) {
                        kernel1D[(row << 4) + col][(r << 1) + c] = (float) (rowW[r] * colW[c]);
                        totalWeight += (double) kernel1D[(row << 4) + col][(r << 1) + c];
                    }
                }

                float w;
                int sumInt4PixelWeights = 0;

                for (int r = 0; r < KERNEL_SIZE / 2; r++) {
                    for (int c = 0; c < KERNEL_SIZE / 2; c++) {
                        // Dividing by the total makes the four weights sum to one before they are
                        // scaled by 1024; truncation to int can leave the integer sum slightly
                        // under 1024.
                        kernel1D[(row << 4) + col][(r << 1) + c] = (float) (kernel1D[(row << 4) + col][(r << 1) + c] / totalWeight);
                        w = kernel1D[(row << 4) + col][(r << 1) + c];
                        sincWeights[(row << 4) + col][(r << 1) + c] = (int) (w * 1024);
                        sumInt4PixelWeights = sincWeights[(row << 4) + col][(r << 1) + c] + sumInt4PixelWeights;
                    }
                }
            }
        }

        // bilinear kernel
        for (int row = 0; row < SUB_PIXEL_LEVELS; row++) {
            double ty = (double) row / SUB_PIXEL_LEVELS + (0.5 / SUB_PIXEL_LEVELS);

            for (int col = 0; col < SUB_PIXEL_LEVELS; col++) {
                double tx = (double) col / SUB_PIXEL_LEVELS + (0.5 / SUB_PIXEL_LEVELS);
                // Because tx and ty lie in (0,1), col00 and row00 are 0 and dx, dy equal tx, ty.
                // For phase (0,0), dx=dy=1/32 gives weights 961, 31, 31 and 1, summing to 1024.
                int col00 = (int) tx, row00 = (int) ty;
                double dx = tx - col00, dy = ty - row00;

                bilinearWeights[(row << 4) + col][0] = (int) ((1 - dx) * (1 - dy) * 1024);
                bilinearWeights[(row << 4) + col][1] = (int) ((dx) * (1 - dy) * 1024);
                bilinearWeights[(row << 4) + col][2] = (int) ((1 - dx) * (dy) * 1024);
                bilinearWeights[(row << 4) + col][3] = (int) ((dx) * (dy) * 1024);
            }
        }
    }

    public static int sampleSinc(byte[] pixels, int x, int y) {
        // Clamping any value of 4080 or more to 4079 keeps the pixel index at 254 or below, so the
        // right and lower neighbours stay inside the 256-pixel row and column.
        if (x >= 4095 - 15) x = 4095 - 16;
        if (y >= 4095 - 15) y = 4095 - 16;

        int col = x;
        int row = y;
        int[] w = sincWeights[((row & 15) << 4) + (col & 15)];

        int r = 0, g = 0, b = 0;
        // Pixel column is x >> 4 and pixel row is y >> 4. Rows are 256 RGB pixels, 768 bytes
        // apart, so off + 3 is the right neighbour and off + 768 is the one below.
        int off = (((row & 4080) << 4) + (col >> 4 & 255)) * 3;
        r += (pixels[off] & 0xff) * w[0];
        g += (pixels[off + 1] & 0xff) * w[0];
        b += (pixels[off + 2] & 0xff) * w[0];
        r += (pixels[off + 3] & 0xff) * w[1];
        g += (pixels[off + 4] & 0xff) * w[1];
        b += (pixels[off + 5] & 0xff) * w[1];
        off += 768;
        r += (pixels[off] & 0xff) * w[2];
        g += (pixels[off + 1] & 0xff) * w[2];
        b += (pixels[off + 2] & 0xff) * w[2];
        r += (pixels[off + 3] & 0xff) * w[3];
        g += (pixels[off + 4] & 0xff) * w[3];
        b += (pixels[off + 5] & 0xff) * w[3];

        // Each channel sum is at most 255 * 1024, so shifting by 10 restores the range 0..255
        // before packing.
        return (r >> 10) << 16 | (g >> 10) << 8 | (b >> 10);
    }

    public static int sampleBilinear(byte[] pixels, int x, int y) {
        if (x >= 4095 - 15) x = 4095 - 16;
        if (y >= 4095 - 15) y = 4095 - 16;

        int col = x;
        int row = y;
        int[] w = bilinearWeights[((row & 15) << 4) + (col & 15)];
        int w0 = w[0], w1 = w[1], w2 = w[2], w3 = w[3];

        int r = 0, g = 0, b = 0;
        int off = (((row & 4080) << 4) + (col >> 4 & 255)) * 3;
        r += (pixels[off] & 0xff) * w0;
        g += (pixels[off + 1] & 0xff) * w0;
        b += (pixels[off + 2] & 0xff) * w0;
        r += (pixels[off + 3] & 0xff) * w1;
        g += (pixels[off + 4] & 0xff) * w1;
        b += (pixels[off + 5] & 0xff) * w1;
        off += 768;
        r += (pixels[off] & 0xff) * w2;
        g += (pixels[off + 1] & 0xff) * w2;
        b += (pixels[off + 2] & 0xff) * w2;
        r += (pixels[off + 3] & 0xff) * w3;
        g += (pixels[off + 4] & 0xff) * w3;
        b += (pixels[off + 5] & 0xff) * w3;

        return (r >> 10) << 16 | (g >> 10) << 8 | (b >> 10);
    }

    /**
     * The low eight bits of x and y pick one of 65536 weight sets, and bits 8 to 15 pick a grid
     * cell in rows of 33 entries. For example, x=0x0305 and y=0x0102 give off = 1*33 + 3 = 36 and
     * weight index 517. Both sums are shifted back by 28.
     */
    public static int[] sampleSums(long[] b0s, long[] b1s, int x, int y) {
        int wt256 = 256;
        int[] w = fineWeights[((y & wt256 - 1) << 8)
                + (x & wt256 - 1)];
        long s0 = 0;
        long s1 = 0;
        int off = ((y & 4080 * 16) >> 8) * 33
                + ((x & 4080 * 16) >> 8);
        int w0 = w[0];
        int w1 = w[1];
        int w2 = w[2];
        int w3 = w[3];
        s0 = s0 + b0s[off] * w0;
        s1 = s1 + b1s[off] * w0;
        off++;
        s0 = s0 + b0s[off] * w1;
        s1 = s1 + b1s[off] * w1;
        off += 32;
        s0 = s0 + b0s[off] * w2;
        s1 = s1 + b1s[off] * w2;
        off++;
        s0 = s0 + b0s[off] * w3;
        s1 = s1 + b1s[off] * w3;

        scratch[0] = (int) (s0 >> 28);
        scratch[1] = (int) (s1 >> 28);
        return scratch;
    }

    /**
     * The static block below fills this table; this initializer runs first because it comes
     * earlier in the source.
     */
    private static int[][] fineWeights = new int[65536][4];

    // bilinear weights on a 256x256 sub-pixel grid in 28-bit fixed point
    static {
        for (int row = 0; row < 256; row++) {
            double ty = (double) row / 256 + (0.5 / 256);

            for (int col = 0; col < 256; col++) {
                double tx = (double) col / 256 + (0.5 / 256);
                int col00 = (int) tx;
                int row00 = (int) ty;

                double dx = tx - col00;
                double dy = ty - row00;

                // 16384 * 16384 is 2^28, so a weight of one becomes 268435456, which still fits in
                // int.
                fineWeights[(row << 8) + col][0] = (int) ((1 - dx) * (1 - dy) * (16384 * 16384));
                fineWeights[(row << 8) + col][1] = (int) ((dx) * (1 - dy) * (16384 * 16384));
                fineWeights[(row << 8) + col][2] = (int) ((1 - dx) * (dy) * (16384 * 16384));
                fineWeights[(row << 8) + col][3] = (int) ((dx) * (dy) * (16384 * 16384));
            }
        }
    }
}
