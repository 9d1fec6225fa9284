/*
 * Packs several palette indices into each destination byte. Each pixel's first three bytes form an
 * opaque ARGB int, which the destination palette's lookup maps to an index. The index is OR-ed
 * into bitBuffer at the current shift, and the byte is written when it is full or the row ends.
 * Sample width, pixel step and index limits come from PackedPixelConverter fields.
 */
package com.belvovio.signature.internal.c.a.a.g.colorconv;

import com.belvovio.signature.internal.codec.PixelSource;
import com.belvovio.signature.internal.c.a.a.g.imaging.ColorModel2;
import com.belvovio.signature.internal.c.a.a.g.imaging.ColorModel3;

public class MonochromePacker extends PackedPixelConverter {
    /**
     * Holds the byte being assembled and is zeroed after each write. The last pixel of every row
     * forces a write, so no bits carry into the next row.
     */
    private byte bitBuffer;

    public MonochromePacker(int width, int height, int srcStride, ColorModel2 srcModel, ColorModel3 model,
                            ColorModel2 destModel, int destStride, PixelSource destPalette, int lastValidIndex) {
        super(width, height, srcStride, srcModel, model.getModel(), destModel, destStride, destPalette, lastValidIndex);
    }

    //                                        B        G        R
    @Override
    protected void convertPackedRow(byte[] src, int srcIndex, int srcStride, int width, int height, byte[] dst,
                                    int destIndex, int destStride, int defaultShift) {
        int row;
        int col;
        int x;
        int srcRowIndex;
        int destRowIndex;
        int shift;
        int rgb;
        int index;
        int pixelIndex;

        for (row = 0; row < height; row++) {
            srcRowIndex = srcIndex + sourceStride * row;
            destRowIndex = destIndex + row * destStride;

            shift = defaultShift;
            // col moves by rowBytes per pixel, and only the first three bytes at each step are
            // read.
            for (col = srcRowIndex, x = 0; x < width; col += rowBytes, x++) {
                pixelIndex = col;
                rgb = (src[pixelIndex++] & 0xFF);
                rgb = rgb | (src[pixelIndex++] & 0xFF) << 8;
                rgb = rgb | (src[pixelIndex] & 0xFF) << 16;
                rgb = rgb | 0xFF << 24;

                index = destinationPalette.lookup(rgb);

                // Indices above maxIndex are replaced with defaultIndex.
                if (index > maxIndex) index = defaultIndex;

                // Masking with 0xFF drops any bits shifted above bit 7.
                bitBuffer = (byte) (bitBuffer | (byte) ((index << shift) & 0xFF));

                shift -= bitsPerSample;
                // With one bit per sample and both starting shifts at 7, eight pixels fill bits 7
                // down to 0 and the shift reaches -1, which triggers the write. A 10-pixel row
                // then writes two bytes, the second holding two samples in its top bits.
                if ((shift < 0) || ((x + 1) == width))

                {
                    shift = resetShift;
                    dst[destRowIndex++] = bitBuffer;
                    bitBuffer = 0;
                }
            }
        }
    }
}
