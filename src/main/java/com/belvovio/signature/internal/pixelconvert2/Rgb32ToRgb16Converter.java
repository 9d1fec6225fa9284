/*
 * Packs four-byte pixels into 16-bit 5-5-5 values, written as two little-endian bytes, and drops
 * the fourth source byte. The third source byte fills bits 0 to 4, the second bits 5 to 9 and the
 * first bits 10 to 14. Rows are read sourceLineSize bytes apart and written destLineSize bytes
 * apart.
 */
package com.belvovio.signature.internal.pixelconvert2;

import com.belvovio.signature.internal.shaded.imaging.lib.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.ColorSpaceType;
import com.belvovio.signature.internal.shaded.imaging.lib.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.Rectangle2;

/**
 * Converts Rgb32 pixels to Rgb555 pixels
 */
public class Rgb32ToRgb16Converter extends PixelConverter {

    /**
     * Five-bit mask for each scaled channel.
     */
    private static final int maxValue = 31;

    private static final int bytesPerPixel = 4;

    public Rgb32ToRgb16Converter(int imgWidth, int imgHeight, int srcBPP, ColorSpaceType srcPixelFormat, Rectangle2 destRect, ColorSpaceType destPixelFormat, int destBPP) {
        super(imgWidth, imgHeight, srcBPP, srcPixelFormat, destRect.copy(), destPixelFormat, destBPP);
    }

    @Override
    protected void convertRow(byte[] srcRows, int srcStart, int srcAlignShift, int pixCount, int rowCount,
                              byte[] result, int resultStart, int destLineSize) {

        byte b;
        byte g;
        byte r;
        int nRealValue;
        for (int i = 0; i < rowCount; i++) {

            final int rowStart = srcStart + i * sourceLineSize;
            int rowDestStart = i * destLineSize + resultStart;
            int pos = rowStart;

            // Each channel becomes round(v * 31 / 255) through the divisor 255 / 31. For example,
            // 128 gives 15.56 + 0.5, truncated to 16.
            for (int j = 0; j < pixCount; j++) {
                // source layout: B8, G8, R8, alpha8

                nRealValue = 0;
                b = srcRows[pos++];
                g = srcRows[pos++];
                r = srcRows[pos++];
                pos++; // skip alpha

                // red
                nRealValue |= maxValue & (int) (((r & 0xFF) / 8.225806451612904) + 0.5f);

                //green
                nRealValue |= (maxValue & (int) (((g & 0xFF) / 8.225806451612904) + 0.5f)) << 5;

                //blue
                nRealValue |= (maxValue & (int) (((b & 0xFF) / 8.225806451612904) + 0.5f)) << 10;

                // The low byte goes first. First byte 255 with the others 0 gives 31 << 10 =
                // 0x7C00, stored as 0x00, 0x7C.
                result[rowDestStart++] = (byte) (nRealValue & 0xFF);
                result[rowDestStart++] = (byte) ((nRealValue & 0xFF00) >> 8);
            }
        }
    }
}
