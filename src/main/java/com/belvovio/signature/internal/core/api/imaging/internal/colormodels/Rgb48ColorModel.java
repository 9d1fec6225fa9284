/*
 * Describes opaque sRGB pixels stored as three unsigned 16-bit samples in an interleaved short
 * buffer. Colour is read from or written to a short[] pixel holding red, green and blue, with
 * ColorMath converting each channel between 8 and 16 bits. createCompatibleWritableRaster
 * allocates the buffer and sample model that BufferedImages.createRgb48 wraps in an image.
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

public class Rgb48ColorModel extends ColorModel {
    public static final int BANDS = 3;
    public static final int[] BAND_OFFSETS = new int[] {0, 1, 2};

    public Rgb48ColorModel() {
        // 48 bits per pixel, no alpha, opaque, with samples held as unsigned shorts.
        super(BANDS * 16, new int[] {16, 16, 16, 0x00},
                ColorSpace.getInstance(ColorSpace.CS_sRGB), false, false,
                ColorModel.OPAQUE, DataBuffer.TYPE_USHORT);
    }

    @Override
    public WritableRaster createCompatibleWritableRaster(int w, int h) {
        // One short per band and no row padding: for w = 2, h = 2 the buffer holds 12 shorts and
        // each row spans 6. w * h * BANDS is computed in int arithmetic.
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
        // Any pixel-interleaved model with exactly three bands is accepted, whatever its data
        // type.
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
        return 255;
    }

    @Override
    public int getRed(Object inData) {
        // The pixel must be a short[] of at least three entries; & 0xFFFF turns the signed short
        // into 0 to 65535 before it is scaled to 8 bits.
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
        // A non-null pixel is filled in place and returned, so callers can reuse one array; a null
        // pixel gets a new one.
        short[] pixelByte = null;
        if (pixel == null) {
            pixelByte = new short[BANDS];
        } else {
            pixelByte = (short[]) pixel;
        }

        // Only the RGB bytes of the packed int are read; its alpha byte is dropped because the
        // model is opaque.
        byte r = (byte) ((rgb >> 16) & 0xFF);
        byte g = (byte) ((rgb >> 8) & 0xFF);
        byte b = (byte) ((rgb) & 0xFF);

        pixelByte[0] = expand8To16(r);
        pixelByte[1] = expand8To16(g);
        pixelByte[2] = expand8To16(b);

        return pixelByte;
    }

    private short expand8To16(byte b) {
        return (short) (ColorMath.scaleTo16Bit(b) & 0xFFFF);
    }
}
