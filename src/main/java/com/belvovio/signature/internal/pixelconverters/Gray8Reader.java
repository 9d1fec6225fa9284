/*
 * Copies 8-bit samples, one source byte per pixel, into the ARGB channel selected by
 * methodPaletteIndex through the inherited channelShifts, ORing them into existing pixels. An
 * index outside 0 to 3 does nothing.
 */
package com.belvovio.signature.internal.pixelconverters;

import com.belvovio.signature.internal.c.a.i.internal.psd.Verification;

public class Gray8Reader extends ColorToRgb24Packer implements Verification {
    @Override
    public void readPixels(int methodPaletteIndex, int[] pixelData, int pixelDataIndex, int maxReadedPixelsCount, byte[] source, int sourceIndex, int startOffsetBits) {
        if (methodPaletteIndex >= 0 && methodPaletteIndex < channelShifts.length) {
            int argbShift = channelShifts[methodPaletteIndex];
            for (int index = 0; index < maxReadedPixelsCount; index++) {
                byte argbColorByte = source[sourceIndex++];
                // The mask stops sign extension; byte 0xC8 with channel 0 adds 0x00C80000 to the
                // pixel.
                pixelData[pixelDataIndex] |= (argbColorByte & 0xff) << argbShift;
                pixelDataIndex++;
            }
        }
    }
}
