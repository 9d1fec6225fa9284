/*
 * Routes 16-bit RGB rows to one of two subclass methods, chosen once from the source pixel format.
 * afterInit compares sourceData with the 565 format and stores the result in isRgb565, and
 * convertRows reads that flag on every call.
 */
package com.belvovio.signature.internal.c.a.s.internal.pixelconvert;

import com.belvovio.signature.internal.shared.graphics.imaging.internal.pixels.PixelFormat;

public abstract class Rgb16BaseConverter extends ColorConverter {
    /**
     * Whether the source format is 565 RGB16.
     */
    private boolean isRgb565 = false;

    @Override
    protected void convertRows(byte[] sourceData, int srcIndex, int srcOffset, int srcStride, int srcDiff, byte[]
            dstData, int dstIndex, int dstStride) {
        // Until afterInit has run, the flag stays false and every row goes to convertDefault.
        if (!this.isRgb565) {
            this.convertDefault(sourceData, srcIndex, srcOffset, srcStride, srcDiff, dstData, dstIndex, dstStride);
        } else {
            this.convertRgb565(sourceData, srcIndex, srcOffset, srcStride, srcDiff, dstData, dstIndex, dstStride);
        }
    }

    /**
     * Default RGB16 convert method.
     */
    protected abstract void convertDefault(byte[] sourceData, int srcIndex, int srcOffset, int srcStride, int srcDiff,
                                           byte[] dstData, int dstIndex, int dstStride);

    /**
     * 565 RGB16 convert method.
     */
    protected abstract void convertRgb565(byte[] sourceData, int srcIndex, int srcOffset, int srcStride, int srcDiff,
                                          byte[] dstData, int dstIndex, int dstStride);

    @Override
    protected void afterInit() {
        this.isRgb565 = PixelFormat.equalFormats(this.sourceData, PixelFormat.getRgb16Bpp565());
    }
}
