/*
 * Writes strips of 32-bit ARGB pixels into a pixel cache mirrored left to right, so the pixel at
 * column c of a row is stored at column width-1-c of the same row. The base class creates storage
 * lazily on the first getPixelData or getStream call. It uses an in-memory buffer when allocation
 * succeeds, and otherwise a stream prefilled with the background colour. process writes into
 * whichever of the two exists.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixelcache3;

import com.belvovio.signature.internal.array.BitConverter2;
import com.belvovio.signature.internal.buffer2.ArgbStore;
import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.Size;
import com.belvovio.signature.internal.c.a.i.StreamContainer;

public class FlipHorizontalArgb32Loader extends PartialArgb32Loader {
    public FlipHorizontalArgb32Loader(int width, int height) {
        super(new Size(width, height));
    }

    @Override
    public void process(Rectangle rect, int[] pixels, Point dstPos, Point srcPos) {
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
                    // Example for a 4x3 cache: the strip pixel at column 1, row 1 goes to 4-1-1 +
                    // 1*4 = 6. The strip is read row-major, which matches address++.
                    buffer.set(srcWidth - (j + x) - 1 + (i + top) * srcWidth, pixels[address++]);
                }
            }
        }
        else
        {
            StreamContainer stream = getStream();
            for (int i = 0; i < stripHeight; i++)
            {
                for (int j = 0; j < stripWidth; j++)
                {
                    // This is the buffer path's cell index times 4 bytes, so cell 6 becomes byte
                    // offset 24. The stream is repositioned for every pixel.
                    stream.seek((srcWidth - (j + x) - 1 + (i + top) * srcWidth) * 4, 0);
                    stream.write(BitConverter2.getBytes2(pixels[address++]), 0, 4);
                }
            }
        }
    }
}
