package com.belvovio.signature.internal.colorconversion.internal.ttf;

/**
 * Expands one-byte grey pixels into four-byte pixels: the grey value three times, then an opaque
 * alpha.
 */
public class GrayToBgra32Converter extends ClusterPlanner
{
    /// <summary>
    /// Converts a series of rows of packets from a given pixel format to a second
    /// pixel format
    /// </summary>
    /// <param name="srcBase"> The packets </param>
    /// <param name="srcStartOffset"> Offset from the start of the active picture to use when starting to read pixels </param>
    /// <param name="srcHoffset"> A horizontal offset (used only by pixel formats less
    /// than a byte in size) </param>
    /// <param name="countX"> The number of pixels to convert in a row </param>
    /// <param name="countY"> The number of rows of pixels to convert </param>
    /// <param name="dstBase"> An array to hold the converted rows of pixels </param>
    /// <param name="dstStartOffset"> Where to start copying pixels into the destination
    /// array starting from as an offset from the active picture's start
    /// position </param>
    /// <param name="dstLineSize"> The number of bytes in each line of pixels in the
    /// destination array </param>
    @Override
    protected void convertRows(byte[] srcBase, int srcStartOffset, int srcHoffset, int countX, int countY, byte[] dstBase, int dstStartOffset, int dstLineSize)
    {
        int srcPos;
        int dstPos;

        // Convert each pixel in turn
        for (int lineCount = 0; lineCount < countY; lineCount++)
        {
            // Each destination row takes countX * 4 bytes within dstLineSize.
            srcPos = srcStartOffset + (lineCount * srcLineSize);
            dstPos = (lineCount * dstLineSize) + dstStartOffset;

            for (int pixelCount = 0; pixelCount < countX; pixelCount++)
            {
                // Plot the pixel...
                byte value = srcBase[srcPos + (pixelCount)];
                // srcPos is not advanced: pixel n is the byte pixelCount positions after the row
                // start, one byte per pixel.
                dstBase[dstPos++] = value; // ... in grey
                dstBase[dstPos++] = value; // ... in grey
                dstBase[dstPos++] = value; // ... in grey
                dstBase[dstPos++] = (byte) -1; // Alpha
            }
        }

    }
}
