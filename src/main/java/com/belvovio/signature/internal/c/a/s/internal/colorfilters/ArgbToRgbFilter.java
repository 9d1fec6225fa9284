/*
 * Packs int pixels into three bytes each, in the order red, green, blue, for the packed 24-bit RGB
 * context format. The top byte of each int, alpha, is dropped.
 */
package com.belvovio.signature.internal.c.a.s.internal.colorfilters;

import com.belvovio.signature.internal.codec.jpeg2.PredictiveCodec;
import com.belvovio.signature.internal.pathcallbacks.ByteArrayVisitor;
import com.belvovio.signature.internal.pixels2.PixelFormat2;

public class ArgbToRgbFilter extends PredictiveCodec {
    public ArgbToRgbFilter(ByteArrayVisitor _inner) {
        this.inner = _inner;
        this.context = PixelFormat2.getRgbPacked24();
    }

    @Override
    protected byte[] toBytes(int[] pixels) {
        byte[] result = new byte[(pixels.length * 3)];
        int currentOffset = 0;
        // Each pixel takes bits 16–23, 8–15 and 0–7 in that order, so 0x80FF4010 becomes FF 40 10,
        // and the result is always three times the pixel count.
        for (int i = 0; i < pixels.length; i++) {
            int pixel = pixels[i];
            int currentOffset2 = currentOffset + 1;
            result[currentOffset] = (byte) ((pixel >> 16) & 255);
            currentOffset = currentOffset2 + 1;
            result[currentOffset2] = (byte) ((pixel >> 8) & 255);
            currentOffset2 = currentOffset + 1;
            result[currentOffset] = (byte) (pixel & 255);
            currentOffset = currentOffset2;
        }
        return result;
    }
}
