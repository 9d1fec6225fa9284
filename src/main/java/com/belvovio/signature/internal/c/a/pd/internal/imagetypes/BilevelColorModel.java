/*
 * Maps 1-bit pixel samples to opaque black or white, and maps packed RGB colors back to a single
 * bit. Reading from an int sample or from the first element of a byte array gives 0 for a zero
 * sample and 255 for any other value, on all three channels. Writing averages the red, green and
 * blue bytes of a packed int and picks the bit with a 127 threshold. Alpha is always 255.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imagetypes;

import java.awt.Transparency;
import java.awt.color.ColorSpace;
import java.awt.image.ColorModel;
import java.awt.image.DataBuffer;
import java.awt.image.Raster;

/**
 * A {@link ColorModel} for 1bpp images.
 */
public class BilevelColorModel extends ColorModel {
    private static final byte BIT_ZERO = 0;
    private static final byte BIT_ONE = 1;

    private static final int MIN_LEVEL = 0;
    private static final int MAX_LEVEL = 255;

    private static final int MID_LEVEL = 127;

    public BilevelColorModel() {
        // One bit per pixel, one bit per listed component, sRGB, no alpha, opaque, with bytes as
        // the transfer type.
        super(1, new int[]{1, 1, 1, 1}, ColorSpace.getInstance(ColorSpace.CS_sRGB), false,
                false, Transparency.OPAQUE, DataBuffer.TYPE_BYTE);
    }

    @Override
    public boolean isCompatibleRaster(Raster raster) {
        return true;
    }

    @Override
    public int getRed(int level) {
        return grayLevel(level);
    }

    @Override
    public int getGreen(int level) {
        return grayLevel(level);
    }

    @Override
    public int getBlue(int level) {
        return grayLevel(level);
    }

    @Override
    public int getAlpha(int pixel) {
        return MAX_LEVEL;
    }

    @Override
    public int getAlpha(Object inData) {
        return MAX_LEVEL;
    }

    @Override
    public int getRed(Object inData) {
        return grayLevelOf(inData);
    }

    @Override
    public int getGreen(Object inData) {
        return grayLevelOf(inData);
    }

    @Override
    public int getBlue(Object inData) {
        return grayLevelOf(inData);
    }

    private int grayLevel(int bit) {
        return (bit == BIT_ZERO) ? MIN_LEVEL : MAX_LEVEL;
    }

    private int grayLevelOf(Object bits) {
        return grayLevel(((byte[]) bits)[0]);
    }

    @Override
    public Object getDataElements(int rgb, Object pixel) {
        byte[] dataElements = (pixel == null) ? new byte[1] : (byte[]) pixel;

        // Uses a strict threshold and ignores the alpha byte of rgb: 0x808080 averages to 128 and
        // gives 1, while 0x7F7F7F averages to 127 and gives 0.
        dataElements[0] = luminance(rgb) > MID_LEVEL ? BIT_ONE : BIT_ZERO;

        return dataElements;
    }

    private float luminance(int rgb) {
        return (((rgb >> 16) & 0xFF) + ((rgb >> 8) & 0xFF) + ((rgb) & 0xFF)) / 3f;
    }
}
