/*
 * Base for writers that fill a BufferedImage from planar byte arrays. writeRows simply delegates
 * to the subclass's fillRows, passing the source planes and the source line stride.
 */
package com.belvovio.signature.internal.c.a.a.g.pixel;

import java.awt.image.BufferedImage;

public abstract class PixelWriter {
    /**
     * Visible size; subclasses skip wrapLineWidth - width samples after each source line, so the
     * stride may be larger.
     */
    public final int width;
    public final int height;
    protected final BufferedImage bitmap;

    protected PixelWriter(final int width, final int height, final BufferedImage bitmap) {
        this.width = width;
        this.height = height;
        this.bitmap = bitmap;
    }

    public void writeRows(final byte[][] sourcePixels, final int wrapLineWidth) {
        this.fillRows(sourcePixels, wrapLineWidth);
    }

    protected abstract void fillRows(final byte[][] sourcePixels, final int wrapLineWidth);
}
