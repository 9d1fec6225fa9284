/*
 * Stores 64-bit pixel strips transposed across the anti-diagonal: input column c becomes cache row
 * height-1-c, and input row r becomes cache column width-1-r. Only process64 is implemented; the
 * 32-bit entry point always throws NotSupportedException. The buffer path walks the strip by
 * columns with direct indexing. The stream path walks it by rows, consuming the pixels in order at
 * 8 bytes each.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixelcache3;

import com.belvovio.signature.internal.array.BitConverter2;
import com.belvovio.signature.internal.buffer2.LongBuffer;
import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.Size;
import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.NotSupportedException;

public class TransverseArgb64Loader extends CachedPixelLoader {
    public TransverseArgb64Loader(int width, int height) {
        super(new Size(width, height));
    }

    @Override
    public void process(Rectangle rect, int[] pixels, Point dstPos, Point srcPos) {
        throw new NotSupportedException();
    }

    @Override
    public void process64(Rectangle rect, long[] pixels64, Point dstPos, Point srcPos) {
        int srcStride = getSize().getHeight();
        int dstStride = getSize().getWidth();
        int stripWidth = rect.getWidth();
        int stripHeight = rect.getHeight();
        int top = rect.getTop();
        int x = rect.getLeft();

        LongBuffer buffer = ensureInitialized();
        if (buffer != null) {
            for (int i = 0; i < stripWidth; i++) {
                // This is the start of cache row height-1-c for input column c = i + x. Rows are
                // dstStride cells long.
                int baseAddress = (srcStride - (i + x) - 1) * dstStride;

                for (int j = 0; j < stripHeight; j++) {
                    // Example in a cache 3 wide and 4 tall: input column 0, row 0 maps to 2 + 3*3
                    // = 11, the last cell. Column 1, row 2 maps to 0 + 2*3 = 6.
                    buffer.set(dstStride - (j + top) - 1 + baseAddress, pixels64[i + j * stripWidth]);
                }
            }
        }
        else {
            int address = 0;
            StreamContainer stream = getStream();
            for (int j = 0; j < stripHeight; j++) {
                // This is the mirrored cache column for input row j + top, and it is shared by
                // every pixel of that strip row.
                int baseY = dstStride - (j + top) - 1;

                for (int i = 0; i < stripWidth; i++) {
                    // This is the same cell times 8 bytes, so cell 6 becomes offset 48.
                    int baseAddress = (baseY + (srcStride - (i + x) - 1) * dstStride) * 8;
                    // Successive input columns land a full cache row apart. The seek is avoided
                    // only when the stream already points at the target.
                    if (stream.getPosition() != baseAddress) {
                        stream.seek(baseAddress, 0);
                    }

                    stream.write(BitConverter2.getBytes2(pixels64[address++]), 0, 8);
                }
            }
        }
    }
}
