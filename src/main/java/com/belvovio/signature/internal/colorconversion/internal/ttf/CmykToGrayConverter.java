package com.belvovio.signature.internal.colorconversion.internal.ttf;

import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

/**
 * Converts four-byte CMYK pixels into two-byte pixels made of a grey byte followed by an opaque
 * alpha byte.
 */
public class CmykToGrayConverter extends ClusterPlanner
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
        int dstPos = 0;

        // Convert each pixel in turn
        for (int lineCount = 0; lineCount < countY; lineCount++)
        {
            // Each pixel consumes four source bytes and produces two destination bytes, so a
            // destination row needs countX * 2 bytes.
            srcPos = srcStartOffset + (lineCount * srcLineSize);
            dstPos = (lineCount * dstLineSize) + dstStartOffset;
    
            for (int pixelCount = 0; pixelCount < countX; pixelCount++)
            {
                // Extract the four colour components from the packet, scaled to the range 0 to 1
                double cyan = 1.0 - (srcBase[srcPos++] & 0xFF) / 255.0;
                double magenta = 1.0 - (srcBase[srcPos++] & 0xFF) / 255.0;
                double yellow = 1.0 - (srcBase[srcPos++] & 0xFF) / 255.0;
                // The stored bytes are inverted here and inverted again below, so 255 in every
                // channel ends up white and a stored K of 0 ends up black.
                double key = 1.0 - (srcBase[srcPos++] & 0xFF) / 255.0;
    
                // Convert to R, G and B clamped to the range 0 to 255
                double gammaRed = MathUtil.max(0.0, MathUtil.min(255.0, 255 * (1 - cyan)*(1 - key)));
                double gammaGreen = MathUtil.max(0.0, MathUtil.min(255.0, 255 * (1 - magenta)*(1 - key)));
                double gammaBlue = MathUtil.max(0.0, MathUtil.min(255.0, 255 * (1 - yellow) * (1 - key)));
    
                // And use them to calculate an appropriate grey value
                dstBase[dstPos++] = TypeHelper.toByte(Double.valueOf((double) 0.2126 * gammaRed + (double) 0.7152 * gammaGreen + (double) 0.0722 * gammaBlue), 14);
                // The grey weights sum to 1, so grey stays within 0..255; an RGB of (255, 0, 0)
                // gives about 54. (byte) -1 is 0xFF, a fully opaque alpha.
                dstBase[dstPos++] = (byte) -1; // Alpha
            }
        }
    
    }
}
