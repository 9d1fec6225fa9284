/*
 * Converts rows of four-byte pixels into three-byte pixels by scaling the first three source bytes
 * by the fourth and writing them in reverse order, as a PixelConverter subclass whose constructor
 * only forwards its arguments along with a copy of the bounds.
 */
package com.belvovio.signature.internal.pixelconvert2;

import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.shaded.vendor.lib.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.ColorSpaceType;
import com.belvovio.signature.internal.shaded.vendor.lib.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.Rectangle2;

public class CmykToRgbConverter2 extends PixelConverter {

    public CmykToRgbConverter2(final int sourceBitsPerPixel, final int sourceLineSize,
            final int pixelWidth, final ColorSpaceType sourceFormat, final Rectangle2 desiredBounds,
            final ColorSpaceType destFormat, final int destBitsPerPixel) {
        super(sourceBitsPerPixel, sourceLineSize, pixelWidth, sourceFormat, desiredBounds.copy(),
                destFormat, destBitsPerPixel);
    }

    /**
     * For each row it reads pixelsPerRow four-byte pixels from srcRowStart and writes three bytes
     * per pixel at dstStartIndex plus iRow times dstLineSize. Pixels are taken as whole bytes from
     * srcStartLineIndex, so they must start on a byte boundary.
     */
    @Override
    protected void convertRow(byte[] srcLine, int srcStartLineIndex, int srcStartBitOffset,
            int pixelsPerRow, int rows, byte[] dstLine, int dstStartIndex, int dstLineSize) {
        int srcRowStart = srcStartLineIndex;
        int srcPos;
        int dstPos;

        for (int iRow = 0; iRow < rows; iRow++) {
            dstPos = dstStartIndex + iRow * dstLineSize;
            srcPos = srcRowStart;

            for (int iCol = 0; iCol < pixelsPerRow; iCol++) {
                // normalize input values
                double crmlC = 1 - (double) (srcLine[srcPos++] & 0xFF) / 255;
                double crmlM = 1 - (double) (srcLine[srcPos++] & 0xFF) / 255;
                double crmlY = 1 - (double) (srcLine[srcPos++] & 0xFF) / 255;
                double crmlK = 1 - (double) (srcLine[srcPos++] & 0xFF) / 255;

                // Each crml value is one minus byte/255, so this reduces to the third byte times
                // the fourth byte over 255, written first. For example, bytes 255,0,0,255 give
                // 0,0,255, and a fourth byte of 0 makes all three outputs 0. The clamp keeps the
                // product in 0..255, and the byte cast keeps its low eight bits.
                dstLine[dstPos++] = (byte) MathUtil.max(0.0, MathUtil.min(255.0, 255 * (1 - crmlY) * (1 - crmlK)));
                dstLine[dstPos++] = (byte) MathUtil.max(0.0, MathUtil.min(255.0, 255 * (1 - crmlM) * (1 - crmlK)));
                dstLine[dstPos++] = (byte) MathUtil.max(0.0, MathUtil.min(255.0, 255 * (1 - crmlC) * (1 - crmlK)));
            }

            // Source rows advance by the inherited sourceLineSize stride while destination rows
            // use the dstLineSize argument, so the two buffers may have different row padding.
            srcRowStart += this.sourceLineSize;
        }
    }
}
