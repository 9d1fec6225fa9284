/*
 * Expands each two-byte pixel, read low byte first, into four bytes, using the 555 or 565 routine
 * chosen by AbstractRgb16Converter. The formula simplifies algebraically: 255 * (1 - cc) * (1 -
 * kk) equals 255 * (1 - rBlack), which is about the red value. Green and blue work the same way,
 * and the fourth byte, 255 * (1 - kk), is about the largest channel.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixelconverters;

import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

// Converts 16-bit RGB pixels to four CMYK bytes
class Rgb16ToRgbaConverter extends AbstractRgb16Converter {

    @Override
    protected void convertRowRgb555(byte[] src, int offset, int srcLeft, int width, int height, byte[] dest, int destOffset,
                                    int srcWidth) {
        for (int y = 0; y < height; y++) {
            int srcPtr = offset + (this.srcLineSize * y);
            // The last parameter serves as the destination row stride, and each pixel adds four
            // bytes.
            int destPtr = destOffset + (srcWidth * y);
            int spSrcIdx = 0;

            for (int x = 0; x < width; x++) {

                int packed = (src[srcPtr + spSrcIdx] & 0xFF) | ((src[srcPtr + spSrcIdx + 1] & 0xFF) << 8);

                // Each 5-bit field is multiplied by FACTOR_5BIT (255/31) and 0.5 is added: field
                // 31 gives 255.5 before TypeHelper.toByte, and field 0 gives 0.5.
                byte r = TypeHelper.toByte((((packed & 0x7c00) >> 10) * Rgb16Color.FACTOR_5BIT) + 0.5);
                byte g = TypeHelper.toByte((((packed & 0x3e0) >> 5) * Rgb16Color.FACTOR_5BIT) + 0.5);
                byte b = TypeHelper.toByte(((packed & 0x1f) * Rgb16Color.FACTOR_5BIT) + 0.5);

                // Pure black is handled first and written as four zeros, which also keeps 1 - kk
                // above zero in the divisions below.
                if ((b & 0xff) == 0 && (g & 0xff) == 0 && (r & 0xff) == 0) {

                    dest[destPtr++] = 0;
                    dest[destPtr++] = 0;
                    dest[destPtr++] = 0;
                    dest[destPtr++] = 0;
                }
                else if ((b & 0xff) == 255 && (g & 0xff) == 255 && (r & 0xff) == 255) {

                    dest[destPtr++] = (byte) 255;
                    dest[destPtr++] = (byte) 255;
                    dest[destPtr++] = (byte) 255;
                    dest[destPtr++] = (byte) 255;
                }
                else {
                    // Each black fraction is 1 minus channel/255; red 51 gives 0.8.
                    double bBlack = 1d - (double) (b & 0xff) / 255;
                    double gBlack = 1d - (double) (g & 0xff) / 255;
                    double rBlack = 1d - (double) (r & 0xff) / 255;

                    // kk is the smallest black fraction, that is, one minus the brightest channel
                    // over 255.
                    double kk = MathUtils.min(MathUtils.min(MathUtils.min(1, rBlack), gBlack), bBlack);

                    // With red 51, green 102 and blue 0, kk is 0.6 and cc is (0.8-0.6)/0.4 = 0.5,
                    // so the first byte gets 255 * 0.5 * 0.4 = 51 and the fourth gets 255 * 0.4 =
                    // 102.
                    double cc = (rBlack - kk) / (1 - kk);
                    double mc = (gBlack - kk) / (1 - kk);
                    double yc = (bBlack - kk) / (1 - kk);

                    // Results are clamped to 0..255 before TypeHelper.toByte.
                    byte c = TypeHelper.toByte(MathUtils.max(0, MathUtils.min(255, 255 * (1 - cc) * (1 - kk))));
                    byte m = TypeHelper.toByte(MathUtils.max(0, MathUtils.min(255, 255 * (1 - mc) * (1 - kk))));
                    byte y1 = TypeHelper.toByte(MathUtils.max(0, MathUtils.min(255, 255 * (1 - yc) * (1 - kk))));
                    byte k = TypeHelper.toByte(MathUtils.max(0, MathUtils.min(255, 255 * (1 - kk))));

                    dest[destPtr++] = c;
                    dest[destPtr++] = m;
                    dest[destPtr++] = y1;
                    dest[destPtr++] = k;
                }

                // The source index advances two bytes per pixel from the row start.
                spSrcIdx += 2;
            }
        }
    }

    /**
     * Same as the 555 routine except for the field layout used when unpacking.
     */
    @Override
    protected void convertRowRgb565(byte[] src, int offset, int srcLeft, int width, int height, byte[] dest, int destOffset,
                                    int srcWidth) {
        for (int y = 0; y < height; y++) {
            int srcPtr = offset + (this.srcLineSize * y);
            int destPtr = destOffset + (srcWidth * y);
            int spSrcIdx = 0;

            for (int x = 0; x < width; x++) {

                int packed = (src[srcPtr + spSrcIdx] & 0xFF) | ((src[srcPtr + spSrcIdx + 1] & 0xFF) << 8);

                // In 565, red is bits 11-15 scaled by 255/31, and green is bits 5-10 scaled by
                // FACTOR_6BIT, 255/63; green field 63 gives 255.5 before conversion.
                byte r = TypeHelper.toByte((((packed & 0xf800) >> 11) * Rgb16Color.FACTOR_5BIT) + 0.5);
                byte g = TypeHelper.toByte((((packed & 0x7e0) >> 5) * Rgb16Color.FACTOR_6BIT) + 0.5);
                byte b = TypeHelper.toByte(((packed & 0x1f) * Rgb16Color.FACTOR_5BIT) + 0.5);

                if ((b & 0xff) == 0 && (g & 0xff) == 0 && (r & 0xff) == 0) {
                    dest[destPtr++] = 0;
                    dest[destPtr++] = 0;
                    dest[destPtr++] = 0;
                    dest[destPtr++] = 0;
                }
                else if ((b & 0xff) == 255 && (g & 0xff) == 255 && (r & 0xff) == 255) {
                    dest[destPtr++] = (byte) 255;
                    dest[destPtr++] = (byte) 255;
                    dest[destPtr++] = (byte) 255;
                    dest[destPtr++] = (byte) 255;
                }
                else {
                    double bBlack = 1d - (double) (b & 0xff) / 255;
                    double gBlack = 1d - (double) (g & 0xff) / 255;
                    double rBlack = 1d - (double) (r & 0xff) / 255;

                    double kk = MathUtils.min(MathUtils.min(MathUtils.min(1, rBlack), gBlack), bBlack);

                    double cc = (rBlack - kk) / (1 - kk);
                    double mc = (gBlack - kk) / (1 - kk);
                    double yc = (bBlack - kk) / (1 - kk);

                    byte c = TypeHelper.toByte(MathUtils.max(0, MathUtils.min(255, 255 * (1 - cc) * (1 - kk))));
                    byte m = TypeHelper.toByte(MathUtils.max(0, MathUtils.min(255, 255 * (1 - mc) * (1 - kk))));
                    byte y1 = TypeHelper.toByte(MathUtils.max(0, MathUtils.min(255, 255 * (1 - yc) * (1 - kk))));
                    byte k = TypeHelper.toByte(MathUtils.max(0, MathUtils.min(255, 255 * (1 - kk))));

                    dest[destPtr++] = c;
                    dest[destPtr++] = m;
                    dest[destPtr++] = y1;
                    dest[destPtr++] = k;
                }

                spSrcIdx += 2;
            }
        }
    }

}
