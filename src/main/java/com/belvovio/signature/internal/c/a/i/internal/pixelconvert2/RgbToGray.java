package com.belvovio.signature.internal.c.a.i.internal.pixelconvert2;

import com.belvovio.signature.internal.imaging.cache.PixelFormat2;
import com.belvovio.signature.internal.imaging.cache.Rectangle2;

public class RgbToGray extends PixelConverter {
    public RgbToGray(int sourceStartIndex, int sourceRow, int stride, PixelFormat2 sourcePixelFormat, Rectangle2 rect, PixelFormat2 targetPixelFormat, int targetStride) {
        super(sourceStartIndex, sourceRow, stride, sourcePixelFormat, rect.getBounds(), targetPixelFormat, targetStride);
    }

    @Override
    protected void convert(byte[] rawData, int sourceStartIndex, int sourceRow, int width, int height, byte[] result, int targetStartingIndex, int targetStride) {
        // first byte of every 3-byte pixel becomes the grey value
        int len = rawData.length;
        int m = 0;
        // Walks all of rawData from index 0 and writes from result index 0, ignoring start, stride
        // and size. Result needs one byte per three source bytes, rounded up.
        for (int i = 0; i < len; i += 3) {
            result[m++] = rawData[i];
        }
    }

}
