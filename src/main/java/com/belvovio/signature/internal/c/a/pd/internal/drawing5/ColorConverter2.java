/*
 * Converts colours between ARGB and a packed CMYK int that holds C in bits 24–31, M in 16–23, Y in
 * 8–15 and K in 0–7. The conversion is either a direct integer formula or an ICC profile
 * transform. The getters and fromComponents read and build that layout, and the toCmyk and toArgb
 * families repeat one per-pixel formula for single ints, int arrays, Color2 values and byte
 * buffers. The public ICC overloads either wrap Java streams with BaseStream.fromJava or take the
 * default CMYK and RGB profiles, then delegate to package-level helpers that build one
 * IccColorTransform per call. Alpha is dropped going to CMYK and set to 255 coming back.
 */
package com.belvovio.signature.internal.c.a.pd.internal.drawing5;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.MathUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.colormanagement.IccColorTransform;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.DefaultColorSpaces;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.types.TypeHelper;
import com.belvovio.signature.internal.pd.internal.io.BaseStream;

import java.io.InputStream;

public final class ColorConverter2 {
    private ColorConverter2() {
    }

    /**
     * Shifts the top byte down and masks it with 0xFF, so a negative packed value still yields
     * 0..255 rather than a sign-extended number; a cyan of 128 or more sets the sign bit.
     */
    public static int getC(int cmyk) {
        return cmyk >> 24 & 0xFF;
    }

    public static int getM(int cmyk) {
        return cmyk >> 16 & 0xFF;
    }

    public static int getY(int cmyk) {
        return cmyk >> 8 & 0xFF;
    }

    public static int getK(int cmyk) {
        return cmyk & 0xFF;
    }

    /**
     * Each component must already be in 0..255, and the result for a cyan of 200 is negative,
     * which the getters undo by masking.
     */
    public static int fromComponents(int c, int m, int y, int k) {
        validateComponent(c, "cyan");
        validateComponent(m, "magenta");
        validateComponent(y, "yellow");
        validateComponent(k, "black");
        return c << 24 | m << 16 | y << 8 | k;
    }

    private static void validateComponent(int component, String name) {
        // Masking leaves only 0..255 unchanged, so a negative value or 256 differs after masking
        // and is rejected with the channel's name.
        if ((component & 0xFF) != component) {
            throw new ArgumentOutOfRangeException(name);
        }
    }

    /**
     * Applies the formula of toCmyk(int) to every element of a new array of the same length, so an
     * empty input gives an empty result.
     */
    public static int[] toCmyk(int[] argb) {
        int[] result = new int[argb.length];
        for (int i = 0; i < argb.length; i++) {
            // c holds blue (bits 0–7), m holds green and y holds red, so the packing below puts
            // the red-derived value in the C slot and the blue-derived value in the Y slot.
            int c = argb[i] & 0xFF;
            int m = argb[i] >> 8 & 0xFF;
            int y = argb[i] >> 16 & 0xFF;

            // k is 255 minus the brightest channel; for 0xFF804020 (red 128, green 64, blue 32) it
            // is min(223, 191, 127) = 127.
            int k = MathUtils.min(MathUtils.min(255 - c, 255 - m), 255 - y);

            // Pure black makes k 255 and kDiff zero, so this branch avoids a division by zero and
            // sets only K.
            if (k < 255) {
                int kDiff = 255 - k;
                // Each ink value is how far a channel falls below the brightest one, scaled to 255
                // with integer division. With kDiff 128 the example gives 0, 255*64/128 = 127 and
                // 255*96/128 = 191, packed as 0x007FBF7F.
                result[i] = (255 * (kDiff - y) / kDiff) << 24 |
                        (255 * (kDiff - m) / kDiff) << 16 |
                        (255 * (kDiff - c) / kDiff) << 8 |
                        k;
            } else {
                result[i] = k;
            }
        }

        return result;
    }

    /**
     * Writes C, M, Y and K bytes for each pixel from argb[offset] up to offset+count. Values above
     * 127 wrap to negative bytes but keep their bits.
     */
    public static byte[] toCmykBytes(int[] argb, int offset, int count) {
        // Clipping to argb.length means a count that runs past the end converts only the pixels
        // that remain.
        int len = MathUtils.min(offset + count, argb.length);

        // four bytes (C, M, Y, K) per pixel
        byte[] result = new byte[(len - offset) * 4];
        int j = 0;

        for (int i = offset; i < len; i++) {
            int c = argb[i] & 0xFF;
            int m = argb[i] >> 8 & 0xFF;
            int y = argb[i] >> 16 & 0xFF;

            int k = MathUtils.min(MathUtils.min(255 - c, 255 - m), 255 - y);

            if (k < 255) {
                int kDiff = 255 - k;
                result[j++] = (byte) (255 * (kDiff - y) / kDiff);
                result[j++] = (byte) (255 * (kDiff - m) / kDiff);
                result[j++] = (byte) (255 * (kDiff - c) / kDiff);
                result[j++] = (byte) k;
            } else {
                // Array indices are evaluated left to right, so the chained assignment zeroes
                // three consecutive slots and advances j by three before K is written.
                result[j++] = result[j++] = result[j++] = 0;
                result[j++] = (byte) k;
            }
        }

        return result;
    }

    /**
     * Single-value form of the formula the array overloads inline; the alpha byte is ignored.
     */
    public static int toCmyk(int argb) {
        int c = argb & 0xFF;
        int m = argb >> 8 & 0xFF;
        int y = argb >> 16 & 0xFF;

        int k = MathUtils.min(MathUtils.min(255 - c, 255 - m), 255 - y);

        if (k < 255) {
            int kDiff = 255 - k;
            return (255 * (kDiff - y) / kDiff) << 24 |
                    (255 * (kDiff - m) / kDiff) << 16 |
                    (255 * (kDiff - c) / kDiff) << 8 |
                    k;
        }

        return k;
    }

    public static int toCmyk(Color2 argb) {
        return toCmyk(argb.toArgb());
    }

    /**
     * Inlines the same formula for each element, calling toArgb on it, so a null element throws.
     */
    public static int[] toCmyk(Color2[] argb) {
        int[] result = new int[argb.length];
        for (int i = 0; i < argb.length; i++) {
            int a = argb[i].toArgb();
            int c = a & 0xFF;
            int m = a >> 8 & 0xFF;
            int y = a >> 16 & 0xFF;
            int k = MathUtils.min(MathUtils.min(255 - c, 255 - m), 255 - y);

            if (k < 255) {
                int kDiff = 255 - k;
                result[i] = (255 * (kDiff - y) / kDiff) << 24 |
                        (255 * (kDiff - m) / kDiff) << 16 |
                        (255 * (kDiff - c) / kDiff) << 8 |
                        k;
            } else {
                result[i] = k;
            }
        }
        return result;
    }

    public static Color2[] toArgb(int[] cmyk) {
        Color2[] result = new Color2[cmyk.length];
        for (int i = 0; i < cmyk.length; i++) {
            int pixel = cmyk[i];
            int c = pixel >> 24 & 0xFF;
            int m = pixel >> 16 & 0xFF;
            int y = pixel >> 8 & 0xFF;
            int k = pixel & 0xFF;

            // Each RGB channel is (255 - ink) scaled by (255 - k)/255 and truncated, with alpha
            // fixed at 255.
            result[i] = Color2.fromArgb(255 << 24 |
                    ((255 - c) * (255 - k) / 255) << 16 |
                    ((255 - m) * (255 - k) / 255) << 8 |
                    ((255 - y) * (255 - k) / 255));
        }

        return result;
    }

    public static Color2 toArgb(int cmyk) {
        int c = cmyk >> 24 & 0xFF;
        int m = cmyk >> 16 & 0xFF;
        int y = cmyk >> 8 & 0xFF;
        int k = cmyk & 0xFF;

        // For 0x007FBF7F this gives 255*128/255 = 128, 128*128/255 = 64 and 64*128/255 = 32,
        // restoring 0xFF804020.
        return Color2.fromArgb(255 << 24 |
                ((255 - c) * (255 - k) / 255) << 16 |
                ((255 - m) * (255 - k) / 255) << 8 |
                ((255 - y) * (255 - k) / 255));
    }

    /**
     * Same conversion as toArgb(int[]), but it returns raw ARGB ints instead of creating a Color2
     * per pixel.
     */
    public static int[] toArgb32(int[] cmyk) {
        int[] result = new int[cmyk.length];
        for (int i = 0; i < cmyk.length; i++) {
            int pixel = cmyk[i];
            int c = pixel >> 24 & 0xFF;
            int m = pixel >> 16 & 0xFF;
            int y = pixel >> 8 & 0xFF;
            int k = pixel & 0xFF;

            result[i] = 255 << 24 |
                    ((255 - c) * (255 - k) / 255) << 16 |
                    ((255 - m) * (255 - k) / 255) << 8 |
                    ((255 - y) * (255 - k) / 255);
        }

        return result;
    }

    /**
     * Uses the default CMYK profile as the source and the default RGB profile as the target.
     */
    public static Color2[] toArgbIcc(int[] cmyk) {
        return toArgbIccArray(cmyk, DefaultColorSpaces.getCmykProfile().toStream(), DefaultColorSpaces.getRgbProfile().toStream());
    }

    public static Color2[] toArgbIcc(int[] cmyk, InputStream sourceProfile, InputStream target) {
        return toArgbIccArray(cmyk, BaseStream.fromJava(sourceProfile), BaseStream.fromJava(target));
    }

    static Color2[] toArgbIccArray(int[] cmyk, BaseStream sourceProfile, BaseStream target) {
        // The transform is built once here and shared by every pixel of the array, so the profile
        // setup cost is paid once per call rather than once per pixel.
        IccColorTransform iccTransform = new IccColorTransform(sourceProfile, target);

        // CMYK input (4 channels) is transformed to RGB output (3 channels)
        double[] dest = new double[3];
        double[] src = new double[4];
        Color2[] result = new Color2[cmyk.length];
        for (int i = 0; i < cmyk.length; i++) {
            int pixel = cmyk[i];

            // Channels are normalised to 0..1 before the transform, reading C from the top byte as
            // getC does.
            src[0] = (pixel >> 24 & 0xFF) / 255.0;
            src[1] = (pixel >> 16 & 0xFF) / 255.0;
            src[2] = (pixel >> 8 & 0xFF) / 255.0;
            src[3] = (pixel & 0xFF) / 255.0;
            // src and dest are reused for every pixel, and each result is packed from dest right
            // after the call, before the next pixel refills src.
            iccTransform.transform(src, dest);

            // Output channels are scaled back by 255, converted with TypeHelper.toByte and masked
            // with 0xFF, so a negative byte does not sign-extend over the higher bytes when ORed.
            result[i] = Color2.fromArgb(255 << 24 |
                    (TypeHelper.toByte(dest[0] * 255.0) & 0xFF) << 16 |
                    (TypeHelper.toByte(dest[1] * 255.0) & 0xFF) << 8 |
                    (TypeHelper.toByte(dest[2] * 255.0) & 0xFF));
        }

        return result;
    }

    /**
     * Builds a new transform on every call, so converting many colours costs less through the
     * array overload.
     */
    public static Color2 toArgbIcc(int cmyk) {
        return toArgbIccValue(cmyk, DefaultColorSpaces.getCmykProfile().toStream(), DefaultColorSpaces.getRgbProfile().toStream());
    }

    public static Color2 toArgbIcc(int cmyk, InputStream sourceProfile, InputStream target) {
        return toArgbIccValue(cmyk, BaseStream.fromJava(sourceProfile), BaseStream.fromJava(target));
    }

    static Color2 toArgbIccValue(int cmyk, BaseStream sourceProfile, BaseStream target) {
        IccColorTransform iccTransform = new IccColorTransform(sourceProfile, target);

        double[] dest = new double[3];
        double[] src = new double[4];

        src[0] = (cmyk >> 24 & 0xFF) / 255.0;
        src[1] = (cmyk >> 16 & 0xFF) / 255.0;
        src[2] = (cmyk >> 8 & 0xFF) / 255.0;
        src[3] = (cmyk & 0xFF) / 255.0;
        iccTransform.transform(src, dest);

        return Color2.fromArgb(255 << 24 |
                (TypeHelper.toByte(dest[0] * 255.0) & 0xFF) << 16 |
                (TypeHelper.toByte(dest[1] * 255.0) & 0xFF) << 8 |
                (TypeHelper.toByte(dest[2] * 255.0) & 0xFF));
    }

    /**
     * The profile roles are reversed from toArgbIcc: the RGB profile is the source and the CMYK
     * profile is the target.
     */
    public static int[] toCmykIcc(Color2[] argb, InputStream sourceProfile, InputStream target) {
        return toCmykIccArray(argb, BaseStream.fromJava(sourceProfile), BaseStream.fromJava(target));
    }

    static int[] toCmykIccArray(Color2[] argb, BaseStream sourceProfile, BaseStream target) {
        IccColorTransform iccTransform = new IccColorTransform(sourceProfile, target);

        // RGB input (3 channels) is transformed to CMYK output (4 channels)
        double[] src = new double[3];
        double[] dest = new double[4];
        int[] result = new int[argb.length];
        for (int i = 0; i < argb.length; i++) {
            int pixel = argb[i].toArgb();

            // Reads only red, green and blue from bits 16–23, 8–15 and 0–7, so alpha is discarded.
            src[0] = (pixel >> 16 & 0xFF) / 255.0;
            src[1] = (pixel >> 8 & 0xFF) / 255.0;
            src[2] = (pixel & 0xFF) / 255.0;
            iccTransform.transform(src, dest);

            // The four output channels are packed C first, into the layout the getters read.
            result[i] = (TypeHelper.toByte(dest[0] * 255.0) & 0xFF) << 24 |
                    (TypeHelper.toByte(dest[1] * 255.0) & 0xFF) << 16 |
                    (TypeHelper.toByte(dest[2] * 255.0) & 0xFF) << 8 |
                    (TypeHelper.toByte(dest[3] * 255.0) & 0xFF);
        }

        return result;
    }

    public static byte[] toCmykIccBytes(int[] argb, int offset, int count, InputStream sourceProfile, InputStream target) {
        return toCmykIccBytesWithProfiles(argb, offset, count, BaseStream.fromJava(sourceProfile), BaseStream.fromJava(target));
    }

    /**
     * Byte-buffer form of toCmykIccArray, with the same offset and count clipping as toCmykBytes.
     * The bytes from TypeHelper.toByte are stored directly, so they need no masking.
     */
    public static byte[] toCmykIccBytesWithProfiles(int[] argb, int offset, int count, BaseStream sourceProfile, BaseStream target) {
        IccColorTransform iccTransform = new IccColorTransform(sourceProfile, target);

        double[] src = new double[3];
        double[] dest = new double[4];

        int len = MathUtils.min(offset + count, argb.length);
        byte[] result = new byte[(len - offset) * 4];
        int j = 0;
        for (int i = offset; i < len; i++) {
            src[0] = (argb[i] >> 16 & 0xFF) / 255.0;
            src[1] = (argb[i] >> 8 & 0xFF) / 255.0;
            src[2] = (argb[i] & 0xFF) / 255.0;
            iccTransform.transform(src, dest);
            result[j++] = TypeHelper.toByte(dest[0] * 255.0);
            result[j++] = TypeHelper.toByte(dest[1] * 255.0);
            result[j++] = TypeHelper.toByte(dest[2] * 255.0);
            result[j++] = TypeHelper.toByte(dest[3] * 255.0);
        }

        return result;
    }

    /**
     * Default-profile overload that uses the RGB profile as the source and the CMYK profile as the
     * target.
     */
    public static int[] toCmykIcc(Color2[] argb) {
        return toCmykIccArray(argb, DefaultColorSpaces.getRgbProfile().toStream(), DefaultColorSpaces.getCmykProfile().toStream());
    }

    public static int toCmykIcc(Color2 argb) {
        return toCmykIccValue(argb, DefaultColorSpaces.getRgbProfile().toStream(), DefaultColorSpaces.getCmykProfile().toStream());
    }

    public static int toCmykIcc(Color2 argb, InputStream sourceProfile, InputStream target) {
        return toCmykIccValue(argb, BaseStream.fromJava(sourceProfile), BaseStream.fromJava(target));
    }

    /**
     * Same per-pixel steps as toCmykIccArray for one colour, with a new transform built on every
     * call.
     */
    static int toCmykIccValue(Color2 argb, BaseStream sourceProfile, BaseStream target) {
        IccColorTransform iccTransform = new IccColorTransform(sourceProfile, target);

        double[] src = new double[3];
        double[] dest = new double[4];

        int a = argb.toArgb();
        src[0] = (a >> 16 & 0xFF) / 255.0;
        src[1] = (a >> 8 & 0xFF) / 255.0;
        src[2] = (a & 0xFF) / 255.0;
        iccTransform.transform(src, dest);

        return (TypeHelper.toByte(dest[0] * 255.0) & 0xFF) << 24 |
                (TypeHelper.toByte(dest[1] * 255.0) & 0xFF) << 16 |
                (TypeHelper.toByte(dest[2] * 255.0) & 0xFF) << 8 |
                (TypeHelper.toByte(dest[3] * 255.0) & 0xFF);
    }
}
