/*
 * Expands each byte of srcRows into three output bytes: the byte itself followed by two 0x80
 * bytes. The whole srcRows array is converted in one pass, whatever the row, offset and count
 * arguments are.
 */
package com.belvovio.signature.internal.pixelconvert2;

import com.belvovio.signature.internal.shaded.imaging.lib.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.ColorSpaceType;
import com.belvovio.signature.internal.shaded.imaging.lib.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.Rectangle2;

/**
 * Converts gray pixels to three-byte pixels whose second and third bytes are 0x80.
 */
public class GrayToIndexedConverter extends PixelConverter {

    public GrayToIndexedConverter(int imgWidth, int imgHeight, int srcBPP, ColorSpaceType srcPixelFormat, Rectangle2 destRect, ColorSpaceType destPixelFormat, int destBPP) {
        super(imgWidth, imgHeight, srcBPP, srcPixelFormat, destRect.copy(), destPixelFormat, destBPP);
    }

    @Override
    protected void convertRow(byte[] srcRows, int srcStart, int srcAlignShift, int pixCount, int rowCount,
                              byte[] tgt, int tgtStart, int destLineSize) {
        // Writing starts at index 0, so tgt must hold at least 3 * srcRows.length bytes or the
        // loop throws ArrayIndexOutOfBoundsException.
        int destOffset = 0;
        for (int j = 0; j < srcRows.length; j++) {

            tgt[destOffset++] = (byte) srcRows[j];
            tgt[destOffset++] = (byte) 0x80;
            tgt[destOffset++] = (byte) 0x80;
        }
    }
}
