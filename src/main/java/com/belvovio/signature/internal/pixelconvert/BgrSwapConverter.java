/*
 * Reorders 3-byte pixels by reversing their byte order. convertLine reads one interleaved buffer
 * row by row. interleavePlanes reads three separate planes over a rectangle and writes plane 2 as
 * the first byte of each output pixel and plane 0 as the last.
 */
package com.belvovio.signature.internal.pixelconvert;

import com.belvovio.signature.internal.drawing.text.Rectangle2;

public class BgrSwapConverter extends AbstractColorConverter {
    @Override
    protected void convertLine(byte[] src, int firstTargetOffset, int firstTargetCount, int width, int secondSourceOffset, byte[] firstSourceOffset, int secondTargetOffset, int sourceCount) {
        // srcLineSize is read once into a local and used as the source row stride for every row.
        int srcFriendlySrcLineSize = srcLineSize;
        for (int y = 0; y < secondSourceOffset; y++) {
            int i = firstTargetOffset + (y * srcFriendlySrcLineSize);
            int j = secondTargetOffset + (y * sourceCount);
            for (int x = 0; x < width; x++) {
                byte b = src[i++];
                byte g = src[i++];
                byte r = src[i++];
                firstSourceOffset[j++] = r;
                firstSourceOffset[j++] = g;
                firstSourceOffset[j++] = b;
            }
        }
    }

    @Override
    protected void interleavePlanes(Rectangle2 rectangle, byte[][] src, int actualStartPlane, int imageArrayCount, int imageArrayCount2, int bitsPerPixel, byte[] outputval, int actualIndexAtOutput, int outputSecondDimension, int actualSrcPlaneSecondDimension) {
        // The source index starts at the rectangle's top row inside the planes, offset by
        // actualStartPlane. Column offsets are added per pixel below.
        int actualIndexAtSrcPlane = actualStartPlane + (rectangle.getTop() * actualSrcPlaneSecondDimension);
        int actualIndexAtOutputSecond = actualIndexAtOutput;
        int actualIndexAtSrcPlaneStart = rectangle.getLeft();
        int actualIndexAtSrcPlaneEnd = rectangle.getRight();

        // bitsPerPixel serves as the row count here. Each pass copies columns from getLeft() up
        // to, but not including, getRight().
        for (int y = 0; y < bitsPerPixel; y++) {
            int outputIndex = actualIndexAtOutputSecond;
            for (int x = actualIndexAtSrcPlaneStart; x < actualIndexAtSrcPlaneEnd; x++) {
                int sourceIndex = actualIndexAtSrcPlane + x;

                // The same index is read from all three planes, so they must share one layout and
                // one row stride.
                outputval[outputIndex++] = src[2][sourceIndex];
                outputval[outputIndex++] = src[1][sourceIndex];
                outputval[outputIndex++] = src[0][sourceIndex];
            }

            // Source and output cursors advance by their own row strides, so plane rows and output
            // rows may differ in length.
            actualIndexAtSrcPlane += actualSrcPlaneSecondDimension;
            actualIndexAtOutputSecond += outputSecondDimension;
        }
    }
}
