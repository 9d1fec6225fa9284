/*
 * Writes 32-bit ARGB strips into a cache turned a quarter: input column c becomes cache row
 * height-1-c, and input row r becomes cache column r. The buffer path walks the strip column by
 * column and indexes the pixels directly. The stream path walks it row by row and reads the pixels
 * in order. Both paths put the same values in the same cells.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixelcache3;

import com.belvovio.signature.internal.array.BitConverter2;
import com.belvovio.signature.internal.buffer2.ArgbStore;
import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.Size;
import com.belvovio.signature.internal.c.a.i.StreamContainer;

public class Rotate90Argb32Loader extends PartialArgb32Loader {
    public Rotate90Argb32Loader(int width, int height) {
        super(new Size(width, height));
    }

    @Override
    public void process(Rectangle rect, int[] pixels, Point dstPos, Point srcPos) {
        // The cache height bounds the input columns this mapping accepts, because each column is
        // mirrored against it to choose its cache row.
        int dstWidth = getSize().getHeight();
        int srcWidth = getSize().getWidth();
        int stripWidth = rect.getWidth();
        int stripHeight = rect.getHeight();
        int top = rect.getTop();
        int x = rect.getLeft();

        ArgbStore buffer = getPixelData();
        if (buffer != null)
        {
            for (int i = 0; i < stripWidth; i++)
            {
                // This is the start of cache row height-1-c for input column c = i + x. Cache rows
                // are srcWidth cells long.
                int baseAddress = (dstWidth - (i + x) - 1) * srcWidth;

                for (int j = 0; j < stripHeight; j++)
                {
                    // Example in a cache 3 wide and 4 tall: input column 1, row 2 goes to 2 +
                    // (4-1-1)*3 = 8. pixels[i + j*stripWidth] reads the strip row-major.
                    buffer.set(j + top + baseAddress, pixels[i + j * stripWidth]);
                }
            }
        }
        else
        {
            StreamContainer stream = getStream();
            int address = 0;
            for (int j = 0; j < stripHeight; j++)
            {
                int baseY = j + top;

                for (int i = 0; i < stripWidth; i++)
                {
                    // This is the same cell as in the buffer path, times 4 bytes, so cell 8 is
                    // offset 32. The stream seeks for every pixel.
                    stream.seek((baseY + (dstWidth - (i + x) - 1) * srcWidth) * 4, 0);
                    stream.write(BitConverter2.getBytes2(pixels[address++]), 0, 4);
                }
            }
        }
    }
}
