/*
 * Reduces four-byte pixels to 16-bit gray, written as two bytes per pixel with the high byte
 * first. The source pixel format decides which outer byte gets the heavy 0.2126 weight. The fourth
 * byte is skipped in both branches.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixelconverters;

import com.belvovio.signature.internal.c.a.i.internal.mathutils.ByteMath;

public class GrayscaleToGray16 extends PixelConverter
{
    @Override
    protected void convertLine(byte[] line, int startIndex, int startBit, int width, int height, byte[] dst, int dstIndex, int dstBytesPerRow)
    {
        // Only formats 1 and 2 are handled; for any other value nothing is written to dst.
        int pixelFormat = srcFormat.getPixelFormat();
        if (pixelFormat == 1)
        {
            for (int y = 0; y < height; y++)
            {
                int srcPos = (startIndex + (y * srcLineSize));
                int dstPos = (y*dstBytesPerRow) + dstIndex;
                for (int x = 0; x < width; x++)
                {
                    byte b8 = line[srcPos++];
                    byte g8 = line[srcPos++];
                    byte r8 = line[srcPos++];
                    srcPos++; //skip alpha

                    // Format 1 gives the third byte weight 0.2126 and the first byte 0.0722.
                    double gray = 0.2126 * (r8 & 0xFF) +
                                  0.7152 * (g8 & 0xFF) +
                                  0.0722 * (b8 & 0xFF);

                    // Multiplying by 256 puts the 8-bit gray in the high byte and leaves the low
                    // byte zero. For example, gray 200 gives 51200, written as 200 and then 0.
                    int gray16 = ByteMath.toInt(gray) * 256;

                    dst[dstPos++] = (byte)(gray16 >> 8);
                    dst[dstPos++] = (byte)(gray16);
                }
            }
        }
        else if (pixelFormat == 2)
        {
            for (int y = 0; y < height; y++)
            {
                int srcPos = (startIndex + (y * srcLineSize));
                int dstPos = (y*dstBytesPerRow) + dstIndex;
                for (int x = 0; x < width; x++)
                {
                    byte b8 = line[srcPos++];
                    byte g8 = line[srcPos++];
                    byte r8 = line[srcPos++];
                    srcPos++; //skip alpha

                    // Format 2 mirrors format 1: the first byte gets 0.2126 and the third 0.0722.
                    double gray = 0.2126 * (b8 & 0xFF) +
                                  0.7152 * (g8 & 0xFF) +
                                  0.0722 * (r8 & 0xFF);

                    int gray16 = ByteMath.toInt(gray) * 256;

                    dst[dstPos++] = (byte)(gray16 >> 8);
                    dst[dstPos++] = (byte)(gray16);
                }
            }
        }

    }
}
