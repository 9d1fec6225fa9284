/*
 * Converts RGB scanline pixels to ARGB ints for the inherited setRGB-based writeImage. A
 * transparent color from the metadata is packed once as 0xRRGGBB; pixels equal to it gain no
 * alpha, and all others are made opaque.
 */
package com.belvovio.signature.internal.c.a.a.g.palette;

import com.belvovio.signature.internal.codec.image.core.formats.scanline.RenderContext2;
import com.belvovio.signature.internal.codec.image.core.formats.scanline.ScanlineBuffer;
import com.belvovio.signature.internal.codec.image.core.formats.scanline.ScanlineReader;

import java.awt.image.BufferedImage;

/**
 * Write an RGB image into an AWT BufferedImage
 *
 */
public class TransparentRgbWriter extends ImageWriter2 {
    private boolean hasTransparency;
    private int transparentRgb = 0;

    public TransparentRgbWriter(final RenderContext2 renderContext, final BufferedImage bitmap) {
        super(renderContext, bitmap);
        hasTransparency = renderContext.getMetadata().getTransparency() != null;
        if (hasTransparency) {
            final int[] rgb = renderContext.getMetadata().getTransparency().getRgb();
            // With rgb {255, 0, 0} this gives 0xFF0000.
            transparentRgb = rgb[0] << 16 | rgb[1] << 8 | rgb[2];
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void decodeRow(final ScanlineBuffer scanlineBuffer, final int[] decodedRow) {
        for (int i = 0; i < decodedRow.length; ++i) {
            // Uses readPixel here, whereas Bgr24Writer uses readRawPixel.
            decodedRow[i] = ScanlineReader.readPixel(scanlineBuffer, i);
            if (!hasTransparency || decodedRow[i] != transparentRgb) {
                decodedRow[i] |= 0xFF000000;
            }
        }
    }
}
