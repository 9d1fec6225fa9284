/*
 * Converts a clipped block of 4-byte CMYK source pixels into 3-byte blue, green, red destination
 * pixels, one row at a time. PixelConverter.convert checks the offsets, clips the request to the
 * converter bounds, and then calls convertRows with the clipped width and height, the adjusted
 * source start and a per-call destination row stride.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixelconvert2;

import com.belvovio.signature.internal.imaging.cache.PixelFormat2;
import com.belvovio.signature.internal.imaging.cache.Rectangle2;
import com.belvovio.signature.internal.array.MathUtils;

public class CmykToBgr24Converter extends PixelConverter {

    /**
     * The superclass copies the bounds copy again into its own field and throws
     * ArgumentOutOfRangeException when either line size is too small for the bounds or for the
     * source width.
     */
    public CmykToBgr24Converter(
            int width,
            int height,
            int sourceScanWidth,
            PixelFormat2 sourceFormat,
            Rectangle2 bounds,
            PixelFormat2 destFormat,
            int destinationLineSize) {
        super(width, height, sourceScanWidth, sourceFormat, bounds.copy(),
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
        // sourceOffset starts at sourceStart and moves by the sourceLineSize field only at the end
        // of each row. The destination stride is the destLineSize argument, which hides the field
        // of the same name.
        for (int y = 0, sourceOffset = sourceStart; y < height; y++) {
            // Express destination offset in an absolute/scan independent way
            destinationOffset = y * destLineSize + dataOffset;
            offset = sourceOffset;
            // Source data is CMYK, the destination is BGR.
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

                // This inversion and the 1 - p in the next block cancel, so each output channel is
                // that channel's byte times K over 255: C = 255 and K = 128 give r of about 128.
                px = 1 - (px / 255.0);
                py = 1 - (py / 255.0);
                pk = 1 - (pk / 255.0);
                pa = 1 - (pa / 255.0);

                r = MathUtils.max(0, MathUtils.min(255, 255 * (1 - px) * (1 - pa)));
                g = MathUtils.max(0, MathUtils.min(255, 255 * (1 - py) * (1 - pa)));
                b = MathUtils.max(0, MathUtils.min(255, 255 * (1 - pk) * (1 - pa)));

                // The double is truncated to an int and then narrowed, so 200.7 is stored as the
                // unsigned byte 200.
                destinationData[destinationOffset++] = (byte) b;
                destinationData[destinationOffset++] = (byte) g;
                destinationData[destinationOffset++] = (byte) r;
            }
            sourceOffset += sourceLineSize;
        }
    }
}
