/*
 * Maps each channel value through PixelFormats.argb32ToArgb1555, with all stream and pixel
 * handling inherited from ShortPixels.
 */
package com.belvovio.signature.internal.c.a.s.internal.pixels;

import com.belvovio.signature.internal.drawing8.Bitmap2;
import com.belvovio.signature.internal.c.a.s.internal.fonts2.PixelFormats;
import com.belvovio.signature.internal.c.a.s.internal.graphics.DeviceContext;

public class Indexed4Converter extends ShortPixels {
    public Indexed4Converter(Bitmap2 bitmap, DeviceContext dc) {
        super(bitmap, dc);
    }

    @Override
    protected int toChannelIndex(int channelIndex) {
        return PixelFormats.argb32ToArgb1555(channelIndex);
    }
}
