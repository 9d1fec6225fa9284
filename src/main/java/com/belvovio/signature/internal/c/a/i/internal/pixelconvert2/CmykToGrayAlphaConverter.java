/*
 * Converts 4-byte CMYK pixels into 2-byte gray plus alpha pixels. Each pixel is first turned into
 * red, green and blue with the same formula as the other CMYK converters. It is then reduced to
 * one luminance byte, followed by a constant alpha of 255.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixelconvert2;

import com.belvovio.signature.internal.imaging.cache.PixelFormat2;
import com.belvovio.signature.internal.imaging.cache.Rectangle2;
import com.belvovio.signature.internal.array.MathUtils;

public class CmykToGrayAlphaConverter extends PixelConverter {

    /**
     * The superclass keeps its own copy of the bounds and throws ArgumentOutOfRangeException when
     * either line size cannot hold the data it must carry.
     */
    public CmykToGrayAlphaConverter(
            int width,
            int height,
            int sourceScanWidth,
            PixelFormat2 sourceFormat,
            Rectangle2 bounds,
            PixelFormat2 destFormat, int destinationLineSize) {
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
        for (int y = 0; y < height; y++) {
            // The source row start comes from the sourceLineSize field, while the destination
            // stride is the destLineSize argument passed by convert.
            int sourceOffset = sourceStart + y * this.sourceLineSize;
            destinationOffset = y * destLineSize + dataOffset;
            offset = sourceOffset;
            for (int x = 0; x < width; x++) {
                px = source[offset] & 0xff; // C
                offset++;
                py = source[offset] & 0xff; // M
                offset++;
                pk = source[offset] & 0xff; // Y
                offset++;
                pa = source[offset] & 0xff; // K
                offset++;

                // After these inversions, the product in the next block makes each channel equal
                // to its byte times K over 255.
                px = 1 - (px / 255.0);
                py = 1 - (py / 255.0);
                pk = 1 - (pk / 255.0);
                pa = 1 - (pa / 255.0);

                r = MathUtils.max(0, MathUtils.min(255, 255 * (1 - px) * (1 - pa)));
                g = MathUtils.max(0, MathUtils.min(255, 255 * (1 - py) * (1 - pa)));
                b = MathUtils.max(0, MathUtils.min(255, 255 * (1 - pk) * (1 - pa)));

                // The weights 0.2126, 0.7152 and 0.0722 are the Rec. 709 luma coefficients and sum
                // to 1, so the result stays within 0..255. For example, r = 255 and g = b = 0 give
                // 54.2, stored as 54.
                destinationData[destinationOffset++] = (byte) (0.21260 * r + 0.71520
                        * g + 0.07220 * b);
                // A constant alpha byte of 0xFF follows each gray byte, so each pixel takes two
                // destination bytes.
                destinationData[destinationOffset++] = (byte) 255;
            }
        }
    }
}
