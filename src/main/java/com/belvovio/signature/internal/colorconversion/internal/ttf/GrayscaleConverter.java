/*
 * Turns 3-byte pixels into a gray byte plus an opaque 0xFF. The third source byte is weighted
 * 0.2126, the second 0.7152 and the first 0.0722, so bytes 0, 255, 0 give about 182.4.
 */
package com.belvovio.signature.internal.colorconversion.internal.ttf;

import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

public class GrayscaleConverter extends ColorConverter {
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
                // Rec. 709 luma weights
                double gray = .2126d * (m & 0xFF) + .7152d * (x & 0xFF) + .0722d * (p & 0xFF);
                dst[destPos++] = TypeHelper.castToByte(gray, 14);
                dst[destPos++] = (byte) 0xFF;
            }
        }
    }
}
