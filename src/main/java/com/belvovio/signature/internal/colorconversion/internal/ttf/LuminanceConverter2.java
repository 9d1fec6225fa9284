/*
 * Reduces 3-byte pixels to one luminance byte per pixel. It uses the same weighting as the
 * grayscale converters: third byte 0.2126, second 0.7152, first 0.0722. All three bytes at 255
 * give exactly 255.
 */
package com.belvovio.signature.internal.colorconversion.internal.ttf;

import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

public class LuminanceConverter2 extends ColorConverter {
    @Override
    protected void convertRows(byte[] src, int srcOffset, int srcX, int area, int stride, byte[] dst, int dstOffset, int destStride) {
        for (int s = 0; s < stride; s++) {
            int srcPos = srcOffset + srcLineSize * s;
            int destPos = s * destStride + dstOffset;
            int i = srcPos;
            for (int x = 0; x < area; x++) {
                byte p = src[i++];
                byte r = src[i++];
                byte m = src[i++];
                double luminance = .2126d * (m & 0xFF) + .7152d * (r & 0xFF) + .0722d * (p & 0xFF);
                dst[destPos++] = TypeHelper.castToByte(luminance, 14);
            }
        }
    }
}
