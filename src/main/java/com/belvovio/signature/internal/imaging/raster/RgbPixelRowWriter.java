package com.belvovio.signature.internal.imaging.raster;

import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.buffer.ByteBuffer2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;

/**
 * Writes a row/rectangle of an image from a given byte array of CIE L*a*b* encoded pixels to an array of ARGB colors.
 */
public class RgbPixelRowWriter extends PixelRowWriter {

    protected final int bytesPerPixel;

    private double[] xyz;

    public RgbPixelRowWriter(int bitsPerPixel, int width, int height, Rectangle2 rectangle) {
        super(bitsPerPixel, width, height, rectangle.copy());
        // For 24 bpp this is 3. Pixels are read from whole bytes, and indexInByte is not used.
        this.bytesPerPixel = bitsPerPixel / 8;
    }

    @Override
    protected void convertRun(Object colors, int[] colorOffset, ByteBuffer2 bytes, int byteIndex, int indexInByte, int patternLength) {
        int[] tempColors = TypeUtils.cast(colors, int[].class);
        for (int i = 0; i < patternLength; ++i) {
            // nominate l component to be presented in range [0-100]
            bytes.setByte(byteIndex, TypeUtils.toByte((0.5 + (100 * (bytes.getByte(byteIndex) & 0xff)) / 255d)));
            // a and b are read as signed bytes (-128..127).
            int convPixel = convertLabToArgb(bytes.getByte(byteIndex), bytes.getByte(byteIndex + 1), bytes.getByte(byteIndex + 2));
            tempColors[colorOffset[0]++] = convPixel;
            byteIndex += this.bytesPerPixel;
        }
    }

    /**
     * Converts the Lab colorspace pixel to RGB.
     *
     * @param l - The lightness of the color. Values range from 0 to 100.
     * @param a - The green-red component of the color.
     * @param b - The blue-yellow component of the color.
     *
     * @return The integer rgb presentation of the L*a*b* pixel.
     */
    protected int convertLabToArgb(double l, double a, double b) {
        convertLabToXyz(l, a, b);
        return convertXyzToArgb(xyz[0], xyz[1], xyz[2]);
    }

    private void convertLabToXyz(double l, double a, double b) {
        double y = (l + 16.0) / 116.0;
        double x = y + a / 500.0;
        double z = y - b / 200.0;

        double _y = (MathHelper.pow(y, 3.0) > 0.008856 ? MathHelper.pow(y, 3.0) : (y - 0.13793103448275862) / 7.787);
        double _x = (MathHelper.pow(x, 3.0) > 0.008856 ? MathHelper.pow(x, 3.0) : (x - 0.13793103448275862) / 7.787);
        double _z = (MathHelper.pow(z, 3.0) > 0.008856 ? MathHelper.pow(z, 3.0) : (z - 0.13793103448275862) / 7.787);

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

        double _r = 3.2406 * x - 1.5372 * y - 0.4986 * z;
        double _g = -0.9689 * x + 1.8758 * y + 0.0415 * z;
        double _b = 0.0557 * x - 0.2040 * y + 1.0570 * z;

        double r = _r > 0.0031308 ? 1.055 * MathHelper.pow(_r, 1.0 / 2.4) - 0.055 : 12.92 * _r;
        double g = _g > 0.0031308 ? 1.055 * MathHelper.pow(_g, 1.0 / 2.4) - 0.055 : 12.92 * _g;
        double b = _b > 0.0031308 ? 1.055 * MathHelper.pow(_b, 1.0 / 2.4) - 0.055 : 12.92 * _b;

        r = r * 255.0;
        g = g * 255.0;
        b = b * 255.0;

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

        int intR = TypeUtils.toInt(r);
        int intG = TypeUtils.toInt(g);
        int intB = TypeUtils.toInt(b);

        int intColor = (255 & 0xFF) << 24 | (0xFF & intR) << 16 | (0xFF & intG) << 8 | (0xFF & intB);

        return intColor;
    }

}
