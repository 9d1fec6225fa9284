/*
 * Maps each pixel to a lookup-table entry chosen by a 16-bit running sum of per-pixel deltas. The
 * accumulator field carries the sum across segment calls and is zeroed by onRowStart.
 * convertSegment writes table entries at the targetPixel cursor, and onSegment only advances the
 * sum.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.pixelconverters;

import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.streamaccess.BitReader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.typeutils.TypeHelper;

/**
 *
 *          The image converter that uses lookup table and modulo-65536 delta
 *          coding.
 * @see ImageMetaBlock
 */
public class ImageDeltaLookupBlock extends ImageMetaBlock {
    private final int[] table;
    /**
     * Only the low 32 bits are compared, and only the value 1 selects single-byte deltas; any
     * other value selects two-byte deltas.
     */
    private final long deltaMode;
    private int accumulator;

    public ImageDeltaLookupBlock(int bitsPerPixel, long deltaMode, int imageWidth, int imageHeight, int[] table, Rectangle2 scanArea) {
        super(bitsPerPixel, imageWidth, imageHeight, scanArea);
        this.deltaMode = deltaMode;
        this.table = table;
    }

    @Override
    protected void convertSegment(Object output, int[] targetPixel, BitReader data, int offset, int bitOffset,
                                        int pixelCount) {
        int[] result = TypeHelper.cast(output, int[].class);
        int[] table = this.table;
        int accumulator = this.accumulator;
        for (int i = 0; i < pixelCount; i++) {
            if (((deltaMode & 0xFFFFFFFFL) == 1))
            {
                // The byte becomes the high byte of the delta, and + binds before &, so the sum
                // wraps: 0xFF00 plus byte 0x02 gives 0x10100, masked to 0x0100. Starting from
                // zero, the low byte stays 0 in this mode.
                accumulator = (accumulator & 0xFFFF) + ((0xFF & (int) data.read(offset)) << 8) & 0xFFFF;
            } else
            {
                // Two bytes form a little-endian delta, low byte first.
                accumulator = (accumulator & 0xFFFF)
                        + (((0xFF & (int) data.read(offset)) | ((0xFF & (int) data.read(offset + 1)) << 8)) & 0xFFFF)
                        & 0xFFFF;
            }
            result[targetPixel[0]++] = table[accumulator & 0xFFFF];
            // Pixels are two bytes apart in both modes.
            offset += 2;
        }
        this.accumulator = accumulator;
    }

    @Override
    protected void onRowStart() {
        this.accumulator = 0;
    }

    @Override
    protected void onSegment(BitReader data, int offset, int bitOffset, int pixelCount) {
        int accumulator = this.accumulator;
        for (int i = 0; i < pixelCount; ++i) {
            accumulator = (accumulator & 0xFFFF)
                    + (((deltaMode & 0xFFFFFFFFL) == 1) ? ((0xFF & (int) data.read(offset)) << 8)
                    : ((0xFF & (int) data.read(offset)) | ((0xFF & (int) data.read(offset + 1)) << 8))) & 0xFFFF;
            offset += 2;
        }
        this.accumulator = accumulator;
    }
}
