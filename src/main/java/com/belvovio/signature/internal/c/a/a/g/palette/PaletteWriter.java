/*
 * Resolves palette indices to ARGB ints through the metadata palette, using per-index alpha when
 * the metadata has transparency. Only decodeRow is overridden, so rows go through the inherited
 * writeImage and setRGB.
 */
package com.belvovio.signature.internal.c.a.a.g.palette;

import com.belvovio.signature.internal.codec.image.core.formats.color.ColorPalette;
import com.belvovio.signature.internal.codec.image.core.formats.scanline.RenderContext2;
import com.belvovio.signature.internal.codec.image.core.formats.scanline.ScanlineBuffer;

import java.awt.image.BufferedImage;

/**
 * Write an Indexed palette image into an AWT BufferedImage
 *
 */
public class PaletteWriter extends ImageWriter2 {
    private boolean hasAlpha;
    private int[] alphaValues;

    public PaletteWriter(final RenderContext2 renderContext, final BufferedImage bitmap) {
        super(renderContext, bitmap);
        hasAlpha = renderContext.getMetadata().getTransparency() != null;
        if (hasAlpha) {
            alphaValues = renderContext.getMetadata().getTransparency().getAlphaValues();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void decodeRow(ScanlineBuffer scanlineBuffer, final int[] decodedRow) {
        // A non-normalized buffer is replaced by its normalized form before any sample is read.
        if (!scanlineBuffer.normalized) {
            scanlineBuffer = scanlineBuffer.normalize();
        }
        // Byte buffers are read as unsigned values; otherwise the int samples are used.
        final boolean byteMode = scanlineBuffer.sampleType == ScanlineBuffer.SampleType.BYTE;
        final ColorPalette palette = this.info.getMetadata().getPalette();
        // Reused for every pixel, so each branch below must set all three entries.
        final int[] argb = new int[3];
        for (int i = 0; i < decodedRow.length; ++i) {
            final int v = byteMode ? (scanlineBuffer.bytes[i] & 0xFF) : scanlineBuffer.samples[i];
            // An index past the end of the palette becomes black instead of being looked up.
            if (v >= palette.size()) {
                argb[2] = (argb[1] = (argb[0] = 0));
            } else {
                palette.getColor(v, argb);
            }
            decodedRow[i] = (argb[0] << 16 | argb[1] << 8 | argb[2]);
            if (this.hasAlpha) {
                // Indices beyond the alpha table stay opaque: with an alpha table of length 2,
                // index 5 gets 255.
                final int a = (v < this.alphaValues.length) ? this.alphaValues[v] : 255;
                decodedRow[i] |= a << 24;
            } else {
                decodedRow[i] |= 0xFF000000;
            }
        }
    }
}
