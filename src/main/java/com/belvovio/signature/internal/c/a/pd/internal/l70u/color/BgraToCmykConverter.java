package com.belvovio.signature.internal.c.a.pd.internal.l70u.color;

import com.belvovio.signature.internal.c.a.pd.internal.imaging4.ColorModel3;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;

/**
 * Converts BGRA pixels to four CMYK bytes. Alpha is ignored.
 */
public class BgraToCmykConverter extends BitPackingConverter {
    private static final int RGBA_BYTES_PER_PIXEL = 4;

    /**
     * Initialises a new instance of the converter.
     */
    public BgraToCmykConverter(int lineSize,
                                int firstBitPosition,
                                int numberOfBits,
                                ColorModel3 colorSpaceSource,
                                Rectangle2 dataSource,
                                ColorModel3 colorSpaceDestination,
                                int bitsPerPixel) {
        super(lineSize, firstBitPosition, numberOfBits, colorSpaceSource, dataSource.copy(), colorSpaceDestination, bitsPerPixel);
    }

    /**
     * Converts a block of rows.
     *
     * @param lines             Source image data buffer.
     * @param bufferOffset      Offset of the first source row.
     * @param bitNumber         Bit position of the first source sample.
     * @param pixelSize         Number of pixels per row.
     * @param linesUnit         Number of rows to process.
     * @param lineDest          Destination image data buffer.
     * @param pixelOffset       Offset of the first destination row.
     * @param destinationStride Horizontal stride of the destination buffer.
     */
    @Override
    protected void convertLine(byte[] lines, int bufferOffset,
                               int bitNumber,
                               int pixelSize,
                               int linesUnit,
                               byte[] lineDest,
                               int pixelOffset, int destinationStride) {
        for (int i = 0; i < linesUnit; i++) {
            int srcLinePointer = bufferOffset + lineSize * i;
            int destLinePointer = (i * destinationStride + pixelOffset);
            int srcPointer = srcLinePointer;
            int destPointer = destLinePointer;
            for (int j = 0; j < pixelSize; j++, srcPointer += RGBA_BYTES_PER_PIXEL, destPointer += 4) {
                byte b = lines[srcPointer];
                byte g = lines[srcPointer + 1];
                byte r = lines[srcPointer + 2];
                double c = 1.0 - (r & 0xff) / 255.0;
                double m = 1.0 - (g & 0xff) / 255.0;
                double y = 1.0 - (b & 0xff) / 255.0;

                // c, m and y are never above 1, so the inner min with 1.0 leaves them unchanged.
                // The minimum becomes K.
                double minimum = MathHelper.min(MathHelper.min(MathHelper.min(1.0, c), m), y);
                // Pure black: no color components
                if (MathHelper.abs(minimum - 1.0) < 0.001) {
                    c = m = y = 0d;
                } else {
                    // Removes the shared gray part. For example, R=G=B=51 gives c=m=y=0.8 and
                    // minimum 0.8, so C, M and Y become 0 and K is 0.8.
                    c = (c - minimum) / (1.0 - minimum);
                    m = (m - minimum) / (1.0 - minimum);
                    y = (y - minimum) / (1.0 - minimum);
                }

                // Clamped to 0..255 before the truncating cast, so rounding noise cannot wrap the
                // byte.
                lineDest[destPointer] = (byte) (int) MathHelper.max(0.0, MathHelper.min(255.0, (255.0 * c)));
                lineDest[destPointer + 1] = (byte) (int) MathHelper.max(0.0, MathHelper.min(255.0, (255.0 * m)));
                lineDest[destPointer + 2] = (byte) (int) MathHelper.max(0.0, MathHelper.min(255.0, (255.0 * y)));
                lineDest[destPointer + 3] = (byte) (int) MathHelper.max(0.0, MathHelper.min(255.0, (255.0 * minimum)));
            }
        }
    }
}
