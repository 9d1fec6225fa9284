/*
 * Reads 16-bit samples low byte first through Sample16Base; its channel mapping converts each
 * value with PixelFormats.argb1555ToArgb32 into a packed 32-bit value.
 */
package com.belvovio.signature.internal.c.a.s.internal.pixels;

import com.belvovio.signature.internal.drawing8.Bitmap2;
import com.belvovio.signature.internal.c.a.s.internal.fonts2.PixelFormats;
import com.belvovio.signature.internal.c.a.s.internal.graphics.DeviceContext;
import com.belvovio.signature.internal.c.a.s.internal.imaging4.BitmapData;

public class PaletteConverter extends Sample16Base {

    public PaletteConverter(Bitmap2 bitmap, DeviceContext dc, BitmapData bitmapData) {
        super(bitmap, dc, bitmapData);
    }


    @Override
    protected int toChannelIndex(int channelIndex) {
        return PixelFormats.argb1555ToArgb32(channelIndex);
    }
}
