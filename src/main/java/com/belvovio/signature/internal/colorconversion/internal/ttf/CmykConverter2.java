/*
 * Converts CMYK-style pixels to 4 output bytes, built from the third, second, then first channel,
 * each combined with the fourth. Every channel is inverted from its byte, so 255·(1−y)·(1−k)
 * reduces to byteY·byteK/255. For example, Y byte 255 and K byte 128 give 128.
 */
package com.belvovio.signature.internal.colorconversion.internal.ttf;

import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.arrayutil.MathUtil;

public class CmykConverter2 extends ColorConverter {
    @Override
    protected void convertRows(byte[] src, int srcOffset, int srcX, int area, int stride, byte[] dst, int dstOffset, int destStride) {
        // Color type 5 means each pixel carries a fifth byte, which is copied as the fourth output
        // byte. Otherwise that output byte is 0xFF.
        int offset = srcPalette.getColorType() == 5 ? 1 : 0;
        for (int s = 0; s < stride; s++) {
            int srcPos = srcOffset + srcLineSize * s;
            int destPos = s * destStride + dstOffset;
            int i = srcPos;
            for (int j = 0; j < area; j++) {
                double c = 1 - (src[i++] & 0xFF) / 255.0;
                double m = 1 - (src[i++] & 0xFF) / 255.0;
                double y = 1 - (src[i++] & 0xFF) / 255.0;
                double k = 1 - (src[i++] & 0xFF) / 255.0;
                // The products stay within 0..255, and the min/max clamp keeps them there before
                // the byte cast.
                dst[destPos++] = TypeHelper.castToByte(MathUtil.max(0.0, MathUtil.min(255.0, (255 * (1 - y) * (1 - k)))), 14);
                dst[destPos++] = TypeHelper.castToByte(MathUtil.max(0.0, MathUtil.min(255.0, (255 * (1 - m) * (1 - k)))), 14);
                dst[destPos++] = TypeHelper.castToByte(MathUtil.max(0.0, MathUtil.min(255.0, (255 * (1 - c) * (1 - k)))), 14);
                dst[destPos++] = (byte) (offset != 0 ? src[i++] : 0xFF);
            }
        }
    }
}
