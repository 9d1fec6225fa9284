/*
 * Converts packed ARGB pixels through an ICC color transform and writes four bytes per pixel. The
 * input profile is loaded first and the output profile second, into the same transform. If a
 * stream raises ProfileException2, the data from IccProfiles.getSrgbProfile() or
 * IccProfiles.getSwopProfile() is loaded in its place. convertPixels sends red, green and blue,
 * scaled to 0..1, through the transform and repacks the four results.
 */
package com.belvovio.signature.internal.imaging.jpeg.colorconvert;

import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.c.a.i.internal.icc2.ColorTransform2;
import com.belvovio.signature.internal.c.a.i.internal.icc2.ProfileException2;
import com.belvovio.signature.internal.c.a.i.internal.jpeg2.JpegEncoder;
import com.belvovio.signature.internal.imaging.cache.IccProfiles;
import com.belvovio.signature.internal.imaging.cache.PixelFormat2;
import com.belvovio.signature.internal.core.api.imaging.internal.sink.ColorSpace2;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

public class ArgbToCmykProfileConverter extends JpegEncoder {
    private final ColorTransform2 transform;

    public ArgbToCmykProfileConverter(ColorSpace2 source, Stream inp, Stream out) {
        this.source = source;
        this.colorType = PixelFormat2.createYcck();

        this.transform = new ColorTransform2();

        try {
            // A failing stream is replaced rather than rethrown. An exception from loading the
            // fallback data itself is not caught here.
            this.transform.loadProfile(inp);
        } catch (ProfileException2 ex) {
            this.transform.loadProfile(IccProfiles.getSrgbProfile().getData());
        }

        try {
            this.transform.loadProfile(out);
        } catch (ProfileException2 ex) {
            this.transform.loadProfile(IccProfiles.getSwopProfile().getData());
        }
    }

    @Override
    protected void convertPixels(int[] from, byte[] to) {
        int index = 0;

        for (int i = 0; i < from.length; i++) {
            int px = from[i];
            byte red = (byte)(px >> 16 & 255);
            byte green = (byte)(px >> 8 & 255);
            byte blue = (byte)(px & 255);

            double r = (red & 255) / 255.0;
            double g = (green & 255) / 255.0;
            double b = (blue & 255) / 255.0;

            double[] input = new double[]{r, g, b};
            double[] output = new double[4];

            transform.convert(input, output);

            // alpha holds the fourth transform output scaled to 0..255, not the pixel's alpha. The
            // last byte stores 255 minus it, clamped.
            double alpha = output[3] * 255.0;
            // Each of the first three outputs is scaled, clamped to 0..255 and inverted. The
            // weights below follow output index, so b2, from output[1], gets 0.587.
            int r2 = 255 - (int) MathUtils.min(255.0, MathUtils.max(0.0, output[0] * 255.0));
            int b2 = 255 - (int) MathUtils.min(255.0, MathUtils.max(0.0, output[1] * 255.0));
            int g2 = 255 - (int) MathUtils.min(255.0, MathUtils.max(0.0, output[2] * 255.0));

            // All three results are inverted again. For example, if the transform returns all
            // zeros, r2, b2 and g2 are 255, so Y is 0, Cb and Cr fall near 127, and the last byte
            // is 255.
            double y  = 255.0 - MathUtils.max(0.0, MathUtils.min(255.0, r2 * 0.299 + b2 * 0.587 + g2 * 0.114));
            double cb = 255.0 - MathUtils.max(0.0, MathUtils.min(255.0, 128.0 - 0.16874 * r2 - 0.33126 * b2 + 0.5 * g2));
            double cr = 255.0 - MathUtils.max(0.0, MathUtils.min(255.0, 128.0 + 0.5 * r2 - 0.41869 * b2 - 0.08131 * g2));

            to[index] = (byte)(int)y;
            to[index + 1] = (byte)(int)cb;
            to[index + 2] = (byte)(int)cr;
            to[index + 3] = (byte)(int)MathUtils.max(MathUtils.min(255.0 - alpha, 255.0), 0.0);

            index += 4;
        }
    }
}
