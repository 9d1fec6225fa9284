/*
 * Doubles the width of a sample plane while blending each input row with the one above it 3:1, so
 * every output mixes weights summing to 16. upsample calls fillRowPair on consecutive input rows,
 * advancing two output rows per input row until the output index reaches the input row count. The
 * first pair blends row 0 with itself since no row above exists.
 */
package com.belvovio.signature.internal.imaging.jpeg2;

import com.belvovio.signature.internal.c.a.b.internal.codec2.BlockHeader;

class TriangleUpscaler implements Upsampler
{
    private final BlockHeader component;
    private final int count;

    public TriangleUpscaler(BlockHeader component, int count) {
            this.component = component;
            this.count = count;
    }

    /**
     * @param arrayUnion Array union to upsample.
     * @param width      Width of destination image.
     * @param height     Height of destination image.
     * @return Upsampled samples.
     *
     * @see Upsampler#upsample(byte[], int, int)
     */
    public final byte[] upsample(final byte[] arrayUnion, final int width, final int height)
    {
        // Input width is sampleIndex times 8; input rows use the output width as stride, so the
        // row count is the array length divided by twice that width.
        int inWidth = component.sampleIndex * 8;
        int outWidth = inWidth * 2;

        int inHeight = arrayUnion.length / outWidth;

        byte[] result = new byte[outWidth * inHeight];
        int inRow = 0;
        int outRow = inRow;
        byte[][] resultHolder = new byte[][]{result};

        fillRowPair(arrayUnion, inRow, inRow, outWidth, resultHolder, outRow);
        result = resultHolder[0];

        outRow += 2;
        inRow++;

        while (outRow < inHeight)
        {
            resultHolder[0] = result;
            fillRowPair(arrayUnion, inRow, inRow - 1, outWidth, resultHolder, outRow);
            result = resultHolder[0];

            outRow += 2;
            inRow++;
        }

        return result;

    }

        /**
         * Computes one row and writes it into both outRow and outRow + 1. Each column sum is 3 x
         * the current row plus the slave row; each output then mixes 3 parts of its column with 1
         * of the left or right neighbour, rounding alternately +8 and +7 before shifting by 4.
         */
        private void fillRowPair(final byte[] arrayUnion, final int inRow, final int inSlaveRow, final int outWidth,
        final byte[][] outBuffer, int outRow)
    {
        for (int row = 0; row < 2; row++)
        {
            int index = 0;
            int chunkIterator;

            // Vertical 3:1 blend. Current reads column 0 and next reads column 1.
            int current = (3 * (arrayUnion[(inRow * outWidth) + index] & 0x000000FF)) + (arrayUnion[(inSlaveRow * outWidth) + index] & 0x000000FF);
            index++;

            int next = (3 * (arrayUnion[(inRow * outWidth) + index] & 0x000000FF)) + (arrayUnion[(inSlaveRow * outWidth) + index] & 0x000000FF);
            index++;

            // Edge outputs use the column sum alone at weight 4; e.g. 100 over 80 gives 380, and
            // (1520 + 8) >> 4 = 95.
            outBuffer[0][(outWidth * outRow) + (chunkIterator = 0)] = (byte)((4 * current + 8) >> 4);
            chunkIterator++;

            outBuffer[0][(outWidth * outRow) + chunkIterator] = (byte)((3 * current + next + 7) >> 4);
            chunkIterator++;

            int previous = current;
            current = next;

            for (int colIterator = 1; colIterator < component.sampleIndex * 8 - 1; colIterator++)
            {
                next = (3 * (arrayUnion[(inRow * outWidth) + index] & 0x000000FF)) + (arrayUnion[(inSlaveRow * outWidth) + index] & 0x000000FF);
                index++;

                outBuffer[0][(outWidth * outRow) + chunkIterator] = (byte)((3 * current + previous + 8) >> 4);
                chunkIterator++;
                outBuffer[0][(outWidth * outRow) + chunkIterator] = (byte)((3 * current + next + 7) >> 4);
                chunkIterator++;

                previous = current;
                current = next;
            }

            outBuffer[0][(outWidth * outRow) + chunkIterator] = (byte)((3 * current + previous + 8) >> 4);
            chunkIterator++;
            outBuffer[0][(outWidth * outRow) + chunkIterator] = (byte)((4 * current + 7) >> 4);
            outRow++;
        }
    }
}
