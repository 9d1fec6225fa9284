/*
 * Writes 32-bit ARGB pixel strips into a cache flipped top to bottom: input row r is stored as row
 * height-1-r, and columns are unchanged. The base class creates the storage lazily. It is used as
 * an in-memory buffer when one was allocated, and otherwise as a byte stream at 4 bytes per pixel.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixelcache3;

import com.belvovio.signature.internal.array.BitConverter2;
import com.belvovio.signature.internal.buffer2.ArgbStore;
import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.Size;
import com.belvovio.signature.internal.c.a.i.StreamContainer;

public class FlipVerticalArgb32Loader extends PartialArgb32Loader {
    public FlipVerticalArgb32Loader(int width, int height) {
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
            for (int i = 0; i < stripHeight; i++) {
                for (int j = 0; j < stripWidth; j++) {
                    // Example in a 4x3 cache: the strip pixel at column 1, row 0 goes to 1 +
                    // (3-0-1)*4 = 9. The strip is read row-major.
                    buffer.set(j + x + (srcHeight - (i + top) - 1) * srcWidth, pixels[address++]);
                }
            }
        }
        else
        {
            StreamContainer stream = getStream();
            for (int i = 0; i < stripHeight; i++) {
                for (int j = 0; j < stripWidth; j++) {
                    // The byte offset is the cell index times 4, so cell 9 is written at offset
                    // 36. The stream is repositioned before every pixel.
                    stream.seek((j + x + (srcHeight - (i + top) - 1) * srcWidth) * 4, 0);

                    stream.write(BitConverter2.getBytes2(pixels[address++]), 0, 4);
                }
            }
        }
    }
}
