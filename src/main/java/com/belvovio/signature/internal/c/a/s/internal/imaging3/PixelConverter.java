/*
 * Base for converters that write decoded sample planes into a BufferedImage; convert passes the
 * planes, one array per channel with rows stride samples apart, to the subclass's convertRows.
 */
package com.belvovio.signature.internal.c.a.s.internal.imaging3;

import java.awt.image.BufferedImage;

abstract public class PixelConverter {
    public final int width;
    public final int height;
    protected final BufferedImage image;

    protected PixelConverter(int width, int height, BufferedImage image) {
        this.width = width;
        this.height = height;
        this.image = image;
    }

    public void convert(byte[][] decodedData, int stride) {
        convertRows(decodedData, stride);
    }

    abstract protected void convertRows(byte[][] decodedData, int stride);
}
