/*
 * Holds the settings for the PNG format, with a copy constructor behind memberwiseClone: color
 * type, bit depth, filter, compression level, interlacing and XMP data. Only the compression level
 * is checked when set. Color type and bit depth are stored freely and checked as a pair only when
 * validateBitDepth is called.
 */
package com.belvovio.signature.internal.c.a.pd.internal.tiff3;

import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ImageOptions;
import com.belvovio.signature.internal.c.a.pd.internal.exceptions.BufferSizeException;
import com.belvovio.signature.internal.c.a.pd.internal.xmp.XmpMetadata;

/**
 * Options for Png format
 */
public class PngOptions2 extends ImageOptions {
    /**
     * Default compression
     */
    public static final int DEFAULT_COMPRESSION = 6;

    /**
     * The default color type 2 with the default bit depth 8 set below form a pair that
     * validateBitDepth accepts.
     */
    private int colorType = 2;
    private boolean interlaced;
    /**
     * Png filter
     */
    private int filter = 0;
    private int compression = DEFAULT_COMPRESSION;
    private byte bitDepth = 8;

    /**
     * Initializes a new instance.
     */
    public PngOptions2() {
    }

    /**
     * Initialize new instance by copying existing one.
     *
     * @param options
     */
    public PngOptions2(PngOptions2 options) {
        super(options);
        this.compression = options.compression;
        this.colorType = options.colorType;
        this.filter = options.filter;
        this.interlaced = options.interlaced;
        // The palette is not a field of this class, so it is carried over through the inherited
        // accessors.
        this.setPalette(options.getPalette());
        this.bitDepth = options.bitDepth;
        this.xmpData = options.xmpData;
    }

    @Override
    public XmpMetadata getXmpData() {
        return xmpData;
    }

    @Override
    protected Object memberwiseClone() {
        return new PngOptions2(this);
    }

    @Override
    public void setXmpData(XmpMetadata xmpData) {
        this.xmpData = xmpData;
    }

    public int getColorType() {
        return colorType;
    }

    public void setColorType(int colorType) {
        this.colorType = colorType;
    }

    public boolean isInterlaced() {
        return interlaced;
    }

    public void setInterlaced(boolean interlaced) {
        this.interlaced = interlaced;
    }

    public int getFilter() {
        return this.filter;
    }

    public void setFilter(int filter) {
        this.filter = filter;
    }

    public int getCompression() {
        return compression;
    }

    /**
     * Sets the compression level.
     *
     * @param value 0-9 range.
     */
    public void setCompression(int value) {
        // Accepted levels are 0 to 9; 10 or -1 throws and leaves the current level, 6 by default,
        // in place.
        if (value > 9 || value < 0) {
            throw new com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentOutOfRangeException("value", "Compresion must be in 0-9 range.");
        }
        this.compression = value;
    }

    public byte getBitDepth() {
        return bitDepth;
    }

    /**
     * No check here; a depth that does not fit the color type is only caught by validateBitDepth.
     */
    public void setBitDepth(byte bitDepth) {
        this.bitDepth = bitDepth;
    }

    public void validateBitDepth() {
        switch (this.colorType) {
            case 0:
                // The mask reads the byte as unsigned, so (byte) 0x90 is compared as 144 rather
                // than -112; such a value matches none of the allowed depths and throws.
                if ((bitDepth & 0xFF) != 1 &&
                        (bitDepth & 0xFF) != 2 &&
                        (bitDepth & 0xFF) != 4 &&
                        (bitDepth & 0xFF) != 8) {
                    throw new BufferSizeException(
                            "Bit depth of 1, 2, 4 or 8 bits are supported for grayscale images.");

                }

                break;
            // Color types 2, 4 and 6 accept only depth 8, so for example type 6 with depth 16
            // throws BufferSizeException.
            case 2:
                if ((bitDepth & 0xFF) != 8) {
                    throw new BufferSizeException(
                            "Bit depth of 8 bits are supported for RGB images.");
                }

                break;
            case 3:
                if ((bitDepth & 0xFF) != 1 &&
                        (bitDepth & 0xFF) != 2 &&
                        (bitDepth & 0xFF) != 4 &&
                        (bitDepth & 0xFF) != 8) {
                    throw new BufferSizeException(
                            "Bit depth of 1, 2, 4 or 8 bits are supported for palette images.");
                }

                break;
            case 4:
                if ((bitDepth & 0xFF) != 8) {
                    throw new BufferSizeException(
                            "Bit depth of 8 bits are supported for grayscale images with alpha channel.");
                }

                break;
            case 6:
                if ((bitDepth & 0xFF) != 8) {
                    throw new BufferSizeException(
                            "Bit depth of 8 bits are supported for RGBA images.");
                }

                break;
            // Any color type outside 0, 2, 3, 4 and 6, such as 1 or 5, throws
            // ArgumentOutOfRangeException before any depth is looked at.
            default:
                throw new com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentOutOfRangeException();
        }
    }
}
