/*
 * Subclasses supply two row conversions. onInit records whether the source palette matches
 * PixelFormat2.getRgb16_565(), and convertRows then calls the alternate conversion for that format
 * and the plain one for any other.
 */
package com.belvovio.signature.internal.colorconversion.internal.ttf;

import com.belvovio.signature.internal.raster2.PixelFormat2;

/**
 * Chooses between two conversions depending on the source pixel format.
 */
public abstract class SwitchableConverter extends ColorConverter {
    protected static final int channelCount = 2;

    /**
     * Set only in onInit; before that runs, convertRows takes the plain path.
     */
    private boolean useAlternate = false;

    protected abstract void convertRowsPlain(byte[] src, int srcOffset, int srcX, int width, int height, byte[] dest, int destOffset, int destStride);

    protected abstract void convertRowsAlternate(byte[] src, int srcOffset, int srcX, int width, int height, byte[] dest, int destOffset, int destStride);

    @Override
    protected void convertRows(byte[] src, int srcOffset, int srcX, int width, int height, byte[] dest, int destOffset, int destStride) {
        if (!useAlternate) {
            convertRowsPlain(src, srcOffset, srcX, width, height, dest, destOffset, destStride);
            return;
        }

        convertRowsAlternate(src, srcOffset, srcX, width, height, dest, destOffset, destStride);
    }

    @Override
    protected void onInit() {
        useAlternate = PixelFormat2.equal(srcPalette, PixelFormat2.getRgb16_565());
    }
}
