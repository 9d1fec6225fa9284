package com.belvovio.signature.internal.c.a.pd.internal.l70u.color;

import com.belvovio.signature.internal.c.a.pd.internal.imaging4.ColorModel3;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.Rectangle2;

/**
 * Converts image represented by a byte array in BGR format into a byte array in RGBA format.
 */
public class BgrToRgbaConverter extends BitPackingConverter
{
    private static final int RGB_BYTES_PER_PIXEL = 3;

    /**
     * Initialises a new instance of the converter.
     */
    public BgrToRgbaConverter(int lineSize, int firstBitPosition, int numberOfBits, ColorModel3 colorSpaceSource, Rectangle2 dataSource,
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
     * @param pixelsOffset Offset of the first destination row.
     * @param destinationStride Horizontal stride of the destination buffer.
     */
    @Override
    protected void convertLine(byte[] lines, int bufferOffset, int bitNumber, int pixelSize, int linesUnit, byte[] linesDestination, int pixelsOffset, int destinationStride)
    {
        for (int i = 0; i < linesUnit; i++) {
            // Source rows are lineSize bytes apart and destination rows are destinationStride
            // bytes apart, so the two buffers may have different padding.
            int srcLinePointer = bufferOffset + lineSize * i;
            int destLinePointer = (i * destinationStride + pixelsOffset);
            int srcPointer = srcLinePointer;
            int destPointer = destLinePointer;
            // Each pixel reads three source bytes as B, G, R and writes four destination bytes as
            // R, G, B, A. A source row therefore needs 3 * pixelSize bytes and a destination row
            // needs 4 * pixelSize bytes.
            for (int j = 0; j < pixelSize; j++, srcPointer += 3, destPointer += 4) {
                byte b = lines[srcPointer];
                byte g = lines[srcPointer + 1];
                byte r = lines[srcPointer + 2];
                linesDestination[destPointer] = r;
                linesDestination[destPointer + 1] = g;
                linesDestination[destPointer + 2] = b;
                // BGR carries no alpha, so every output pixel is fully opaque (255).
                linesDestination[destPointer + 3] = (byte) 0xFF;
            }
        }
    }
}
