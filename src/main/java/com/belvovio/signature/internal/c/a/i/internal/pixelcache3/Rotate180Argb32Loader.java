/*
 * Writes 32-bit ARGB strips rotated by a half turn: column c, row r lands at column width-1-c, row
 * height-1-r, which reverses the whole pixel order. The base class creates the storage lazily. It
 * uses the in-memory buffer when one was allocated, and otherwise a stream of 4-byte pixels.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixelcache3;

import com.belvovio.signature.internal.array.BitConverter2;
import com.belvovio.signature.internal.buffer2.ArgbStore;
import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.Size;

public class Rotate180Argb32Loader extends PartialArgb32Loader {
    public Rotate180Argb32Loader(int width, int height) {
        super(new Size(width, height));
    }

    @Override
    public void process(Rectangle rect, int[] pixels, Point dstPos, Point srcPos) {
        int srcHeight = getSize().getHeight();
        int srcWidth = getSize().getWidth();
        int stripWidth = rect.getWidth();
        int stripHeight = rect.getHeight();
        int address = 0;
        int top = rect.getTop();
        int x = rect.getLeft();

        ArgbStore buffer = getPixelData();
        if (buffer != null)
        {
            for (int i = 0; i < stripHeight; i++)
            {
                for (int j = 0; j < stripWidth; j++)
                {
                    // In a 4x3 cache, pixel (0,0) goes to 3 + 2*4 = 11, the last cell, and pixel
                    // (1,1) goes to 2 + 1*4 = 6.
                    buffer.set(srcWidth - (j + x) - 1 + (srcHeight - (i + top) - 1) * srcWidth, pixels[address++]);
                }
            }
        }
        else
        {
            for (int i = 0; i < stripHeight; i++)
            {
                for (int j = 0; j < stripWidth; j++)
                {
                    // getStream is called for every pixel. After the first call, its
                    // initialization check returns at once and the same stream comes back. Cell 11
                    // becomes byte offset 44.
                    getStream().seek((srcWidth - (j + x) - 1
                        + (srcHeight - (i + top) - 1)
                        * srcWidth)
                        * 4, 0);

                    getStream().write(BitConverter2.getBytes2(pixels[address++]), 0, 4);
                }
            }
        }
    }
}
