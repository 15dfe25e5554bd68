package com.teltavel.loader.palette;

import java.util.Comparator;

/**
 * Orders float stops by the product of their first two components; the difference is
 * scaled by 100000 and truncated to an int.
 */
class ProductComparator implements Comparator {

    public int compare(Object o1, Object o2) {
        float[] a = (float[]) o1;
        float[] b = (float[]) o2;
        // Product differences smaller than 0.00001 truncate to 0, so such stops compare equal.
        return (int) ((a[0] * a[1] - b[0] * b[1]) * 100000.0f);
    }
}
