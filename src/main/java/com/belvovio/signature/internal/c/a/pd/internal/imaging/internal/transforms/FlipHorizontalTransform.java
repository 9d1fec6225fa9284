/*
 * Writes a rectangular block of 32-bit pixels into its mirrored position in the full image,
 * reflecting each column across the vertical center while rows keep their place. Block pixels
 * arrive row by row in bitmap, and each goes into the renderer's IntCollection when one exists,
 * otherwise into its DataWriter at 4 bytes per pixel.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.transforms;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.streamaccess.IntCollection;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.ByteReader;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Point2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Size2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DataWriter;

public class FlipHorizontalTransform extends BasePathRenderer {
    public FlipHorizontalTransform(int imageWidth, int imageHeight) {
        super(new Size2(imageWidth, imageHeight));
    }

    @Override
    public void process(Rectangle2 interestBlock, int[] bitmap, Point2 prevPoint, Point2 startPoint) {
        int blocLeft = interestBlock.getLeft();
        int blocTop = interestBlock.getTop();
        int blocWidth = interestBlock.getWidth();
        int blocHeight = interestBlock.getHeight();
        int imageWidth = getSize().getWidth();

        int y = blocTop;
        // idx walks bitmap in row-major order, so bitmap must hold at least blocWidth * blocHeight
        // values.
        int idx = 0;
        IntCollection collection = getCollection();
        if (collection != null) {
            for (int b = 0; b < blocHeight; b++) {
                int x = blocLeft;
                for (int a = 0; a < blocWidth; a++) {
                    // x is mirrored as imageWidth - x - 1 while y is kept; for width 10, pixel (2,
                    // 3) lands at 7 + 30 = 37.
                    collection.set(imageWidth - x - 1 + y * imageWidth, bitmap[idx++]);
                    x++;
                }
                y++;
            }
        } else {
            DataWriter stream = getStream();
            for (int b = 0; b < blocHeight; b++) {
                int x = blocLeft;
                for (int a = 0; a < blocWidth; a++) {
                    // The same pixel index times 4 bytes, so index 37 becomes byte offset 148,
                    // reached by an absolute seek.
                    int offset = (imageWidth - x - 1 + y * imageWidth) * 4;
                    stream.seek(offset, 0);
                    stream.write(ByteReader.intToBytes(bitmap[idx++]), 0, 4);
                    x++;
                }
                y++;
            }
        }
    }
}
