/*
 * Records an int size with a flag, fixed at construction, telling whether that size is above zero.
 */
package com.belvovio.signature.internal.allocation;

import com.belvovio.signature.internal.c.a.a.g.arrays2.Sentinel;

public class SizeInfo extends Sentinel {
    public final int size;
    public final boolean positive;

    public SizeInfo(int size) {
        this.size = size;
        this.positive = size > 0;
    }
}
