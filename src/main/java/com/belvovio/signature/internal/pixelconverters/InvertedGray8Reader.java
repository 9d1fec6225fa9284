/*
 * Like the plain 8-bit reader, but each byte is inverted as 255 minus its value before being ORed
 * into the channel selected by methodPaletteIndex. channelShifts comes from the CMYK packer it
 * extends.
 */
package com.belvovio.signature.internal.pixelconverters;

import com.belvovio.signature.internal.c.a.i.internal.psd.Verification;

public class InvertedGray8Reader extends ColorToCmykPacker implements Verification {
    @Override
    public void readPixels(int methodPaletteIndex, int[] pixelData, int pixelDataIndex, int maxReadedPixelsCount, byte[] source, int sourceIndex, int startOffsetBits) {
        if (methodPaletteIndex >= 0 && methodPaletteIndex < channelShifts.length) {
            int argbShift = channelShifts[methodPaletteIndex];
            for (int index = 0; index < maxReadedPixelsCount; index++) {
                // Masking before the subtraction keeps the result in 0 to 255; 0x00 becomes 255
                // and 0xFF becomes 0.
                int argbColorByte = 255 - (source[sourceIndex++] & 0xff);
                pixelData[pixelDataIndex] |= argbColorByte << argbShift;
                pixelDataIndex++;
            }
        }
    }
}
