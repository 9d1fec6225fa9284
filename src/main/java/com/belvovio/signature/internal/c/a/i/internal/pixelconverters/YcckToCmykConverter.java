/*
 * Converts YCCK pixel rows to CMYK, 4 bytes in and 4 out. The first three bytes go through the
 * JPEG YCbCr-to-RGB formula, each result is subtracted from 255 and clamped to 0..255, and the
 * fourth byte is copied unchanged.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixelconverters;

import com.belvovio.signature.internal.array.MathUtils;

public class YcckToCmykConverter extends PixelConverterBase {

    @Override
    protected void convertLine(byte[] data, int offset, int param3, int w, int h, byte[] target, int off, int length) {
        int imageIndex;
        int imageIndex1;

        imageIndex = offset;
        imageIndex1 = off;
        for (int i = 0; i < h; i++) {

            int imageSrcIndex = imageIndex;
            int imageDestIndex = imageIndex1;
            for (int j = 0; j < w; j++) {
                int y = data[imageSrcIndex++] & 0xFF;
                int cb = data[imageSrcIndex++] & 0xFF;
                int cr = data[imageSrcIndex++] & 0xFF;
                byte k = data[imageSrcIndex++];

                // Constants fold in the 128 chroma offset; Y = Cb = Cr = 128 gives r = 255 − 128 =
                // 127, and b ≈ 127.03.
                double r = 255 - (y + 1.402 * cr - 179.456);
                double g = 255 - (y - 0.34414 * cb - 0.71414 * cr + 135.45984);
                double b = 255 - (y + 1.7718 * cb - 226.816);

                // The clamp comes before the int cast, which truncates, so 127.03 stores 127.
                target[imageDestIndex++] = (byte) ((int) MathUtils.max(0, MathUtils.min(255, r)) & 0xFF);
                target[imageDestIndex++] = (byte) ((int) MathUtils.max(0, MathUtils.min(255, g)) & 0xFF);
                target[imageDestIndex++] = (byte) ((int) MathUtils.max(0, MathUtils.min(255, b)) & 0xFF);
                target[imageDestIndex++] = k;
            }
            imageIndex += srcLineSize;
            imageIndex1 += length;
        }
    }
}
