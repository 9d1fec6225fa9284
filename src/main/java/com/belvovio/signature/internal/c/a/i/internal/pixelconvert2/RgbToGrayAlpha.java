package com.belvovio.signature.internal.c.a.i.internal.pixelconvert2;

import com.belvovio.signature.internal.imaging.cache.PixelFormat2;
import com.belvovio.signature.internal.imaging.cache.Rectangle2;

public class RgbToGrayAlpha extends PixelConverter {
    public RgbToGrayAlpha(int sourceStartIndex, int sourceRow, int stride, PixelFormat2 sourcePixelFormat, Rectangle2 rect, PixelFormat2 targetPixelFormat, int targetStride) {
        super(sourceStartIndex, sourceRow, stride, sourcePixelFormat, rect.getBounds(), targetPixelFormat, targetStride);
    }

    @Override
    protected void convert(byte[] rawData, int sourceStartIndex, int sourceRow, int width, int height, byte[] result, int targetStartingIndex, int targetStride) {
        // first byte of every 3-byte pixel becomes the grey value, followed by an opaque alpha byte
        // Walks height rows of width pixels from sourceStartIndex (sourceLineSize bytes per source
        // row) and writes from targetStartingIndex (targetStride bytes per target row).
        for (int y = 0; y < height; y++) {
            int i = sourceStartIndex + y * sourceLineSize;
            int m = targetStartingIndex + y * targetStride;
            for (int x = 0; x < width; x++) {
                result[m] = rawData[i];
                result[m + 1] = (byte) 255;
                i += 3;
                m += 2;
            }
        }
    }

}
