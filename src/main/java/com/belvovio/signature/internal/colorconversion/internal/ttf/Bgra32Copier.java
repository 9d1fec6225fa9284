package com.belvovio.signature.internal.colorconversion.internal.ttf;

/// <summary>
/// Copies three-byte pixels into four-byte pixels with an opaque alpha byte
/// </summary>
public class Bgra32Copier extends ClusterPlanner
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
        int dstPos;
        int srcPos;

        // Convert from each pixel in turn
        for (int lineCount = 0; lineCount < countY; lineCount++)
        {
            // Each source pixel is three bytes and each destination pixel four, so a destination
            // row needs countX * 4 bytes.
            dstPos = (lineCount * dstLineSize) + dstStartOffset;
            srcPos = srcStartOffset + (lineCount * srcLineSize);

            // Simply copy information...
            for (int pixelCount = 0; pixelCount < countX; pixelCount++)
            {
                // Perform the copy...
                byte b1 = srcBase[srcPos++]; // Blue
                byte g1 = srcBase[srcPos++]; // Green
                byte r1 = srcBase[srcPos++]; // Red
                dstBase[dstPos++] = b1;
                dstBase[dstPos++] = g1;
                dstBase[dstPos++] = r1;
                // -1 as a byte is 0xFF, a fully opaque alpha; the colour bytes keep their source
                // order.
                dstBase[dstPos++] = -1; // Alpha
            }
        }
    }
}
