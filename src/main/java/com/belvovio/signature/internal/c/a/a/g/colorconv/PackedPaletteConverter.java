/*
 * Maps 3-byte RGB source pixels to indices in a destination palette and packs several indices into
 * each target byte, most significant bits first. Each pixel is made opaque and matched to the
 * nearest palette color. Its index is then shifted into an accumulator byte, which is written to
 * the target when it is full or when the row ends.
 */
package com.belvovio.signature.internal.c.a.a.g.colorconv;

import com.belvovio.signature.internal.codec.PixelSource;
import com.belvovio.signature.internal.c.a.a.g.imaging.ColorModel2;
import com.belvovio.signature.internal.c.a.a.g.imaging.ColorModel3;

class PackedPaletteConverter extends PackedPixelConverter
{
    /**
     * Holds the pixels of the byte being built. It is zeroed after every flush, and every row ends
     * with a flush, so every row starts from zero.
     */
    private byte packBuffer;

    public PackedPaletteConverter(int width, int height, int bitsPerPixel, ColorModel2 sourceModel,
        ColorModel3 sourcePalette, ColorModel2 targetModel, int stride, PixelSource destinationPalette, int defaultIndex)
    {
        super(width, height, bitsPerPixel, sourceModel, sourcePalette.copy(), targetModel, stride, destinationPalette,
            defaultIndex);
    }

    @Override
    protected void convertPackedRow(byte[] source, int sourceStart, int sourceLength, int height, int width, byte[] target, int targetStart, int targetStride, int shift)
    {
        for (int i = 0; i < width; i++)
        {
            int rowPtr = sourceStart + stride * i;
            int arrPtr = i * targetStride + targetStart;
            // Each row starts at the shift computed by convertRow, not at resetShift. resetShift
            // applies only after a flush.
            int bitShift = shift;
            int j = rowPtr;

            for (int k = 0; k < height; k++)
            {
                int r = source[j++] & 0xFF;
                int g = source[j++] & 0xFF;
                int b = source[j++] & 0xFF;

                int pxVal = destinationPalette.getNearestColorIndex(0xFF << 24 | r << 16 | g << 8 | b);
                // An index that does not fit in bitsPerPixel bits is replaced by defaultIndex.
                if (pxVal > maxIndex)
                    pxVal = defaultIndex;

                packBuffer = (byte)(packBuffer & 0xFF | ((byte)(pxVal << bitShift) & 0xFF));

                // Reset bit shift, write the packed byte to pixel data
                // and zero out the packed buffer.
                bitShift -= bitsPerPixel;
                // With 4 bits per pixel and a starting shift of 4, the first pixel fills bits 4..7
                // and the second fills bits 0..3. The shift then falls to -4 and the byte is
                // written. A row with an odd pixel count still flushes its last, half-filled byte
                // through the k + 1 == height test.
                if (bitShift < 0 || k + 1 == height)
                {
                    bitShift = resetShift;
                    target[arrPtr++] = packBuffer;
                    packBuffer = 0;
                }
            } // columns
        } // rows
    }
}
