/*
 * Reads unsigned 16-bit samples two bytes apart, rounds each to 8 bits, and ORs it without
 * inversion into the ARGB channel chosen by methodPaletteIndex through the inherited
 * channelShifts. An index outside 0 to 3 leaves the pixels unchanged.
 */
package com.belvovio.signature.internal.pixelconverters;

import com.belvovio.signature.internal.c.a.i.internal.pixels.BitConverter2;
import com.belvovio.signature.internal.c.a.i.internal.psd.Verification;

public class Gray16ShiftedReader extends ColorToRgb24Packer implements Verification {
    @Override
    public void readPixels(int methodPaletteIndex, int[] pixelData, int pixelDataIndex, int maxReadedPixelsCount, byte[] source, int sourceIndex, int startOffsetBits) {
        if (methodPaletteIndex >= 0 && methodPaletteIndex < channelShifts.length) {
            int argbShift = channelShifts[methodPaletteIndex];
            for (int x = 0; x < maxReadedPixelsCount; ++x) {
                // Dividing by 257 maps 0 to 65535 onto 0 to 255 with rounding; raw 32896 gives
                // 128.5 and truncates to 128.
                byte argbColorByte = (byte)((int)((double) BitConverter2.readUnsignedShort(source, sourceIndex) / 257 + 0.5));
                // Masking undoes the sign extension from the byte cast, so values 128 to 255
                // cannot spill into higher channels.
                pixelData[pixelDataIndex] |= (argbColorByte & 0xff) << argbShift;
                pixelDataIndex++;
                sourceIndex += 2;
            }
        }
    }
}
