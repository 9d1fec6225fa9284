/*
 * Stores 64-bit pixel strips in a cache flipped top to bottom: input row r becomes row height-1-r,
 * and columns stay in place. Only process64 is implemented; the 32-bit process entry point always
 * throws NotSupportedException. A buffer returned by the base class's ensureInitialized is written
 * directly. Without one, pixels go through the stream at 8 bytes each.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixelcache3;

import com.belvovio.signature.internal.array.BitConverter2;
import com.belvovio.signature.internal.buffer2.LongBuffer;
import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.Size;
import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.NotSupportedException;

public class FlipVerticalArgb64Loader extends CachedPixelLoader {
    public FlipVerticalArgb64Loader(int width, int height) {
        super(new Size(width, height));
    }

    @Override
    public void process(Rectangle rect, int[] pixels, Point dstPos, Point srcPos) {
        throw new NotSupportedException();
    }

    @Override
    public void process64(Rectangle rect, long[] pixels64, Point dstPos, Point srcPos) {
        int srcHeight = getSize().getHeight();
        int srcWidth = getSize().getWidth();
        int stripWidth = rect.getWidth();
        int stripHeight = rect.getHeight();
        int address = 0;
        int top = rect.getTop();
        int x = rect.getLeft();

        LongBuffer buffer = ensureInitialized();
        if (buffer != null) {
            for (int i = 0; i < stripHeight; i++) {
                for (int j = 0; j < stripWidth; j++) {
                    // Example in a 4x3 cache: column 1 of strip row 0 maps to 1 + (3-0-1)*4 = 9,
                    // and column 2 of the same row maps to 10.
                    buffer.set(j + x + (srcHeight - (i + top) - 1) * srcWidth, pixels64[address++]);
                }
            }
        }
        else
        {
            StreamContainer stream = getStream();
            for (int i = 0; i < stripHeight; i++)
            {
                for (int j = 0; j < stripWidth; j++) {
                    // This is the same cell index times 8 bytes, so cell 9 is offset 72.
                    int baseAddress = (j + x + (srcHeight - (i + top) - 1) * srcWidth) * 8;
                    // Within a row, consecutive pixels go to adjacent cells. If the 8-byte write
                    // leaves the stream just past the previous cell, the next seek is skipped, and
                    // only a change of row needs a real seek.
                    if (stream.getPosition() != baseAddress) {
                        stream.seek(baseAddress, 0);
                    }

                    stream.write(BitConverter2.getBytes2(pixels64[address++]), 0, 8);
                }
            }
        }
    }
}
