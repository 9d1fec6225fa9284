/*
 * Reads unsigned 32-bit samples, four bytes apart, rounds each to 8 bits, and ORs it into the ARGB
 * channel chosen by methodPaletteIndex through the inherited channelShifts. An index outside 0 to
 * 3 leaves the pixels unchanged.
 */
package com.belvovio.signature.internal.pixelconverters;

import com.belvovio.signature.internal.c.a.i.internal.pixels.BitConverter2;
import com.belvovio.signature.internal.c.a.i.internal.psd.Verification;

public class Gray32ShiftedReader extends ColorToRgb24Packer implements Verification {
    @Override
    public void readPixels(int methodPaletteIndex, int[] pixelData, int pixelDataIndex, int maxReadedPixelsCount, byte[] source, int sourceIndex, int startOffsetBits) {
        if (methodPaletteIndex >= 0 && methodPaletteIndex < channelShifts.length) {
            int argbShift = channelShifts[methodPaletteIndex];
            for (int x = 0; x < maxReadedPixelsCount; ++x) {
                // 16843009 times 255 is 4294967295, so the full unsigned 32-bit range maps onto 0
                // to 255 with rounding; raw 0xFFFFFFFF gives 255.
                byte argbColorByte = (byte)((int)((double) BitConverter2.readUnsignedInt(source, sourceIndex) / 1.6843009E7 + 0.5));
                pixelData[pixelDataIndex] |= (argbColorByte & 0xff) << argbShift;
                pixelDataIndex++;
                sourceIndex += 4;
            }
        }
    }
}
