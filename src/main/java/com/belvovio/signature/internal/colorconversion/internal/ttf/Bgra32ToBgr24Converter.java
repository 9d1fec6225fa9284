package com.belvovio.signature.internal.colorconversion.internal.ttf;

/// <summary>
/// Converts four-byte pixels into three-byte pixels by dropping the alpha byte
/// </summary>
public class Bgra32ToBgr24Converter extends ClusterPlanner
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
            // Rows start srcLineSize bytes apart, and within a row srcPos advances four bytes per
            // pixel.
            srcPos = srcStartOffset + (lineCount * srcLineSize);
            dstPos = (lineCount * dstLineSize) + dstStartOffset;

            for (int pixelCount = 0; pixelCount < countX; pixelCount++)
            {
                // Copy the three colour bytes and skip the alpha
                byte r = srcBase[srcPos++];
                byte g = srcBase[srcPos++];
                byte b = srcBase[srcPos++];
                // Reading the fourth byte moves srcPos past the alpha. Without this read, every
                // following pixel would be misaligned by one byte.
                byte a = srcBase[srcPos++];
                // The colour bytes keep their source order and only the alpha is dropped, so each
                // destination row takes countX * 3 bytes.
                dstBase[dstPos++] = r;
                dstBase[dstPos++] = g;
                dstBase[dstPos++] = b;
            }
        }

    }

}
