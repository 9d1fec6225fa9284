/*
 * Converts a color space resource to and from a single Color. The parse method reads a 16-bit
 * color space code at offset 0, then three or four 16-bit components from offset 2 onward; a
 * per-space helper turns them into RGB. The encode method goes the other way, writing the
 * components into an 8-byte buffer from offset 0 with no code in front. Both switch on the same
 * five ColorSpaceType codes and reject any other code with ArgumentOutOfRangeException, naming the
 * code through EnumExtensions.
 */
package com.belvovio.signature.internal.c.a.i.internal.photoshopresources;

import com.belvovio.signature.internal.c.a.i.Color;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.c.a.i.internal.colorspaces.ColorSpaceType;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.imaging.ColorConversion;
import com.belvovio.signature.internal.c.a.i.internal.imagerecords.ColorRecord;
import com.belvovio.signature.internal.c.a.i.internal.pixels.BitConverter;
import com.belvovio.signature.internal.psd.ImageResourceBlock;
import com.belvovio.signature.internal.psd.ResourceBlockFactory;
import com.belvovio.signature.internal.c.a.i.system.EnumExtensions;

public class ColorSpaceLoader implements ResourceBlockFactory {
    @Override
    public final int getId() {
        return 1010;
    }

    @Override
    public final ImageResourceBlock parse(byte[] dataBytes) {
        // The masked value ranges from 0 to 65535, so only codes 0, 1, 2, 7 and 8 reach a parser.
        int colorSpaceType = BitConverter.readUnsignedShort(dataBytes, 0) & 0xffff;
        // Each parser returns a new Color, which is copied into this one so that the switch leaves
        // a single variable to store.
        Color color = new Color();
        switch (colorSpaceType) {
            case ColorSpaceType.RGB:
                parseRgb(dataBytes).CloneTo(color);
                break;
            case ColorSpaceType.HSB:
                parseHsb(dataBytes).CloneTo(color);
                break;
            case ColorSpaceType.CMYK:
                parseCmyk(dataBytes).CloneTo(color);
                break;
            case ColorSpaceType.Lab:
                parseLab(dataBytes).CloneTo(color);
                break;
            case ColorSpaceType.GrayScale:
                parseGrayScale(dataBytes).CloneTo(color);
                break;
            default:
                throw new ArgumentOutOfRangeException("colorSpace", StringFormatter
                        .concat(new String[]{"The color space type is not supported. Actual value is ",
                                EnumExtensions.toString(ColorSpaceType.class, colorSpaceType)}));

        }

        // The record keeps the original code as its mode, so callers can tell which space the
        // color was read from even though it is now stored as RGB.
        ColorRecord colorRecord = new ColorRecord();
        colorRecord.setMode2(colorSpaceType);
        colorRecord.setColor(color);
        return colorRecord;
    }

    public static byte[] encode(int colorSpaceType, Color color) {
        // Eight bytes hold up to four 16-bit components; gray writes only the first two bytes, and
        // RGB, HSB and Lab write six, so the remaining bytes stay zero.
        byte[] dataBytes = new byte[8];
        switch (colorSpaceType) {
            case ColorSpaceType.RGB:
                writeRgb(dataBytes, color);
                break;
            case ColorSpaceType.HSB:
                writeHsb(dataBytes, color);
                break;
            case ColorSpaceType.CMYK:
                writeCmyk(dataBytes, color);
                break;
            case ColorSpaceType.Lab:
                writeLab(dataBytes, color);
                break;
            case ColorSpaceType.GrayScale:
                writeGrayScale(dataBytes, color);
                break;
            default:
                throw new ArgumentOutOfRangeException("colorSpace", StringFormatter
                        .concat(new String[]{"The color space type is not supported. Actual value is ",
                                EnumExtensions.toString(ColorSpaceType.class, colorSpaceType)}));

        }

        return dataBytes;
    }

    /**
     * Each 16-bit component is scaled to 0 to 255; for example, raw 65535 gives 255.0 and raw
     * 32896 gives 128.0.
     */
    private static Color parseRgb(byte[] dataBytes) {
        double r = readFraction(dataBytes, 2, 255);
        double g = readFraction(dataBytes, 4, 255);
        double b = readFraction(dataBytes, 6, 255);

        return Color.
                fromArgb(TypeHelper.toInt(r),
                        TypeHelper.toInt(g),
                        TypeHelper.toInt(b));
    }

    /**
     * Hue is scaled to 0 to 360 and saturation and brightness to 0 to 100 before conversion; the
     * one-element arrays receive the converted bytes, which are masked to 0 to 255.
     */
    private static Color parseHsb(byte[] dataBytes) {
        double h = readFraction(dataBytes, 2, 360);
        double s = readFraction(dataBytes, 4, 100);
        double b = readFraction(dataBytes, 6, 100);

        byte[] newR = {0};
        byte[] newG = {0};
        byte[] newB = {0};
        ColorConversion.hsvToRgb(h, s, b, newR, newG, newB);
        return Color.
                fromArgb(newR[0] & 0xff,
                        newG[0] & 0xff,
                        newB[0] & 0xff);
    }

    /**
     * Four components are read, so this parser reads up to offset 9. Each value is subtracted from
     * 100: raw 0 becomes 100 and raw 65535 becomes 0.
     */
    private static Color parseCmyk(byte[] dataBytes) {
        double c = 100 - readFraction(dataBytes, 2, 100);
        double m = 100 - readFraction(dataBytes, 4, 100);
        double y = 100 - readFraction(dataBytes, 6, 100);
        double k = 100 - readFraction(dataBytes, 8, 100);
        byte[] r = {0};
        byte[] g = {0};
        byte[] b = {0};

        ColorConversion.cmykToRgb(c,
                m,
                y,
                k,
                r,
                g,
                b);
        return Color.fromArgb(r[0] & 0xff,
                g[0] & 0xff,
                b[0] & 0xff);
    }

    /**
     * Lab components are signed 16-bit values in hundredths; for example, raw 5000 gives L of
     * 50.0, and a negative raw a or b stays negative.
     */
    private static Color parseLab(byte[] dataBytes) {
        double l = (double) BitConverter.readShort(dataBytes, 2) / 100.0;
        double a = (double) BitConverter.readShort(dataBytes, 4) / 100.0;
        double b = (double) BitConverter.readShort(dataBytes, 6) / 100.0;

        double x = 0;
        double y = 0;
        double z = 0;
        double[] xValue = {x};
        double[] yValue = {y};
        double[] zValue = {z};

        // Lab goes through XYZ to reach RGB, using the one-element arrays as output slots.
        ColorConversion.labToXyz(l, a, b, xValue, yValue, zValue);
        x = xValue[0];
        y = yValue[0];
        z = zValue[0];

        byte[] r = {0};
        byte[] g = {0};
        byte[] bValue = {0};

        ColorConversion.xyzToRgb(x,
                y,
                z,
                r,
                g,
                bValue);
        return Color.fromArgb(r[0] & 0xff,
                g[0] & 0xff,
                bValue[0] & 0xff);
    }

    private static Color parseGrayScale(byte[] dataBytes) {
        // The raw value comes back unscaled, rounded to two decimals, and is then mapped so that
        // raw 10000 gives 255 and raw 5000 gives 127.5.
        double result = readFraction(dataBytes, 2, 65535);
        result = (result / 10000) * 255;
        return Color.fromArgb(TypeHelper.toInt(result),
                TypeHelper.toInt(result),
                TypeHelper.toInt(result));
    }

    private static void writeRgb(byte[] dataBytes, Color color) {
        // Each byte is spread over 0 to 65535; since 65535 / 255 is 257, a channel of 128 becomes
        // 32896.
        double r = ((color.getR() & 0xff) / 255.0) * 65535;
        double g = ((color.getG() & 0xff) / 255.0) * 65535;
        double b = ((color.getB() & 0xff) / 255.0) * 65535;

        BitConverter.writeShort(TypeHelper.toUShort(r), dataBytes, 0);
        BitConverter.writeShort(TypeHelper.toUShort(g), dataBytes, 2);
        BitConverter.writeShort(TypeHelper.toUShort(b), dataBytes, 4);
    }

    private static void writeHsb(byte[] dataBytes, Color color) {
        double h = 0;
        double s = 0;
        double v = 0;
        double[] hValue = {h};
        double[] sValue = {s};
        double[] vValue = {v};

        ColorConversion.intToHsv(color.toArgb(), hValue, sValue, vValue);
        h = hValue[0];
        s = sValue[0];
        v = vValue[0];

        // The three values are rounded to whole numbers before scaling; the divisors 360 and 100
        // match the ranges that parseHsb reads back.
        h = MathUtils.round(h);
        s = MathUtils.round(s);
        v = MathUtils.round(v);

        h = (h / 360) * 65535;
        s = (s / 100) * 65535;
        v = (v / 100) * 65535;
        BitConverter.writeShort(TypeHelper.toUShort(h), dataBytes, 0);
        BitConverter.writeShort(TypeHelper.toUShort(s), dataBytes, 2);
        BitConverter.writeShort(TypeHelper.toUShort(v), dataBytes, 4);
    }

    private static void writeCmyk(byte[] dataBytes, Color color) {
        double c = 0;
        double m = 0;
        double y = 0;
        double k = 0;
        double[] cValue = {c};
        double[] mValue = {m};
        double[] yValue = {y};
        double[] kValue = {k};
        ColorConversion.computeCmyk(color.getR(), color.getG(), color.getB(), cValue, mValue, yValue, kValue);
        c = cValue[0];
        m = mValue[0];
        y = yValue[0];
        k = kValue[0];

        // Each component is stored inverted, as parseCmyk expects; a component of 0 is written as
        // 65535, and one of 1 as 0.
        c = (1.0 - c) * 65535;
        m = (1.0 - m) * 65535;
        y = (1.0 - y) * 65535;
        k = (1.0 - k) * 65535;

        BitConverter.writeShort(TypeHelper.toUShort(c), dataBytes, 0);
        BitConverter.writeShort(TypeHelper.toUShort(m), dataBytes, 2);
        BitConverter.writeShort(TypeHelper.toUShort(y), dataBytes, 4);
        BitConverter.writeShort(TypeHelper.toUShort(k), dataBytes, 6);
    }

    private static void writeLab(byte[] dataBytes, Color color) {
        double x = 0;
        double y = 0;
        double z = 0;
        double[] xValue = {x};
        double[] yValue = {y};
        double[] zValue = {z};

        ColorConversion.rgbToXyz(color.getR() & 0xff,
                color.getG() & 0xff,
                color.getB() & 0xff,
                xValue, yValue, zValue);
        x = xValue[0];
        y = yValue[0];
        z = zValue[0];

        double l = 0;
        double a = 0;
        double b = 0;
        double[] lValue = {l};
        double[] aValue = {a};
        double[] bValue = {b};

        ColorConversion.xyzToLab(x, y, z, lValue, aValue, bValue);
        l = lValue[0];
        a = aValue[0];
        b = bValue[0];
        // Each value is rounded to a whole number and then multiplied by 100 to match parseLab's
        // hundredths; for example, L of 53.24 is written as 5300.
        l = MathUtils.round(l) * 100;
        a = MathUtils.round(a) * 100;
        b = MathUtils.round(b) * 100;

        BitConverter.writeShort(TypeHelper.toUShort(l), dataBytes, 0);
        BitConverter.writeShort(TypeHelper.toUShort(a), dataBytes, 2);
        BitConverter.writeShort(TypeHelper.toUShort(b), dataBytes, 4);
    }

    private static void writeGrayScale(byte[] dataBytes, Color color) {
        // A weighted sum of the channels gives the gray level; white (255, 255, 255) sums to 255
        // and is stored as 10000, which parseGrayScale maps back to 255.
        double grayValue = (0.2126 * (color.getR() & 0xff)) + (0.7152 * (color.getG() & 0xff)) +
                (0.0722 * (color.getB() & 0xff));
        grayValue = grayValue / 255.0 * 10000;
        BitConverter.writeShort(TypeHelper.toUShort(grayValue), dataBytes, 0);
    }

    // Reads an unsigned 16-bit value, scales it to [0, max] and rounds it to two decimals.
    private static double readFraction(byte[] dataBytes, int startIndex, double max) {
        // For example, raw 32768 with a maximum of 100 gives 50.00076, which is stored as 50.0.
        return MathUtils
                .roundToDigits((BitConverter.readUnsignedShort(dataBytes, startIndex) & 0xffff) / 65535.0 * max, 2);
    }
}
