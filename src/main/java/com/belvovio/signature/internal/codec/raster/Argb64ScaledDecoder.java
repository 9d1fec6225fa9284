/*
 * Decodes eight-byte pixels into a packed 32-bit value. Each of the first three 16-bit pairs goes
 * through LookupTables.convert, keyed together with the fourth pair's bytes. A channel whose
 * lookup throws falls back to division by the blended alpha from blendChannel.
 */
package com.belvovio.signature.internal.codec.raster;

import com.belvovio.signature.internal.imaging.data.ImageInfo;
import com.belvovio.signature.internal.imaging.draw.RasterBitmap;
import com.belvovio.signature.internal.c.a.a.g.raster.BitmapLockInfo;
import com.belvovio.signature.internal.imaging.codec2.LookupTables;
import com.belvovio.signature.internal.pixels.cursor.ByteCursor;

public class Argb64ScaledDecoder extends AlphaBlendDecoder {

    public Argb64ScaledDecoder(RasterBitmap image, BitmapLockInfo lok, ImageInfo imageInfo) {
        super(image, lok, imageInfo);
    }

    @Override
    protected int toSample(ByteCursor cursor) {
        int b1 = 0xFF & cursor.readByte();
        int b2 = 0xFF & cursor.readByte();
        int b3 = 0xFF & cursor.readByte();
        int b4 = 0xFF & cursor.readByte();
        int b5 = 0xFF & cursor.readByte();
        int b6 = 0xFF & cursor.readByte();
        int b7 = 0xFF & cursor.readByte();
        int b8 = 0xFF & cursor.readByte();
        int b = 0, g = 0, r = 0;
        // Blended alpha from the fourth pair; only the fallback branches use it.
        int a = blendChannel(b7, b8);
        int alpha;
        // when the lookup fails, the channel is scaled by the blended alpha instead
        try {
            int bits = (b8 << 24) | (b7 << 16) | (b6 << 8) | b5;
            int rb = LookupTables.convert(bits);
            // Only the red lookup supplies alpha, taken from bits 8 to 15 of its result; any later
            // failed lookup resets alpha to the blended value.
            alpha = (rb >> 8) & 0xFF;
            r = rb & 0xFF;
        } catch (IllegalStateException e) {
            alpha = a;
            r = LookupTables.scale16To8((b6 << 8) | b5) & 0xFF;
            // Undoes the alpha scaling: with r 100 and a 200, 255 × 100 / 200 gives 127. An a of 0
            // leaves r unscaled, which avoids division by zero, and the result is capped at 255.
            if (a != 0)
                r = Math.min(255, 255 * r / a);
        }
        try {
            int bits = (b8 << 24) | (b7 << 16) | (b4 << 8) | b3;
            g = LookupTables.convert(bits) & 0xFF;
        } catch (IllegalStateException e) {
            alpha = a;
            g = LookupTables.scale16To8((b4 << 8) | b3) & 0xFF;
            if (a != 0)
                g = Math.min(255, 255 * g / a);
        }
        try {
            int bits = (b8 << 24) | (b7 << 16) | (b2 << 8) | b1;
            b = LookupTables.convert(bits) & 0xFF;
        } catch (IllegalStateException e) {
            alpha = a;
            b = LookupTables.scale16To8((b2 << 8) | b1) & 0xFF;
            if (a != 0)
                b = Math.min(255, 255 * b / a);
        }
        return (alpha << 24) | (r << 16) | (g << 8) | b;
    }
}
