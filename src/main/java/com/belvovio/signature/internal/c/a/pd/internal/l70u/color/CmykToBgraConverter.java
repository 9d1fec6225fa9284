/*
 * Converts rows of 4 byte CMYK pixels into 4 byte pixels with alpha fixed at 0xff. Each output
 * channel is the product of one source byte and the fourth source byte, divided by 255. The row
 * count, source row stride and destination row stride come from the convertLine arguments and
 * lineSize.
 */
package com.belvovio.signature.internal.c.a.pd.internal.l70u.color;

import com.belvovio.signature.internal.c.a.pd.internal.imaging4.ColorModel;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;

/**
 * Pixel converter that transforms a CMYK (cyan, magenta, yellow, black) to a
 * 32-bit BGRA format.
 *
 */
public class CmykToBgraConverter extends BitPackingConverter {
    /**
     * Creates a converter from CMYK to 32-bit BGRA.
     */
    public CmykToBgraConverter(int sourceWidth, int sourceHeight, int sourceStride,
                               ColorModel sourceFormat, Rectangle2 sourceRect, ColorModel targetFormat, int targetStride) {
        super(sourceWidth, sourceHeight, sourceStride, sourceFormat, sourceRect.copy(), targetFormat,
                targetStride);
    }

    @Override
    protected void convertLine(byte[] sourceBuffer, int sourceIndex, int rowsToSkip, int sourceStride,
            int destBytesPerRow, byte[] destBuffer, int destIndex, int bottomLinesToSkip) {
        this.sourceSpace.initialize();
        // destBytesPerRow is used as the number of rows here, and bottomLinesToSkip is the
        // distance in bytes between destination rows.
        for (int y = 0; y < destBytesPerRow; y++) {
            int sourceIndexWorker = sourceIndex + this.lineSize * y;
            int destIndexWorker = y * bottomLinesToSkip + destIndex;
            int e = sourceIndexWorker;
            // sourceStride is the pixel count per row, and e advances by 4 for each pixel.
            for (int x = 0; x < sourceStride; x++) {
                double c = 1.0 - (sourceBuffer[e++] & 0xff) / 255.0;
                double m = 1.0 - (sourceBuffer[e++] & 0xff) / 255.0;
                double y1 = 1.0 - (sourceBuffer[e++] & 0xff) / 255.0;
                double k = 1.0 - (sourceBuffer[e++] & 0xff) / 255.0;
                // Since 1 - y1 equals the byte divided by 255, the result is yByte * kByte / 255,
                // which stays within 0..255. For example, 255 and 255 give 255, and 128 and 255
                // give 128.
                destBuffer[destIndexWorker++] = (byte) MathHelper.max(0.0,
                        MathHelper.min(255.0, 255.0 * (1 - y1) * (1 - k)));
                destBuffer[destIndexWorker++] = (byte) MathHelper.max(0.0,
                        MathHelper.min(255.0, 255.0 * (1 - m) * (1 - k)));
                destBuffer[destIndexWorker++] = (byte) MathHelper.max(0.0,
                        MathHelper.min(255.0, 255.0 * (1 - c) * (1 - k)));
                // Source channel bytes are written in reverse order (third, second, first),
                // followed by an opaque alpha byte.
                destBuffer[destIndexWorker++] = (byte) 0xff;
            }
        }
    }
}
