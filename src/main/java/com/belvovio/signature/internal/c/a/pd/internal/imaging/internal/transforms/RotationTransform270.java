/*
 * Places a block of 32-bit pixels at the coordinates given by a 270-degree rotation of the image,
 * so a source column becomes a destination row. Both branches swap axes and read bitmap as
 * row-major with stride blockWidth; the IntCollection branch walks it column by column, and the
 * DataWriter branch walks it row by row at 4 bytes per pixel.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.transforms;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.streamaccess.IntCollection;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.ByteReader;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Point2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Size2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DataWriter;

public class RotationTransform270 extends BasePathRenderer {
    public RotationTransform270(int imageWidth, int imageHeight) {
        super(new Size2(imageWidth, imageHeight));
    }

    @Override
    public void process(Rectangle2 interestBlock, int[] bitmap, Point2 prevPoint, Point2 startPoint) {
        int blockTop = interestBlock.getTop();
        int blockLeft = interestBlock.getLeft();
        int blockWidth = interestBlock.getWidth();
        int blockHeight = interestBlock.getHeight();
        int imageWidth = getSize().getWidth();
        int imageHeight = getSize().getHeight();
        IntCollection collection = getCollection();
        if (collection != null) {
            for (int i = 0; i < blockWidth; i++) {
                // Source column x = i + blockLeft selects destination row imageHeight - x - 1,
                // with imageWidth as the row stride.
                int st = (imageHeight - (i + blockLeft) - 1) * imageWidth;
                for (int j = 0; j < blockHeight; j++) {
                    int value = bitmap[i + j * blockWidth];
                    // Source row y = j + blockTop selects destination column imageWidth - y - 1;
                    // with width 10 and height 8, pixel (2, 3) goes to row 5, column 6, index 56.
                    int index = st + (imageWidth - (j + blockTop) - 1);
                    collection.set(index, value);
                }
            }
        } else {
            int j = 0;
            DataWriter stream = getStream();
            for (int v = 0; v < blockHeight; v++) {
                // Same mapping with the loops swapped, so bitmap can be read sequentially with j.
                int st = imageWidth - (v + blockTop) - 1;
                for (int u = 0; u < blockWidth; u++) {
                    // The pixel index times 4 bytes; the earlier example's index 56 becomes byte
                    // offset 224.
                    int offset = (st + (imageHeight - (u + blockLeft) - 1) * imageWidth) * 4;
                    stream.seek(offset, 0);
                    stream.write(ByteReader.intToBytes(bitmap[j++]), 0, 4);
                }
            }
        }

    }
}
