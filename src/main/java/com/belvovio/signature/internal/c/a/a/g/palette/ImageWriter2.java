/*
 * Base for writers that move decoded rows from a render context into a BufferedImage. The default
 * writeImage has the subclass's decodeRow decode each row into one reused int buffer, then pushes
 * that buffer with setRGB. Subclasses that write bytes directly override writeImage and writeRow
 * instead.
 */
package com.belvovio.signature.internal.c.a.a.g.palette;

import com.belvovio.signature.internal.codec.image.core.formats.exceptions.NotSupportedException2;
import com.belvovio.signature.internal.codec.image.core.formats.scanline.RenderContext2;
import com.belvovio.signature.internal.codec.image.core.formats.scanline.ScanlineBuffer;

import java.awt.image.BufferedImage;

public abstract class ImageWriter2 {
    protected RenderContext2 info;
    protected BufferedImage bitmap;

    protected ImageWriter2(final RenderContext2 info, final BufferedImage bitmap) {
        this.info = info;
        this.bitmap = bitmap;
    }

    public void writeImage() {
        final int width = this.info.header.width;
        final int height = this.info.header.height;
        // One buffer of width ints serves every row, so decodeRow must overwrite every entry or
        // stale values from the previous row remain.
        final int[] decodedRow = new int[this.info.header.width];
        for (int y = 0; y < height; ++y) {
            this.decodeRow(this.info.getRow(y), decodedRow);
            // Only one row is written per call, so the scan size of 1 never affects indexing.
            this.bitmap.setRGB(0, y, width, 1, decodedRow, 0, 1);
        }
    }

    protected abstract void decodeRow(final ScanlineBuffer scanlineBuffer, final int[] decodedRow);

    /**
     * Any subclass whose writeImage calls writeRow must override it, because this default always
     * throws NotSupportedException2.
     */
    protected void writeRow(final ScanlineBuffer scanlineBuffer, final BufferedImage image) {
        throw new NotSupportedException2();
    }
}
