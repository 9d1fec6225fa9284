/*
 * Turns an int array, described by width, height and bpp, into another int array.
 */
package com.belvovio.signature.internal.c.a.a.g.imaging2;

public interface IntArrayFilter {
    int[] filterInts(int[] array, int width, int height, int bpp);
}
