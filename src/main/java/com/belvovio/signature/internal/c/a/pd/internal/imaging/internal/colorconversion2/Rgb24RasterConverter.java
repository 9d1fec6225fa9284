package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.colorconversion2;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.ColorSpaceUtils;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DecodeOptions;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.PixelDataFormat2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.pd.internal.io.BaseStream;

/**
 * The helper class is intended to convert raw pixel data for the RGB24 color space into the same format
 */
public class Rgb24RasterConverter extends AbstractRasterConverter {
    /**
     * Construct an instance of Rgb24RasterConverter.
     */
    public Rgb24RasterConverter(BaseStream colorSpace, DecodeOptions options, Rectangle2 pageSize, boolean invert) {
        // The base converter receives its own copy of the page rectangle.
        super(colorSpace, options, pageSize.Clone(), invert);
    }

    /**
     * Gets pixel data format of the input image.
     *
     * @return PixelDataFormat value for this converter.
     */
    @Override
    protected PixelDataFormat2 getPixelFormat() {
        return PixelDataFormat2.getRgb24Bpp();
    }

    /**
     * Packs integer RGB24 array into required match to PixelDataFormat.RGB24
     *
     * @param pixels Raw page data array.
     * @return Packed byte array.
     */
    @Override
    protected byte[] packPixels(int[] pixels) {
        byte[] bytes = new byte[pixels.length * getPixelFormat().getChannelsCount()];

        for (int i = 0; i < pixels.length; i++) {
            // Bits 24-31 are dropped; R comes from bits 16-23, G from 8-15 and B from 0-7.
            bytes[i * 3] = (byte) ((pixels[i] >> 16) & 0xFF);
            bytes[i * 3 + 1] = (byte) ((pixels[i] >> 8) & 0xFF);
            bytes[i * 3 + 2] = (byte) (pixels[i] & 0xFF);
        }

        return bytes;
    }

    /**
     * Check if color space is supported by this converter
     *
     * @param colorSpace Color space to check.
     * @return{@code true} if color space is supported; otherwise, {@code false} .
     */
    @Override
    protected boolean isSupportedColorSpace(BaseStream colorSpace) {
        return ColorSpaceUtils.isRgbColorSpace(colorSpace);
    }

    /**
     * Unpacks byte array output into an integer array in RGB24 format
     *
     * @param pixels   Raw page data array of the RGB24 format
     * @param bytes    Source raw byte array converted from integer RGB24 array
     * @param channels Number of channels in the image form the output byte array
     */
    @Override
    protected void unpackPixels(int[] pixels, byte[] bytes, int channels) {
        // Unlike the base version, this keeps each pixel's original alpha byte. 0x80AABBCC with
        // output 11, 22, 33 becomes 0x80112233.
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = (int) ((pixels[i] & 0xFF000000) | ((bytes[i * channels] & 0xFF) << 16) | ((bytes[i * channels + 1] & 0xFF) << 8) | (bytes[i * channels + 2] & 0xFF));
        }
    }
}
