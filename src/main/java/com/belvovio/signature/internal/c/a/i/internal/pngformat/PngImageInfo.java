/*
 * Holds header and ancillary settings for one PNG image as plain mutable fields. They are filled
 * either one by one through setters or all at once from CompressionOptions. The class derives the
 * sample count, bytes per pixel and bytes per row from the colour type and bit depth.
 */
package com.belvovio.signature.internal.c.a.i.internal.pngformat;

/**
 * PNG Image Info storage
 */

public class PngImageInfo {
    /**
     * A signed byte read through & 0xff, so values above 127 are still treated as positive depths.
     */
    private byte bitDepth;
    private int colorType;
    private boolean hasAlpha;
    private long timestamp;
    private double gamma;
    private byte interlaceMethod;
    private com.belvovio.signature.internal.c.a.i.internal.rendering.RenderCallback palette;
    private int height;
    private int paletteSize = 0;
    private double chromaticity;
    private long lastModified;
    private boolean hasTransparency;
    private boolean hasBackground;
    private int width;
    private int filterMode = 0;

    /**
     * Copies option values as the code maps them: colour type from getStrategy, height from
     * getCompressionLevel, width from getMode, and palette and bit depth directly; fields not set
     * here keep their defaults.
     */
    public PngImageInfo(com.belvovio.signature.internal.c.a.i.internal.options.CompressionOptions compressionOptions) {
        setColorType(compressionOptions.getStrategy());
        height = compressionOptions.getCompressionLevel();
        // Transparency is flagged, and chromaticity and gamma copied, only when gamma info is
        // present; otherwise both doubles stay 0.
        setHasTransparency(compressionOptions.getGammaInfo() != null);
        if (compressionOptions.getGammaInfo() != null) {
            chromaticity = compressionOptions.getGammaInfo().getChromaticity();
            gamma = compressionOptions.getGammaInfo().getGamma();
        }
        // isOptimize becomes 1 or 0 and is converted to a byte through TypeHelper.toByte.
        interlaceMethod = com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper.toByte(Integer.valueOf(compressionOptions.isOptimize() ? 1 : 0), 9);
        palette = compressionOptions.getPalette();
        width = compressionOptions.getMode();
        setBitDepth(compressionOptions.getBitDepth());
    }

    /**
     * Leaves every field at its default, so the colour type starts as 0, which is GRAYSCALE.
     */
    public PngImageInfo() {
    }

    public int getFilterMode() {
        return filterMode;
    }

    public void setFilterMode(int value) {
        filterMode = value;
    }

    public byte getBitDepth() {
        return bitDepth;
    }

    public void setBitDepth(byte value) {
        bitDepth = value;
    }

    public int getColorType() {
        return colorType;
    }

    public void setColorType(int value) {
        colorType = value;
    }

    /**
     * Truecolour gives 3 and truecolour with alpha gives 4, while indexed colour gives 1 because
     * each pixel is one palette index; any other code throws ArgumentOutOfRangeException, which
     * also propagates out of getRowBytes and getPixelBytes.
     */
    public int getSamplesPerPixel() {
        switch (getColorType()) {
            case PngColorType2.GRAYSCALE: {
                return 1;
            }
            case PngColorType2.TRUECOLOR: {
                return 3;
            }
            case PngColorType2.INDEXED_COLOR: {
                return 1;
            }
            case PngColorType2.GRAYSCALE_WITH_ALPHA: {
                return 2;
            }
            case PngColorType2.TRUECOLOR_WITH_ALPHA: {
                return 4;
            }
            default: {
                throw new com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentOutOfRangeException();
            }
        }
    }

    public boolean hasAlpha() {
        return hasAlpha;
    }

    public void setHasAlpha(boolean value) {
        hasAlpha = value;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long value) {
        timestamp = value;
    }

    public double getGamma() {
        return gamma;
    }

    public void setGamma(double value) {
        gamma = value;
    }

    public byte getInterlaceMethod() {
        return interlaceMethod;
    }

    public void setInterlaceMethod(byte value) {
        interlaceMethod = value;
    }

    public com.belvovio.signature.internal.c.a.i.internal.rendering.RenderCallback getPalette() {
        return palette;
    }

    public void setPalette(com.belvovio.signature.internal.c.a.i.internal.rendering.RenderCallback value) {
        palette = value;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int value) {
        height = value;
    }

    public int getPaletteSize() {
        return paletteSize;
    }

    public void setPaletteSize(int value) {
        paletteSize = value;
    }

    public double getChromaticity() {
        return chromaticity;
    }

    public void setChromaticity(double value) {
        chromaticity = value;
    }

    public long getLastModified() {
        return lastModified;
    }

    public void setLastModified(long value) {
        lastModified = value;
    }

    public boolean hasTransparency() {
        return hasTransparency;
    }

    public void setHasTransparency(boolean value) {
        hasTransparency = value;
    }

    public boolean hasBackground() {
        return hasBackground;
    }

    public void setHasBackground(boolean value) {
        hasBackground = value;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int value) {
        width = value;
    }

    /**
     * Uses the width argument, not the stored field; the int bit count is divided by 8.0 before
     * MathUtils.ceiling and TypeHelper.toInt make it an int, so 1-bit grayscale at width 10 passes
     * 1.25 and 8-bit truecolour at width 3 passes 9.0.
     */
    public int getRowBytes(int width) {
        return com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper.toInt(com.belvovio.signature.internal.array.MathUtils.ceiling(((getBitDepth() & 0xff) * getSamplesPerPixel() * width) / 8.0));
    }

    /**
     * Bits per pixel shifted right by 3 rounds down: 16-bit truecolour with alpha gives 8, while a
     * depth under 8 with one sample gives 0.
     */
    public int getPixelBytes() {
        return ((getBitDepth() & 0xff) * getSamplesPerPixel()) >> 3;
    }
}
