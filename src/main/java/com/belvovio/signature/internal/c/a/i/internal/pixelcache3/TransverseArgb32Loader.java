/*
 * Writes 32-bit ARGB strips transposed across the anti-diagonal: input column c becomes cache row
 * height-1-c, and input row r becomes cache column width-1-r. The buffer path walks the strip by
 * columns and indexes the pixels directly. The stream path walks it by rows, reads the pixels
 * sequentially and seeks for every pixel. Both paths place the same values in the same cells.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixelcache3;

import com.belvovio.signature.internal.array.BitConverter2;
import com.belvovio.signature.internal.buffer2.ArgbStore;
import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.Size;
import com.belvovio.signature.internal.c.a.i.StreamContainer;

public class TransverseArgb32Loader extends PartialArgb32Loader {
    public TransverseArgb32Loader(int width, int height) {
        super(new Size(width, height));
    }

    @Override
    public void process(Rectangle rect, int[] pixels, Point dstPos, Point srcPos) {
        // srcStride is the cache height, against which input columns are mirrored into rows.
        // dstStride is the cache width, which is both the row length and the bound for mirroring
        // input rows into columns.
        int srcStride = getSize().getHeight();
        int dstStride = getSize().getWidth();
        int stripWidth = rect.getWidth();
        int stripHeight = rect.getHeight();
        int top = rect.getTop();
        int x = rect.getLeft();

        ArgbStore buffer = getPixelData();
        if (buffer != null)
        {
            for (int i = 0; i < stripWidth; i++)
            {
                int baseAddress = (srcStride - (i + x) - 1) * dstStride;

                for (int j = 0; j < stripHeight; j++)
                {
                    // Example in a cache 3 wide and 4 tall: input column 0, row 0 lands at 2 + 3*3
                    // = 11, the last cell. Column 1, row 2 lands at 0 + 2*3 = 6.
                    buffer.set(dstStride - (j + top) - 1 + baseAddress, pixels[i + j * stripWidth]);
                }
            }
        }
        else
        {
            StreamContainer stream = getStream();
            int address = 0;
            for (int j = 0; j < stripHeight; j++)
            {
                // This is the mirrored cache column for input row j + top.
                int baseY = dstStride - (j + top) - 1;

                for (int i = 0; i < stripWidth; i++)
                {
                    // The byte offset is the cell index times 4, so cell 6 is written at offset
                    // 24.
                    stream.seek((baseY + (srcStride - (i + x) - 1) * dstStride) * 4, 0);
                    stream.write(BitConverter2.getBytes2(pixels[address++]), 0, 4);
                }
            }
        }
    }
}
