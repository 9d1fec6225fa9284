/*
 * Converts unsigned 32-bit gray samples into opaque ARGB pixels, overwriting each target pixel
 * with the scaled value in red, green and blue. methodPaletteIndex and startOffsetBits are
 * ignored.
 */
package com.belvovio.signature.internal.pixelconverters;

import com.belvovio.signature.internal.c.a.i.internal.pixels.BitConverter2;
import com.belvovio.signature.internal.c.a.i.internal.psd.Verification;

public class Gray32ToRgbReader implements Verification {
    @Override
    public void readPixels(int methodPaletteIndex, int[] pixelData, int pixelDataIndex, int maxReadedPixelsCount, byte[] source, int sourceIndex, int startOffsetBits) {
        for (int index = 0; index < maxReadedPixelsCount; ++index) {
            // scale the 32-bit sample down to 8 bits
            int gray = (int)((double)BitConverter2.readUnsignedInt(source, sourceIndex) / 1.6843009E7 + 0.5);
            // For example, raw 0x80808080 (2155905152) divided by 16843009 is exactly 128, giving
            // 0xFF808080.
            pixelData[pixelDataIndex] = 0xff000000 | gray << 16 | gray << 8 | gray;
            pixelDataIndex++;
            sourceIndex += 4;
        }
    }
}
