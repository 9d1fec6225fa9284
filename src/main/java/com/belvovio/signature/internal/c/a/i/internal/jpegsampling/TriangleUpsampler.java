/*
 * Doubles one component both ways in place inside blocks[0]. Each source row becomes two output
 * rows that blend it 3:1 with the row above and the row below, and each blended value becomes two
 * output columns with a further 3:1 blend. process steps through the source rows and upsampleRow
 * writes each pair.
 */
package com.belvovio.signature.internal.c.a.i.internal.jpegsampling;

import com.belvovio.signature.internal.c.a.i.internal.jpeg2.JpegComponentState;

public class TriangleUpsampler implements BlockSampler {

    private final JpegComponentState component;
    private final int componentIndex;

    public TriangleUpsampler(JpegComponentState component, int componentIndex) {
        this.component = component;
        this.componentIndex = componentIndex;
    }

    /**
     * Writes two output rows, at writeIdx and writeIdx+1. Each source column contributes 3*row index
     * plus row neighbourIndex for the first, and plus the row below for the second.
     */
    private void upsampleRow(byte[][] componentData, int index, int neighbourIndex, int stride, byte[][] target, int writeIdx) {
        for (int tmpIdx = 0; tmpIdx < 2; tmpIdx++) {
            int colWriteIdx = 0;
            int colReadIdx = 0;
            // These sums are on a fourfold scale, since 3*near + far weighs four samples; near 100
            // with neighbour 200 gives 500.
            int first = 3 * (componentData[componentIndex][index * stride + colReadIdx] & 255) + (componentData[componentIndex][neighbourIndex * stride + colReadIdx] & 255);
            colReadIdx++;
            int second = 3 * (componentData[componentIndex][index * stride + colReadIdx] & 255) + (componentData[componentIndex][neighbourIndex * stride + colReadIdx] & 255);
            colReadIdx++;
            // Shifting by 4 undoes both fourfold weights: the edge uses 4*first, so 500 gives
            // (2000+8)>>4 = 125, a quarter of the way from 100 to 200.
            target[0][stride * writeIdx + colWriteIdx] = (byte) (first * 4 + 8 >> 4);
            colWriteIdx++;
            target[0][stride * writeIdx + colWriteIdx] = (byte) (first * 3 + second + 7 >> 4);
            colWriteIdx++;
            int previous = first;
            int current = second;
            // Reads cover bitPosition*8 source columns and writes cover twice that, so bitPosition
            // 1 fills a 16-byte row; at least two source columns are required.
            for (int colIdx = 1; colIdx < component.bitPosition * 8 - 1; colIdx++) {
                int next = 3 * (componentData[componentIndex][index * stride + colReadIdx] & 255) + (componentData[componentIndex][neighbourIndex * stride + colReadIdx] & 255);
                colReadIdx++;
                target[0][stride * writeIdx + colWriteIdx] = (byte) (current * 3 + previous + 8 >> 4);
                colWriteIdx++;
                target[0][stride * writeIdx + colWriteIdx] = (byte) (current * 3 + next + 7 >> 4);
                colWriteIdx++;
                previous = current;
                current = next;
            }
            target[0][stride * writeIdx + colWriteIdx] = (byte) (current * 3 + previous + 8 >> 4);
            colWriteIdx++;
            target[0][stride * writeIdx + colWriteIdx] = (byte) (current * 4 + 7 >> 4);
            // Advances to the second of the two output rows, which blends with the row below.
            writeIdx++;
            // Clamped to the last source row, index rowCount/2 - 1, so the bottom row blends with
            // itself.
            neighbourIndex = Math.min(index + 1, componentData[componentIndex].length / stride / 2 - 1);
        }
    }

    @Override
    public void process(byte[][][] blocks) {
        int stride = component.bitPosition * 8 * 2;
        int rowCount = blocks[0][componentIndex].length / stride;
        byte[] upsampled = new byte[stride * rowCount];
        int sourceRow = 0;
        int targetRow = 0;
        // single-element holder the row helper writes through
        byte[][] holder = {upsampled};
        // The top row has nothing above it, so it is paired with itself for its upper output row.
        upsampleRow(blocks[0], sourceRow, sourceRow, stride, holder, targetRow);
        byte[] current = holder[0];
        sourceRow++;
        targetRow += 2;
        // Later calls pair source row r with r-1; an even row count keeps each two-row write
        // inside the array.
        while (targetRow < rowCount) {
            holder[0] = current;
            upsampleRow(blocks[0], sourceRow, sourceRow - 1, stride, holder, targetRow);
            current = holder[0];
            targetRow += 2;
            sourceRow++;
        }
        blocks[0][componentIndex] = current;
    }
}
