package com.belvovio.signature.internal.colorconversion.internal.ttf;

import com.belvovio.signature.internal.drawing4.Rect2;

public class PlanarToInterleaved extends ColorConverter {
    @Override
    protected void convertRows(byte[] src, int srcOffset, int srcX, int width, int height, byte[] dest, int destOffset, int destStride) {
    }

    /**
     * Interleaves the planes over rect only, with right and bottom edges exclusive. Each pixel
     * writes one byte per channel in plane order, starting at destOffset. So dest needs rect
     * width × height × channel count bytes from there.
     */
    @Override
    protected void convertIndexedRows(Rect2 rect, byte[][] planes, int srcOffset, int srcX, int width, int height, byte[] dest, int destOffset, int destStride, int srcStride) {
        int destPos = destOffset;
        int channels = srcPalette.getChannelCount();
        int row = rect.getTop();
        while (row < rect.getBottom()) {
            int srcRowOffset = row * srcStride;
            int col = rect.getLeft();
            while (col < rect.getRight()) {
                int channelIdx = 0;
                while (channelIdx < channels) {
                    dest[destPos++] = planes[channelIdx][srcRowOffset + col];
                    channelIdx++;
                }
                col++;
            }
            row++;
        }
    }
}
