/*
 * Java2D colour model for 64-bit ARGB pixels held as four unsigned 16-bit samples per pixel, in
 * red, green, blue, alpha order. getDataElements packs a 32-bit ARGB int into a short[4], and the
 * Object accessors read that array back to 8-bit values. Colour channels pass through
 * ImageConverter.scale both ways, while alpha uses the private encodeChannel and decodeChannel
 * pair, so those two must stay matched. createCompatibleWritableRaster builds the interleaved
 * ushort raster that BufferedImageFactory pairs with this model.
 */
package com.belvovio.signature.internal.c.a.s.internal.imaging5;

import com.belvovio.signature.internal.c.a.s.internal.imagecodecs.ImageConverter;

import java.awt.color.ColorSpace;
import java.awt.image.ColorModel;
import java.awt.image.DataBuffer;
import java.awt.image.DataBufferUShort;
import java.awt.image.PixelInterleavedSampleModel;
import java.awt.image.Raster;
import java.awt.image.SampleModel;
import java.awt.image.WritableRaster;

public class Argb64ColorModel extends ColorModel {

    protected Argb64ColorModel(boolean isAlphaPremultiplied) {
        super(
                64, // bits (16 bits per channel)
                new int[]{16, 16, 16, 16}, // bits for each component
                ColorSpace.getInstance(ColorSpace.CS_sRGB), // standard RGB color space
                true, // hasAlpha
                isAlphaPremultiplied, // isAlphaPremultiplied,
                TRANSLUCENT, // transparency
                DataBuffer.TYPE_USHORT // transfer type
        );
    }
    public Argb64ColorModel() {
        this(false);
    }

    @Override
    public WritableRaster createCompatibleWritableRaster(int w, int h) {
        // Pixel stride 4 and scanline stride 4*w keep each pixel's four samples adjacent with no
        // row padding, so the buffer holds exactly w*h*4 ushorts; a 2x1 raster uses 8.
        return Raster.createWritableRaster(
                new PixelInterleavedSampleModel(DataBuffer.TYPE_USHORT, w, h, 4, 4*w, bandOffsets),
                new DataBufferUShort(w * h * 4),
                null);
    }

    @Override
    public boolean isCompatibleRaster(Raster raster) {
        return true;
    }

    @Override
    public boolean isCompatibleSampleModel(SampleModel sm) {
        return sm instanceof PixelInterleavedSampleModel && sm.getNumBands() == 4;
    }

    /**
     * The packed-int accessors return constants, 0 for colour and 255 for alpha; real channel
     * values come only from the short[] overloads below.
     */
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
        short[] data = (short[])inData;
        return decodeChannel(data[3]);
    }

    @Override
    public int getRed(Object inData) {
        short[] data = (short[])inData;
        return ImageConverter.scale(data[0] & 0xFFFF) & 0xFF;
    }

    @Override
    public int getGreen(Object inData) {
        short[] data = (short[])inData;
        return ImageConverter.scale(data[1] & 0xFFFF) & 0xFF;
    }

    @Override
    public int getBlue(Object inData) {
        short[] data = (short[])inData;
        return ImageConverter.scale(data[2] & 0xFFFF) & 0xFF;
    }

    @Override
    public Object getDataElements(int value, Object pixel) {
        // A caller's array is reused and must be a short[] of at least four entries; otherwise a
        // new short[4] is returned. For 0x80FF4020, alpha 0x80 becomes 0x1010 through
        // encodeChannel, while 0xFF, 0x40 and 0x20 go through ImageConverter.scale.
        short[] data = null;
        if (pixel == null) {
            data = new short[4];
        }
        else {
            data = (short[]) pixel;
        }

        byte  a = (byte) ((value >> 24) & 0xFF);
        byte  r = (byte) ((value >> 16) & 0xFF);
        byte  g = (byte) ((value >> 8) & 0xFF);
        byte  b = (byte) (value & 0xFF);

        data[0] = encodeUnsignedChannel(r);
        data[1] = encodeUnsignedChannel(g);
        data[2] = encodeUnsignedChannel(b);
        data[3] = encodeChannel(a);

        return data;
    }

    @Override
    public WritableRaster getAlphaRaster(WritableRaster raster) {
        // The child covers the same area and origin but exposes only the last band, which is alpha
        // at index 3 in this layout.
        int x = raster.getMinX();
        int y = raster.getMinY();
        int[] bands = new int[1];
        bands[0] = raster.getNumBands() - 1;
        return raster.createWritableChild(x, y, raster.getWidth(), raster.getHeight(), x, y, bands);
    }

    private int combineChannel(byte msb, byte lsb) {
        // Reverses encodeChannel: the high byte counts whole multiples of 255, the low byte adds
        // the remainder, and >>5 undoes the <<5. For 0x1010 this is 16*255+16 = 4096, and 4096>>5
        // = 128. Combined values of 8192 or more exceed 255 after the shift and go to
        // ImageConverter.scale instead.
        int value = ((msb & 0xFF) * 0xFF) + (lsb & 0xFF);
        if (value >> 5 > 0xFF) {
            return ImageConverter.scale(value) & 0xFF;
        }
        return value >> 5 & 0xFF;
    }

    private int decodeChannel(short value) {
        byte msb = (byte) ((value >> 8) & 0xFF);
        byte lsb = (byte) (value & 0xFF);
        return combineChannel(msb, lsb);
    }

    private short encodeChannel(byte value) {
        // Multiplies the 8-bit alpha by 32 and splits the result by 255 into a quotient in the
        // high byte and a remainder in the low byte. For 128, 4096 gives 16 and 16, so 0x1010. For
        // 255, 8160 gives 32 and 0, so 0x2000.
        int result = (value & 0xFF) << 5;
        return (short) (((result / 0xFF & 0xFF) << Byte.SIZE) | (result % 0XFF & 0XFF));
    }

    private short encodeUnsignedChannel(byte value) {
        return (short) (ImageConverter.scale(value) & 0xFFFF);
    }

    public static final int[] bandOffsets = new int[] { 0, 1, 2, 3 };
}
