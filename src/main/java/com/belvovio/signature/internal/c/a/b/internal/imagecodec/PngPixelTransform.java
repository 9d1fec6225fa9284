/*
 * Base for converters that turn unfiltered PNG scanlines into new sample bytes, holding the image
 * size and whether raw palette indices are kept.
 */
package com.belvovio.signature.internal.c.a.b.internal.imagecodec;

abstract class PngPixelTransform {
    protected final boolean rawValues;
    protected final int rows;
    protected final int columns;

    protected PngPixelTransform(int width, int height, boolean usePalette) {
        columns = width;
        rows = height;
        rawValues = usePalette;
    }

    public abstract byte[] transform(byte[] scanlines);
}
