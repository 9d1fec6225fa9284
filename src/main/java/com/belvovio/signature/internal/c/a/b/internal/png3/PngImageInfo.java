/*
 * Holds the header settings of a PNG image, mostly as plain fields with getters and setters. It
 * covers bit depth, colour type, interlace flag, compression and filter methods, palette, gamma
 * and white point. From the bit depth and the channel count implied by the colour type it derives
 * the byte size of a row and of a pixel.
 */
package com.belvovio.signature.internal.c.a.b.internal.png3;

import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.callbacks.IndexedPalette;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.imaging.options.PngOptions2;

/**
 * Represents PNG information header.
 */
public class PngImageInfo {
    /**
     * Starts at 0 and only changes through setRowOffset.
     */
    private int rowOffset = 0;
    private byte bitDepth;
    private int colorType;
    private boolean interlaced;

    private long streamLength;
    private double gamma;
    private byte flags;
    private IndexedPalette palette;

    private int passCount = 0;
    private double whitePoint;
    private long timestamp;
    private boolean transparent;
    private boolean compressed;
    private int filterMethod;

    private int compressionMethod;

    /**
     * Initializes a new instance of the PngImageInfo class.
     */
    public PngImageInfo() {

    }

    /**
     * Initializes a new instance of the PngImageInfo class.
     *
     * @param options The PNG options.
     */
    public PngImageInfo(PngOptions2 options) {
        // Copies the settings from the options; white point and gamma are read only when a
        // transparency setting is present, otherwise they stay 0.
        this.setColorType(options.getColorType());
        // The options' compression level is what fills the compression method field.
        this.compressionMethod = options.getCompressionLevel();
        this.setTransparent(options.getTransparency() != null);
        if (options.getTransparency() != null) {
            this.whitePoint = options.getTransparency().getWhitePoint();
            this.gamma = options.getTransparency().getGamma();
        }

        // The interlace choice is stored in flags as 1 or 0; the separate interlaced field
        // returned by isInterlaced is not set here.
        flags = TypeHelper.castToByte(Integer.valueOf(options.isInterlaced() ? 1 : 0), 9);
        palette = options.getPalette();
        this.filterMethod = options.getFilterType();
        this.setBitDepth(options.getBitDepth());
    }

    public int getRowOffset() {
        return rowOffset;
    }

    public void setRowOffset(int rowOffset) {
        this.rowOffset = rowOffset;
    }

    /**
     * Gets the bit depth.
     */
    public byte getBitDepth() {
        return bitDepth;
    }

    /**
     * Sets the bit depth.
     */
    public void setBitDepth(byte value) {
        bitDepth = value;
    }

    public int getColorType() {
        return colorType;
    }

    public void setColorType(int value) {
        colorType = value;
    }

    public int getChannelCount() {
        // Channels per pixel for each colour type, with indexed colour counting as one channel
        // (the palette index); any other value, such as 1 or 5, throws.
        switch (getColorType()) {
            case ColorType2.grayscale:
                return 1;
            case ColorType2.indexedColor:
                return 1;
            case ColorType2.grayscaleWithAlpha:
                return 2;
            case ColorType2.truecolor:
                return 3;
            case ColorType2.truecolorWithAlpha:
                return 4;
            default:
                throw new ArgumentOutOfRangeException2();
        }
    }

    public boolean isInterlaced() {
        return interlaced;
    }

    public void setInterlaced(boolean value) {
        interlaced = value;
    }

    /**
     * Gets the length of the stream.
     */
    public long getStreamLength() {
        return streamLength;
    }

    /**
     * Sets the length of the stream.
     */
    public void setStreamLength(long value) {
        streamLength = value;
    }

    public double getGamma() {
        return gamma;
    }

    public void setGamma(double value) {
        gamma = value;
    }

    public byte getFlags() {
        return flags;
    }

    public void setFlags(byte value) {
        flags = value;
    }

    public IndexedPalette getPalette() {
        return palette;
    }

    public void setPalette(IndexedPalette value) {
        palette = value;
    }

    public int getPassCount() {
        return passCount;
    }

    public void setPassCount(int value) {
        passCount = value;
    }

    public double getWhitePoint() {
        return whitePoint;
    }

    public void setWhitePoint(double value) {
        whitePoint = value;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long value) {
        timestamp = value;
    }

    public boolean isTransparent() {
        return transparent;
    }

    public void setTransparent(boolean n) {this.transparent = n;}

    public boolean isCompressed() {
        return compressed;
    }

    public void setCompressed(boolean value) {compressed = value;}

    public int getCompressionMethod() {
        return compressionMethod;
    }

    public void setCompressionMethod(int value) {
        compressionMethod = value;
    }

    public int getFilterMethod() {
        return filterMethod;
    }

    public void setFilterMethod(int value) {
        filterMethod = value;
    }

    /**
     * Calculates row size in bytes with padding
     *
     * @param width Width of row in pixels
     * @return An int.
     */
    public int getRowByteCount(int width) {
        // Bits per row are bitDepth * channels * width, divided by 8 and rounded up, e.g. 1-bit
        // grayscale 10 pixels wide needs 10 bits, so 2 bytes, and 8-bit truecolor 5 wide needs 15
        // bytes.
        return TypeHelper.castToInt32(MathUtil.ceiling(TypeHelper.castToInt32(Byte.valueOf(getBitDepth()), 6) * getChannelCount() * width / 8.0), 14);
    }

    /**
     * Calculates bytes in pixel
     *
     * @return An int.
     */
    public int getBytesPerPixel() {
        // Shifting right by 3 divides the bits per pixel by 8 and drops any remainder, so 16-bit
        // truecolor with alpha gives 8, while 4-bit grayscale gives 0.
        return (TypeHelper.castToInt32(getBitDepth(), 6) * getChannelCount()) >> 3;
    }
}
