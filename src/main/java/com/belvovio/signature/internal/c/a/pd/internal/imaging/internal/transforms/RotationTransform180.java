/*
 * Writes a block of 32-bit pixels to the place it takes after the whole image is rotated 180
 * degrees, mirroring both axes. Pixels are read from bitmap in row-major order and stored in the
 * IntCollection when one exists, otherwise in the DataWriter at 4 bytes per pixel.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.transforms;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.streamaccess.IntCollection;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.ByteReader;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Point2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Size2;

public class RotationTransform180 extends BasePathRenderer {
    public RotationTransform180(int imageWidth, int imageHeight) {
        super(new Size2(imageWidth, imageHeight));
    }

    @Override
    public void process(Rectangle2 interestBlock, int[] bitmap, Point2 prevPoint, Point2 startPoint) {
        int blocLeft = interestBlock.getLeft();
        int blocTop = interestBlock.getTop();
        int blocWidth = interestBlock.getWidth();
        int blocHeight = interestBlock.getHeight();
        int imageWidth = getSize().getWidth();
        int imageHeight = getSize().getHeight();
        int idx = 0;
        int y = blocTop;

        IntCollection collection = getCollection();
        if (collection != null) {
            for (int b = 0; b < blocHeight; b++) {
                int x = blocLeft;
                for (int a = 0; a < blocWidth; a++) {
                    // Both coordinates are mirrored: in a 10x5 image, (2, 1) maps to column 7, row
                    // 3, index 7 + 30 = 37.
                    collection.set(imageWidth - x - 1 + (imageHeight - y - 1) * imageWidth, bitmap[idx++]);
                    x++;
                }
                y++;
            }
        } else {
            for (int b = 0; b < blocHeight; b++) {
                int x = blocLeft;
                for (int a = 0; a < blocWidth; a++) {
                    // The pixel index times 4 gives the byte offset, so 37 becomes 148; getStream
                    // is fetched again for each seek and write.
                    int offset = (imageWidth - x - 1 + (imageHeight - y - 1) * imageWidth) * 4;
                    getStream().seek(offset, 0);
                    getStream().write(ByteReader.intToBytes(bitmap[idx++]), 0, 4);
                    x++;
                }
                y++;
            }
        }
    }
}
