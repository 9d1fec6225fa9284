/*
 * Converts pixels packed several to a byte into colours through a table indexed by the whole byte
 * value. Each table entry lists a colour for every pixel position in that byte. convertSegment
 * looks the byte up once and copies the colours for the positions it still needs.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.pixelconverters;

import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.streamaccess.BitReader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.mathutils.MathHelper2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.typeutils.TypeHelper;

/**
 *
 *          The image block with sub-byte indices and palette lookup
 * @see ImageMetaBlock
 */
public class ImagePackedPaletteBlock extends ImageMetaBlock {
    private final int[][] palette;

    public ImagePackedPaletteBlock(int bitsPerPixel, int imageWidth, int imageHeight, int[][] palette, Rectangle2 scanArea) {
        super(bitsPerPixel, imageWidth, imageHeight, scanArea.Clone());
        this.palette = palette;
    }

    @Override
    protected void convertSegment(Object output, int[] targetPixel, BitReader data, int offset, int bitOffset,
                                        int pixelCount) {
        int[] result = TypeHelper.cast(output, int[].class);
        int byteInc = getSampleStep();
        for (int processed = 0; processed < pixelCount; ) {
            // Position of the first pixel to take within this byte: with bpp 2 and bitOffset 4,
            // start is 2, and at most two pixels, values[2] and values[3], come from the entry.
            int start = bitOffset / getBitsPerPixel();
            int length = MathHelper2.min(pixelCount - processed, (8 - bitOffset) / getBitsPerPixel());
            int[] values = palette[data.read(offset) & 0xFF];
            int i = start;
            for (int j = 0; j < length; j++, i++) {
                result[targetPixel[0]++] = values[i];
            }
            processed += length;
            bitOffset += length * getBitsPerPixel();
            if (bitOffset == 8) {
                bitOffset = 0;
                // The byte offset moves by getSampleStep rather than by one.
                offset += byteInc;
            }
        }
    }
}
