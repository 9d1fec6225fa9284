/*
 * Adapts the ScanDecoder callback to a PixelRenderer by passing each area and its pixels on to
 * processRegion. The location and size arguments are not used.
 */
package com.belvovio.signature.internal.c.a.a.g.imaging;

import com.belvovio.signature.internal.codec.ScanDecoder;

public class PixelWriter implements ScanDecoder {

    private final PixelRenderer target;

    public PixelWriter(PixelRenderer target) {
        this.target = target;
    }

    @Override
    public void apply(ColorModel3 area, int[] pixels, Point2 location, Point2 size) {
        target.processRegion(area.duplicate(), pixels);
    }
}
