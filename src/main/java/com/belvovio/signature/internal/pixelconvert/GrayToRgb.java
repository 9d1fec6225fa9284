/*
 * Replicates one gray byte into three equal bytes per pixel. convertLine reads interleaved rows
 * from sourceOffset at srcLineSize steps, while interleavePlanes reads only the first plane over a
 * rectangle. Both write rows destinationStride apart from destinationOffset.
 */
package com.belvovio.signature.internal.pixelconvert;

import com.belvovio.signature.internal.drawing.text.Rectangle2;

public class GrayToRgb extends AbstractColorConverter {

    @Override
    protected void convertLine(byte[] source, int sourceOffset, int sourceY, int width, int height, byte[] destination, int destinationOffset, int destinationStride) {
        int row = 0;
        while (row < height) {
            int rowStart = sourceOffset + this.srcLineSize * row;
            int outIndex = destinationOffset + row * destinationStride;
            int column = 0;
            while (column < width) {
                byte gray = source[rowStart + column];
                destination[outIndex++] = gray;
                destination[outIndex++] = gray;
                destination[outIndex++] = gray;
                ++column;
            }
            ++row;
        }
    }

    @Override
    protected void interleavePlanes(Rectangle2 bounds, byte[][] planes, int planeOffset, int sourceY, int width, int rowCount, byte[] destination, int destinationOffset, int destinationStride, int planeStride) {
        // Starts at the plane row given by bounds.getTop(); the column x is added per pixel, so
        // each output row covers columns from left up to but not including right.
        int rowStart = planeOffset + bounds.getTop() * planeStride;
        int outRowStart = destinationOffset;
        int left = bounds.getLeft();
        int right = bounds.getRight();
        byte[] grayPlane = planes[0];
        int row = 0;
        while (row < rowCount) {
            int outIndex = outRowStart;
            int x = left;
            while (x < right) {
                byte gray = grayPlane[rowStart + x];
                destination[outIndex++] = gray;
                destination[outIndex++] = gray;
                destination[outIndex++] = gray;
                ++x;
            }
            // Advancing by planeStride puts rowStart at the start of the next plane row, however
            // many columns were read.
            rowStart += planeStride;
            outRowStart += destinationStride;
            ++row;
        }
    }
}
