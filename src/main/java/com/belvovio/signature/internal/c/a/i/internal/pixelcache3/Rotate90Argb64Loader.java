/*
 * Stores 64-bit pixel strips turned a quarter, so input column c becomes cache row height-1-c and
 * input row r becomes cache column r. Only process64 is implemented; the 32-bit entry point always
 * throws NotSupportedException. The buffer path walks the strip by columns and indexes the pixels
 * directly. The stream path walks it by rows, reading the pixels sequentially at 8 bytes each.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixelcache3;

import com.belvovio.signature.internal.array.BitConverter2;
import com.belvovio.signature.internal.buffer2.LongBuffer;
import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.Size;
import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.NotSupportedException;

public class Rotate90Argb64Loader extends CachedPixelLoader {
    public Rotate90Argb64Loader(int width, int height) {
        super(new Size(width, height));
    }

    @Override
    public void process(Rectangle rect, int[] pixels, Point dstPos, Point srcPos) {
        throw new NotSupportedException();
    }

    @Override
    public void process64(Rectangle rect, long[] pixels64, Point dstPos, Point srcPos) {
        // The cache height is the number of input columns, and each column is mirrored against it
        // into a cache row.
        int dstWidth = getSize().getHeight();
        int srcWidth = getSize().getWidth();
        int stripWidth = rect.getWidth();
        int stripHeight = rect.getHeight();
        int top = rect.getTop();
        int x = rect.getLeft();

        LongBuffer buffer = ensureInitialized();
        if (buffer != null) {
            for (int i = 0; i < stripWidth; i++)
            {
                // This is the start of cache row height-1-c for input column c = i + x. Each cache
                // row holds srcWidth cells.
                int baseAddress = (dstWidth - (i + x) - 1) * srcWidth;

                for (int j = 0; j < stripHeight; j++)
                {
                    // Example in a cache 3 wide and 4 tall: input column 1, row 2 maps to 2 +
                    // (4-1-1)*3 = 8. The strip is read row-major.
                    buffer.set(j + top + baseAddress, pixels64[i + j * stripWidth]);
                }
            }
        }
        else {
            StreamContainer stream = getStream();
            int address = 0;
            for (int j = 0; j < stripHeight; j++)
            {
                int baseY = j + top;

                for (int i = 0; i < stripWidth; i++)
                {
                    // This is the same cell scaled to 8 bytes, so cell 8 becomes byte offset 64.
                    int baseAddress = (baseY + (dstWidth - (i + x) - 1) * srcWidth) * 8;
                    // Successive pixels in a strip row land one cache row, srcWidth cells,
                    // earlier. The seek is skipped only when the stream already sits at the
                    // target.
                    if (stream.getPosition() != baseAddress) {
                        stream.seek(baseAddress, 0);
                    }

                    stream.write(BitConverter2.getBytes2(pixels64[address++]), 0, 8);
                }
            }
        }

    }
}
