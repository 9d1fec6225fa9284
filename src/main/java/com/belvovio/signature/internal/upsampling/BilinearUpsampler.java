/*
 * Doubles one component plane both across and down by blending neighbouring samples with 3:1
 * weights in each direction. Each old row yields two new rows: the first mixes with the row above,
 * the second with the row below, and the row itself is reused at the top and bottom edges. Within
 * a row, each column sum is mixed with its left and right neighbours to give two outputs, and the
 * new array replaces planes[0][component].
 */
package com.belvovio.signature.internal.upsampling;

import com.belvovio.signature.internal.imaging.raster.codecs.internal.jpeg2.SegmentList;
import com.belvovio.signature.internal.resampling.Upsampler;

/**
 * JPEG upsampling with bilinear interpolation and blur.
 */
public class BilinearUpsampler implements Upsampler {

    private final int component;
    private final SegmentList info;

    public BilinearUpsampler(SegmentList info, int component) {
        this.info = info;
        this.component = component;
    }

    @Override
    public void upsample(byte[][][] planes) {
        // Row stride of the plane, twice the horizontalSamples*8 samples of a source row; source
        // rows sit at the same stride.
        int allBlockRow = info.horizontalSamples * 8 * 2;
        // Number of output rows; the source occupies only the first half of them.
        int blocksInPlaneRows = planes[0][component].length / allBlockRow;
        byte[] newBlock = new byte[allBlockRow * blocksInPlaneRows];

        int oldFr, oldTo, newBlockRow = 0, oldBlockRow = 0;
        int newPixelCol;


        int pa, cc, dd, tt1, tt2;
        while (newBlockRow < blocksInPlaneRows) {
            for (int newRowType = 0; newRowType < 2; newRowType++) {
                newPixelCol = 0;
                oldFr = oldTo = 0;

                int oldRow = oldBlockRow;
                int anotherOldRow;

                /* neighbour row:
                 *         +-------+-------+
                 * new row |       |       |
                 *         +-------+-------+
                 * old row |       |       |
                 *         +-------+-------+
                 */
                if (newRowType == 0)
                    anotherOldRow = oldBlockRow == 0 ? oldBlockRow : oldBlockRow - 1;
                else
                    anotherOldRow = oldBlockRow == blocksInPlaneRows / 2 - 1 ? oldBlockRow : oldBlockRow + 1;

                // cc and dd are vertical sums for the first two columns, weighted 3 for the own
                // row and 1 for the neighbour, so they are 4 times the sample scale.
                cc = sampleAt(planes, allBlockRow, oldRow, oldFr++) * 3 + sampleAt(planes, allBlockRow, anotherOldRow, oldTo++);
                dd = sampleAt(planes, allBlockRow, oldRow , oldFr++) * 3 + sampleAt(planes, allBlockRow, anotherOldRow , oldTo++);

                // The first output is the edge column alone: near 100 and far 60 give cc = 360 and
                // (1440+8)>>4 = 90.
                newBlock[newBlockRow * allBlockRow + newPixelCol++] = (byte) ((cc * 4 + 8) >> 4);
                // The horizontal 3:1 mix brings the total weight to 16, hence the shift by 4; the
                // rounding bias alternates between 8 and 7 across each output pair.
                newBlock[newBlockRow * allBlockRow + newPixelCol++] = (byte) (((cc * 3) + dd + 7) >> 4);

                tt1 = cc;
                tt2 = dd;
                /* inner pixels */
                for (int i = info.horizontalSamples * 8 - 2; i > 0; i--) {
                    // Each pass reads one more source column and writes the two outputs that
                    // straddle the previous one, so the loop covers horizontalSamples*8 - 2
                    // columns.
                    pa = sampleAt(planes, allBlockRow, oldRow, oldFr++) * 3 + sampleAt(planes, allBlockRow, anotherOldRow , oldTo++);
                    newBlock[newBlockRow * allBlockRow + newPixelCol++] = (byte) (((tt2 * 3) + tt1 + 8) >> 4);
                    newBlock[newBlockRow * allBlockRow + newPixelCol++] = (byte) (((tt2 * 3) + pa + 7) >> 4);

                    tt1 = tt2;
                    tt2 = pa;
                }

                /* the last pixel row edge */
                newBlock[newBlockRow * allBlockRow + newPixelCol++] = (byte) (((tt2 * 3) + tt1 + 8) >> 4);
                // The last column mixes only with itself, so a row gets 2 + 2*(n-2) + 2 = 2n
                // outputs, one full stride.
                newBlock[newBlockRow * allBlockRow + newPixelCol++] = (byte) ((tt2 * 4 + 7) >> 4);

                newBlockRow++;
            }

            // Advances only after both new rows for this source row are written.
            oldBlockRow++;
        }

        planes[0][component] = newBlock;
    }

    private int sampleAt(byte[][][] planes, int allBlockRow, int row, int column) {
        // Reads the byte as 0..255 so the weighted sums stay non-negative.
        return planes[0][component][row * allBlockRow + column] & 0xff;
    }
}
