/*
 * Reduces four-byte pixels, stored as blue, green, red and a skipped fourth byte, to one luma byte
 * each using weights 0.2126, 0.7152 and 0.0722.
 */
package com.belvovio.signature.internal.colorconversion.internal.ttf;

import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

public class LumaFromRgbConverter extends ColorConverter {
    @Override
    protected void convertRows(byte[] srcData, int srcOffset, int srcLineSize, int pixelCount, int lineCount, byte[] dstData, int dstOffset, int dstLineSize) {
        for (int y = 0; y < lineCount; y++) {
            int p = srcOffset + this.srcLineSize * y;
            int dP = dstOffset + dstLineSize * y;
            int p2 = p;

            for (int x = 0; x < pixelCount; x++) {
                byte b = srcData[p2++];
                byte g = srcData[p2++];
                byte r = srcData[p2++];
                // The fourth byte is stepped over without being read, which keeps p2 on a
                // four-byte-per-pixel stride.
                p2++;
                double y2 = 0.2126 * (r & 255) + 0.7152 * (g & 255) + 0.0722 * (b & 255);
                dstData[dP++] = TypeHelper.castToByte(y2, 14);
            }
        }
    }
}
