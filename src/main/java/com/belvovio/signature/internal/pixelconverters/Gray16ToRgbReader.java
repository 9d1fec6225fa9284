/*
 * Converts unsigned 16-bit gray samples into opaque ARGB pixels, overwriting each target pixel
 * with the scaled value copied into red, green and blue. methodPaletteIndex and startOffsetBits
 * are not used.
 */
package com.belvovio.signature.internal.pixelconverters;

import com.belvovio.signature.internal.c.a.i.internal.pixels.BitConverter2;
import com.belvovio.signature.internal.c.a.i.internal.psd.Verification;

public class Gray16ToRgbReader implements Verification {
    @Override
    public void readPixels(int methodPaletteIndex, int[] pixelData, int pixelDataIndex, int maxReadedPixelsCount, byte[] source, int sourceIndex, int startOffsetBits) {
        for (int index = 0; index < maxReadedPixelsCount; ++index) {
            // scale the 16-bit sample down to 8 bits
            int gray = (int) ((double) BitConverter2.readUnsignedShort(source, sourceIndex) / 257 + 0.5);
            // Alpha is forced to 0xff; raw 0x8080 (32896) gives gray 128 and the pixel 0xFF808080.
            pixelData[pixelDataIndex] = 0xff000000 | gray << 16 | gray << 8 | gray;
            pixelDataIndex++;
            sourceIndex += 2;
        }
    }
}
