/*
 * Converts pixels delivered through a TileCodec into opaque ARGB ints. The codec decodes each
 * pixel and reports how far it read; lightness is then rescaled from 0-255 to 0-100, and the L, a,
 * b triple goes through XYZ to sRGB. The base class's beginRow and fillRun calls are forwarded to
 * the codec, so its own state resets per row and advances over skipped pixels.
 */
package com.belvovio.signature.internal.imaging.raster;

import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.buffer.ByteBuffer2;
import com.belvovio.signature.internal.imaging.engine.core.formats.codecs.TileCodec;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;

/**
 * Writes a row/rectangle of an image from a given byte array of CIE L*a*b encoded pixels to an array of ARGB colors.
 */
public class LabPixelRowWriter extends PixelRowWriter {

    private final TileCodec rowSource;

    /**
     * Scratch result of convertLabToXyz, read immediately by convertLabToArgb.
     */
    private double[] xyz;

    public LabPixelRowWriter(int bitsPerPixel, int width, int height, Rectangle2 rectangle, TileCodec rowSource) {
        super(bitsPerPixel, width, height, rectangle.copy());
        this.rowSource = rowSource;
    }

    @Override
    protected void convertRun(Object colors, int[] colorOffset, ByteBuffer2 bytes, int byteIndex, int indexInByte, int patternLength) {
        int[] tempColors = TypeUtils.cast(colors, int[].class);

        for (int i = 0; i < patternLength; ++i) {
            int byteIndexArr[] = new int[1];
            byteIndexArr[0] = byteIndex;

            // decodeRun advances the index through the one-element array, so the next pixel starts
            // wherever this one's encoding ended rather than at a fixed stride.
            byte[] encodedPixel = this.rowSource.decodeRun(bytes, byteIndexArr);
            byteIndex = byteIndexArr[0];

            // nominate l component to be presented in range [0-100]
            encodedPixel[0] = TypeUtils.toByte((0.5 + (100 * (encodedPixel[0] & 0xff)) / 255d));

            // a and b are signed bytes, so they range from -128 to 127 when widened to double.
            int convPixel = convertLabToArgb(encodedPixel[0], encodedPixel[1], encodedPixel[2]);
            tempColors[colorOffset[0]++] = convPixel;
        }
    }

    @Override
    protected void beginRow() {
        this.rowSource.flush();
    }

    @Override
    protected void fillRun(ByteBuffer2 bytes, int byteIndex, int indexInByte, int patternLength) {
        this.rowSource.fillRun(bytes, byteIndex, indexInByte, patternLength);
    }

    /**
     * Converts the CIE Lab colorspace pixel to RGB.
     *
     * @param l - The lightness of the color. Values range from 0 to 100.
     * @param a - The green-red component of the color.
     * @param b - The blue-yellow component of the color.
     *
     * @return The integer rgb presentation of the CIE Lab pixel.
     */
    private int convertLabToArgb(double l, double a, double b) {
        // Must run first: it replaces xyz, which the next line reads.
        convertLabToXyz(l, a, b);
        return convertXyzToArgb(xyz[0], xyz[1], xyz[2]);
    }

    private void convertLabToXyz(double l, double a, double b) {
        double y = (l + 16.0) / 116.0;
        double x = y + a / 500.0;
        double z = y - b / 200.0;

        // Each component is cubed when its cube exceeds 0.008856, otherwise it takes the linear
        // segment. For example, L = 100, a = b = 0 gives y = x = z = 1, whose cubes are 1.
        double _y = (MathHelper.pow(y, 3.0) > 0.008856 ? MathHelper.pow(y, 3.0) : (y - 0.13793103448275862) / 7.787);
        double _x = (MathHelper.pow(x, 3.0) > 0.008856 ? MathHelper.pow(x, 3.0) : (x - 0.13793103448275862) / 7.787);
        double _z = (MathHelper.pow(z, 3.0) > 0.008856 ? MathHelper.pow(z, 3.0) : (z - 0.13793103448275862) / 7.787);

        // Scaled by the D65 reference white; the example above yields 95.047, 100 and 108.883.
        xyz = new double[]{
            95.047 * _x,
            100.0 * _y,
            108.883 * _z
        };
    }

    private int convertXyzToArgb(double x, double y, double z) {
        x = x / 100.0;
        y = y / 100.0;
        z = z / 100.0;

        // Linear sRGB from XYZ; for the white example each channel comes out close to 1.0.
        double _r = 3.2406 * x - 1.5372 * y - 0.4986 * z;
        double _g = -0.9689 * x + 1.8758 * y + 0.0415 * z;
        double _b = 0.0557 * x - 0.2040 * y + 1.0570 * z;

        // sRGB transfer curve: power 1/2.4 above 0.0031308 and slope 12.92 below, so 1.0 stays 1.0
        // and becomes 255 next.
        double r = _r > 0.0031308 ? 1.055 * MathHelper.pow(_r, 1.0 / 2.4) - 0.055 : 12.92 * _r;
        double g = _g > 0.0031308 ? 1.055 * MathHelper.pow(_g, 1.0 / 2.4) - 0.055 : 12.92 * _g;
        double b = _b > 0.0031308 ? 1.055 * MathHelper.pow(_b, 1.0 / 2.4) - 0.055 : 12.92 * _b;

        r = r * 255.0;
        g = g * 255.0;
        b = b * 255.0;

        // Out-of-gamut values are clamped to 0..255 before the int conversion.
        if (r >= 255.0) {
            r = 255.0;
        }
        if (g >= 255.0) {
            g = 255.0;
        }
        if (b >= 255.0) {
            b = 255.0;
        }

        if (r < 0.0) {
            r = 0.0;
        }
        if (g < 0.0) {
            g = 0.0;
        }
        if (b < 0.0) {
            b = 0.0;
        }

        int R = TypeUtils.toInt(r);
        int G = TypeUtils.toInt(g);
        int B = TypeUtils.toInt(b);

        // Alpha is fixed at 255; each channel is masked to eight bits.
        int intColor = (255 & 0xFF) << 24 | (0xFF & R) << 16 | (0xFF & G) << 8 | (0xFF & B);

        return intColor;
    }

}
