/*
 * Converts rows of CMYK pixels into three-byte pixels in two stages. Each pixel's C, M, Y and K
 * bytes first give an intermediate red, green and blue. These are then remapped through the
 * lookupTable inherited from the parent class. Source pixels are stepped by the source format's
 * channel count, so any channels after K are skipped.
 */
package com.belvovio.signature.internal.colorconversion.internal.ttf;

import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

// Converts CMYK pixels to RGB and maps the result through the lookup table.
public class CmykLookupConverter extends YccLookupTableConverter {
    @Override
    protected void convertRows(final byte[] data, final int dataOffset, final int sourceX, final int width,
            final int height, byte[] outputData, final int outputDataOffset, final int rowSize) {
        for (int y = 0; y < height; y++) {
            // Row offsets
            final int rowOffsetSrc = dataOffset + this.srcLineSize * y;
            final int rowOffsetDest = outputDataOffset + y * rowSize;

            // Convert bytes of the row
            for (int x = 0; x < width; x++) {
                // The pixel stride is the channel count, so with four channels pixel x starts at
                // rowOffsetSrc + 4x.
                int offset = x * this.srcPalette.getChannelCount() + rowOffsetSrc;
                final byte c = data[offset++];
                final byte m = data[offset++];
                final byte y1 = data[offset++];
                final byte k = data[offset++];

                final double ci = 1.0 - ((c & 0xff) / 255.0);
                final double mi = 1.0 - ((m & 0xff) / 255.0);
                final double yi = 1.0 - ((y1 & 0xff) / 255.0);
                final double ki = 1.0 - ((k & 0xff) / 255.0);

                // The two inversions cancel, so red works out to c × k / 255. For example, c 128
                // with k 255 gives 128, and k 0 gives 0 whatever c is.
                final byte r = TypeHelper.toByte(MathUtil.max(0.0,
                        MathUtil.min(255.0,
                                255.0 * (1.0 - ci) * (1.0 - ki))), 14);
                final byte g = TypeHelper.toByte(MathUtil.max(0.0,
                        MathUtil.min(255.0,
                                255.0 * (1.0 - mi) * (1.0 - ki))), 14);
                final byte b = TypeHelper.toByte(MathUtil.max(0.0,
                        MathUtil.min(255.0,
                                255.0 * (1.0 - yi) * (1.0 - ki))), 14);

                final int red = r & 0xff;
                final int green = g & 0xff;
                final int blue = b & 0xff;
                // Table entries are read from 256-wide blocks starting at 0x000 through 0x700,
                // picked by the unsigned red, green or blue value. Because + binds tighter than
                // >>, the sum of the three entries is shifted right by 16, not just the last one.
                // The cast then keeps the low eight bits of the result.
                outputData[rowOffsetDest + x * 3 + 0] = (byte) (this.lookupTable[0x000 + red]
                        + this.lookupTable[0x100 + green]
                        + this.lookupTable[0x200 + blue] >> 16);
                outputData[rowOffsetDest + x * 3 + 1] = (byte) (this.lookupTable[0x300 + red]
                        + this.lookupTable[0x400 + green]
                        + this.lookupTable[0x500 + blue] >> 16);
                outputData[rowOffsetDest + x * 3 + 2] = (byte) (this.lookupTable[0x500 + red]
                        + this.lookupTable[0x600 + green]
                        + this.lookupTable[0x700 + blue] >> 16);
            } // After pixels in a row
        } // After rows
    }
}
