/*
 * Converts pixels whose first three bytes are red, green and blue into opaque ARGB ints, advancing
 * bitsPerPixel / 8 bytes per pixel and writing at the shared targetPixel cursor.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.pixelconverters;

import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.streamaccess.BitReader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.typeutils.TypeHelper;

/**
 * The image block that converts RGB values to opaque ARGB values.
 *
 * @see ImageMetaBlock
 */
public class ImageRgbBlock extends ImageMetaBlock {
    /**
     * Distance between pixel starts; with 32 bits per pixel it is 4, so the byte after blue is
     * skipped.
     */
    private final int bytesPerPixel;

    public ImageRgbBlock(int bitsPerPixel, int imageWidth, int imageHeight, Rectangle2 scanArea) {
        super(bitsPerPixel, imageWidth, imageHeight, scanArea.Clone());
        this.bytesPerPixel = bitsPerPixel / 8;
    }

    @Override
    protected void convertSegment(Object output, int[] targetPixel, BitReader data, int offset, int bitOffset,
                                        int pixelCount) {
        int[] result = TypeHelper.cast(output, int[].class);
        for (int i = 0; i < pixelCount; ++i) {
            // Bytes 0x10 0x20 0x30 give 0xFF102030.
            int argb = 0xFF000000 | (data.read(offset) & 0xFF) << 16
                    | (data.read(offset + 1) & 0xFF) << 8
                    | data.read(offset + 2) & 0xFF;
            result[targetPixel[0]++] = argb;
            offset += this.bytesPerPixel;
        }
    }
}
