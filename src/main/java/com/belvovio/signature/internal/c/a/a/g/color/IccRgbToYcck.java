/*
 * Converts packed RGB pixels to four YCCK bytes per pixel through an ICC ColorTransform. Each
 * pixel goes to CMYK via the profiles. Its C, M and Y are turned back into 0..255 complements and
 * mixed into one luma and two chroma values. All four output bytes, K included, are stored
 * inverted.
 */
package com.belvovio.signature.internal.c.a.a.g.color;

import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ColorSpaces;
import com.belvovio.signature.internal.c.a.a.g.imaging2.PixelFormat2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.PixelSink;
import com.belvovio.signature.internal.c.a.a.g.jpeg3.ColorConverter;
import com.belvovio.signature.internal.c.a.a.g.labcolor.ColorTransform;
import com.belvovio.signature.internal.imaging.engine.core.graphics.profileexceptions.InvalidTagException;
import com.belvovio.signature.internal.bundled.imaging.core.system.io.Stream;

public class IccRgbToYcck extends ColorConverter {
    private final ColorTransform transform;

    public IccRgbToYcck(PixelSink delegate, Stream inputProfile, Stream outputProfile) {
        this.delegate = delegate;
        // The transform is always built here, whatever streams are passed in.
        colorSpace = PixelFormat2.getYCCK();


        transform = new ColorTransform();
        try {
            // Any stream that raises InvalidTagException is replaced by the matching default RGB
            // or CMYK profile from ColorSpaces, input first and output second.
            transform.setProfileStream(inputProfile);
        } catch (InvalidTagException ex) {
            transform.setProfile(ColorSpaces.getDefaultRgb().getProfile());
        }

        try {
            transform.setProfileStream(outputProfile);
        } catch (InvalidTagException ex) {
            transform.setProfile(ColorSpaces.getDefaultCmyk().getProfile());
        }

    }

    @Override
    protected byte[] toBytes(int[] data) {
        int index = 0;
        byte[] buffer = new byte[data.length * 4];

        double[] rgb = new double[3];
        double[] cmyk = new double[4];

        for (int x = 0; x < data.length; x++) {
            int temp = data[x];

            rgb[0] = (temp >> 16 & 0xFF) / 255.0;
            rgb[1] = (temp >> 8 & 0xFF) / 255.0;
            rgb[2] = (temp & 0xFF) / 255.0;
            transform.convertPixels(rgb, cmyk);
            // Transform output is scaled from 0..1 to 0..255; C, M and Y are then clamped and
            // complemented, so no ink gives 255.
            double c = cmyk[0] * 255.0;
            double m = cmyk[1] * 255.0;
            double y = cmyk[2] * 255.0;
            double k = cmyk[3] * 255.0;
            c = 255 - clamp(c, 0, 255);
            m = 255 - clamp(m, 0, 255);
            y = 255 - clamp(y, 0, 255);

            // A weighted mix of the complemented channels, with chroma centred on 128. All-zero
            // ink gives luma 255, cb 128 and cr 128, which are stored as 0, 127 and 127, followed
            // by 255 for K.
            double luma = c * 0.299 + m * 0.587 + y * 0.114;
            double cb = 128.0 - c * 0.16874 - m * 0.33126 + y * 0.5;
            double cr = 128.0 + c * 0.5 - m * 0.41869 - y * 0.08131;

            buffer[index] = TypeUtils.castToByte(255 - clamp(luma, 0, 255));
            buffer[index + 1] = TypeUtils.castToByte(255 - clamp(cb, 0, 255));
            buffer[index + 2] = TypeUtils.castToByte(255 - clamp(cr, 0, 255));
            buffer[index + 3] = TypeUtils.castToByte(255 - clamp(k, 0, 255));
            // index advances once per pixel, after the four writes at fixed offsets from it.
            index += 4;
        }

        return buffer;
    }

    private static double clamp(double val, double min, double max) {
        // Values outside min..max are pinned to the nearer bound.
        return val < min ? min : val > max ? max : val;
    }
}
