/*
 * Converts packed RGB pixels into four CMYK bytes per pixel for a PixelSink delegate held by the
 * ColorConverter base class. When both profile streams are given, the constructor builds a
 * ColorTransform from them and toBytes sends each pixel through it. When either stream is null,
 * toBytes uses a closed-form RGB-to-CMYK formula instead. Both paths store every channel inverted,
 * as 255 times one minus the ink amount, so zero ink becomes 255.
 */
package com.belvovio.signature.internal.c.a.a.g.color;

import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ColorSpaces;
import com.belvovio.signature.internal.c.a.a.g.imaging2.PixelFormat2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.PixelSink;
import com.belvovio.signature.internal.c.a.a.g.jpeg3.ColorConverter;
import com.belvovio.signature.internal.c.a.a.g.labcolor.ColorTransform;
import com.belvovio.signature.internal.imaging.engine.core.graphics.profileexceptions.InvalidTagException;
import com.belvovio.signature.internal.bundled.imaging.core.system.io.Stream;

public class IccRgbToCmyk extends ColorConverter {
    /**
     * Null exactly when a profile stream was missing at construction; toBytes checks it to pick
     * the conversion path.
     */
    private final ColorTransform transform;

    public IccRgbToCmyk(PixelSink delegate, Stream inputProfile, Stream outputProfile) {
        this.delegate = delegate;
        // These inherited fields tell the base class where the bytes go and that they are CMYK.
        colorSpace = PixelFormat2.getCMYK();

        if (inputProfile != null && outputProfile != null) {
            transform = new ColorTransform();
            try {
                // The input stream is handed to the transform first, then the output stream. If
                // either raises InvalidTagException, the default RGB or CMYK profile from
                // ColorSpaces is set in its place, so a bad tag does not fail construction.
                transform.setProfileStream(inputProfile);
            } catch (InvalidTagException ex) {
                transform.setProfile(ColorSpaces.getDefaultRgb().getProfile());
            }

            try {
                transform.setProfileStream(outputProfile);
            } catch (InvalidTagException ex) {
                transform.setProfile(ColorSpaces.getDefaultCmyk().getProfile());
            }
        } else {
            transform = null;
        }
    }

    @Override
    protected byte[] toBytes(int[] data) {
        if (transform != null) {
            return convertWithProfile(data, this.transform);
        } else {

            return convertWithoutProfile(data);
        }
    }

    private byte[] convertWithProfile(int[] data, ColorTransform transform) {
        int index = 0;

        // Four output bytes for each input int, written in C, M, Y, K order; an empty input gives
        // an empty result.
        byte[] buffer = new byte[data.length * 4];

        // Scratch arrays are reused for every pixel, and convertPixels overwrites cmyk on each
        // call.
        double[] rgb = new double[3];
        double[] cmyk = new double[4];
        for (int x = 0; x < data.length; x++) {
            int temp = data[x];

            // Bits 16-23, 8-15 and 0-7 are read as red, green and blue scaled to 0..1; the top
            // byte of the int is ignored.
            rgb[0] = ((byte) (temp >> 16 & 0xFF) & 0xFF) / 255.0;
            rgb[1] = ((byte) (temp >> 8 & 0xFF) & 0xFF) / 255.0;
            rgb[2] = ((byte) (temp & 0xFF) & 0xFF) / 255.0;
            transform.convertPixels(rgb, cmyk);

            double c = cmyk[0];
            double m = cmyk[1];
            double y = cmyk[2];
            double k = cmyk[3];

            // Clamping to 0..255 before the cast keeps transform results outside 0..1 from
            // wrapping; for example, c of 0.2 gives 255 * 0.8 = 204.
            buffer[index++] = TypeUtils.castToByte(clamp(255 * (1.0 - c), 0.0, 255.0));
            buffer[index++] = TypeUtils.castToByte(clamp(255 * (1.0 - m), 0.0, 255.0));
            buffer[index++] = TypeUtils.castToByte(clamp(255 * (1.0 - y), 0.0, 255.0));
            buffer[index++] = TypeUtils.castToByte(clamp(255 * (1.0 - k), 0.0, 255.0));
        }

        return buffer;
    }

    private byte[] convertWithoutProfile(int[] data) {
        int index = 0;
        byte[] buffer = new byte[data.length * 4];

        for (int x = 0; x < data.length; x++) {
            int temp = data[x];

            double r = ((byte) (temp >> 16 & 0xFF) & 0xFF) / 255.0;
            double g = ((byte) (temp >> 8 & 0xFF) & 0xFF) / 255.0;
            double b = ((byte) (temp & 0xFF) & 0xFF) / 255.0;

            // k is the gap between white and the brightest channel. Pure red (1,0,0) gives k=0,
            // c=0, m=1 and y=1, stored as 255, 0, 0, 255.
            double k = 1 - MathHelper.max(b, MathHelper.max(r, g));
            double c, m, y;
            // For near-black pixels, 1-k would be almost zero in the divisions below, so c, m and
            // y are set to 0; black is stored as 255, 255, 255, 0.
            if (MathHelper.abs(k - 1) < 0.001) {
                c = 0;
                m = 0;
                y = 0;
            } else {
                c = (1 - r - k) / (1 - k);
                m = (1 - g - k) / (1 - k);
                y = (1 - b - k) / (1 - k);
            }

            buffer[index++] = TypeUtils.castToByte(clamp(255 * (1.0 - c), 0.0, 255.0));
            buffer[index++] = TypeUtils.castToByte(clamp(255 * (1.0 - m), 0.0, 255.0));
            buffer[index++] = TypeUtils.castToByte(clamp(255 * (1.0 - y), 0.0, 255.0));
            buffer[index++] = TypeUtils.castToByte(clamp(255 * (1.0 - k), 0.0, 255.0));
        }
        return buffer;
    }

    private static double clamp(double val, double min, double max) {
        // Values below min become min; anything else is capped at max.
        return val < min ? min : MathHelper.min(val, max);
    }
}
