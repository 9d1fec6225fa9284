package com.belvovio.signature.internal.colorconversion.internal.ttf;

import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

/**
 * Converts four-byte CMYK pixels into three-byte pixels written blue, green, red.
 */
public class CmykToBgr24Converter extends ClusterPlanner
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

        // The running row start grows by srcLineSize after each row, reaching the same positions
        // as srcStartOffset + row * srcLineSize.
        int srcLineStart = srcStartOffset;
        // Initialise untranslated values
        double cyan = 0;
        double magenta = 0;
        double yellow = 0;
        double key = 0;

        // Convert each pixel in turn
        for (int lineCount = 0; lineCount < countY; lineCount++)
        {
            dstPos = (lineCount * dstLineSize) + dstStartOffset;

            srcPos = srcLineStart;
            for (int pixelCount = 0; pixelCount < countX; pixelCount++)
            {
                // Extract the four colour components from the packet, scaled to the range 0 to 1
                cyan = 1.0 - (srcBase[srcPos++] & 0xFF) / 255.0;
                magenta = 1.0 - (srcBase[srcPos++] & 0xFF) / 255.0;
                yellow = 1.0 - (srcBase[srcPos++] & 0xFF) / 255.0;
                key = 1.0 - (srcBase[srcPos++] & 0xFF) / 255.0;

                // The double inversion cancels, so each output is 255 * (stored component / 255) *
                // (stored K / 255). A stored C of 200 with K of 255 gives red 200. The clamp keeps
                // values within 0..255 before the byte conversion.
                dstBase[dstPos++] = TypeHelper.toByte(Double.valueOf(MathUtil.max(0.0, MathUtil.min(255.0, 255 * (1 - yellow)*(1 - key)))), 14); // Blue
                dstBase[dstPos++] = TypeHelper.toByte(Double.valueOf(MathUtil.max(0.0, MathUtil.min(255.0, 255 * (1 - magenta)*(1 - key)))), 14); // Green
                dstBase[dstPos++] = TypeHelper.toByte(Double.valueOf(MathUtil.max(0.0, MathUtil.min(255.0, 255 * (1 - cyan)*(1 - key)))), 14); // Red
            }

            // Set up for the next line
            srcLineStart += srcLineSize;
        }
  }
}
