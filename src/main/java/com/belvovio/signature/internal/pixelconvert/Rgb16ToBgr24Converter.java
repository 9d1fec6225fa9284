/*
 * Expands 16-bit pixels into 3-byte pixels stored blue first, then green, then red. convertPrimary
 * decodes the 5-5-5 layout and convertAlternate the 5-6-5 layout. Both read two bytes per pixel,
 * low byte first, and differ only in where red and green sit and in how many green bits there are.
 */
package com.belvovio.signature.internal.pixelconvert;

import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;

class Rgb16ToBgr24Converter extends SwitchingConverter {
    @Override
    protected void convertPrimary(byte[] src, int firstSourceOffset, int firstSourceCount, int width, int secondSourceOffset, byte[] firstTargetOffset, int firstTargetCount, int secondTargetOffset) {
        for (int y = 0; y < secondSourceOffset; y++) {
            int actualSrcIndex = firstSourceOffset + (y * srcLineSize);
            int actualDstIndex = firstTargetCount + (y * secondTargetOffset);
            for (int x = 0; x < width; x++) {
                // Each pixel is two bytes, so its offset within the row is derived from x.
                int sourceIndex = actualSrcIndex + (x * 2);

                // The low byte comes first: bytes 0xE0 and 0x03 form 0x03E0, a 5-5-5 pixel with
                // green 31 and red and blue 0.
                int color = (src[sourceIndex] & 0xFF) | ((src[sourceIndex + 1] & 0xFF) << 8);
                // Each 5-bit field is multiplied by 255/31, and 0.5 is added before roundToByte,
                // so field 31 gives 255.5 and field 0 gives 0.5.
                byte r = TypeUtils.roundToByte(((double) (0xFF) / 31) * ((color & 0x7C00) >> 10) + 0.5);
                byte g = TypeUtils.roundToByte(((double) (0xFF) / 31) * ((color & 0x03E0) >> 5) + 0.5);
                byte b = TypeUtils.roundToByte(((double) (0xFF) / 31) * (color & 0x001F) + 0.5);

                // Blue is stored first and red last, so each pixel takes three output bytes.
                firstTargetOffset[actualDstIndex++] = b;
                firstTargetOffset[actualDstIndex++] = g;
                firstTargetOffset[actualDstIndex++] = r;
            }
        }
    }

    @Override
    protected void convertAlternate(byte[] src, int firstSourceOffset, int firstSourceCount, int width, int secondSourceOffset, byte[] firstTargetOffset, int firstTargetCount, int secondTargetOffset) {
        for (int y = 0; y < secondSourceOffset; y++) {
            int actualSrcIndex = firstSourceOffset + (y * srcLineSize);
            int actualDstIndex = firstTargetCount + (y * secondTargetOffset);
            for (int x = 0; x < width; x++) {
                int sourceIndex = actualSrcIndex + (x * 2);

                int color = (src[sourceIndex] & 0xFF) | ((src[sourceIndex + 1] & 0xFF) << 8);
                // In 5-6-5, red occupies bits 11-15. The mask keeps the value positive, so the
                // signed shift gives the same result as an unsigned one.
                byte r = TypeUtils.roundToByte(((double) (0xFF) / 31) * ((color & 0xF800) >> 11) + 0.5);
                // Green has six bits here and is scaled by 255/63, so field 63 gives 255.5 before
                // roundToByte.
                byte g = TypeUtils.roundToByte(((double) (0xFF) / 63) * ((color & 0x07E0) >> 5) + 0.5);
                byte b = TypeUtils.roundToByte(((double) (0xFF) / 31) * (color & 0x001F) + 0.5);

                firstTargetOffset[actualDstIndex++] = b;
                firstTargetOffset[actualDstIndex++] = g;
                firstTargetOffset[actualDstIndex++] = r;
            }
        }
    }
}
