/*
 * Copies rows of packed pixels byte for byte without changing their bits. It copies either the
 * bytes that hold the span srcX to srcX + width in each row, or everything as one block when rows
 * line up in both buffers.
 */
package com.belvovio.signature.internal.colorconversion.internal.ttf;

import com.belvovio.signature.internal.arrayutil.ArrayCopy;

public final class BitRowCopier extends ColorConverter {
    private boolean sameStride;

    @Override
    protected void onInit() {
        // Set once at init; the single-block copy relies on both buffers using the same row
        // stride.
        sameStride = destLineSize == srcLineSize;
    }

    @Override
    protected void convertRows(byte[] src, int srcOffset, int srcX, int width, int height, byte[] dest, int destOffset, int destStride) {
        boolean adjacent;
        // E.g. 4 bits per pixel, srcX 3 and width 5 give (20 + 3 - 1) / 8 = 2, and firstByte is 3
        // / 8 = 0, so 3 bytes per row are copied.
        int lastByte = (((srcBitsPerPixel * width) + srcX) - 1) / 8;
        int firstByte = srcX / 8;
        // One block works only when the span starts in byte 0 and ends at lastDestByte, so each
        // row is covered in full.
        if (sameStride && height > 1 && firstByte == 0 && lastByte == lastDestByte) {
            adjacent = true;
        } else {
            adjacent = false;
        }
        int copyLen;
        int i;
        if (adjacent) {
            // whole rows line up in both buffers, so they are copied as one block
            copyLen = destStride * height;
            ArrayCopy.copy(src, srcOffset, dest, destOffset, copyLen);
            return;
        }
        copyLen = (lastByte - firstByte) + 1;
        int srcPos = srcOffset;
        i = 0;
        while (i < height) {
            ArrayCopy.copy(src, srcPos, dest, (i * destStride) + destOffset, copyLen);
            srcPos += srcLineSize;
            i++;
        }
    }
}
