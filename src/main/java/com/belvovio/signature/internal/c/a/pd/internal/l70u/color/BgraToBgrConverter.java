package com.belvovio.signature.internal.c.a.pd.internal.l70u.color;

import com.belvovio.signature.internal.c.a.pd.internal.imaging4.ColorModel3;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.Rectangle2;

/**
 * Drops the fourth byte of every four-byte pixel.
 */
public class BgraToBgrConverter extends BitPackingConverter
{
    private static final int RGBA_BYTES_PER_PIXEL = 4;

    /**
     * Initialises a new instance of the converter.
     */
    public BgraToBgrConverter(int lineSize,
                              int firstBitPosition,
                              int numberOfBits,
                              ColorModel3 colorSpaceSource,
                              Rectangle2 dataSource,
                              ColorModel3 colorSpaceDestination,
                              int bitsPerPixel)
    {
        super(lineSize, firstBitPosition, numberOfBits, colorSpaceSource, dataSource.copy(), colorSpaceDestination, bitsPerPixel);
    }

    /**
     * Converts a block of rows, dropping the fourth byte of every pixel.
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
    protected void convertLine(byte[] lines,
                               int bufferOffset,
                               int bitNumber,
                               int pixelSize,
                               int linesUnit,
                               byte[] linesDestination,
                               int pixelOffset, int destinationStride) {
        for (int line = 0; line < linesUnit; line++) {
            int srcLinePointer = bufferOffset + lineSize * line;
            int destLinePointer = (line * destinationStride + pixelOffset);
            // destLinePointer advances by 3 per pixel, so destination rows are packed with no gap
            // between pixels.
            for (int pixel = 0; pixel < pixelSize; pixel++) {
                int srcPointer = RGBA_BYTES_PER_PIXEL * pixel + srcLinePointer;
                // The three bytes are copied in the order they are read, so the channel order of
                // the first three bytes is kept whatever the variable names say.
                byte r = lines[srcPointer++];
                byte g = lines[srcPointer++];
                byte b = lines[srcPointer];
                linesDestination[destLinePointer++] = r;
                linesDestination[destLinePointer++] = g;
                linesDestination[destLinePointer++] = b;
            }
        }
    }
}
