package com.teltavel.loader.palette;

import java.util.Comparator;

/**
 * Orders float stops by their first component; the difference is scaled by 100000 and
 * truncated to an int.
 */
class FirstComponentComparator implements Comparator {

    public int compare(Object o1, Object o2) {
        float[] a = (float[]) o1;
        float[] b = (float[]) o2;
        // A difference smaller than 0.00001 truncates to 0, so such stops compare equal.
        return (int) ((a[0] - b[0]) * 100000.0f);
    }
}
