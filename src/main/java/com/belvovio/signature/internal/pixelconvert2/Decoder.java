/*
 * Packs three-byte source pixels into 16-bit 5-5-5 values, written as two little-endian bytes. The
 * base PixelConverter supplies sourceLineSize and hands convertRow a block of rows. Each row is
 * read from srcStart plus a multiple of sourceLineSize and written from resultStart plus a
 * multiple of destLineSize. The first source byte fills bits 0 to 4, the second bits 5 to 9 and
 * the third bits 10 to 14.
 */
package com.belvovio.signature.internal.pixelconvert2;

import com.belvovio.signature.internal.shaded.imaging.lib.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.ColorSpaceType;
import com.belvovio.signature.internal.shaded.imaging.lib.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.Rectangle2;

/**
 * Stores pixels as Rgb555 to memory.
 */
public class Decoder extends PixelConverter {

    /**
     * Five-bit mask applied to each scaled channel before it is shifted into place.
     */
    private static final int maxValue = 31;
    private static final int bytesPerPixel = 3;

    public Decoder(int imgWidth, int imgHeight, int srcBPP, ColorSpaceType srcPixelFormat, Rectangle2 destRect, ColorSpaceType destPixelFormat, int destBPP) {
        super(imgWidth, imgHeight, srcBPP, srcPixelFormat, destRect.copy(), destPixelFormat, destBPP);
    }

    @Override
    protected void convertRow(byte[] srcRows, int srcStart, int srcAlignShift, int pixCount, int rowCount,
                              byte[] result, int resultStart, int destLineSize) {

        int nRealValue;
        for (int i = 0; i < rowCount; i++) {
            final int rowStart = srcStart + i * sourceLineSize;
            int rowDestStart = resultStart + i * destLineSize;
            for (int j = 0; j < pixCount; j++) {
                // Pixels are packed three bytes apart, so a row needs 3 * pixCount readable bytes
                // after rowStart.
                final int pos = rowStart + j * bytesPerPixel;
                int offset = pos;
                nRealValue = 0;

                // each 8-bit channel is scaled down to 5 bits (255 / 31)
                // red
                nRealValue |= maxValue & (int) (((srcRows[offset++] & 0xFF) / 8.225806451612904) + 0.5f);

                //green
                nRealValue |= (maxValue & (int) (((srcRows[offset++] & 0xFF) / 8.225806451612904) + 0.5f)) << 5;

                //blue
                nRealValue |= (maxValue & (int) (((srcRows[offset] & 0xFF) / 8.225806451612904) + 0.5f)) << 10;

                // The low byte goes first. The divisor is 255 / 31, so byte 128 becomes
                // (int)(15.56 + 0.5) = 16. Channels 255, 0, 0 give 0x001F, stored as 0x1F, 0x00.
                result[rowDestStart++] = (byte) (nRealValue & 0xFF);
                result[rowDestStart++] = (byte) ((nRealValue & 0xFF00) >> 8);
            }
        }
    }
}
