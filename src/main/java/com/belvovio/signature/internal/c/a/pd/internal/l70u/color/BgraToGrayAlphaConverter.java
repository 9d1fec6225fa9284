package com.belvovio.signature.internal.c.a.pd.internal.l70u.color;

import com.belvovio.signature.internal.c.a.pd.internal.imaging4.ColorModel3;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.Rectangle2;

/**
 * Converts image represented by a byte array in BGRA format into gray samples, each followed by an opaque alpha byte.
 */
public class BgraToGrayAlphaConverter extends BitPackingConverter
{
    private static final int RGBA_BYTES_PER_PIXEL = 4;

    /**
     * Initialises a new instance of the converter.
     */
    public BgraToGrayAlphaConverter(int lineSize, int firstBitPosition, int numberOfBits, ColorModel3 colorSpaceSource, Rectangle2 dataSource,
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
            // Each source pixel is four bytes and produces two destination bytes: gray, then
            // alpha.
            for (int j = 0; j < pixelSize; j++, destPointer += 2) {
                int srcOffset = RGBA_BYTES_PER_PIXEL * j;
                byte b = lines[srcLinePointer + srcOffset];
                byte g = lines[srcLinePointer + srcOffset + 1];
                byte r = lines[srcLinePointer + srcOffset + 2];
                // Uses BT.709 luma weights, which sum to 1. The double is truncated, not rounded,
                // and the byte cast keeps the low 8 bits, so a value of 255 is stored as 0xFF.
                // Pure green 255 gives 182.
                linesDestination[destPointer] = (byte)(0.2126 * (r & 0xff) + 0.7152 * (g & 0xff) + 0.0722 * (b & 0xff));
                // The source alpha byte is never read; every output alpha is 255.
                linesDestination[destPointer + 1] = (byte)0xFF;
            }
        }
    }
}
