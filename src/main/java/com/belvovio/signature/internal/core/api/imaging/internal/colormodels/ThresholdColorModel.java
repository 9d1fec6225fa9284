/*
 * Maps 1-bit opaque pixels to black or white and turns colours into such pixels by a brightness
 * threshold. Reading gives 0 for a zero sample and 255 for any non-zero one, the same value on all
 * three channels, with full alpha. Writing averages the red, green and blue bytes of a packed
 * colour and stores 1 above the threshold, 0 otherwise.
 */
package com.belvovio.signature.internal.core.api.imaging.internal.colormodels;

import java.awt.color.ColorSpace;
import java.awt.image.ColorModel;
import java.awt.image.DataBuffer;
import java.awt.image.Raster;

public class ThresholdColorModel extends ColorModel {
    private static final byte ZERO_BYTE = 0;
    private static final byte ONE_BYTE = 1;
    private static final int ZERO_VALUE = 0;
    private static final int MAX_VALUE = 255;
    /**
     * Integer division gives 127, so an average must be at least 127.33 to count as bright.
     */
    private static final int THRESHOLD = (MAX_VALUE - ZERO_VALUE) / 2;

    public ThresholdColorModel() {
        // One bit per pixel, opaque, no alpha, byte transfer type.
        super(1, new int[] {1, 1, 1, 1}, ColorSpace.getInstance(ColorSpace.CS_sRGB), false, false,
                ColorModel.OPAQUE, DataBuffer.TYPE_BYTE);
    }

    @Override
    public boolean isCompatibleRaster(Raster raster) {
        return true;
    }

    @Override
    public int getRed(int pixel) {
        return binarize(pixel);
    }

    @Override
    public int getGreen(int pixel) {
        return binarize(pixel);
    }

    @Override
    public int getBlue(int pixel) {
        return binarize(pixel);
    }

    @Override
    public int getAlpha(int i) {
        return MAX_VALUE;
    }

    @Override
    public int getAlpha(Object inData) {
        return MAX_VALUE;
    }

    @Override
    public int getRed(Object inData) {
        return binarizeElement(inData);
    }

    @Override
    public int getGreen(Object inData) {
        return binarizeElement(inData);
    }

    @Override
    public int getBlue(Object inData) {
        return binarizeElement(inData);
    }

    private int binarize(int pixel) {
        // Any non-zero sample counts as white; a byte of -1 read through binarizeElement also
        // gives 255.
        return pixel == ZERO_VALUE ? ZERO_VALUE : MAX_VALUE;
    }

    private int binarizeElement(Object inData) {
        return binarize(((byte[]) inData)[0]);
    }

    @Override
    public Object getDataElements(int rgb, Object pixel) {
        byte[] pixelByte = null;
        if (pixel == null) {
            pixelByte = new byte[1];
        } else {
            pixelByte = (byte[]) pixel;
        }
        // Grey 0x808080 averages 128 and stores 1; 0x7F7F7F averages 127, not above the threshold,
        // and stores 0.
        pixelByte[0] = luminance(rgb) > THRESHOLD ? ONE_BYTE : ZERO_BYTE;
        return pixelByte;
    }

    private float luminance(int color) {
        // Unweighted mean of the three colour bytes; alpha bits are ignored.
        return ((color >> 16 & 0xFF) + (color >> 8 & 0xFF) + (color & 0xFF)) / 3f;
    }
}
