/*
 * Wraps another partial ARGB32 loader. After that loader has processed a chunk, every pixel whose
 * alpha is not 255 is rewritten in place, with red, green and blue each scaled by alpha / 255 with
 * rounding. The inner loader sees the pixels before scaling, and the array passed in holds the
 * scaled values afterwards.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixels;

import com.belvovio.signature.internal.c.a.i.IPartialArgb32PixelLoader;
import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.c.a.i.Rectangle;

/// <summary>
/// After loading, scales the color channels of every non-opaque pixel by its alpha value.
/// </summary>
public class UnpremultiplyLoader implements IPartialArgb32PixelLoader {
    private final IPartialArgb32PixelLoader inner;

    public UnpremultiplyLoader(IPartialArgb32PixelLoader inner) {
        this.inner = inner;
    }

    @Override
    public void process(Rectangle area, int[] pixels, Point curPoint, Point moveToPoint) {
        this.inner.process(area, pixels, curPoint, moveToPoint);
        for (int i = 0; i < pixels.length; i++) {
            // Only the alpha byte is tested, so fully opaque pixels skip the arithmetic.
            if ((pixels[i] & 4278190080L) != 4278190080L) {
                pixels[i] = unpremultiplyArgb(pixels[i]);
            }
        }
    }

    public static int unpremultiplyArgb(int color) {
        // Masking to the unsigned 32-bit value makes the shift give alpha in 0..255 even when the
        // int is negative.
        int num1 = (int) (((color & 4294967295L) >> 24 & 4294967295L));
        int num2 = (int) ((((color & 4294967295L) >> 16 & 4294967295L) & 255L & 4294967295L));
        int num3 = (int) ((((color & 4294967295L) >> 8 & 4294967295L) & 255L & 4294967295L));
        int num4 = color & 255;
        if (num1 != 255) {
            // Alpha 0 gives 0 whatever the color channels were.
            if (num1 == 0) {
                return 0;
            } else {
                // For 0x80C86432, alpha is 128 and red 200, green 100 and blue 50 become 100, 50
                // and 25, giving 0x80643219.
                num2 = scaleChannel(num2, num1);
                num3 = scaleChannel(num3, num1);
                num4 = scaleChannel(num4, num1);
            }
        }

        return (num1 << 24 | num2 << 16 | num3 << 8 | num4);
    }

    /**
     * Computes color * alpha / 255, rounded, with shifts instead of division: 200 and 128 give num
     * = 25728, then (25728 + 100) >> 8 = 100.
     */
    public static int scaleChannel(int color, int alpha) {
        int num = color * alpha + 128;
        return (num + (num >> 8)) >> 8;
    }
}
