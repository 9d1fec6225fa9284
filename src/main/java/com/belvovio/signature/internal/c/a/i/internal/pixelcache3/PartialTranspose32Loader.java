/*
 * Transposes each source rectangle of int pixel values into the result: source pixel (x, y) goes
 * to row x, column y, with getSize().getWidth() as the row stride. Values go to the buffer from
 * getPixelData when present, otherwise to the stream at four bytes per pixel.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixelcache3;

import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.Size;
import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.array.BitConverter2;
import com.belvovio.signature.internal.buffer2.ArgbStore;

public class PartialTranspose32Loader extends PartialArgb32Loader {
    public PartialTranspose32Loader(int srcWidth, int srcHeight) {
        super(new Size(srcWidth, srcHeight));
    }

    @Override
    public void process(Rectangle rect, int[] newValues, Point currentDataRect, Point currentDataRectCenter) {
        int width = getSize().getWidth();
        int rwidth = rect.getWidth();
        int rheight = rect.getHeight();
        int recttop = rect.getTop();
        int rectleft = rect.getLeft();
        ArgbStore pixelData = getPixelData();

        if (pixelData != null) {
            // Source rows run in the inner loop, so each source column fills consecutive indices
            // of one destination row. With width 4 and rect at the origin, source (1, 2) lands at
            // 2 + 1 * 4 = 6.
            for (int x = 0; x < rwidth; x++) {
                int offset = (x + rectleft) * width;

                for (int y = 0; y < rheight; y++)
                    pixelData.set(y + recttop + offset, newValues[x + y * rwidth]);
            }
        } else {
            int srcindex = 0;
            StreamContainer strm = getStream();

            for (int y = 0; y < rheight; y++) {
                int offs = y + recttop;

                for (int x = 0; x < rwidth; x++) {
                    // Each step in x moves width * 4 bytes, so every pixel gets its own seek while
                    // newValues is read in order through srcindex.
                    int idx = (offs + (x + rectleft) * width) << 2;

                    strm.seek(idx, 0);
                    strm.write(BitConverter2.getBytes(newValues[srcindex++]), 0, 4);
                }
            }
        }
    }
}
