/*
 * Word16Decoder subclass whose mapSample hook rejects every value with
 * UnsupportedOperationException, so any decoding that reaches it fails; the constructor only
 * forwards the cached bitmap, lock info and source bitmap.
 */
package com.belvovio.signature.internal.codec.raster;

import com.belvovio.signature.internal.vendor.imaging.core.engine.drawing.RasterBitmap;
import com.belvovio.signature.internal.vendor.imaging.core.engine.loader.BitmapSource;
import com.belvovio.signature.internal.c.a.a.g.raster.BitmapLockInfo;

public class GrayToRgbCodec extends Word16Decoder
{
    public GrayToRgbCodec(RasterBitmap cachedBitmap, BitmapLockInfo lockInfo, BitmapSource sourceBitmap)
    {
        super(cachedBitmap, lockInfo, sourceBitmap);
    }

    @Override
    protected int mapSample(int argb)
    {
        throw new UnsupportedOperationException("Operation converting Grayscale to RGB is not supported");
    }
}
