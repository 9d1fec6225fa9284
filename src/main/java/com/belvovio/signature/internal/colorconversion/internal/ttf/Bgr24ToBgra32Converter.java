package com.belvovio.signature.internal.colorconversion.internal.ttf;

/// <summary>
/// Converts three-byte pixels into four-byte pixels with an opaque alpha byte
/// </summary>
public class Bgr24ToBgra32Converter extends ClusterPlanner
{
    /**
     * Source pixels are three bytes and destination pixels four, so each destination row needs
     * room for countX * 4 bytes.
     */
    private static final int BYTES_PER_PIXEL = 3;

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
            srcPos = srcStartOffset + (lineCount * srcLineSize);
            dstPos = (lineCount * dstLineSize) + dstStartOffset;

            for (int pixelCount = 0; pixelCount < countX; pixelCount++)
            {
                // srcPos stays at the row start and pixel n is read 3*n bytes after it.
                final int srcIndex = srcPos + (pixelCount * BYTES_PER_PIXEL);
                final byte red = srcBase[srcIndex];
                final byte green = srcBase[srcIndex + 1];
                final byte blue = srcBase[srcIndex + 2];
                // The three bytes keep their source order, and an alpha of 0xFF is appended after
                // them.
                dstBase[dstPos++] = red;
                dstBase[dstPos++] = green;
                dstBase[dstPos++] = blue;
                dstBase[dstPos++] = (byte)0xFF;
            }
        }

    }
}
