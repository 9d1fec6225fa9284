/*
 * Turns RGB pixels into four-channel YCCK bytes. Each pixel goes through an ICC colour transform
 * to CMYK; the CMY part is then inverted, mixed with the standard YCbCr weights and inverted again
 * alongside K. The byte path (convert) and the packed-int path (pack) do the same per-pixel
 * arithmetic and share one ColorTransform built in the constructor. That transform's two profiles
 * come from the caller or fall back to built-in sRGB and SWOP data.
 */
package com.belvovio.signature.internal.imaging.common.core.internal.converters;

import com.belvovio.signature.internal.drawing.callbacks.ResultSink;
import com.belvovio.signature.internal.shaded.imaging.core.internal.color.ColorTransform;
import com.belvovio.signature.internal.c.a.b.internal.io.AsyncStream;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.raster2.IccProfiles;
import com.belvovio.signature.internal.raster2.PixelFormat2;
import com.belvovio.signature.internal.tiff.exception.TagException;
import com.belvovio.signature.internal.tiff.exception.WriteException;

public class CmykConverter extends PixelConverter {
    /**
     * Shared by convert and pack, so both paths on one instance use the same profile pair.
     */
    private final ColorTransform colorTransform;

    public CmykConverter(ResultSink inner, AsyncStream colorProfile, AsyncStream alphaProfile) {
        this.inner = inner;
        this.pixelFormat = PixelFormat2.getYcck();
        this.colorTransform = new ColorTransform();

        // If the given profile fails with TagException, the built-in sRGB data replaces it, so
        // construction still produces a two-profile transform.
        try {
            this.colorTransform.addProfile(colorProfile);
        } catch (TagException ex) {
            this.colorTransform.addProfileData(IccProfiles.createSrgbProfile().getData());
        }

        // Same fallback for the second profile, using built-in SWOP data instead.
        try {
            this.colorTransform.addProfile(alphaProfile);
        } catch (TagException ex) {
            this.colorTransform.addProfileData(IccProfiles.createSwopProfile().getData());
        }

    }

    @Override
    protected void convert(byte[] input, byte[] output) {
        int outIndex = 0;
        // Throws WriteException only when the input length is not a multiple of 3 and the output
        // length is not a multiple of 4. Otherwise, each 3-byte RGB triple yields 4 output bytes.
        if (input.length % 3 == 0 || output.length % 4 == 0) {
            double[] rgb = new double[3];
            double[] cmyk = new double[4]; // Результат преобразования
            int i = 0;

            while (i < input.length) {
                // The & 255 turns Java's signed bytes into 0..255 before scaling into 0..1; for
                // example, byte -1 becomes 1.0.
                rgb[0] = (double) (input[i] & 255) / 255.0D;
                rgb[1] = (double) (input[i + 1] & 255) / 255.0D;
                rgb[2] = (double) (input[i + 2] & 255) / 255.0D;

                // Преобразуем RGB в CMYK
                this.colorTransform.transform(rgb, cmyk);

                // Масштабируем CMYK в диапазон [0, 255] и инвертируем
                double cc = 255.0D - clamp(cmyk[0] * 255.0D, 0.0D, 255.0D);
                double mc = 255.0D - clamp(cmyk[1] * 255.0D, 0.0D, 255.0D);
                double yc = 255.0D - clamp(cmyk[2] * 255.0D, 0.0D, 255.0D);
                double kc = 255.0D - clamp(cmyk[3] * 255.0D, 0.0D, 255.0D);

                // Преобразуем в YCbCr
                double yLum = cc * 0.299D + mc * 0.587D + yc * 0.114D;
                // Worked example: if the transform gives all-zero CMYK, then cc, mc and yc are 255
                // and yLum is 255. cb and cr are both 128, because each row's coefficients after
                // the constant sum to zero. After the final inversion the pixel is written as Y 0,
                // Cb 127, Cr 127, K 0.
                double cb = 128.0D - 0.16874D * cc - 0.33126D * mc + 0.5D * yc;
                double cr = 128.0D + 0.5D * cc - 0.41869D * mc - 0.08131D * yc;

                // Инвертируем и приводим значения к байтам
                int yRounded = TypeHelper.toByte(Double.valueOf(255.0D - clamp(yLum, 0.0D, 255.0D)), 14);
                int cbRounded = TypeHelper.toByte(Double.valueOf(255.0D - clamp(cb, 0.0D, 255.0D)), 14);
                int crRounded = TypeHelper.toByte(Double.valueOf(255.0D - clamp(cr, 0.0D, 255.0D)), 14);
                int kRounded = TypeHelper.toByte(Double.valueOf(255.0D - clamp(kc, 0.0D, 255.0D)), 14);

                // Записываем в выходной массив
                output[outIndex + 3] = (byte) kRounded;
                output[outIndex + 2] = (byte) crRounded;
                output[outIndex + 1] = (byte) cbRounded;
                output[outIndex] = (byte) yRounded;

                // Output advances by four while input advances by three, matching one RGB triple
                // per YCCK quad.
                outIndex += 4;
                i += 3;
            }

        } else {
            throw new WriteException();
        }
    }

    @Override
    protected byte[] pack(int[] input) {
        int outIndex = 0;
        // Four bytes per packed pixel; the top (alpha) byte of each int is never read.
        byte[] result = new byte[input.length * 4];
        double[] cmyk = new double[4];

        for (int i = 0; i < input.length; ++i) {
            int pixel = input[i];

            // Извлекаем каналы RGB (0-255) и нормализуем в [0, 1]
            double[] rgb = new double[]{
                    (double) ((byte) ((pixel >> 16) & 255) & 255) / 255.0D,
                    (double) ((byte) ((pixel >> 8) & 255) & 255) / 255.0D,
                    (double) ((byte) (pixel & 255) & 255) / 255.0D
            };

            // Преобразуем в CMYK
            this.colorTransform.transform(rgb, cmyk);

            // Масштабируем CMYK в диапазон [0, 255] и инвертируем
            double cc = 255.0D - clamp(cmyk[0] * 255.0D, 0.0D, 255.0D);
            double mc = 255.0D - clamp(cmyk[1] * 255.0D, 0.0D, 255.0D);
            double yc = 255.0D - clamp(cmyk[2] * 255.0D, 0.0D, 255.0D);
            double kc = 255.0D - clamp(cmyk[3] * 255.0D, 0.0D, 255.0D);

            // Преобразуем в YCbCr
            double yLum = cc * 0.299D + mc * 0.587D + yc * 0.114D;
            double cb = 128.0D - 0.16874D * cc - 0.33126D * mc + 0.5D * yc;
            double cr = 128.0D + 0.5D * cc - 0.41869D * mc - 0.08131D * yc;

            // Инвертируем, приводим к байтам и записываем в результат
            result[outIndex] = TypeHelper.toByte(
                    Double.valueOf(255.0D - clamp(yLum, 0.0D, 255.0D)),
                    14
            );
            result[outIndex + 1] = TypeHelper.toByte(
                    Double.valueOf(255.0D - clamp(cb, 0.0D, 255.0D)),
                    14
            );
            result[outIndex + 2] = TypeHelper.toByte(
                    Double.valueOf(255.0D - clamp(cr, 0.0D, 255.0D)),
                    14
            );
            result[outIndex + 3] = TypeHelper.toByte(
                    Double.valueOf(255.0D - clamp(kc, 0.0D, 255.0D)),
                    14
            );

            // Uses the same Y, Cb, Cr, K order and rounding as convert, so both paths give
            // identical bytes for the same colour.
            outIndex += 4;
        }

        return result;
    }

    /**
     * Pins a value into [min, max]. NaN passes through unchanged because both comparisons are
     * false.
     */
    private static double clamp(double value, double min, double max) {
        return value < min ? min : (value > max ? max : value);
    }
}
