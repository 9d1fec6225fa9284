/*
 * Wraps another pixel filter and runs it first. It then rewrites every pixel that is not fully
 * opaque, scaling red, green and blue by alpha/255 and keeping alpha unchanged.
 */
package com.belvovio.signature.internal.c.a.a.g.imaging2;

import com.belvovio.signature.internal.drawing.text.Point2;
import com.belvovio.signature.internal.drawing.text.Rectangle2;

public class PremultipliedAlphaFilter implements PixelFilter {
    private final PixelFilter inner;

    public PremultipliedAlphaFilter(PixelFilter inner) {
        this.inner = inner;
    }

    @Override
    public void apply(Rectangle2 changeTracker, int[] values, Point2 size, Point2 source) {
        inner.apply(changeTracker, values, size, source);
        for (int idx = 0; idx < values.length; idx++) {
            if ((values[idx] & 0xff000000L) != 0xff000000L) {
                values[idx] = unpremultiplyColor(values[idx]);
            }
        }
    }

    public static int unpremultiplyColor(int values) {
        // Masking with 0xFFFFFFFF before shifting treats the pixel as unsigned, so alpha comes out
        // in 0 to 255.
        int a = (int) ((values & 4294967295L) >> 24 & 4294967295L);
        int r = (int) ((values & 4294967295L) >> 16 & 4294967295L & 0xff & 4294967295L);
        int g = (int) ((values & 4294967295L) >> 8 & 4294967295L & 0xff & 4294967295L);
        int b = (values) & 0xff;
        if (a != 0xff) {
            if (a != 0) {
                r = scaleChannel(r, a);
                g = scaleChannel(g, a);
                b = scaleChannel(b, a);
            } else {
                r = 0;
                g = 0;
                b = 0;
            }
        }

        int result = a << 24 | r << 16 | g << 8 | b;
        return result;
    }

    public static int scaleChannel(int channel, int alpha) {
        // Rounded division by 255 without a divide: channel 200 and alpha 128 give temp 25728,
        // then (25728 + 100) >> 8 = 100, matching 200*128/255 rounded.
        int temp = channel * alpha + 0x80;
        return ((temp + (temp >> 8)) >> 8);
    }
}
