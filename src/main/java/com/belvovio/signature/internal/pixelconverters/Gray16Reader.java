/*
 * Reads unsigned 16-bit samples, two source bytes each, scales them to 8 bits and inverts them. It
 * ORs each result into one channel of existing ARGB pixels, with the channel chosen by
 * methodPaletteIndex through the inherited channelShifts. An index outside 0 to 3 leaves the
 * pixels untouched.
 */
package com.belvovio.signature.internal.pixelconverters;

import com.belvovio.signature.internal.c.a.i.internal.pixels.BitConverter2;
import com.belvovio.signature.internal.c.a.i.internal.psd.Verification;

public class Gray16Reader extends ColorToCmykPacker implements Verification {
    @Override
    public void readPixels(int methodPaletteIndex, int[] pixelData, int pixelDataIndex, int maxReadedPixelsCount, byte[] source, int sourceIndex, int startOffsetBits) {
        if (methodPaletteIndex >= 0 && methodPaletteIndex < channelShifts.length) {
            int argbShift = channelShifts[methodPaletteIndex];
            for (int index = 0; index < maxReadedPixelsCount; ++index) {
                // scale the 16-bit sample down to 8 bits and invert it
                int argbColorByte = 255 - ((int) ((double) BitConverter2.readUnsignedShort(source, sourceIndex) / 257 + 0.5)) & 0xff;
                // The value is ORed in, so the target channel bits must already be zero to get the
                // exact sample.
                pixelData[pixelDataIndex] |= argbColorByte << argbShift;
                pixelDataIndex++;
                sourceIndex += 2;
            }
        }
    }
}
