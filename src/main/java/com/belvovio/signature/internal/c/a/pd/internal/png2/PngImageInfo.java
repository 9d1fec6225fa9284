/*
 * Holds the header and ancillary settings of one PNG image as plain mutable fields, filled either
 * field by field or from PngOptions2. It derives the channel count, scanline length and bytes per
 * pixel from the color type and bit depth. PngImage2 keeps its pixel width in chunkOffset and its
 * background ARGB in width. The setters make no checks, so keeping the color type, bit depth and
 * palette consistent is up to the callers.
 */
package com.belvovio.signature.internal.c.a.pd.internal.png2;

import com.belvovio.signature.internal.c.a.pd.internal.imagecore.ColorPalette2;
import com.belvovio.signature.internal.c.a.pd.internal.options2.PngOptions2;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;

public class PngImageInfo {
    /**
     * Starts at 0; PngImage2 stores the background ARGB here.
     */
    private int width = 0;
    private byte bitDepth;
    private int colorType;
    private boolean interlaced;
    private long height;
    private double pixelAspectY;
    /**
     * Holds 1 when the predictor option is enabled and 0 otherwise.
     */
    private byte transparencyFlag;
    private ColorPalette2 palette;
    private int transparentIndex = 0;
    private double pixelAspectX;
    /**
     * Holds the pixel width that PngImage2.getWidth reads.
     */
    private long chunkOffset;
    private boolean hasPhysicalSize;
    private boolean hasTransparency;
    private int physicalUnit;
    private int interlaceMethod;


    public PngImageInfo() {
    }

    /**
     * Copies from the options: the compression level goes into interlaceMethod, the filter type
     * into physicalUnit, and the predictor setting into transparencyFlag as 1 or 0. Resolution X
     * and Y fill pixelAspectX and pixelAspectY only when a resolution is given, and
     * hasPhysicalSize records whether it was. Size, transparency and background are not taken from
     * the options and stay at their defaults.
     */
    public PngImageInfo(PngOptions2 options) {
        this.setColorType(options.getColorType());
        this.interlaceMethod = options.getCompressionLevel();
        this.setHasPhysicalSize(options.getResolution() != null);
        if (options.getResolution() != null) {
            this.pixelAspectX = options.getResolution().getX();
            this.pixelAspectY = options.getResolution().getY();
        }

        this.transparencyFlag = TypeConverter.convertToByte(options.isPredictorEnabled() ? 1 : 0, 9);
        this.palette = options.getPalette();
        this.physicalUnit = options.getFilterType();
        this.setBitDepth(options.getBitDepth());
    }

    public int getWidth() {
        return this.width;
    }

    public void setWidth(int value) {
        this.width = value;
    }

    public byte getBitDepth() {
        return this.bitDepth;
    }

    public void setBitDepth(byte value) {
        this.bitDepth = value;
    }

    public int getColorType() {
        return this.colorType;
    }

    public void setColorType(int value) {
        this.colorType = value;
    }

    /**
     * Gray and indexed have one channel, gray with alpha has two, truecolor three and truecolor
     * with alpha four; any other type throws ArgumentOutOfRangeException2.
     */
    public int getChannelCount() {
        switch (this.getColorType()) {
            case 0:
                return 1;
            case 2:
                return 3;
            case 3:
                return 1;
            case 4:
                return 2;
            case 6:
                return 4;
            default:
                throw new ArgumentOutOfRangeException2();
        }
    }

    public boolean getInterlaced() {
        return this.interlaced;
    }

    public void setInterlaced(boolean value) {
        this.interlaced = value;
    }

    public long getHeight() {
        return this.height;
    }

    public void setHeight(long value) {
        this.height = value;
    }

    public double getPixelAspectY() {
        return this.pixelAspectY;
    }

    public void setPixelAspectY(double value) {
        this.pixelAspectY = value;
    }

    public byte getTransparencyFlag() {
        return this.transparencyFlag;
    }

    public void setTransparencyFlag(byte value) {
        this.transparencyFlag = value;
    }

    public ColorPalette2 getPalette() {
        return this.palette;
    }

    public void setPalette(ColorPalette2 value) {
        this.palette = value;
    }

    public int getInterlaceMethod() {
        return this.interlaceMethod;
    }

    public void setInterlaceMethod(int value) {
        this.interlaceMethod = value;
    }

    public int getTransparentIndex() {
        return this.transparentIndex;
    }

    public void setTransparentIndex(int value) {
        this.transparentIndex = value;
    }

    public double getPixelAspectX() {
        return this.pixelAspectX;
    }

    public void setPixelAspectX(double value) {
        this.pixelAspectX = value;
    }

    public long getChunkOffset() {
        return this.chunkOffset;
    }

    public void setChunkOffset(long value) {
        this.chunkOffset = value;
    }

    public boolean getHasPhysicalSize() {
        return this.hasPhysicalSize;
    }

    public void setHasPhysicalSize(boolean value) {
        this.hasPhysicalSize = value;
    }

    public boolean getHasTransparency() {
        return this.hasTransparency;
    }

    public void setHasTransparency(boolean value) {
        this.hasTransparency = value;
    }

    public int getPhysicalUnit() {
        return this.physicalUnit;
    }

    public void setPhysicalUnit(int value) {
        this.physicalUnit = value;
    }

    /**
     * Returns the row length in bytes for the width passed in, not a stored one: bit depth times
     * channels times width, divided by 8 and rounded up. 1-bit gray at width 10 gives ceil(10 /
     * 8.0) = 2, and 8-bit RGBA at width 100 gives 400. The filter byte that PNG puts before each
     * row is not included.
     */
    public int getScanlineBytes(int width) {
        return TypeConverter.convertToInt(
                MathHelper.ceiling(TypeConverter.convertToInt(this.getBitDepth(), 6) * this.getChannelCount() * width / 8.0), 14);
    }

    /**
     * Counts whole bytes per pixel by truncating: 16-bit RGBA gives 64 >> 3 = 8, 8-bit RGB gives
     * 3, and 1-, 2- or 4-bit gray or indexed gives 0.
     */
    public int getBytesPerPixel() {
        return TypeConverter.convertToInt(this.getBitDepth(), 6) * this.getChannelCount() >> 3;
    }
}
