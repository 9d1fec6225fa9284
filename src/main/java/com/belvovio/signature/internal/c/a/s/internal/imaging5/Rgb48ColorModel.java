/*
 * Opaque Java2D colour model for 48-bit RGB pixels held as three 16-bit samples in red, green,
 * blue order. getDataElements turns a packed 0xRRGGBB int into a short[3] through
 * ImageConverter.scale. The Object accessors read short[] or big-endian byte[] data back to 8-bit
 * values, converting through the colour space when it is not sRGB. That conversion packs one
 * component into an int and relies on the overridden getComponents and getNormalizedComponents to
 * unpack and normalise it. Rasters and sample models are built only for ushort and short transfer
 * types.
 */
package com.belvovio.signature.internal.c.a.s.internal.imaging5;

import com.belvovio.signature.internal.c.a.s.internal.imagecodecs.ImageConverter;

import java.awt.color.ColorSpace;
import java.awt.image.ColorModel;
import java.awt.image.DataBuffer;
import java.awt.image.DataBufferShort;
import java.awt.image.DataBufferUShort;
import java.awt.image.PixelInterleavedSampleModel;
import java.awt.image.Raster;
import java.awt.image.SampleModel;
import java.awt.image.WritableRaster;

public class Rgb48ColorModel extends ColorModel {
    private Rgb48ColorModel(int transferType, ColorSpace colorSpace) {
        super(48, // bits (16 bits per channel)
                new int[]{16, 16, 16, 0}, // bits for each component
                colorSpace,
                false, // hasAlpha
                false, // isAlphaPremultiplied,
                OPAQUE, // transparency
                transferType // transfer type
        );
        // needsConversion is final and set only here; any colour space other than sRGB turns on
        // the conversion in scaleComponent. Validation runs after super, so an unsupported
        // transfer type makes the constructor throw IllegalArgumentException.
        needsConversion = !colorSpace.isCS_sRGB();
        validateTransferType();
    }

    public Rgb48ColorModel(int transferType) {
        this(transferType, ColorSpace.getInstance(ColorSpace.CS_sRGB));
    }

    public Rgb48ColorModel() {
        this(DataBuffer.TYPE_USHORT);
    }

    private void validateTransferType() {
        // TYPE_BYTE passes this check, but createCompatibleSampleModel and
        // createCompatibleWritableRaster throw for it.
        if (getTransferType() != DataBuffer.TYPE_USHORT
                && getTransferType() != DataBuffer.TYPE_SHORT
                && getTransferType() != DataBuffer.TYPE_BYTE) {
            throw new IllegalArgumentException("Not supported data type: " + getTransferType());
        }
    }

    @Override
    public SampleModel createCompatibleSampleModel(int w, int h) {
        if (getTransferType() == DataBuffer.TYPE_USHORT) {
            // Pixel stride 3 and scanline stride 3*w interleave the three samples with no row
            // padding, matching the w*h*3 buffers built below.
            return new PixelInterleavedSampleModel(DataBuffer.TYPE_USHORT, w, h, 3, 3*w, bandOffsets);
        }
        else if (getTransferType() == DataBuffer.TYPE_SHORT) {
            return new PixelInterleavedSampleModel(DataBuffer.TYPE_SHORT, w, h, 3, 3*w, bandOffsets);
        }
        else {
            throw new IllegalArgumentException("Not supported data type: " + getTransferType());
        }
    }

    @Override
    public WritableRaster createCompatibleWritableRaster(int w, int h) {
        DataBuffer dataBuffer = null;
        if (getTransferType() == DataBuffer.TYPE_USHORT)
        {
            dataBuffer = new DataBufferUShort(w * h * 3);
        }
        else if (getTransferType() == DataBuffer.TYPE_SHORT)
        {
            dataBuffer = new DataBufferShort(w * h * 3);
        }
        else {
            throw new IllegalArgumentException("Not supported data type: " + getTransferType());
        }

        return Raster.createWritableRaster(
                createCompatibleSampleModel(w, h),
                dataBuffer,
                null);
    }

    @Override
    public boolean isCompatibleRaster(Raster raster) {
        return true;
    }

    @Override
    public boolean isCompatibleSampleModel(SampleModel sm) {
        return sm instanceof PixelInterleavedSampleModel && sm.getNumBands() == 3;
    }

    /**
     * The packed-int accessors return constants, 0 for colour and 255 for alpha, and
     * getAlpha(Object) is also always 255. Colour values come only from the array overloads.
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
        return 255;
    }

    @Override
    public int getRed(Object inData) {
        return getComponentValue(inData, 0);
    }

    @Override
    public int getGreen(Object inData) {
        return getComponentValue(inData, 1);
    }

    @Override
    public int getBlue(Object inData) {
        return getComponentValue(inData, 2);
    }

    private int getComponentValue(Object inData, int component) {
        // Dispatch is on the runtime array type. A null pixel fails both instanceof tests and
        // reaches getClass in the else branch, which throws NullPointerException.
        if (inData instanceof byte[]) {
            return getComponentFromBytes((byte[])inData, component);
        }
        else if (inData instanceof short[])
        {
            return getComponentFromShorts((short[])inData, component);
        }
        else {
            throw new IllegalArgumentException("Not supported data type: " + inData.getClass().getSimpleName());
        }
    }

    private int getComponentFromBytes(byte[] data, int component) {
        // Each component is two bytes, high byte first. Component 1 reads data[2] and data[3], so
        // bytes 0x12 and 0x34 give 0x1234 before scaling.
        return scaleComponent(ImageConverter.scale(((data[component*2 + 0] & 0xFF) << 8)
                | (data[component*2 + 1] & 0xFF) & 0xFFFF), component);
    }

    private int getComponentFromShorts(short[] data, int component) {
        return scaleComponent(ImageConverter.scale(data[component] & 0xFFFF), component);
    }

    private int scaleComponent(byte value, int component) {
        // Without conversion, the scaled byte comes back as an unsigned value from 0 to 255.
        int unmaskedValue = value & 0xFF;
        if (!needsConversion) {
            return unmaskedValue;
        }

        // The byte is shifted to its packed position and boxed to Integer. It then goes through
        // ColorModel's Object form of getNormalizedComponents, which calls getComponents; the
        // overrides below unpack it and divide by 255. toRGB maps the result to sRGB, and the
        // component is rounded, so 0.5 becomes 128.
        float[] ciexyz = getNormalizedComponents(unmaskedValue << componentShifts[component],
                null, 0);
        float[] srgb = getColorSpace().toRGB(ciexyz);
        return (int)(srgb[component] * 255 + 0.5f);

    }

    @Override
    public Object getDataElements(int value, Object pixel) {
        // Only the low 24 bits are read, so the alpha byte is ignored. A caller's array must be a
        // short[] of at least three entries. For 0x00FF8000, red is 0xFF, green 0x80 and blue 0x00
        // before ImageConverter.scale.
        short[] data = null;
        if (pixel == null) {
            data = new short[3];
        }
        else {
            data = (short[]) pixel;
        }

        byte  r = (byte) ((value >> 16) & 0xFF);
        byte  g = (byte) ((value >> 8) & 0xFF);
        byte  b = (byte) (value & 0xFF);

        data[0] = encodeComponent(r);
        data[1] = encodeComponent(g);
        data[2] = encodeComponent(b);

        return data;
    }

    @Override
    public final int[] getComponents(Object pixel, int[] components, int offset) {
        // The pixel must be an Integer, which is the form scaleComponent's boxed value arrives in;
        // any other type throws ClassCastException.
        int intpixel = ((Integer) pixel).intValue();
        return getComponents(intpixel, components, offset);
    }

    @Override
    public final int[] getComponents(int pixel, int[] components, int offset) {
        // Allocates offset+3 entries when none are given, then reads the bytes at shifts 16, 8 and
        // 0, so 0x123456 gives 0x12, 0x34 and 0x56.
        if (components == null) {
            components = new int[offset+3];
        }
        for (int i=0; i < 3; i++) {
            components[offset+i] = (pixel>>>componentShifts[i]) & componentMasks[i];
        }
        return components;
    }

    @Override
    public float[] getNormalizedComponents(int[] components, int offset,
                                           float[] normComponents, int normOffset)
    {
        if (getColorSpace() == null) {
            throw new UnsupportedOperationException("This method is not supported by this color model.");
        }
        if (components.length-offset < getNumComponents())
            throw new IllegalArgumentException("Incorrect number of components." +
                    "  Expecting "+getNumComponents());

        if (normComponents == null) {
            normComponents = new float[getNumComponents()+normOffset];
        }

        // Each component is treated as 8 bits and divided by 255, so 200 becomes about 0.784.
        final int[] signedness = new int[] { 8, 8, 8 };

        for (int i = 0; i < getNumComponents(); i++)
        {
            normComponents[normOffset + i] = ((float) components[offset + i]) / (float) ((1 << signedness[i]) - 1);
        }

        return normComponents;
    }

    private short encodeComponent(byte value) {
        return (short) (ImageConverter.scale(value) & 0xFFFF);
    }

    public static final int[] bandOffsets = new int[] { 0, 1, 2 };
    private final int[] componentMasks = new int[] { 0xFF, 0xFF, 0xFF };
    /**
     * Gives each component's position in the packed int, with red highest. getComponents and
     * scaleComponent both use it, so they agree.
     */
    private final int[] componentShifts = new int[] { 16, 8, 0 };
    private final boolean needsConversion;
}
