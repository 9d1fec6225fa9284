/*
 * Color model for 64-bit RGBA, holding four unsigned 16-bit samples per pixel with alpha last, in
 * sRGB and marked translucent. Color samples move between 8 and 16 bits through ColorMath. Alpha
 * uses its own private pair, eightBitToShort and shortToEightBit, which must stay inverse to each
 * other. getAlphaRaster exposes the last band as a child raster. BANDS and BAND_OFFSETS let other
 * builders match the raster made here.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imagetypes;

import com.belvovio.signature.internal.c.a.pd.internal.color.ColorMath;

import java.awt.Transparency;
import java.awt.color.ColorSpace;
import java.awt.image.ColorModel;
import java.awt.image.DataBuffer;
import java.awt.image.DataBufferUShort;
import java.awt.image.PixelInterleavedSampleModel;
import java.awt.image.Raster;
import java.awt.image.SampleModel;
import java.awt.image.WritableRaster;

public class Rgba16ColorModel extends ColorModel {
    public static final int BANDS = 4;
    public static final int[] BAND_OFFSETS = {0, 1, 2, 3};

    public Rgba16ColorModel() {
        this(false);
    }

    /**
     * Subclasses choose the premultiplied flag through this constructor; the public constructor
     * passes false.
     */
    protected Rgba16ColorModel(boolean isAlphaPremultiplied) {
        super(
                BANDS * Short.SIZE, new int[]{Short.SIZE,Short.SIZE,Short.SIZE,Short.SIZE}, ColorSpace.getInstance(ColorSpace.CS_sRGB), true,
                isAlphaPremultiplied, Transparency.TRANSLUCENT, DataBuffer.TYPE_USHORT
        );
    }

    @Override
    public WritableRaster createCompatibleWritableRaster(int w, int h) {
        // Same layout scheme as the three-band model, with four bands. A 4×2 raster has a row
        // stride of 16 and 32 shorts in all.
        return Raster.createWritableRaster(
                new PixelInterleavedSampleModel(
                        DataBuffer.TYPE_USHORT, w, h, BANDS,
                        BANDS * w, BAND_OFFSETS), new DataBufferUShort(w * h * BANDS), null);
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
    public int getAlpha(int pixel) {
        return 255;
    }

    @Override
    public int getAlpha(Object inData) {
        // Alpha is decoded by shortToEightBit rather than ColorMath, to match how getDataElements
        // encodes it.
        return shortToEightBit(((short[]) inData)[3]);
    }

    @Override
    public int getRed(Object inData) {
        return ColorMath.to8Bit(((short[]) inData)[0] & 0xffff) & 0xff;
    }

    @Override
    public int getGreen(Object inData) {
        return ColorMath.to8Bit(((short[]) inData)[1] & 0xffff) & 0xff;
    }

    @Override
    public int getBlue(Object inData) {
        return ColorMath.to8Bit(((short[]) inData)[2] & 0xffff) & 0xff;
    }

    @Override
    public Object getDataElements(int rgb, Object pixel) {
        short[] dataElements = (pixel == null) ? new short[BANDS] : (short[]) pixel;

        // Here the top byte of rgb is kept as alpha.
        byte a = (byte) ((rgb >> 24) & 0xFF);
        byte r = (byte) ((rgb >> 16) & 0xFF);
        byte g = (byte) ((rgb >> 8) & 0xFF);
        byte b = (byte) (rgb & 0xFF);

        dataElements[0] = expandSample(r);
        dataElements[1] = expandSample(g);
        dataElements[2] = expandSample(b);
        // Alpha is stored in the private encoding, not the ColorMath scaling used for the color
        // channels.
        dataElements[3] = eightBitToShort(a);

        return dataElements;
    }

    @Override
    public WritableRaster getAlphaRaster(WritableRaster raster)
    {
        // The child keeps the parent's bounds and origin and lists only the last band, index 3 for
        // a four-band raster. Writes through it change the parent's alpha samples.
        int minX = raster.getMinX();
        int minY = raster.getMinY();

        return raster.createWritableChild(
                minX, minY, raster.getWidth(), raster.getHeight(),
                minX, minY, new int[]{raster.getNumBands() - 1});
    }

    private int combineToEightBit(byte hi, byte lo) {
        // Rebuilds hi*255+lo and divides it by 32 with a shift. An encoded 100 is hi 12 and lo
        // 140, giving 3200 and then 100. Values whose shifted result would exceed 255 go through
        // ColorMath.to8Bit instead.
        int height = ((hi & 0xff) * 255 + (lo & 0xff));
        if ((height >> 5) > 255) {
            return ColorMath.to8Bit(height) & 0xff;
        }
        return (height >> 5) & 0xff;

    }

    private int shortToEightBit(short hi) {
        return combineToEightBit((byte) ((hi >> 8) & 0xff), (byte) (hi & 0xff));
    }

    private short eightBitToShort(byte value) {
        int b = (value & 0xff) << 5;
        // Stores the quotient and remainder of value*32 divided by 255 in the high and low bytes.
        // For 255 this gives 8160, so hi 32 and lo 0. For 100 it gives 3200, so hi 12 and lo 140.
        return (short)(((b/255) & 0xff)<<8 | (b%255) & 0xff);
    }

    private int combineBytes(byte hi, byte lo) {
        return ColorMath.to8Bit((hi & 0xFF) << Byte.SIZE | lo & 0xFF) & 0xFF;
    }

    private short expandSample(byte value) {
        // Keeps only the low 16 bits of the expanded value.
        return (short) (ColorMath.to16Bit(value) & 0xFFFF);
    }
}
