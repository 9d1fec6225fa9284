package com.belvovio.signature.internal.codec;

import com.belvovio.signature.internal.c.a.a.g.imaging.ColorModel2;

/**
 * Represents the routines for filling a plane with a specific color model format to target
 * destination color model.
 *
 */
public interface PlaneFiller {
    /**
     * Fills a plane of type srcFormat with a contents of the colors with target color model
     * dstFormat.
     *
     * @param dst The destination plane.
     * @param srcFormat The source color model.
     * @param destFormat The target color model.
     */
    void fill(byte[] dst, ColorModel2 srcFormat, ColorModel2 destFormat);
}
