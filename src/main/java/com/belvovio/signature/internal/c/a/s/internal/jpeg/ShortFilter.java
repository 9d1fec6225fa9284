/*
 * Declares an in-place filter over a short array at position (x, y), with the same method shape as
 * ShortRegionFilter.
 */
package com.belvovio.signature.internal.c.a.s.internal.jpeg;

public interface ShortFilter {
    void filter(short[] data, int x, int y);
}
