/*
 * Maps a packed RGB value to the entry of ColorPalette2.DEFAULT_256_COLORS picked by the rounded
 * mean of its three 8-bit channels.
 */
package com.belvovio.signature.internal.c.a.b.internal.pixelconvert;

import com.belvovio.signature.internal.codec.core.imaging.internal.locking.BitmapLockInfo;
import com.belvovio.signature.internal.drawing4.RasterImage2;
import com.belvovio.signature.internal.metafile.ppt.ColorPalette2;

public class GrayAverageConverter extends SixteenBitEncoder {

    public GrayAverageConverter(RasterImage2 image, BitmapLockInfo info) {
        super(image, info);
    }

    @Override
    protected int mapColor(int index) {
        int r = (index >> 16) & 0xFF;
        int g = (index >> 8) & 0xFF;
        int b = (index) & 0xFF;

        // The mean always lies in 0..255. For example, r 10, g 20 and b 31 give 61 / 3 = 20.33,
        // which rounds to 20.
        int c = Math.round((r + g + b) / 3f);

        return ColorPalette2.DEFAULT_256_COLORS[c];
    }
}
