/*
 * Reader for 16-bit samples in low-byte-first order that inherits reading and the block visitor
 * from Sample16Base. Its channel mapping always throws UnsupportedOperationException, so any route
 * that maps a channel value through this class fails.
 */
package com.belvovio.signature.internal.c.a.s.internal.pixels;

import com.belvovio.signature.internal.drawing8.Bitmap2;
import com.belvovio.signature.internal.c.a.s.internal.graphics.DeviceContext;
import com.belvovio.signature.internal.c.a.s.internal.imaging4.BitmapData;

public class GrayscaleToRgbConverter extends Sample16Base {
    public GrayscaleToRgbConverter(Bitmap2 bitmap, DeviceContext dc, BitmapData bitmapData) {
        super(bitmap, dc, bitmapData);
    }

    @Override
    protected int toChannelIndex(int channelIndex) {
        throw new UnsupportedOperationException("Operation converting Grayscale to RGB is not supported");
    }
}
