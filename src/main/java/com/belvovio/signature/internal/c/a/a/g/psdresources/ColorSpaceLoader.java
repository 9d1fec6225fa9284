/*
 * Decodes resource 1010, a 16-bit color-space id followed by 16-bit components, into a
 * PaletteRecord holding an RGB Color2, and encodes a Color2 back into component bytes.
 * createDecoder reads the id and dispatches to one decode method per supported space (ids 0, 1, 2,
 * 7 and 8, as in ColorSpaceType), each converting its components to RGB through ColorConverter.
 * encode dispatches the same ids to encode methods that fill an 8-byte array. ColorConverter
 * returns results through one-element arrays, so each conversion wraps its locals in arrays and
 * reads them back afterwards.
 */
package com.belvovio.signature.internal.c.a.a.g.psdresources;

import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.colorspace.ColorSpaceType;
import com.belvovio.signature.internal.shaded.drawing.text.imaging.exceptions.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.a.g.formats2.ByteDecoderFactory;
import com.belvovio.signature.internal.c.a.a.g.formats2.ResourceBlock;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ByteConverter;
import com.belvovio.signature.internal.c.a.a.g.psd.ColorConverter;
import com.belvovio.signature.internal.shaded.drawing.text.Color2;
import com.belvovio.signature.internal.shaded.drawing.text.runtime.ClassNames;
import com.belvovio.signature.internal.metadata.records.PaletteRecord;

public class ColorSpaceLoader implements ByteDecoderFactory {
    public final int getResourceId() {
        return 1010;
    }

    @Override
    public final ResourceBlock createDecoder(byte[] dataBytes) {
        // The mask keeps ids above 32767 from turning negative, so they reach the default branch
        // as the value actually stored.
        int colorSpace = ByteConverter.readUint16(dataBytes, 0) & 0xFFFF;
        Color2 clr = new Color2();
        switch (colorSpace) {
            case 0: // RGB
                decodeRgb(dataBytes).copyTo(clr);
                break;
            case 1: // HSB
                decodeHsb(dataBytes).copyTo(clr);
                break;
            case 2: // CMYK
                decodeCmyk(dataBytes).copyTo(clr);
                break;
            case 7: // Lab
                decodeLab(dataBytes).copyTo(clr);
                break;
            case 8: // GrayScale
                decodeGrayScale(dataBytes).copyTo(clr);
                break;
            default:
                // Any other id, for example 3, ends here; the message renders the id through
                // ClassNames.toString against ColorSpaceType.
                throw new ArgumentOutOfRangeException2("colorSpace", StringUtils.concat(new String[]{"The color space type is not supported. Actual value is ", ClassNames.toString(ColorSpaceType.class, colorSpace)}));
        }

        PaletteRecord data = new PaletteRecord();
        // The record keeps the color-space id beside the color, which by now is always RGB.
        data.setIndex(colorSpace);
        data.setColorValue(clr.copy());
        return data;
    }

/**
 * Components start at offset 0, and the color-space id is not written into the array; unused
 * trailing bytes stay zero, e.g. grayscale fills only bytes 0–1 and RGB bytes 0–5.
 */
public static byte[] encode(int colorSpace, Color2 clr) {
        byte[] dataBytes = new byte[8]; //in this image format we use 8 bytes to describe the color.
        switch (colorSpace) {
            case 0: // RGB
                encodeRgb(dataBytes, clr.copy());
                break;
            case 1: // HSB
                encodeHsb(dataBytes, clr.copy());
                break;
            case 2: // CMYK
                encodeCmyk(dataBytes, clr.copy());
                break;
            case 7: // Lab
                encodeLab(dataBytes, clr.copy());
                break;
            case 8: // GrayScale
                encodeGrayScale(dataBytes, clr.copy());
                break;
            default:
                throw new ArgumentOutOfRangeException2("colorSpace", StringUtils.concat(new String[]{"The color space type is not supported. Actual value is ", ClassNames.toString(ColorSpaceType.class, colorSpace)}));
        }

        return dataBytes;
    }

    /**
     * Each channel is a 16-bit value scaled to 0–255; a stored 0xFFFF becomes 255.0 and 32768
     * becomes about 127.5 after two-digit rounding.
     */
    private static Color2 decodeRgb(byte[] dataBytes) {
        double r = readScaled(dataBytes, 2, 0xFF);
        double g = readScaled(dataBytes, 4, 0xFF);
        double b = readScaled(dataBytes, 6, 0xFF);
        return Color2.fromRgb(TypeUtils.toInt(r), TypeUtils.toInt(g), TypeUtils.toInt(b)).copy();
    }

    /**
     * Hue is scaled to 0–360 and saturation and brightness to 0–100 before hsvToRgb fills the byte
     * arrays; masking with 0xFF turns the signed bytes back into 0–255, so a channel of 200 held
     * as byte −56 reads as 200.
     */
    private static Color2 decodeHsb(byte[] dataBytes) {
        double h = readScaled(dataBytes, 2, 360);
        double s = readScaled(dataBytes, 4, 100);
        double b = readScaled(dataBytes, 6, 100);

        int r = 0;
        int g = 0;
        int b1 = 0;
        byte[] pR = {(byte) r};
        byte[] pG = {(byte) g};
        byte[] pB = {(byte) b1};
        ColorConverter.hsvToRgb(h, s, b, pR, pG, pB);
        r = pR[0];
        g = pG[0];
        b1 = pB[0];
        return Color2.fromRgb(r & 0xFF, g & 0xFF, b1 & 0xFF).copy();
    }

    /**
     * Reads components at offsets 2, 4, 6 and 8, so the data must hold at least 10 bytes; each is
     * inverted against 100, so a stored 0 yields 100 and 0xFFFF yields 0.
     */
    private static Color2 decodeCmyk(byte[] dataBytes) {
        double d0 = 100 - readScaled(dataBytes, 2, 100);
        double m = 100 - readScaled(dataBytes, 4, 100);
        double y = 100 - readScaled(dataBytes, 6, 100);
        double k = 100 - readScaled(dataBytes, 8, 100);

        int r = 0;
        int g = 0;
        int b = 0;
        byte[] pR = {(byte) r};
        byte[] pG = {(byte) g};
        byte[] pB = {(byte) b};
        ColorConverter.cmykToRgb(d0, m, y, k, pR, pG, pB);
        r = pR[0];
        g = pG[0];
        b = pB[0];
        return Color2.fromRgb(r & 0xFF, g & 0xFF, b & 0xFF).copy();
    }

    /**
     * Components are signed shorts in hundredths, e.g. a stored 5000 gives L = 50.0 and −2000
     * gives −20.0; the color then goes Lab to XYZ to RGB.
     */
    private static Color2 decodeLab(byte[] dataBytes) {
        double l = ByteConverter.readShort(dataBytes, 2) / (double) 100;
        double a = ByteConverter.readShort(dataBytes, 4) / (double) 100;
        double bb = ByteConverter.readShort(dataBytes, 6) / (double) 100;

        //XYZ color space.
        double x = 0;
        double y = 0;
        double z = 0;
        double pX[] = {x};
        double pY[] = {y};
        double pZ[] = {z};
        ColorConverter.labToXyz(l, a, bb, pX, pY, pZ);
        x = pX[0];
        y = pY[0];
        z = pZ[0];

        int r = 0;
        int g = 0;
        int b = 0;
        byte[] pR = {(byte) r};
        byte[] pG = {(byte) g};
        byte[] pB = {(byte) b};
        ColorConverter.xyzToRgb(x, y, z, pR, pG, pB);
        r = pR[0];
        g = pG[0];
        b = pB[0];
        return Color2.fromRgb(r & 0xFF, g & 0xFF, b & 0xFF).copy();
    }

    /**
     * The first scaling returns the raw number up to rounding, which is then mapped from 0–10000
     * to 0–255: a stored 10000 gives 255 and 5000 gives 127.5 before toInt.
     */
    private static Color2 decodeGrayScale(byte[] dataBytes) {
        double level = readScaled(dataBytes, 2, 0xFFFF);
        level = level / (double) 10000 * 255;
        return Color2.fromRgb(TypeUtils.toInt(level), TypeUtils.toInt(level), TypeUtils.toInt(level)).copy();
    }

    /**
     * Because 65535 = 255 × 257, each channel maps exactly, e.g. 128 becomes 32896.
     */
    private static void encodeRgb(byte[] dataBytes, Color2 clr) {
        double r = (clr.getR() & 0xFF) / (double) 255 * 0xFFFF;
        double g = (clr.getG() & 0xFF) / (double) 255 * 0xFFFF;
        double b = (clr.getB() & 0xFF) / (double) 255 * 0xFFFF;
        ByteConverter.writeUint16(TypeUtils.toUInt16(r), dataBytes, 0);
        ByteConverter.writeUint16(TypeUtils.toUInt16(g), dataBytes, 2);
        ByteConverter.writeUint16(TypeUtils.toUInt16(b), dataBytes, 4);
    }

    /**
     * The hue and the other two values are rounded half-to-even, then scaled as hue/360 and
     * value/100 to 16 bits, the inverse of decodeHsb; a hue of 180 becomes 32767.5 before
     * toUInt16.
     */
    private static void encodeHsb(byte[] dataBytes, Color2 clr) {
        double h = 0;
        double s = 0;
        double b = 0;
        double[] pH = {h};
        double[] pS = {s};
        double[] pB = {b};
        ColorConverter.argbToHsv(clr.toArgb(), pH, pS, pB);
        h = pH[0];
        s = pS[0];
        b = pB[0];

        h = MathHelper.roundHalfEven(h);
        s = MathHelper.roundHalfEven(s);
        b = MathHelper.roundHalfEven(b);

        h = h / 360 * 0xFFFF;
        s = s / 100 * 0xFFFF;
        b = b / 100 * 0xFFFF;

        ByteConverter.writeUint16(TypeUtils.toUInt16(h), dataBytes, 0);
        ByteConverter.writeUint16(TypeUtils.toUInt16(s), dataBytes, 2);
        ByteConverter.writeUint16(TypeUtils.toUInt16(b), dataBytes, 4);
    }

    /**
     * Each of the four values from rgbToHwb is written as (1 − v) × 65535 at offsets 0, 2, 4 and
     * 6, so v = 0 stores 65535 and v = 1 stores 0.
     */
    private static void encodeCmyk(byte[] dataBytes, Color2 clr) {
        double h = 0;
        double w = 0;
        double b = 0;
        double a = 0;
        double[] pH = {h};
        double[] pW = {w};
        double[] pB = {b};
        double[] pA = {a};
        ColorConverter.rgbToHwb(clr.getR(), clr.getG(), clr.getB(), pH, pW, pB, pA);
        h = pH[0];
        w = pW[0];
        b = pB[0];
        a = pA[0];
        h = (1 - h) * 0xFFFF;
        w = (1 - w) * 0xFFFF;
        b = (1 - b) * 0xFFFF;
        a = (1 - a) * 0xFFFF;
        ByteConverter.writeUint16(TypeUtils.toUInt16(h), dataBytes, 0);
        ByteConverter.writeUint16(TypeUtils.toUInt16(w), dataBytes, 2);
        ByteConverter.writeUint16(TypeUtils.toUInt16(b), dataBytes, 4);
        ByteConverter.writeUint16(TypeUtils.toUInt16(a), dataBytes, 6);
    }

    /**
     * Lab values are rounded with roundHalfEven and multiplied by 100 to give hundredths, the unit
     * decodeLab divides out.
     */
    private static void encodeLab(byte[] dataBytes, Color2 clr) {
        double x = 0;
        double y = 0;
        double z = 0;
        double[] pX = {x};
        double[] pY = {y};
        double[] pZ = {z};
        ColorConverter.rgbToXyz(clr.getR() & 0xFF, clr.getG() & 0xFF, clr.getB() & 0xFF, pX, pY, pZ);
        x = pX[0];
        y = pY[0];
        z = pZ[0];

        double l = 0;
        double a = 0;
        double bb = 0;
        double[] pL = {l};
        double[] pA = {a};
        double[] pB = {bb};
        ColorConverter.xyzToLab(x, y, z, pL, pA, pB);
        l = pL[0];
        a = pA[0];
        bb = pB[0];
        
        l = MathHelper.roundHalfEven(l) * 100;
        a = MathHelper.roundHalfEven(a) * 100;
        bb = MathHelper.roundHalfEven(bb) * 100;

        ByteConverter.writeUint16(TypeUtils.toUInt16(l), dataBytes, 0);
        ByteConverter.writeUint16(TypeUtils.toUInt16(a), dataBytes, 2);
        ByteConverter.writeUint16(TypeUtils.toUInt16(bb), dataBytes, 4);
    }

    private static void encodeGrayScale(byte[] dataBytes, Color2 clr) {
        // The weights 0.2126, 0.7152 and 0.0722 sum to 1, so white gives 10000 and black 0,
        // matching the grayscale range.
        double val = (0.2126 * (clr.getR() & 0xFF) + 0.7152 * (clr.getG() & 0xFF) + 0.0722 * (clr.getB() & 0xFF)) / 255 * 10000;
        ByteConverter.writeUint16(TypeUtils.toUInt16(val), dataBytes, 0);
    }

/**
 * Maps an unsigned 16-bit value linearly from 0–65535 onto 0–max and rounds to two decimals, e.g.
 * 65535 with max 100 gives 100.0.
 */
private static double readScaled(byte[] dataBytes, int startIndex, double max) {
        return MathHelper.roundDigits((double) (ByteConverter.readUint16(dataBytes, startIndex) & 0xFFFF) / (double) 0xFFFF * max, 2);
    }
}
