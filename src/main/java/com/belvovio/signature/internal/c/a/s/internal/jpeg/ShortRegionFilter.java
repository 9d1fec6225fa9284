/*
 * Implemented by FilterFactory's filters, each of which changes the data array in place around (x,
 * y).
 */
package com.belvovio.signature.internal.c.a.s.internal.jpeg;

public interface ShortRegionFilter {
    void filter(short[] data, int x, int y);
}
