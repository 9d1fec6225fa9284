/*
 * Turns 3-byte pixels into one gray byte, with no alpha byte. The weights are 0.2126, 0.7152 and
 * 0.0722 for the third, second and first bytes.
 */
package com.belvovio.signature.internal.colorconversion.internal.ttf;

import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

public class GrayscaleNoAlphaConverter extends ColorConverter {
    @Override
    protected void convertRows(byte[] src, int srcOffset, int srcX, int area, int stride, byte[] dst, int dstOffset, int destStride) {
        for (int s = 0; s < stride; s++) {
            int srcPos = srcOffset + srcLineSize * s;
            int destPos = s * destStride + dstOffset;
            int i = srcPos;
            for (int j = 0; j < area; j++) {
                byte p = src[i++];
                byte x = src[i++];
                byte m = src[i++];

                // Only the third byte at 255 gives 54.2; the weights sum to 1, so the result never
                // exceeds 255.
                double gray = .2126d * (m & 0xFF) + .7152d * (x & 0xFF) + .0722d * (p & 0xFF);
                dst[destPos++] = TypeHelper.castToByte(gray, 14);
            }
        }
    }
}
