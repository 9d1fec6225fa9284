package com.belvovio.signature.internal.colorconversion.internal.ttf;

/// <summary>
/// Converts three-byte pixels using the lookup table of the base class
/// to reduce the number of calculations that need to be performed
/// </summary>
public class Rgb24TableConverter extends YccLookupTableConverter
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
        // Each pixel takes three source bytes, Y then Cb then Cr, and produces three destination
        // bytes.
        int srcPos;
        int dstPos = 0;

        // Convert each row in turn
        for (int lineCount = 0; lineCount < countY; lineCount++)
        {
            // Each row starts at its start offset plus the line stride
            srcPos = srcStartOffset + srcLineSize * lineCount;
            dstPos = dstStartOffset + dstLineSize * lineCount;

            // Convert each pixel in turn by using a lookup table for performance
            for (int pixelCount = 0; pixelCount < countX; pixelCount++)
            {
                // Extract the three components from the packet
                byte y = srcBase[srcPos++];
                // Each byte is masked with 0xFF before indexing so that values 128..255 stay
                // positive.
                byte cb = srcBase[srcPos++];
                byte cr = srcBase[srcPos++];

                // ... and store them after conversion from the lookup table...
                dstBase[dstPos++] = (byte) ((lookupTable[(cr & 0xFF) + 0]
                    + lookupTable[(cb & 0xFF) + 256]
                    + lookupTable[(y  & 0xFF) + 512]) >> 16);
                // Each output adds three table entries and drops 16 fractional bits. There is no
                // clipping here: the cast keeps only the low eight bits of the shifted sum.
                dstBase[dstPos++] = (byte) ((lookupTable[(cr & 0xFF) + 768]
                    + lookupTable[(cb & 0xFF) + 1024]
                    + lookupTable[(y  & 0xFF) + 1280]) >> 16);
                dstBase[dstPos++] = (byte) ((lookupTable[(cr & 0xFF) + 1280]
                    + lookupTable[(cb & 0xFF) + 1536]
                    + lookupTable[(y  & 0xFF) + 1792]) >> 16);
            }
        }
    }
}
