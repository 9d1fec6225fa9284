/*
 * Converts CMYK source pixels into 4-byte red, green, blue, alpha destination pixels, with alpha
 * always 255. The source position of each pixel is recomputed from x and the source format's
 * channel count, and each destination row starts at y times the destLineSize argument past
 * dataOffset.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixelconvert2;

import com.belvovio.signature.internal.imaging.cache.PixelFormat2;
import com.belvovio.signature.internal.imaging.cache.Rectangle2;
import com.belvovio.signature.internal.array.MathUtils;

public class CmykToRgba32Converter extends PixelConverter {

    /**
     * The superclass stores its own copy of the bounds and rejects line sizes too small for the
     * bounds or for the source width.
     */
    public CmykToRgba32Converter(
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
        for (int y = 0; y < height; y++) {
            int sourceOffset = sourceStart + y * this.sourceLineSize;
            destinationOffset = y * destLineSize + dataOffset;
            for (int x = 0; x < width; x++) {
                // The pixel stride is the source format's channel count, and four bytes are read
                // from each pixel start: with 4 channels, x = 2 starts at sourceOffset + 8.
                offset = x * this.sourceFormat.getChannelCount() + sourceOffset;
                px = source[offset] & 0xff; // C
                offset++;
                py = source[offset] & 0xff; // M
                offset++;
                pk = source[offset] & 0xff; // Y
                offset++;
                pa = source[offset] & 0xff; // K
                offset++;

                // These inversions and the 1 - p factors below cancel, so each channel is its byte
                // times K over 255. K = 255 passes C, M and Y through unchanged.
                px = 1 - (px / 255.0);
                py = 1 - (py / 255.0);
                pk = 1 - (pk / 255.0);
                pa = 1 - (pa / 255.0);

                r = MathUtils.max(0, MathUtils.min(255, 255 * (1 - px) * (1 - pa)));
                g = MathUtils.max(0, MathUtils.min(255, 255 * (1 - py) * (1 - pa)));
                b = MathUtils.max(0, MathUtils.min(255, 255 * (1 - pk) * (1 - pa)));

                // Four bytes are written per pixel in red, green, blue, alpha order, filling
                // width*4 bytes of the row.
                destinationData[destinationOffset++] = (byte) r;
                destinationData[destinationOffset++] = (byte) g;
                destinationData[destinationOffset++] = (byte) b;
                // The byte 0xFF makes every pixel fully opaque.
                destinationData[destinationOffset++] = (byte) 255; //a
            }
        }
    }
}
