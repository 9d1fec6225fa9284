/*
 * Packs three-byte pixels into 16-bit 5-5-5 values, written as two little-endian bytes. The third
 * source byte fills bits 0 to 4, the second bits 5 to 9 and the first bits 10 to 14, so bit 15 is
 * always 0. Rows are read sourceLineSize bytes apart and written destLineSize bytes apart.
 */
package com.belvovio.signature.internal.pixelconvert2;

import com.belvovio.signature.internal.shaded.imaging.lib.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.ColorSpaceType;
import com.belvovio.signature.internal.shaded.imaging.lib.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.Rectangle2;

/**
 * Stores pixels as Rgb555 to memory.
 */
public class Rgb24ToRgb16Converter extends PixelConverter {

    /**
     * Five-bit mask applied to each scaled channel before shifting.
     */
    private static final int maxValue = 31;
    private static final int bytesPerPixel = 3;

    public Rgb24ToRgb16Converter(int imgWidth, int imgHeight, int srcBPP, ColorSpaceType srcPixelFormat, Rectangle2 destRect, ColorSpaceType destPixelFormat, int destBPP) {
        super(imgWidth, imgHeight, srcBPP, srcPixelFormat, destRect.copy(), destPixelFormat, destBPP);
    }

    @Override
    protected void convertRow(byte[] srcRows, int srcStart, int srcAlignShift, int pixCount, int rowCount,
                              byte[] result, int resultStart, int destLineSize) {

        byte r;
        byte b;
        byte g;
        int nRealValue;
        for (int i = 0; i < rowCount; i++) {
            final int rowStart = srcStart + i * sourceLineSize;
            int rowDestStart = i * destLineSize + resultStart;
            for (int j = 0; j < pixCount; j++) {
                final int pos = rowStart + j * bytesPerPixel;
                int offset = pos;

                nRealValue = 0;
                // Each channel maps to round(v * 31 / 255), the divisor being 255 / 31. For
                // example, 200 gives 24.31 + 0.5, truncated to 24.
                b = srcRows[offset++];
                g = srcRows[offset++];
                r = srcRows[offset++];

                // red
                nRealValue |= maxValue & (int) (((r & 0xFF) / 8.225806451612904) + 0.5f);

                //green
                nRealValue |= (maxValue & (int) (((g & 0xFF) / 8.225806451612904) + 0.5f)) << 5;

                //blue
                nRealValue |= (maxValue & (int) (((b & 0xFF) / 8.225806451612904) + 0.5f)) << 10;

                // The low byte goes first. A pixel with only the third byte at 255 gives 0x001F,
                // stored as 0x1F, 0x00.
                result[rowDestStart++] = (byte) (nRealValue & 0xFF);
                result[rowDestStart++] = (byte) ((nRealValue & 0xFF00) >> 8);
            }
        }
    }
}
