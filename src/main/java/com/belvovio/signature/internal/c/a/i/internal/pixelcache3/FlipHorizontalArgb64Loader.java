/*
 * Mirrors 64-bit pixel strips left to right into a cache of the given size, so column c of a row
 * is stored at column width-1-c of that row. Only process64 does the work; the 32-bit process
 * entry point always throws NotSupportedException. When the base class's ensureInitialized returns
 * a buffer, pixels are set there. Otherwise they are written through the stream at 8 bytes per
 * pixel.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixelcache3;

import com.belvovio.signature.internal.array.BitConverter2;
import com.belvovio.signature.internal.buffer2.LongBuffer;
import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.Size;
import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.NotSupportedException;

public class FlipHorizontalArgb64Loader extends CachedPixelLoader {
    public FlipHorizontalArgb64Loader(int width, int height) {
        super(new Size(width, height));
    }

    @Override
    public void process(Rectangle rect, int[] pixels, Point dstPos, Point srcPos) {
        throw new NotSupportedException();
    }

    @Override
    public void process64(Rectangle rect, long[] pixels64, Point dstPos, Point srcPos) {
        int srcWidth = getSize().getWidth();
        int stripWidth = rect.getWidth();
        int stripHeight = rect.getHeight();
        int top = rect.getTop();
        int x = rect.getLeft();

        int address = 0;
        LongBuffer buffer = ensureInitialized();
        if (buffer != null) {
            for (int i = 0; i < stripHeight; i++)
            {
                for (int j = 0; j < stripWidth; j++)
                {
                    // Example for a 4x3 cache: strip column 2 of row 0 maps to 4-2-1 + 0*4 = 1.
                    // Input pixels are consumed row-major through address++.
                    buffer.set(srcWidth - (j + x) - 1 + (i + top) * srcWidth, pixels64[address++]);
                }
            }
        }
        else
        {
            StreamContainer stream = getStream();
            for (int i = 0; i < stripHeight; i++) {
                for (int j = 0; j < stripWidth; j++) {
                    // This is the same cell index scaled to 8 bytes per pixel, so cell 1 becomes
                    // byte offset 8.
                    int baseAddress = (srcWidth - (j + x) - 1 + (i + top) * srcWidth) * 8;
                    // The seek is skipped when the stream already sits at the target. In this
                    // mirrored layout, successive pixels of a row step 8 bytes downward.
                    if (stream.getPosition() != baseAddress) {
                        stream.seek(baseAddress, 0);
                    }

                    stream.write(BitConverter2.getBytes2(pixels64[address++]), 0, 8);
                }
            }
        }
    }
}
