/*
 * Mutable pair of long values, start and end, with no check relating them.
 */
package com.teltavel.loader;

public class LongPair {
    public long start;
    public long end;
}
