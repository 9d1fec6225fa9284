/*
 * Converts CMYK pixels to three RGB bytes, either from interleaved source bytes in convertRows or
 * from four separate planes in convertPlanarRegion. Both paths map each byte to a fraction and
 * hand the four fractions to convertSample. They then scale the three results by 255 and write
 * them in R, G, B order, or reversed when the source palette's channel order is 1. The cmyk and
 * rgb arrays are reused for every pixel.
 */
package com.belvovio.signature.internal.c.a.s.internal.pixelconvert;

import com.belvovio.signature.internal.drawing8.Rectangle2;
import com.belvovio.signature.internal.util2.TypeHelper;

/**
 * CMYK to RGB converter
 *
 */
public class CmykToRgbConverter extends ColorSpaceConverter {
    @Override
    protected void convertRows(byte[] srcData, int srcIndex, int srcOffset, int srcDiff, int srcStride, byte[] dstData,
                               int dstIndex, int dstOffset) {
        double[] cmyk = new double[4];
        double[] rgb = new double[3];

        // The source pointer advances by sourceData's channel count and the destination by
        // sourcePalette's channel count. Pixel sizes therefore come from these formats, not from
        // the four bytes read and three written.
        int skipA = sourceData.getChannelCount();
        int skipR = sourcePalette.getChannelCount();

        int srcPos = srcIndex;
        int dstPos = dstIndex;
        boolean swapColorSpace = (sourcePalette.getChannelOrder() == 1);
        // The outer loop runs srcStride rows and the inner loop srcDiff pixels. Each row advances
        // the source by the sourceStride field and the destination by dstOffset.
        for (int rows = 0; rows < srcStride; rows++) {
            int srcRowIndex = srcPos;
            int dstRowIndex = dstPos;
            for (int cols = 0; cols < srcDiff; cols++) {
                // A byte v becomes (255 - v) / 255, so 0 reads as 1.0, 255 as 0.0, and 51 gives
                // 0.8.
                cmyk[0] = (255 - (srcData[srcRowIndex] & 0xFF)) / 255.0;
                cmyk[1] = (255 - (srcData[srcRowIndex + 1] & 0xFF)) / 255.0;
                cmyk[2] = (255 - (srcData[srcRowIndex + 2] & 0xFF)) / 255.0;
                cmyk[3] = (255 - (srcData[srcRowIndex + 3] & 0xFF)) / 255.0;

                convertSample(cmyk, rgb);

                // Channel order 1 writes rgb[2] first, giving B, G, R in the destination.
                if (swapColorSpace) {
                    dstData[dstRowIndex] = TypeHelper.toByte(Double.valueOf(255 * rgb[2]), 14);
                    dstData[dstRowIndex + 1] = TypeHelper.toByte(Double.valueOf(255 * rgb[1]), 14);
                    dstData[dstRowIndex + 2] = TypeHelper.toByte(Double.valueOf(255 * rgb[0]), 14);
                } else {
                    dstData[dstRowIndex] = TypeHelper.toByte(Double.valueOf(255 * rgb[0]), 14);
                    dstData[dstRowIndex + 1] = TypeHelper.toByte(Double.valueOf(255 * rgb[1]), 14);
                    dstData[dstRowIndex + 2] = TypeHelper.toByte(Double.valueOf(255 * rgb[2]), 14);
                }

                srcRowIndex += skipA;
                dstRowIndex += skipR;
            }
            srcPos += sourceStride;
            dstPos += dstOffset;

        }
    }

    @Override
    protected void convertPlanarRegion(Rectangle2 region, byte[][] plane, int srcIndex, int srcOffset, int srcStride,
                                       int srcDiff, byte[] dstData, int dstIndex, int dstOffset, int dstDiff) {
        // Four source planes and three output bytes per pixel; the output is packed with no
        // padding.
        int pixelCount = 4;
        int imagePixelCount = 3;
        double[] cmyk = new double[pixelCount];
        double[] rgb = new double[imagePixelCount];

        int srcPos = srcIndex;
        int dstPos = dstIndex;
        boolean swapColorSpace = (this.sourcePalette.getChannelOrder() == 1);

        for (int y = 0; y < srcDiff; y++) {
            int tmp = dstPos;
            // Each plane is read at srcPos + x, so plane rows are dstDiff bytes apart. The
            // destination restarts at dstPos on each row, so rows are dstOffset bytes apart
            // whatever the region width.
            for (int x = region.getLeft(); x < region.getRight(); x++) {
                int srcRowIndex = srcPos + x;

                cmyk[0] = (255 - (plane[0][srcRowIndex] & 0xFF)) / 255.0;
                cmyk[1] = (255 - (plane[1][srcRowIndex] & 0xFF)) / 255.0;
                cmyk[2] = (255 - (plane[2][srcRowIndex] & 0xFF)) / 255.0;
                cmyk[3] = (255 - (plane[3][srcRowIndex] & 0xFF)) / 255.0;

                convertSample(cmyk, rgb);

                if (swapColorSpace) {
                    dstData[tmp++] = TypeHelper.toByte(Double.valueOf(255 * rgb[2]), 14);
                    dstData[tmp++] = TypeHelper.toByte(Double.valueOf(255 * rgb[1]), 14);
                    dstData[tmp++] = TypeHelper.toByte(Double.valueOf(255 * rgb[0]), 14);
                } else {
                    dstData[tmp++] = TypeHelper.toByte(Double.valueOf(255 * rgb[0]), 14);
                    dstData[tmp++] = TypeHelper.toByte(Double.valueOf(255 * rgb[1]), 14);
                    dstData[tmp++] = TypeHelper.toByte(Double.valueOf(255 * rgb[2]), 14);
                }
            }

            srcPos += dstDiff;
            dstPos += dstOffset;

        }
    }
}
