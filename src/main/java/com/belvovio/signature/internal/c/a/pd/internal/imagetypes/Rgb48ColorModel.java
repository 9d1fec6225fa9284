/*
 * Color model for 48-bit RGB, holding three unsigned 16-bit samples per pixel in a short array
 * with no alpha. Reading a short array scales each sample to 8 bits through ColorMath.to8Bit.
 * Writing takes the channels of a packed int and expands each to 16 bits through
 * ColorMath.to16Bit. BANDS and BAND_OFFSETS are public so that other builders can create sample
 * models matching the raster made here.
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

public class Rgb48ColorModel extends ColorModel {
    public static final int BANDS = 3;
    public static final int[] BAND_OFFSETS = {0, 1, 2};

    public Rgb48ColorModel() {
        // 48 bits per pixel, three 16-bit components plus a 0-bit alpha entry, sRGB, opaque, with
        // unsigned short transfer.
        super(
                BANDS * Short.SIZE,
                new int[]{Short.SIZE, Short.SIZE, Short.SIZE, 0},
                ColorSpace.getInstance(ColorSpace.CS_sRGB),
                false, false,
                Transparency.OPAQUE,
                DataBuffer.TYPE_USHORT);
    }

    @Override
    public WritableRaster createCompatibleWritableRaster(int w, int h) {
        // Scanline stride is BANDS*w and the buffer holds w*h*3 shorts. For example, a 4×2 raster
        // has a row stride of 12 and 24 shorts in all.
        return Raster.createWritableRaster(
                new PixelInterleavedSampleModel(
                        DataBuffer.TYPE_USHORT, w, h, BANDS,
                        BANDS * w, BAND_OFFSETS
                ), new DataBufferUShort(w * h * BANDS), null);
    }

    @Override
    public boolean isCompatibleRaster(Raster raster) {
        return true;
    }

    @Override
    public boolean isCompatibleSampleModel(SampleModel sm) {
        // Accepts any pixel-interleaved sample model with exactly three bands, whatever its
        // transfer type or offsets.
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
        return 255;
    }

    @Override
    public int getRed(Object inData) {
        // The & 0xffff mask reads the signed short as 0..65535 before scaling, so a stored -1 is
        // treated as 65535.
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
        // Reuses the caller's array when one is given, which must be a short[] with at least three
        // elements. The alpha byte of rgb is ignored.
        short[] dataElements = (pixel == null) ? new short[BANDS] : (short[]) pixel;

        byte r = (byte) ((rgb >> 16) & 0xFF);
        byte g = (byte) ((rgb >> 8) & 0xFF);
        byte b = (byte) (rgb & 0xFF);

        dataElements[0] = scaleToShort(r);
        dataElements[1] = scaleToShort(g);
        dataElements[2] = scaleToShort(b);

        return dataElements;
    }

    private short scaleToShort(byte value) {
        // Keeps only the low 16 bits of the expanded value before narrowing to short.
        return (short) (ColorMath.to16Bit(value) & 0xFFFF);
    }
}
