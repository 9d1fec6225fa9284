package com.belvovio.signature.internal.core.api.imaging.fileformats.cmx.objectmodel.specs;

import com.belvovio.signature.internal.cmx.codec.ObjectDescriber;
import com.belvovio.signature.internal.array.PixelFormatNames;
import com.belvovio.signature.internal.array.BooleanUtils;

import java.util.Arrays;

/**
 * Raster bitmap header values plus its palette and raw bytes. Both arrays are stored and returned
 * by reference, so changes to them after setting alter this spec's equality and hash.
 */
public class CmxRasterImage implements ICmxObjectSpec {
    /**
     * The type of image
     */
    private int type;
    /**
     * The type of compression
     */
    private int compression;
    /**
     * The uncompressed size of image bitmap
     */
    private long size;
    /**
     * The size of compressed image data
     */
    private long compressedSize;
    /**
     * The mask flag
     */
    private boolean mask;
    /**
     * The model of color
     */
    private long colorModel;
    /**
     * The width of image
     */
    private long width;
    /**
     * The height of image
     */
    private long height;
    /**
     * Number of bits per pixel
     */
    private long bitsPerPixel;
    /**
     * The count of bytes per line
     */
    private long bytesPerLine;
    /**
     * The color palette
     */
    private int[] colorPalette;
    /**
     * The image raw data
     */
    private byte[] rawData;

    /**
     * Gets the type of image
     *
     * @return the type of image
     */
    public final int getType() {
        return this.type;
    }

    /**
     * Sets the type of image
     */
    public final void setType(int value) {
        this.type = value;
    }

    /**
     * Gets the type of compression
     *
     * @return the type of compression
     */
    public final int getCompression() {
        return this.compression;
    }

    /**
     * Sets the type of compression
     */
    public final void setCompression(int value) {
        this.compression = value;
    }

    /**
     * Gets the uncompressed size of image bitmap
     *
     * @return the uncompressed size of image
     */
    public final long getSize() {
        return this.size;
    }

    /**
     * Sets the uncompressed size of image bitmap
     */
    public final void setSize(long value) {
        this.size = value;
    }

    /**
     * Gets the size of compressed image data
     *
     * @return the size of compressed image data
     */
    public final long getCompressedSize() {
        return this.compressedSize;
    }

    /**
     * Sets the size of compressed image data
     */
    public final void setCompressedSize(long value) {
        this.compressedSize = value;
    }

    /**
     * Returns true if mask else false
     *
     * @return true if mask else false
     */
    public final boolean isMask() {
        return this.mask;
    }

    /**
     * Sets flag indicating if mask
     */
    public final void setMask(boolean value) {
        this.mask = value;
    }

    /**
     * Gets the model of color
     *
     * @return the model of color
     */
    public final long getColorModel() {
        return this.colorModel;
    }

    /**
     * Sets the model of color
     */
    public final void setColorModel(long value) {
        this.colorModel = value;
    }

    /**
     * Gets width of image.
     *
     * @return the width of image.
     */
    public final long getWidth() {
        return this.width;
    }

    /**
     * Sets width of image.
     */
    public final void setWidth(long value) {
        this.width = value;
    }

    /**
     * Gets height of image.
     *
     * @return the height of image.
     */
    public final long getHeight() {
        return this.height;
    }

    /**
     * Sets height of image.
     */
    public final void setHeight(long value) {
        this.height = value;
    }

    /**
     * Gets the number of bits per pixel.
     *
     * @return the number of bits per pixel.
     */
    public final long getBitsPerPixel() {
        return this.bitsPerPixel;
    }

    /**
     * Sets the number of bits per pixel.
     */
    public final void setBitsPerPixel(long value) {
        this.bitsPerPixel = value;
    }

    /**
     * Gets the count of bytes per line.
     *
     * @return the count of bytes per line.
     */
    public final long getBytesPerLine() {
        return this.bytesPerLine;
    }

    /**
     * Sets the count of bytes per line.
     */
    public final void setBytesPerLine(long value) {
        this.bytesPerLine = value;
    }

    /**
     * Gets the color palette.
     *
     * @return the color palette.
     */
    public final int[] getColorPalette() {
        return this.colorPalette;
    }

    /**
     * Sets the color palette.
     */
    public final void setColorPalette(int[] value) {
        this.colorPalette = value;
    }

    /**
     * Gets the image raw data.
     *
     * @return the image raw data.
     */
    public final byte[] getRawData() {
        return this.rawData;
    }

    /**
     * Sets the image raw data.
     */
    public final void setRawData(byte[] value) {
        this.rawData = value;
    }

    // Diagnostics methods

    /**
     * Get string description of the object
     *
     * @return the string description of spec
     */
    @Override
    public String toString() {
        return ObjectDescriber.describeObject(this);
    }

    /**
     * Compute specs equality
     *
     * @param obj the object to compare with
     * @return true if specs are equal false otherwise
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;

        if (!(obj instanceof CmxRasterImage))
            return false;

        CmxRasterImage specs = (CmxRasterImage) obj;

        // All header fields compare with ==. Palette and raw data compare by content through
        // Arrays.equals, where two null arrays are equal.
        return this.type == specs.type
                && this.compression == specs.compression
                && this.size == specs.size
                && this.compressedSize == specs.compressedSize
                && this.mask == specs.mask
                && this.colorModel == specs.colorModel
                && this.width == specs.width
                && this.height == specs.height
                && this.bitsPerPixel == specs.bitsPerPixel
                && this.bytesPerLine == specs.bytesPerLine
                && Arrays.equals(this.colorPalette, specs.colorPalette)
                && Arrays.equals(this.rawData, specs.rawData);
    }

    /**
     * Computes spec hash code
     *
     * @return the integer hash code of this spec
     */
    @Override
    public int hashCode() {
        // type and compression pass through PixelFormatNames.getType before mixing; the long
        // fields below are cast instead.
        int hash = PixelFormatNames.getType(this.type);
        hash = (hash * 397) ^ PixelFormatNames.getType(this.compression);
        // The (int) casts keep only the low 32 bits of each long. Example: a size of 4294967301
        // (2^32 + 5) hashes like a size of 5, though equals still tells them apart.
        hash = (hash * 397) ^ (int) this.size;
        hash = (hash * 397) ^ (int) this.compressedSize;
        hash = (hash * 397) ^ BooleanUtils.toInt32(this.mask);
        hash = (hash * 397) ^ (int) this.colorModel;
        hash = (hash * 397) ^ (int) this.width;
        hash = (hash * 397) ^ (int) this.height;
        hash = (hash * 397) ^ (int) this.bitsPerPixel;
        hash = (hash * 397) ^ (int) this.bytesPerLine;
        // A null array adds 0. Arrays.hashCode reads every element, so hashing large raw data
        // costs time in proportion to its length.
        hash = (hash * 397) ^ (this.getColorPalette() != null ? Arrays.hashCode(this.colorPalette) : 0);
        hash = (hash * 397) ^ (this.getRawData() != null ? Arrays.hashCode(this.rawData) : 0);
        return hash;
    }
}
