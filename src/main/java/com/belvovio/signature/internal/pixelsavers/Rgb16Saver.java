/*
 * Writes ARGB pixels as 16-bit 5-5-5 words in little-endian order, dropping alpha.
 */
package com.belvovio.signature.internal.pixelsavers;

import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.c.a.i.internal.bitmap.BitmapDecoder;
import com.belvovio.signature.internal.c.a.i.internal.bitmap.BmpImage2;
import com.belvovio.signature.internal.c.a.i.internal.bitmap.PixelState;

public class Rgb16Saver extends BitmapDecoder
{
    /**
     * Initializes a new instance of the Rgb16Saver class.
     */
    public Rgb16Saver(BmpImage2 bitmapImage, StreamContainer streamContainer)
    {
        super(bitmapImage, streamContainer, null);
    }

    @Override
    protected void decodeScanline(byte[] buffer, int[] pixels, Rectangle rectangle, PixelState state)
    {
        int rHeight = rectangle.getHeight();
        int rWidth = rectangle.getWidth();
        int dstIndex = 0;
        for (int i = 0; i < rHeight; i++)
        {
            // Rows start at i times state.getRowCount() bytes, while pixels are read back to back.
            int srcIndex = i * state.getRowCount();
            for (int j = 0; j < rWidth; j++)
            {
                int argb = pixels[dstIndex++];
                // Each channel is divided by 255/31 and rounded by adding 0.5 before truncating:
                // 255 gives 31, and 128 gives 16.
                int b = 0x1F & (int) ((argb & 0xFF) / (255d / 31) + 0.5);
                int g = 0x1F & (int) (((argb >> 8) & 0xFF) / (255d / 31) + 0.5);
                int r = 0x1F & (int) (((argb >> 16) & 0xFF) / (255d / 31) + 0.5);
                // Blue fills bits 0 to 4, green bits 5 to 9 and red bits 10 to 14; bit 15 stays 0.
                int word = b | (g << 5) | (r << 10);
                // The low byte is written first, then the high byte.
                buffer[srcIndex++] = (byte)(word & 0xFF);
                buffer[srcIndex++] = (byte)((word & 0xFF00) >> 8);
            }
        }
    }
}
