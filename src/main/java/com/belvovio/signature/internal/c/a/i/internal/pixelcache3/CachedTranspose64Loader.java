/*
 * Writes each source rectangle of 64-bit pixel values into a result laid out as a quarter turn:
 * source pixel (x, y) goes to row x and column width - 1 - y. Here width is getSize().getWidth(),
 * which is also the row stride. The buffer from ensureInitialized is used when present, otherwise
 * the stream at eight bytes per pixel. The int overload throws NotSupportedException.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixelcache3;

import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.Size;
import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.array.BitConverter2;
import com.belvovio.signature.internal.buffer2.LongBuffer;

public class CachedTranspose64Loader extends CachedPixelLoader {
    public CachedTranspose64Loader(int srcWidth, int srcHeight) {
        super(new Size(srcWidth, srcHeight));
    }

    @Override
    public void process(Rectangle rect, int[] newValues, Point currentDataRect, Point currentDataRectCenter) {
        throw new NotSupportedException();
    }

    @Override
    public void process64(Rectangle rect, long[] newValues, Point currentDataRect, Point currentDataRectCenter) {
        int width = getSize().getWidth();
        int rwidth = rect.getWidth();
        int rheight = rect.getHeight();
        int recttop = rect.getTop();
        int rectleft = rect.getLeft();
        LongBuffer pixelData = ensureInitialized();

        if (pixelData != null) {
            // Source columns run in the outer loop so the writes for one column fall on adjacent
            // indices of one destination row. Example with width 4 and rect at the origin: source
            // (1, 0) lands at 4 - 0 - 1 + 1 * 4 = 7, which is row 1, column 3.
            for (int x = 0; x < rwidth; x++) {
                int offset = (x + rectleft) * width;

                for (int y = 0; y < rheight; y++)
                    pixelData.set(width - (y + recttop) - 1 + offset, newValues[x + y * rwidth]);
            }
        } else {
            // newValues is read row by row through srcindex, while each step in x moves width * 8
            // bytes in the stream.
            int srcindex = 0;
            StreamContainer strm = getStream();

            for (int y = 0; y < rheight; y++) {
                int offs = width - (y + recttop) - 1;

                for (int x = 0; x < rwidth; x++) {
                    int idx = (offs + (x + rectleft) * width) << 3;

                    if (strm.getPosition() != idx)
                        strm.seek(idx, 0);

                    strm.write(BitConverter2.getBytes(newValues[srcindex++]), 0, 8);
                }
            }
        }
    }
}
