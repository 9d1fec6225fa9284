/*
 * Describes sRGB pixels with non-premultiplied alpha, stored as four 16-bit samples in an
 * interleaved short buffer. Colour channels pass through ColorMath between 8 and 16 bits. Alpha
 * uses a separate packing: getDataElements writes it with to16Bit, and getAlpha(Object) reads it
 * back with alphaFromShort and combineTo8Bit, which return the original 8-bit alpha exactly.
 * getAlphaRaster exposes the last band as the alpha channel.
 */
package com.belvovio.signature.internal.core.api.imaging.internal.colormodels;

import com.belvovio.signature.internal.core.api.imaging.internal.color.ColorMath;

import java.awt.color.ColorSpace;
import java.awt.image.ColorModel;
import java.awt.image.DataBuffer;
import java.awt.image.DataBufferUShort;
import java.awt.image.PixelInterleavedSampleModel;
import java.awt.image.Raster;
import java.awt.image.SampleModel;
import java.awt.image.WritableRaster;

public class Rgba64ColorModel extends ColorModel {
    public static final int BANDS = 4;
    public static final int[] BAND_OFFSETS = new int[] {0, 1, 2, 3};

    public Rgba64ColorModel() {
        this(false);
    }

    /**
     * Lets subclasses choose premultiplied alpha; the public constructor passes false.
     */
    protected Rgba64ColorModel(boolean alphaPreMult) {
        super(BANDS * 16, new int[] {16, 16, 16, 16},
                ColorSpace.getInstance(ColorSpace.CS_sRGB), true, alphaPreMult,
                ColorModel.TRANSLUCENT, DataBuffer.TYPE_USHORT);
    }

    @Override
    public WritableRaster createCompatibleWritableRaster(int w, int h) {
        return Raster.createWritableRaster(
                new PixelInterleavedSampleModel(DataBuffer.TYPE_USHORT, w, h,
                        BANDS, BANDS * w, BAND_OFFSETS),
                new DataBufferUShort(w * h * BANDS), null);
    }

    @Override
    public boolean isCompatibleRaster(Raster raster) {
        return true;
    }

    @Override
    public boolean isCompatibleSampleModel(SampleModel sm) {
        return sm instanceof PixelInterleavedSampleModel && sm.getNumBands() == BANDS;
    }

    @Override
    public int getRed(int pixel) {
        return 0;
    }

    @Override
    public int getGreen(int pixel) {
        return 0;
    }

    @Override
    public int getBlue(int pixel) {
        return 0;
    }

    @Override
    public int getAlpha(int i) {
        return 255;
    }

    @Override
    public int getAlpha(Object inData) {
        // Reads band 3 as a packed alpha value, not a linearly scaled 16-bit one.
        short r = ((short[]) inData)[3];
        return alphaFromShort(r);
    }

    @Override
    public int getRed(Object inData) {
        short r = ((short[]) inData)[0];

        return ColorMath.scaleTo8Bit(r & 0xFFFF) & 0xFF;
    }

    @Override
    public int getGreen(Object inData) {
        short r = ((short[]) inData)[1];
        return ColorMath.scaleTo8Bit(r & 0xFFFF) & 0xFF;
    }

    @Override
    public int getBlue(Object inData) {
        short r = ((short[]) inData)[2];
        return ColorMath.scaleTo8Bit(r & 0xFFFF) & 0xFF;
    }

    @Override
    public Object getDataElements(int rgb, Object pixel) {
        short[] pixelByte = null;
        if (pixel == null) {
            pixelByte = new short[BANDS];
        } else {
            pixelByte = (short[]) pixel;
        }

        // Unlike the colour bytes, alpha goes through to16Bit so that getAlpha(Object) can recover
        // it exactly.
        byte a = (byte) ((rgb >> 24) & 0xFF);
        byte r = (byte) ((rgb >> 16) & 0xFF);
        byte g = (byte) ((rgb >> 8) & 0xFF);
        byte b = (byte) ((rgb) & 0xFF);

        pixelByte[0] = expand8To16(r);
        pixelByte[1] = expand8To16(g);
        pixelByte[2] = expand8To16(b);
        pixelByte[3] = to16Bit(a);

        return pixelByte;
    }

    @Override
    public WritableRaster getAlphaRaster(WritableRaster raster) {
        // The child raster covers the same area at the same origin but holds only the last band,
        // the alpha samples at offset 3.
        int x = raster.getMinX();
        int y = raster.getMinY();
        int[] band = new int[] {raster.getNumBands() - 1};
        return raster.createWritableChild(x, y, raster.getWidth(), raster.getHeight(), x, y, band);
    }

    private int combineTo8Bit(byte upperB, byte lowerB) {
        // Undoes to16Bit as upper * 255 + lower, then shifts right by 5: stored 0x0C8C gives 12 *
        // 255 + 140 = 3200, and 3200 >> 5 = 100.
        int val16bit = (upperB & 0xFF) * 0xFF + (lowerB & 0xFF);
        int val8bit = val16bit >> 5;
        // A sample that to16Bit never writes, such as 0xFFFF (recombined to 65280, shifted to
        // 2040), exceeds 255 and falls back to scaling the recombined value.
        return val8bit > 0xFF ? ColorMath.scaleTo8Bit(val16bit) & 0xFF : val8bit & 0xFF;
    }

    private int alphaFromShort(short r) {
        byte upperB = (byte) ((r >> 8) & 0xFF);
        byte lowerB = (byte) (r & 0xFF);

        return combineTo8Bit(upperB, lowerB);
    }

    private short to16Bit(byte b) {
        // Alpha times 32 is stored as quotient and remainder by 255 in the high and low bytes: 100
        // gives 3200, that is 12 and 140, stored as 0x0C8C; 255 gives 8160, that is 32 and 0,
        // stored as 0x2000.
        int val16 = (b & 0xFF) << 5;
        return (short) ((((val16 / 0xFF) & 0xFF) << 8) | (val16 % 0xFF) & 0xFF);
    }

    private int reduceTo8Bit(byte upperB, byte lowerB) {
        int val16bit = (upperB & 0xFF) << 8 | (lowerB & 0xFF);
        return ColorMath.scaleTo8Bit(val16bit) & 0xFF;
    }

    private short expand8To16(byte b) {
        return (short) (ColorMath.scaleTo16Bit(b) & 0xFFFF);
    }
}
