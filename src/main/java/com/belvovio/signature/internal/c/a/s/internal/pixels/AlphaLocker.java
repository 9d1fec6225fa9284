/*
 * Locker for 16-bit samples whose conversion step turns each sample value into a packed ARGB color
 * with PixelFormats.rgb565ToArgb32, which BitmapLocker.convertPixels then hands to the image color
 * model.
 */
package com.belvovio.signature.internal.c.a.s.internal.pixels;

import com.belvovio.signature.internal.drawing8.Bitmap2;
import com.belvovio.signature.internal.c.a.s.internal.fonts2.PixelFormats;
import com.belvovio.signature.internal.c.a.s.internal.imaging4.BitmapData;
import com.belvovio.signature.internal.c.a.s.internal.locking.LockContext;

public class AlphaLocker extends Sample16Base {

    public AlphaLocker(Bitmap2 rasterImage, LockContext lockContext, BitmapData buffer) {
        super(rasterImage, lockContext, buffer);
    }

    @Override
    protected int toChannelIndex(int pixel) {
        return PixelFormats.rgb565ToArgb32(pixel);
    }
}
