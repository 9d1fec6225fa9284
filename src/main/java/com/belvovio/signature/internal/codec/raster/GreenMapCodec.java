/*
 * Word16Decoder subclass whose mapSample hook maps each ARGB value through
 * ColorConverter.extractGreen; the constructor just forwards the cached bitmap, lock info and
 * source bitmap to the superclass, and all other behaviour is inherited.
 */
package com.belvovio.signature.internal.codec.raster;

import com.belvovio.signature.internal.vendor.imaging.core.engine.conversion.ColorConverter;
import com.belvovio.signature.internal.vendor.imaging.core.engine.drawing.RasterBitmap;
import com.belvovio.signature.internal.vendor.imaging.core.engine.loader.BitmapSource;
import com.belvovio.signature.internal.c.a.a.g.raster.BitmapLockInfo;

public class GreenMapCodec extends Word16Decoder
{
    public GreenMapCodec(RasterBitmap cachedBitmap, BitmapLockInfo lockInfo, BitmapSource sourceBitmap)
    {
        super(cachedBitmap, lockInfo, sourceBitmap);
    }

    @Override
    protected int mapSample(int argb)
    {
        return ColorConverter.extractGreen(argb);
    }
}
