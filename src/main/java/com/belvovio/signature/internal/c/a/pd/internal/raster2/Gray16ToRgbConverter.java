/*
 * Uses the inherited 16-bit gray loop for the data buffer path. The image path throws on its first
 * pixel because mapGray never returns, and an area with no pixels never reaches mapGray.
 */
package com.belvovio.signature.internal.c.a.pd.internal.raster2;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Bitmap2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging3.BitmapLock;
import com.belvovio.signature.internal.c.a.pd.internal.rasterbase.RasterParams;

/**
 * Grayscale converter whose mapping to RGB is not supported.
 *
 */
@Deprecated
public class Gray16ToRgbConverter extends AbstractGray16Converter {
    
    protected Gray16ToRgbConverter(Bitmap2 bitmap, RasterParams data, BitmapLock lock) {
        super(bitmap, data, lock);
    }
    
    @Override
    protected int mapGray(int gray16) {
        throw new UnsupportedOperationException("Operation converting Grayscale to RGB is not supported");
    }
}
