/*
 * Feeds four inverted 8-bit components per pixel through the inherited transform and writes three
 * bytes per pixel, from interleaved source bytes or from four separate planes. Each byte v becomes
 * (255 - v) / 255, and transform fills a three-element result that is scaled by 255 before the
 * byte cast. The destination format's channel order decides whether results are written as 0, 1, 2
 * or reversed as 2, 1, 0. Both paths reuse one pair of component arrays for every pixel of a call.
 */
package com.belvovio.signature.internal.colorconversion.internal.ttf;

import com.belvovio.signature.internal.drawing4.Rect2;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

public class InvertedRgbConverter extends ProfileTransformConverter {
    @Override
    protected void convertRows(
            byte[] srcData, int srcOffset, int srcLineSize, int pixelCount, int lineCount,
            byte[] dstData, int dstOffset, int dstLineSize) {
        // Allocated once per call and overwritten for each pixel; transform receives the four
        // inputs, and its three-element output is read right after.
        double[] sourceComponents = new double[4];
        double[] destComponents = new double[3];

        // The formats set the pixel steps: the source advances by its bytes per pixel while four
        // bytes are read, and the destination by its bytes per pixel while three are written. Any
        // further destination bytes in a pixel are left as they were.
        int srcStep = sourceFormat.getBytesPerPixel();
        int spread = destFormat.getBytesPerPixel();
        int pSrc = srcOffset;
        int pDst = dstOffset;
        // Channel order 1 selects the reversed write order, so transform output 2 goes to the
        // first byte of each pixel.
        boolean reverse = destFormat.getChannelOrder() == 1;

        for (int y = 0; y < lineCount; y++) {
            int srcPtr = pSrc;
            int dstPtr = pDst;
            for (int x = 0; x < pixelCount; x++) {
                // Inverted input: (255 - value) / 255
                sourceComponents[0] =  (255 - (srcData[srcPtr] & 255)) / 255.0;
                sourceComponents[1] =  (255 - (srcData[srcPtr + 1] & 255)) / 255.0;
                sourceComponents[2] =  (255 - (srcData[srcPtr + 2] & 255)) / 255.0;
                sourceComponents[3] =  (255 - (srcData[srcPtr + 3] & 255)) / 255.0;
                transform(sourceComponents, destComponents);
                if (reverse) {
                    dstData[dstPtr] = TypeHelper.castToByte(destComponents[2] * 255.0, 14);
                    dstData[dstPtr + 1] = TypeHelper.castToByte(destComponents[1] * 255.0, 14);
                    dstData[dstPtr + 2] = TypeHelper.castToByte(destComponents[0] * 255.0, 14);
                } else {
                    dstData[dstPtr] = TypeHelper.castToByte(destComponents[0] * 255.0, 14);
                    dstData[dstPtr + 1] = TypeHelper.castToByte(destComponents[1] * 255.0, 14);
                    dstData[dstPtr + 2] = TypeHelper.castToByte(destComponents[2] * 255.0, 14);
                }

                srcPtr += srcStep;
                dstPtr += spread;
            }
            // Source rows advance by the converter's srcLineSize field, not by the argument, and
            // destination rows by dstLineSize.
            pSrc += this.srcLineSize;
            pDst += dstLineSize;
        }
    }

    @Override
    protected void convertIndexedRows(
            Rect2 sourceRect,
            byte[][] extImage,
            int offset,
            int width,
            int height,
            int lineCount,
            byte[] dstData,
            int pDst,
            int dstLineSize,
            int srcLineSize) {

        double[] sourceComponents = new double[4];
        double[] destComponents = new double[3];

        int pSrc = offset;
        boolean reverse = destFormat.getChannelOrder() == 1;

        for (int y = 0; y < lineCount; y++) {
            int dP = pDst;
            // Planes 0 to 3 supply components 0 to 3 at the same index. Only columns from the
            // rectangle's left up to its right are converted, and three bytes are written per
            // column whatever the destination format.
            for (int x = sourceRect.getLeft(); x < sourceRect.getRight(); x++) {
                int idx = pSrc + x;
                sourceComponents[0] =  (255 - (extImage[0][idx] & 255)) / 255.0;
                sourceComponents[1] =  (255 - (extImage[1][idx] & 255)) / 255.0;
                sourceComponents[2] =  (255 - (extImage[2][idx] & 255)) / 255.0;
                sourceComponents[3] =  (255 - (extImage[3][idx] & 255)) / 255.0;
                transform(sourceComponents, destComponents);
                if (reverse) {
                    dstData[dP++] = TypeHelper.castToByte(destComponents[2] * 255.0, 14);
                    dstData[dP++] = TypeHelper.castToByte(destComponents[1] * 255.0, 14);
                    dstData[dP++] = TypeHelper.castToByte(destComponents[0] * 255.0, 14);
                } else {
                    dstData[dP++] = TypeHelper.castToByte(destComponents[0] * 255.0, 14);
                    dstData[dP++] = TypeHelper.castToByte(destComponents[1] * 255.0, 14);
                    dstData[dP++] = TypeHelper.castToByte(destComponents[2] * 255.0, 14);
                }
            }
            // Here the srcLineSize argument sets the row step, starting from offset.
            pSrc += srcLineSize;
            pDst += dstLineSize;
        }
    }

    private static double clamp(double $value, double $min, double $max) {
        if ($value < $min) {
            return $min;
        }
        return $value > $max ? $max : $value;
    }

}
