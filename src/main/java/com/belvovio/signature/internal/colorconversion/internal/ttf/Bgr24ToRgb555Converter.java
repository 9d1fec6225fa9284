package com.belvovio.signature.internal.colorconversion.internal.ttf;

import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

/**
 * Converts three-byte pixels into two-byte pixels with five bits per component.
 */
public class Bgr24ToRgb555Converter extends ClusterPlanner {
    /// <summary>
    /// Converts a series of rows of packets from a given pixel format to a second
    /// pixel format
    /// </summary>
    /// <param name="srcBase">The packets</param>
    /// <param name="srcStartOffset">Offset from the start of the active picture to use when starting to read pixels</param>
    /// <param name="srcHoffset">A horizontal offset (used only by pixel formats less
    /// than a byte in size)</param>
    /// <param name="countX">The number of pixels to convert in a row</param>
    /// <param name="countY">The number of rows of pixels to convert</param>
    /// <param name="dstBase">An array to hold the converted rows of pixels</param>
    /// <param name="dstStartOffset">Where to start copying pixels into the destination
    /// array starting from as an offset from the active picture's start
    /// position</param>
    /// <param name="dstLineSize">The number of bytes in each line of pixels in the
    /// destination array</param>
    private static final int RGB555_MASK = 0x1F;
    private static final int BYTES_PER_PIXEL = 3;

    @Override
    protected void convertRows(byte[] srcBase, int srcStartOffset, int srcHoffset, int countX, int countY, byte[] dstBase, int dstStartOffset, int dstLineSize) {
        int srcPos;
        int dstPos;

        // Convert each row in turn
        for (int lineCount = 0; lineCount < countY; lineCount++) {
            srcPos = srcStartOffset + (lineCount * srcLineSize);
            dstPos = (lineCount * dstLineSize) + dstStartOffset;

            // Convert each pixel in turn
            for (int pixelCount = 0; pixelCount < countX; pixelCount++) {
                // pixel -rrrrrgggggbbbbb (15 bit)
                // Extract the R, G and B components from the packets
                final int blue = srcBase[srcPos + (pixelCount * BYTES_PER_PIXEL) + 2] & 0xFF;
                // Masking with 0xFF turns the signed bytes into 0..255 before scaling. The first
                // source byte goes to bits 10-14, the second to bits 5-9 and the third to bits
                // 0-4.
                final int green = srcBase[srcPos + (pixelCount * BYTES_PER_PIXEL) + 1] & 0xFF;
                final int red = srcBase[srcPos + (pixelCount * BYTES_PER_PIXEL)] & 0xFF;
                // Reduce each colour component to the 0-31 range and pack them
                int pixel = 0x1F & (TypeHelper.toInt32((blue / 8.225806451612904) + 0.5, 14)) | (0x1F & TypeHelper.toInt32((green / 8.225806451612904) + 0.5, 14)) << 5 | (0x1F & TypeHelper.toInt32((red / 8.225806451612904) + 0.5, 14)) << 10;//(255/31)
                // Dividing by 255/31 maps 0..255 onto 0..31. The 0x1F masks keep each field within
                // five bits, so bit 15 stays zero; the low byte is written first.
                dstBase[dstPos++] = (byte) (pixel & 0xFF); // Low byte
                dstBase[dstPos++] = (byte) ((pixel & 0xFF00) >> 8); // High byte
            }
        }
    }
}
