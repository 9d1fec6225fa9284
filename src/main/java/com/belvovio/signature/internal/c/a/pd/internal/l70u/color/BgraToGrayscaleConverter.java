package com.belvovio.signature.internal.c.a.pd.internal.l70u.color;

import com.belvovio.signature.internal.c.a.pd.internal.imaging4.ColorModel3;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.Rectangle2;

/**
 * Converts image represented by a byte array in BGRA format into a byte array of gray samples.
 */
public class BgraToGrayscaleConverter extends BitPackingConverter
{
    private static final int RGBA_BYTES_PER_PIXEL = 4;

    /**
     * Initialises a new instance of the converter.
     */
    public BgraToGrayscaleConverter(int lineSize, int firstBitPosition, int numberOfBits, ColorModel3 colorSpaceSource, Rectangle2 dataSource,
                                    ColorModel3 colorSpaceDestination, int bitsPerPixel)
    {
        super(lineSize, firstBitPosition, numberOfBits, colorSpaceSource, dataSource.copy(), colorSpaceDestination, bitsPerPixel);
    }

    /**
     * Converts a block of rows.
     *
     * @param lines Source image data buffer.
     * @param bufferOffset Offset of the first source row.
     * @param bitNumber Bit position of the first source sample.
     * @param pixelSize Number of pixels per row.
     * @param linesUnit Number of rows to process.
     * @param linesDestination Destination image data buffer.
     * @param pixelOffset Offset of the first destination row.
     * @param destinationStride Horizontal stride of the destination buffer.
     */
    @Override
    protected void convertLine(byte[] lines, int bufferOffset, int bitNumber, int pixelSize, int linesUnit, byte[] linesDestination, int pixelOffset, int destinationStride)
    {
        for (int i = 0; i < linesUnit; i++) {
            int srcLinePointer = bufferOffset + lineSize * i;
            int destLinePointer = (i * destinationStride + pixelOffset);
            int destPointer = destLinePointer;
            // One gray byte per pixel. The source offset is recomputed from j, at four bytes per
            // pixel.
            for (int j = 0; j < pixelSize; j++, destPointer++) {
                int srcOffset = RGBA_BYTES_PER_PIXEL * j;
                byte b = lines[srcLinePointer + srcOffset];
                byte g = lines[srcLinePointer + srcOffset + 1];
                byte r = lines[srcLinePointer + srcOffset + 2];
                // Uses BT.709 weights, truncated toward zero; pure red 255 gives 54. The fourth
                // source byte is never read.
                linesDestination[destPointer] = (byte)(0.2126 * (r & 0xff) + 0.7152 * (g & 0xff) + 0.0722 * (b & 0xff));
            }
        }

    }
}
