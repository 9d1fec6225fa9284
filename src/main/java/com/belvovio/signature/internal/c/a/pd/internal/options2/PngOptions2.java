/*
 * Holds PNG encoding settings on top of ImageOptionsBase2: color type, bit depth, filter type,
 * predictor flag and compression level. Only the compression level is range-checked when it is
 * set. Color type and bit depth are stored freely, and the pair is checked only in validate, which
 * compares it against the color-type rules its messages name. The defaults, color type 2 with bit
 * depth 8 and level 6, pass both checks.
 */
package com.belvovio.signature.internal.c.a.pd.internal.options2;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.exceptions.ParseException2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.ImageOptionsBase2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentOutOfRangeException2;

/**
 * Represents class to specify options for png image format.
 */
public class PngOptions2 extends ImageOptionsBase2 {
    private int colorType = 2;
    private boolean predictorEnabled;
    private int filterType = 0;
    private int compressionLevel = 6;
    private byte bitDepth = 8;

    public PngOptions2() {
    }

    /**
     * Builds the copy from the source's settings, so the copy ends with the source's compression
     * level, color type, filter type, predictor flag and bit depth.
     */
    public PngOptions2(PngOptions2 options) {
        super(options);
        this.compressionLevel = options.compressionLevel;
        this.colorType = options.getColorType();
        this.setFilterType(options.filterType);
        this.predictorEnabled = options.predictorEnabled;
        setBitDepth(options.getTransform());
        setBitDepth(options.getBitDepth());
    }

    public int getColorType() {
        return this.colorType;
    }

    public void setColorType(int value) {
        this.colorType = value;
    }

    public boolean isPredictorEnabled() {
        return this.predictorEnabled;
    }

    public void setPredictorEnabled(boolean value) {
        this.predictorEnabled = value;
    }

    public int getFilterType() {
        return this.filterType;
    }

    public void setFilterType(int value) {
        this.filterType = value;
    }

    public int getCompressionLevel() {
        return this.compressionLevel;
    }

    public void setCompressionLevel(int value) {
        // Accepts 0 through 9. A value such as 10 or -1 throws and leaves the current level
        // unchanged.
        if (value > 9 || value < 0) {
            throw new ArgumentOutOfRangeException2("value", "Compresion must be in 0-9 range.");
        }
        this.compressionLevel = value;
    }

    public byte getBitDepth() {
        return bitDepth;
    }

    public void setBitDepth(byte value) {
        bitDepth = value;
    }

    /**
     * Checks the bit depth against the current color type. Types 0 (grayscale) and 3 (palette)
     * allow 1, 2, 4 or 8 bits, and types 2 (RGB), 4 (grayscale with alpha) and 6 (RGBA) allow only
     * 8. A bad depth throws ParseException2, and any other color type, such as 5, throws
     * ArgumentOutOfRangeException2. Nothing is changed, so it can be called any number of times.
     */
    public void validate() {
        switch (getColorType()) {
            case 0:
                if (TypeConverter.objectToInt(Byte.valueOf(bitDepth), 6) != 1 &&
                        TypeConverter.objectToInt(Byte.valueOf(bitDepth), 6) != 2 &&
                        TypeConverter.objectToInt(Byte.valueOf(bitDepth), 6) != 4 &&
                        TypeConverter.objectToInt(Byte.valueOf(bitDepth), 6) != 8)
                    throw new ParseException2("Bit depth of 1, 2, 4 or 8 bits are supported for grayscale images.");
                break;
            case 2:
                if (TypeConverter.objectToInt(Byte.valueOf(bitDepth), 6) != 8)
                    throw new ParseException2("Bit depth of 8 bits are supported for RGB images.");
                break;
            case 3:
                if (TypeConverter.objectToInt(Byte.valueOf(bitDepth), 6) != 1 &&
                        TypeConverter.objectToInt(Byte.valueOf(bitDepth), 6) != 2 &&
                        TypeConverter.objectToInt(Byte.valueOf(bitDepth), 6) != 4 &&
                        TypeConverter.objectToInt(Byte.valueOf(bitDepth), 6) != 8)
                    throw new ParseException2("Bit depth of 1, 2, 4 or 8 bits are supported for palette images.");
                break;
            case 4:
                if (TypeConverter.objectToInt(Byte.valueOf(bitDepth), 6) != 8)
                    throw new ParseException2("Bit depth of 8 bits are supported for grayscale images with alpha channel.");
                break;
            case 6:
                if (TypeConverter.objectToInt(Byte.valueOf(bitDepth), 6) != 8)
                    throw new ParseException2("Bit depth of 8 bits are supported for RGBA images.");
                break;
            default:
                throw new ArgumentOutOfRangeException2();
        }
    }
}
