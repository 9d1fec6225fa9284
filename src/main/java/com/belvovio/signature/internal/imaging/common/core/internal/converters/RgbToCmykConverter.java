/*
 * Turns 8-bit RGB pixels into four bytes per pixel in the CMYK pixel format, either through an ICC
 * ColorTransform built in the constructor or through a closed-form formula when no transform
 * exists. The two entry points are convert, for interleaved RGB byte buffers, and pack, for int
 * pixels holding red in bits 16-23, green in 8-15 and blue in 0-7; each picks its path by whether
 * transform is null. Every path stores each channel as 255 times one minus its value, clamped to
 * 0..255, so a channel value of 0 stores 255 and a value of 1 stores 0.
 */
package com.belvovio.signature.internal.imaging.common.core.internal.converters;

import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.drawing.callbacks.ResultSink;
import com.belvovio.signature.internal.shaded.imaging.core.internal.color.ColorTransform;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.tiff.exception.TagException;
import com.belvovio.signature.internal.tiff.exception.WriteException;
import com.belvovio.signature.internal.c.a.b.internal.io.AsyncStream;
import com.belvovio.signature.internal.raster2.IccProfiles;
import com.belvovio.signature.internal.raster2.PixelFormat2;

/**
 * Converts RGB pixel data to CMYK color space.
 * Supports both naive conversion and ICC profile-based color transformation.
 */
public class RgbToCmykConverter extends PixelConverter {
    /**
     * Null unless both profiles were given to the constructor. Its presence alone selects the ICC
     * path in convert and pack, and it is assigned nowhere else.
     */
    private ColorTransform transform;

    /**
     * Creates an RgbToCmykConverter with optional ICC color profiles.
     *
     * @param inner         Result sink to receive converted pixels
     * @param sourceProfile Source RGB ICC profile (null for naive conversion)
     * @param targetProfile Target CMYK ICC profile (null for naive conversion)
     */
    public RgbToCmykConverter(ResultSink inner, AsyncStream sourceProfile, AsyncStream targetProfile) {
        this.inner = inner;
        // The output format is CMYK whichever conversion path is later used.
        this.pixelFormat = PixelFormat2.getCmyk();

        // Passing only one profile leaves transform null, so the naive formula is used; both
        // streams are needed to build a transform.
        if (sourceProfile != null && targetProfile != null) {
            this.transform = new ColorTransform();

            try {
                // Profiles are added source first, then target, and the fallbacks below keep that
                // same order.
                this.transform.addProfile(sourceProfile);
            } catch (TagException e) {
                // If the given source profile's tags cannot be read, a built-in sRGB profile takes
                // its place so the transform still gets an input side; exceptions other than
                // TagException propagate out of the constructor.
                this.transform.addProfile(IccProfiles.createSrgbProfile().getData());
            }

            try {
                this.transform.addProfile(targetProfile);
            } catch (TagException e) {
                // Likewise an unreadable target profile is replaced by a built-in SWOP profile
                // rather than ending construction.
                this.transform.addProfile(IccProfiles.createSwopProfile().getData());
            }
        }
    }

    /**
     * Converts RGB bytes to CMYK bytes.
     */
    @Override
    protected void convert(byte[] rgbBytes, byte[] cmykBytes) {
        // Dispatch depends only on whether the constructor built a transform; pack applies the
        // same rule.
        if (transform != null) {
            convertRgbToCmykWithTransform(rgbBytes, cmykBytes, transform);
        } else {
            convertRgbToCmykNaive(rgbBytes, cmykBytes);
        }
    }

    /**
     * Converts RGB pixels to packed CMYK bytes.
     */
    @Override
    protected byte[] pack(int[] pixelBuffer) {
        if (transform != null) {
            return convertPixelsToCmykWithTransform(pixelBuffer, transform);
        } else {
            return convertPixelsToCmykNaive(pixelBuffer);
        }
    }

    /**
     * Converts RGB bytes to CMYK using ICC color transform.
     */
    private void convertRgbToCmykWithTransform(byte[] rgbBytes, byte[] cmykBytes, ColorTransform colorTransform) {
        // Reads three bytes per pixel from rgbBytes and writes four to cmykBytes, so cmykBytes
        // must have room for four bytes per three RGB bytes; the loop is bounded by rgbBytes
        // alone.
        int rgbIndex = 0;
        int cmykIndex = 0;

        int rgbLength = rgbBytes.length;
        int cmykLength = cmykBytes.length;
        if (rgbLength % 3 != 0 && cmykLength % 4 != 0) {
            throw new WriteException();
        }

        // Both component arrays are allocated once per call and refilled for each pixel rather
        // than created inside the loop.
        double[] rgbComponents = new double[3];
        double[] cmykComponents = new double[4];

        while (rgbIndex < rgbBytes.length) {
            // Normalize RGB values to 0-1 range
            rgbComponents[0] = (rgbBytes[rgbIndex] & 0xFF) / 255.0;
            rgbComponents[1] = (rgbBytes[rgbIndex + 1] & 0xFF) / 255.0;
            rgbComponents[2] = (rgbBytes[rgbIndex + 2] & 0xFF) / 255.0;
            rgbIndex += 3;

            // Apply ICC color transform
            colorTransform.transform(rgbComponents, cmykComponents);

            // Transform output is read straight from cmykComponents; any value outside 0..1 is
            // absorbed by the clamp below.
            double cyan = cmykComponents[0];
            double magenta = cmykComponents[1];
            double yellow = cmykComponents[2];
            double black = cmykComponents[3];

            // Convert to bytes and invert for final CMYK values
            cmykBytes[cmykIndex++] = TypeHelper.toByte(clamp(255.0 * (1.0 - cyan), 0.0, 255.0), 14);
            cmykBytes[cmykIndex++] = TypeHelper.toByte(clamp(255.0 * (1.0 - magenta), 0.0, 255.0), 14);
            cmykBytes[cmykIndex++] = TypeHelper.toByte(clamp(255.0 * (1.0 - yellow), 0.0, 255.0), 14);
            cmykBytes[cmykIndex++] = TypeHelper.toByte(clamp(255.0 * (1.0 - black), 0.0, 255.0), 14);
        }
    }

    /**
     * Converts RGB pixels to CMYK using ICC color transform.
     */
    private byte[] convertPixelsToCmykWithTransform(int[] pixelBuffer, ColorTransform colorTransform) {
        // The output holds exactly four bytes per input int, so an empty buffer yields an empty
        // array.
        byte[] cmykBytes = new byte[pixelBuffer.length * 4];
        int cmykIndex = 0;

        double[] rgbComponents = new double[3];
        double[] cmykComponents = new double[4];

        for (int i = 0; i < pixelBuffer.length; i++) {
            int pixel = pixelBuffer[i];

            // Normalize RGB values to 0-1 range
            rgbComponents[0] = ((byte) ((pixel >> 16) & 0xFF) & 0xFF) / 255.0;
            rgbComponents[1] = ((byte) ((pixel >> 8) & 0xFF) & 0xFF) / 255.0;
            rgbComponents[2] = ((byte) (pixel & 0xFF) & 0xFF) / 255.0;

            // Apply ICC color transform
            colorTransform.transform(rgbComponents, cmykComponents);

            double cyan = cmykComponents[0];
            double magenta = cmykComponents[1];
            double yellow = cmykComponents[2];
            double black = cmykComponents[3];

            // Convert to bytes and invert for final CMYK values
            cmykBytes[cmykIndex++] = TypeHelper.toByte(clamp(255.0 * (1.0 - cyan), 0.0, 255.0), 14);
            cmykBytes[cmykIndex++] = TypeHelper.toByte(clamp(255.0 * (1.0 - magenta), 0.0, 255.0), 14);
            cmykBytes[cmykIndex++] = TypeHelper.toByte(clamp(255.0 * (1.0 - yellow), 0.0, 255.0), 14);
            cmykBytes[cmykIndex++] = TypeHelper.toByte(clamp(255.0 * (1.0 - black), 0.0, 255.0), 14);
        }

        return cmykBytes;
    }

    /**
     * Naive RGB to CMYK conversion without ICC profiles.
     */
    private void convertRgbToCmykNaive(byte[] rgbBytes, byte[] cmykBytes) {
        // Uses the max-component formula: K is one minus the brightest channel, and C, M and Y are
        // each channel's shortfall from that brightest value, scaled by 1 - K.
        int cmykIndex = 0;
        int rgbIndex = 0;

        while (rgbIndex < rgbBytes.length) {
            // Normalize RGB values to 0-1 range
            double red = (rgbBytes[rgbIndex] & 0xFF) / 255.0;
            double green = (rgbBytes[rgbIndex + 1] & 0xFF) / 255.0;
            double blue = (rgbBytes[rgbIndex + 2] & 0xFF) / 255.0;
            rgbIndex += 3;

            // Calculate black (K) component
            double black = 1.0 - MathUtil.max(blue, MathUtil.max(red, green));

            // Example: RGB (255, 128, 0) normalizes to (1.0, 0.502, 0.0), giving K = 0, then C =
            // 0, M = 0.498 and Y = 1.0. The byte step stores these as 255, 128, 0 and 255.
            double cyan = 0.0, magenta = 0.0, yellow = 0.0;

            // Calculate CMY components
            if (MathUtil.abs(black - 1.0) < 0.001) {
                // With 8-bit input only RGB (0, 0, 0) reaches this branch, since the smallest
                // nonzero channel is 1/255, about 0.0039. The branch also keeps the divisions
                // below from dividing by a zero 1 - K.
                cyan = 0.0;
                magenta = 0.0;
                yellow = 0.0;
            } else {
                // Because K = 1 - max, the brightest channel always gets 0 here and the others get
                // (max - channel) / max, which stays within 0..1 up to rounding.
                cyan = (1.0 - red - black) / (1.0 - black);
                magenta = (1.0 - green - black) / (1.0 - black);
                yellow = (1.0 - blue - black) / (1.0 - black);
            }

            // Each stored byte is 255 * (1 - value), so black input (K = 1, C = M = Y = 0) yields
            // 255, 255, 255 and 0.
            cmykBytes[cmykIndex++] = TypeHelper.toByte(
                    clamp(255.0 * (1.0 - cyan), 0.0, 255.0), 14);
            cmykBytes[cmykIndex++] = TypeHelper.toByte(
                    clamp(255.0 * (1.0 - magenta), 0.0, 255.0), 14);
            cmykBytes[cmykIndex++] = TypeHelper.toByte(
                    clamp(255.0 * (1.0 - yellow), 0.0, 255.0), 14);
            cmykBytes[cmykIndex++] = TypeHelper.toByte(
                    clamp(255.0 * (1.0 - black), 0.0, 255.0), 14);
        }
    }

    /**
     * Naive RGB to CMYK conversion for pixel arrays.
     */
    private byte[] convertPixelsToCmykNaive(int[] pixelBuffer) {
        // Same formula as convertRgbToCmykNaive, but driven by packed ints; the output holds four
        // bytes per int.
        byte[] cmykBytes = new byte[pixelBuffer.length * 4];
        int cmykIndex = 0;

        for (int i = 0; i < pixelBuffer.length; i++) {
            int pixel = pixelBuffer[i];

            // Normalize RGB values to 0-1 range
            double red = ((byte) ((pixel >> 16) & 0xFF) & 0xFF) / 255.0;
            double green = ((byte) ((pixel >> 8) & 0xFF) & 0xFF) / 255.0;
            double blue = ((byte) (pixel & 0xFF) & 0xFF) / 255.0;

            // Calculate black (K) component
            double black = 1.0 - MathUtil.max(blue, MathUtil.max(red, green));

            double cyan = 0.0, magenta = 0.0, yellow = 0.0;

            // Calculate CMY components
            if (MathUtil.abs(black - 1.0) < 0.001) {
                cyan = 0.0;
                magenta = 0.0;
                yellow = 0.0;
            } else {
                cyan = (1.0 - red - black) / (1.0 - black);
                magenta = (1.0 - green - black) / (1.0 - black);
                yellow = (1.0 - blue - black) / (1.0 - black);
            }

            cmykBytes[cmykIndex++] = TypeHelper.toByte(
                    clamp(255.0 * (1.0 - cyan), 0.0, 255.0), 14);
            cmykBytes[cmykIndex++] = TypeHelper.toByte(
                    clamp(255.0 * (1.0 - magenta), 0.0, 255.0), 14);
            cmykBytes[cmykIndex++] = TypeHelper.toByte(
                    clamp(255.0 * (1.0 - yellow), 0.0, 255.0), 14);
            cmykBytes[cmykIndex++] = TypeHelper.toByte(
                    clamp(255.0 * (1.0 - black), 0.0, 255.0), 14);
        }

        return cmykBytes;
    }

    /**
     * Clamps a value between minimum and maximum bounds.
     */
    private static double clamp(double value, double min, double max) {
        // Returns min for values below it, max for values above it, and the value itself
        // otherwise; NaN fails both comparisons and is returned unchanged.
        if (value < min) {
            return min;
        }
        return value > max ? max : value;
    }
}
