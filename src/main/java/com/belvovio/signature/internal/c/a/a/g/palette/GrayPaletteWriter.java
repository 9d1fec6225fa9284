/*
 * Maps indexed gray samples to ARGB ints through a gray-level table built from the header's bit
 * depth. Only decodeRow is overridden, so rows reach the image through the inherited writeImage
 * and setRGB. When the metadata carries transparency, samples equal to its gray index become fully
 * transparent.
 */
package com.belvovio.signature.internal.c.a.a.g.palette;

import com.belvovio.signature.internal.c.a.a.g.imagetypes.ImageTypeFactory;
import com.belvovio.signature.internal.codec.image.core.formats.scanline.RenderContext2;
import com.belvovio.signature.internal.codec.image.core.formats.scanline.ScanlineBuffer;

import java.awt.image.BufferedImage;

/**
 * ImageWriter implementation for Indexed grayscale images
 *
 */
public class GrayPaletteWriter extends ImageWriter2 {
    private byte[] gray;
    private boolean hasTransparency = false;
    private int transparentIndex = 0;

    public GrayPaletteWriter(final RenderContext2 renderContext, final BufferedImage bitmap) {
        super(renderContext, bitmap);
        // Each sample value is used directly as an index into this table, so every sample must be
        // smaller than its length.
        gray = ImageTypeFactory.createGrayLevels(renderContext.header.bitDepth);
        hasTransparency = renderContext.getMetadata().getTransparency() != null;
        if (hasTransparency) {
            transparentIndex = renderContext.getMetadata().getTransparency().getGrayIndex();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void decodeRow(final ScanlineBuffer scanlineBuffer, final int[] decodedRow) {
        for (int i = 0; i < decodedRow.length; ++i) {
            final int v = scanlineBuffer.samples[i];
            final int graylevel = gray[v] & 0xFF;
            if (hasTransparency && v == transparentIndex) {
                // Zero means alpha 0 and black, so the transparent index keeps none of its gray.
                decodedRow[i] = 0;
            } else {
                decodedRow[i] = 0xFF000000 | graylevel << 16 | graylevel << 8 | graylevel;
            }
        }
    }
}
