/*
 * Converts 4-byte CMYK source pixels into 3-byte red, green, blue destination pixels. Each row's
 * source start is sourceStart plus y times sourceLineSize, and its destination start is dataOffset
 * plus y times the destLineSize argument.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixelconvert2;

import com.belvovio.signature.internal.imaging.cache.PixelFormat2;
import com.belvovio.signature.internal.imaging.cache.Rectangle2;
import com.belvovio.signature.internal.array.MathUtils;

public class CmykToRgb24Converter extends PixelConverter {

    /**
     * The superclass copies the bounds again and throws ArgumentOutOfRangeException if the
     * destination line cannot hold the bounds or the source line cannot hold the width.
     */
    public CmykToRgb24Converter(
            int width,
            int height,
            int sourceLineSize,
            PixelFormat2 sourceFormat,
            Rectangle2 bounds,
            PixelFormat2 destFormat, int destinationLineSize) {
        super(width, height, sourceLineSize, sourceFormat, bounds.copy(),
                destFormat, destinationLineSize);
    }

    @Override
    protected void convertRows(
            byte[] source,
            int sourceStart,
            int sourceStartBit,
            int width,
            int height,
            byte[] destinationData,
            int dataOffset,
            int destLineSize) {
        int destinationOffset, offset;
        double px, py, pk, pa, r, g, b;
        this.sourceFormat.getChannelCount();
        for (int y = 0; y < height; y++) {
            // Express source offset in an absolute/scan independent way
            int sourceOffset = sourceStart + y * this.sourceLineSize;
            destinationOffset = y * destLineSize + dataOffset;
            offset = sourceOffset;
            for (int x = 0; x < width; x++) {
                // C
                px = source[offset] & 0xff;
                offset++;
                // M
                py = source[offset] & 0xff;
                offset++;
                // Y
                pk = source[offset] & 0xff;
                offset++;
                // K
                pa = source[offset] & 0xff;
                offset++;

                // Combined with the 1 - p factors below, these inversions make each output channel
                // its byte times K over 255: C = 255 and K = 51 give r = 51.
                px = 1 - (px / 255.0);
                py = 1 - (py / 255.0);
                pk = 1 - (pk / 255.0);
                pa = 1 - (pa / 255.0);
                r = MathUtils.max(0, MathUtils.min(255, 255 * (1 - px) * (1 - pa)));
                g = MathUtils.max(0, MathUtils.min(255, 255 * (1 - py) * (1 - pa)));
                b = MathUtils.max(0, MathUtils.min(255, 255 * (1 - pk) * (1 - pa)));

                // The bytes are written in red, green, blue order, the reverse of
                // CmykToBgr24Converter, and the doubles are truncated before narrowing.
                destinationData[destinationOffset++] = (byte) r;
                destinationData[destinationOffset++] = (byte) g;
                destinationData[destinationOffset++] = (byte) b;
            }
        }
    }
}
