/*
 * Base for converters that lock a rectangle of a bitmap into a fresh byte array of rowBytes per
 * row. lock first validates the format, then fills the array in one of two ways. When source and
 * target formats match, unpackBuffer copies raw data-buffer elements; otherwise getRGB supplies
 * ARGB integers for packPixels. The array is wrapped in a BitmapLock.
 */
package com.belvovio.signature.internal.thirdparty.graphics.pd.internal.converters;

import com.belvovio.signature.internal.thirdparty.graphics.pd.internal.drawing.Bitmap;
import com.belvovio.signature.internal.c.a.pd.internal.imaging3.BitmapLock;
import com.belvovio.signature.internal.thirdparty.graphics.pd.internal.locking.LockParameters;
import com.belvovio.signature.internal.c.a.pd.internal.bitmapdata.RasterConverter;
import com.belvovio.signature.internal.thirdparty.graphics.pd.internal.ms.System.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.pixelencoding.BitmapLocker;

public abstract class ConverterBase extends RasterConverter implements BitmapLocker {
    protected ConverterBase(Bitmap image, LockParameters raster) {
        super(image, raster);
    }

    @Override
    public BitmapLock lock(boolean skipCopy) {
        checkFormat();
        // The new array starts zeroed. With skipCopy set, it is returned unfilled, and
        // BilevelConverter's bit ORing depends on this zero start.
        byte[] result = new byte[this.rowBytes * this.height];
        if (!skipCopy) {
            if (getSourceFormat() == getPixelFormat()) {
                unpackBuffer(result);
            } else {
                // With offset 0 and scansize equal to width, pixel (x, y) sits at index y * width
                // + x, which is how every packPixels indexes samples.
                int[] src = getImage().getRGB(this.offsetX, this.offsetY, this.width, this.height, null, 0, this.width);
                packPixels(src, result);
            }
        }
        return new BitmapLock(this.width, this.height, getPixelFormat(), this.rowBytes, 0, result);
    }

    protected abstract void packPixels(int[] samples, byte[] result);

    protected abstract void unpackBuffer(byte[] result);

    /**
     * There are three rejections. Format 1052676 is rejected when the source format differs and
     * bit 0 of getBitmapWidth is set. A getBitmapWidth result of 4 is rejected. Any of eight
     * listed format codes is rejected. Each case throws ArgumentException before any buffer is
     * allocated.
     */
    protected void checkFormat() {
        int pixelFormat = getPixelFormat();
        if ((pixelFormat == 1052676) && (getSourceFormat() != 1052676) && (isBit0Set(getBitmapWidth()))) {
            throw new ArgumentException("Parameter 'format' is not valid");
        }
        int type = getBitmapWidth();
        if (type == 4)
            throw new ArgumentException("Parameter 'format' is not valid");
        if ((pixelFormat == 131072) || (pixelFormat == 2097152) || (pixelFormat == 262144) || (pixelFormat == 0) || (pixelFormat == 1048576) || (pixelFormat == 65536) || (pixelFormat == 15) || (pixelFormat == 524288))
            throw new ArgumentException("Parameter 'format' is not valid");
    }
}
