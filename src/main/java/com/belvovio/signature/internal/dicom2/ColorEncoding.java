/*
 * Holds the seven integers that describe how pixel samples are laid out. They are set once through
 * the constructor and only read afterwards, since every setter is private. PixelFormatResolver
 * builds the instances and TagListBuilder turns each value into a DICOM image tag, while
 * PixelEncoder reads the samples-per-pixel count to size its buffers.
 */
package com.belvovio.signature.internal.dicom2;

class ColorEncoding
{
    //region Fields

    private int colorType;

    /**
     * TagListBuilder writes this value as the PlanarConfiguration tag; PixelFormatResolver stores
     * 1 here for color when the palette level is 3, and 0 otherwise.
     */
    private int alphaChannel;

    /**
     * Written as the PixelRepresentation tag; every format PixelFormatResolver builds sets it to
     * 0.
     */
    private int planar;

    /**
     * One for the grayscale formats and three for color; PixelEncoder derives its bytes per pixel
     * from it.
     */
    private int samplesPerPixel;

    private int bitDepth;

    private int storedBitDepth;

    /**
     * Written as the HighBit tag; the resolver always passes bit depth minus one, e.g. 7 for 8-bit
     * and 15 for 16-bit.
     */
    private int maxValue;

    //endregion

    //region Constructors

    public ColorEncoding(
            int colorType,
            int alphaChannel,
            int planar,
            int samplesPerPixel,
            int bitDepth,
            int storedBitDepth,
            int maxValue)
    {
        this.setColorType(colorType);
        this.setAlphaChannel(alphaChannel);
        this.setPlanar(planar);
        this.setSamplesPerPixel(samplesPerPixel);
        this.setBitDepth(bitDepth);
        this.setStoredBitDepth(storedBitDepth);
        this.setMaxValue(maxValue);
    }

    //endregion

    //region Properties

    public final int getColorType()
    {
        return colorType;
    }

    private void setColorType(int value)
    {
        colorType = value;
    }

    public final int getAlphaChannel()
    {
        return alphaChannel;
    }

    private void setAlphaChannel(int value)
    {
        alphaChannel = value;
    }

    public final int getPlanar()
    {
        return planar;
    }

    private void setPlanar(int value)
    {
        planar = value;
    }

    public final int getSamplesPerPixel()
    {
        return samplesPerPixel;
    }

    private void setSamplesPerPixel(int value)
    {
        samplesPerPixel = value;
    }

    public final int getBitDepth()
    {
        return bitDepth;
    }

    private void setBitDepth(int value)
    {
        bitDepth = value;
    }

    public final int getStoredBitDepth()
    {
        return storedBitDepth;
    }

    private void setStoredBitDepth(int value)
    {
        storedBitDepth = value;
    }

    public final int getMaxValue()
    {
        return maxValue;
    }

    private void setMaxValue(int value)
    {
        maxValue = value;
    }

    //endregion
}
