/*
 * Writes 64-bit pixel strips transposed across the main diagonal: input column c becomes cache row
 * c, and input row r becomes cache column r, with cache rows width cells long. Only process64 is
 * implemented; the 32-bit entry point always throws NotSupportedException. A buffer returned by
 * the base class's ensureInitialized is written directly. Otherwise pixels go through the stream
 * at 8 bytes each.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixelcache3;

import com.belvovio.signature.internal.array.BitConverter2;
import com.belvovio.signature.internal.buffer2.LongBuffer;
import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.Size;
import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.NotSupportedException;

public class Transpose64Loader extends CachedPixelLoader {
    public Transpose64Loader(int width, int height) {
        super(new Size(width, height));
    }

    @Override
    public void process(Rectangle rect, int[] pixels, Point dstPos, Point srcPos) {
        throw new NotSupportedException();
    }

    @Override
    public void process64(Rectangle rect, long[] pixels64, Point dstPos, Point srcPos) {
        int srcStride = getSize().getWidth();
        int stripWidth = rect.getWidth();
        int stripHeight = rect.getHeight();
        int top = rect.getTop();
        int x = rect.getLeft();

        LongBuffer buffer = ensureInitialized();
        if (buffer != null) {
            for (int i = 0; i < stripWidth; i++) {
                // This is the start of cache row c = i + x, with rows srcStride cells long.
                int baseAddress = (i + x) * srcStride;

                for (int j = 0; j < stripHeight; j++) {
                    // Example with a cache 3 wide: input column 2, row 1 goes to 1 + 2*3 = 7. The
                    // strip is read row-major.
                    buffer.set(j + top + baseAddress, pixels64[i + j * stripWidth]);
                }
            }
        } else {
            int address = 0;
            StreamContainer stream = getStream();
            for (int j = 0; j < stripHeight; j++) {
                int baseY = j + top;

                for (int i = 0; i < stripWidth; i++) {
                    // This is the same cell expressed in bytes, so cell 7 is offset 56.
                    int baseAddress = (baseY + (i + x) * srcStride) * 8;
                    // Consecutive input columns land a full cache row apart. The seek is skipped
                    // only when the stream is already at the target.
                    if (stream.getPosition() != baseAddress) {
                        stream.seek(baseAddress, 0);
                    }
                    stream.write(BitConverter2.getBytes2(pixels64[address++]), 0, 8);
                }
            }
        }
    }
}
