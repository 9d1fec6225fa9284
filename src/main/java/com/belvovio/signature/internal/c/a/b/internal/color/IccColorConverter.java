/*
 * Converts RGB pixels to four bytes each through an ICC color transform whose two profiles are
 * read from streams. Built-in sRGB and SWOP profiles are loaded instead when a stream fails with a
 * TagException. transform and packSamples run the same steps per pixel: normalize each channel to
 * 0..1 and convert it to four components scaled to 0..255. They then invert the first three, apply
 * YCbCr weights to the inverted values, and invert and clamp all four outputs. The loaded
 * ColorTransform is the only state the two methods share.
 */
package com.belvovio.signature.internal.c.a.b.internal.color;

import com.belvovio.signature.internal.drawing.callbacks.ResultSink;
import com.belvovio.signature.internal.c.a.b.internal.codec2.BlockEncoder;
import com.belvovio.signature.internal.tiff.exception.TagException;
import com.belvovio.signature.internal.tiff.exception.WriteException;
import com.belvovio.signature.internal.shaded.imaging.core.internal.color.ColorTransform;
import com.belvovio.signature.internal.c.a.b.internal.io.AsyncStream;
import com.belvovio.signature.internal.raster2.IccProfiles;
import com.belvovio.signature.internal.raster2.PixelFormat2;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

/**
 * Converts RGB pixels to inverted YCCK (CMYK via ICC profiles, then CMY to YCbCr).
 */
public class IccColorConverter extends BlockEncoder {

    /**
     * Set up once in the constructor with both profiles loaded, then reused by every call to
     * transform and packSamples.
     */
    private final ColorTransform transform;

    public IccColorConverter(ResultSink encoder,
                             AsyncStream memoryStream1, AsyncStream memoryStream2) {
        this.encoder = encoder;
        this.codingParams = PixelFormat2.getYcck();
        transform = new ColorTransform();

        // Unreadable profiles fall back to the built-in ones
        try {
            // Only a TagException selects the fallback, and any other exception from loadProfile
            // leaves the constructor. The first profile or its fallback is always loaded before
            // the second.
            transform.loadProfile(memoryStream1);
        } catch (TagException e) {
            transform.loadProfile(IccProfiles.createSrgbProfile().getData());
        }

        try {
            transform.loadProfile(memoryStream2);
        } catch (TagException e) {
            transform.loadProfile(IccProfiles.createSwopProfile().getData());
        }
    }

    @Override
    protected void transform(byte[] srcPixels, byte[] dstPixels) {
        if (srcPixels.length % 3 != 0 && dstPixels.length % 4 != 0) {
            throw new WriteException();
        }

        // Both arrays are reused across pixels: despite their names, ycck holds the normalized RGB
        // input and rgb receives the four converted components.
        double[] ycck = new double[3];
        double[] rgb = new double[4];

        // Each 3-byte source pixel yields 4 destination bytes, so outIndex advances by 4 while
        // pixelIndex advances by 3. dstPixels therefore needs room for srcPixels.length / 3 * 4
        // bytes.
        for (int pixelIndex = 0, outIndex = 0; pixelIndex < srcPixels.length; pixelIndex += 3) {
            double red = (srcPixels[pixelIndex] & 0xFF) / 255.;
            double green = (srcPixels[pixelIndex + 1] & 0xFF) / 255.;
            double blue = (srcPixels[pixelIndex + 2] & 0xFF) / 255.;
            ycck[0] = red;
            ycck[1] = green;
            ycck[2] = blue;
            // Converting RGB -> CMYK
            transform.convert(ycck, rgb);
            double cyan = rgb[0] * 255;
            double magenta = rgb[1] * 255;
            double yellow = rgb[2] * 255;
            double key = rgb[3] * 255;
            // Example: if the transform returns all zeros, cyan, magenta and yellow become 255.
            // That gives y = 255 and cb = cr = 128, because each set of chroma weights sums to
            // zero. After the final inversion the pixel is 0, 127, 127 with key 255.
            cyan = 255. - clamp(cyan, 0, 255);
            magenta = 255. - clamp(magenta, 0, 255);
            yellow = 255. - clamp(yellow, 0, 255);
            double y = 0.299 * cyan + 0.587 * magenta + 0.114 * yellow;
            double cb = 128.0 - 0.16874 * cyan - 0.33126 * magenta + 0.5 * yellow;
            double cr = 128.0 + 0.5 * cyan - 0.41869 * magenta - 0.08131 * yellow;
            y = 255 - clamp(y, 0, 255);
            cb = 255 - clamp(cb, 0, 255);
            cr = 255 - clamp(cr, 0, 255);
            key = 255 - clamp(key, 0, 255);
            dstPixels[outIndex + 0] = TypeHelper.castToByte(y, 14);
            dstPixels[outIndex + 1] = TypeHelper.castToByte(cb, 14);
            dstPixels[outIndex + 2] = TypeHelper.castToByte(cr, 14);
            dstPixels[outIndex + 3] = TypeHelper.castToByte(key, 14);
            outIndex += 4;
        }
    }

    @Override
    protected byte[] packSamples(int[] samples) {
        // Each packed sample produces four output bytes.
        byte[] pixels = new byte[samples.length * 4];
        double[] rgb = new double[4];

        for (int index = 0, outIndex = 0; index < samples.length; index++) {
            int pixel = samples[index];
            // Red, green and blue are read only from bits 16..23, 8..15 and 0..7, so any higher
            // bits of the int are ignored.
            byte r = (byte) (0xFF & (pixel >> 16));
            byte g = (byte) (0xFF & (pixel >> 8));
            byte b = (byte) (0xFF & pixel);
            double red = (r & 0xFF) / 255.;
            double green = (g & 0xFF) / 255.;
            double blue = (b & 0xFF) / 255.;
            double[] ycck = {red, green, blue};
            // Converting RGB -> CMYK
            transform.convert(ycck, rgb);
            double cyan = rgb[0] * 255;
            double magenta = rgb[1] * 255;
            double yellow = rgb[2] * 255;
            double key = rgb[3] * 255;
            cyan = 255. - clamp(cyan, 0, 255);
            magenta = 255. - clamp(magenta, 0, 255);
            yellow = 255. - clamp(yellow, 0, 255);
            double y = 0.299 * cyan + 0.587 * magenta + 0.114 * yellow;
            double cb = 128.0 - 0.16874 * cyan - 0.33126 * magenta + 0.5 * yellow;
            double cr = 128.0 + 0.5 * cyan - 0.41869 * magenta - 0.08131 * yellow;
            y = 255 - clamp(y, 0, 255);
            cb = 255 - clamp(cb, 0, 255);
            cr = 255 - clamp(cr, 0, 255);
            key = 255 - clamp(key, 0, 255);
            pixels[outIndex + 0] = TypeHelper.castToByte(y, 14);
            pixels[outIndex + 1] = TypeHelper.castToByte(cb, 14);
            pixels[outIndex + 2] = TypeHelper.castToByte(cr, 14);
            pixels[outIndex + 3] = TypeHelper.castToByte(key, 14);
            outIndex += 4;
        }

        return pixels;
    }

    /**
     * A NaN value passes through unchanged, because both comparisons are false.
     */
    private static double clamp(double value, double min, double max) {
        return value < min ? min : (value > max ? max : value);
    }
}
