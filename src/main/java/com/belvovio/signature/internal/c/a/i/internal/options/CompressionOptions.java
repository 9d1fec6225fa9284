/*
 * Compression settings on top of ImageOptions: a level limited to 0 to 9, a strategy code, a mode,
 * an optimize flag and a bit depth. validate checks that the bit depth suits the pixel layout that
 * the strategy code selects, so it should run after both values are set.
 */
package com.belvovio.signature.internal.c.a.i.internal.options;

import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.imaging.cache.ImageOptions;
import com.belvovio.signature.internal.c.a.i.internal.errors.ImagingException;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

public class CompressionOptions extends ImageOptions {
    private int compressionLevel;
    private int strategy;
    private int mode;
    private boolean optimize;

    /**
     * Defaults pass validate: strategy 2 needs bit depth 8, and bit depth 8 is set here. The level
     * starts at 6.
     */
    public CompressionOptions() {
        strategy = 2;
        mode = 0;
        compressionLevel = 6;
        bitDepth = 8;
    }

    /**
     * Copies the level straight into the field, so the 0 to 9 check in setCompressionLevel is not
     * run on the copy.
     */
    public CompressionOptions(CompressionOptions other) {
        super(other);
        compressionLevel = other.compressionLevel;
        strategy = other.getStrategy();
        setMode(other.mode);
        optimize = other.optimize;
        setColorSpace(other.getColorSpace());
        setBitDepth(other.getBitDepth());
    }

    public int getStrategy() {
        return strategy;
    }

    public void setStrategy(int value) {
        strategy = value;
    }

    public boolean isOptimize() {
        return optimize;
    }

    public void setOptimize(boolean value) {
        optimize = value;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int value) {
        mode = value;
    }

    public int getCompressionLevel() {
        return compressionLevel;
    }

    /**
     * Both ends are allowed: 0 and 9 are stored, while 10 or -1 throws before the field changes.
     */
    public void setCompressionLevel(int value) {
        if (value > 9 || value < 0) {
            throw new ArgumentOutOfRangeException("value", "Compresion must be in 0-9 range.");
        }
        compressionLevel = value;
    }

    private byte bitDepth;

    public byte getBitDepth() {
        return bitDepth;
    }

    public void setBitDepth(byte value) {
        bitDepth = value;
    }

    /**
     * Every case ends in break or throw, so no case falls into the next. A failed check leaves the
     * object unchanged and only throws. For example, strategy 2 with bit depth 4 throws the RGB
     * message.
     */
    public void validate() {
        switch (getStrategy()) {
            // Each pixel is a grayscale sample.
            case 0:
                if (TypeHelper.toInt(bitDepth, 6) == 1 || TypeHelper.toInt(bitDepth, 6) == 2 || TypeHelper.toInt(bitDepth, 6) == 4 || TypeHelper.toInt(bitDepth, 6) == 8) {
                    break;
                }

                throw new ImagingException("Bit depth of 1, 2, 4 or 8 bits are supported for grayscale images.");
                // Each pixel is a palette index.
            case 3:
                // 1,2,4,8 bits per pixel for bit depth  (1,2,4,8)
                if (bitDepth == 1 || bitDepth == 2 || bitDepth == 4 || bitDepth == 8) {
                    break;
                }
                throw new ImagingException("Bit depth of 1, 2, 4 or 8 bits are supported for palette images.");
                // Each pixel is an R,G,B triple.
            case 2:
                if (TypeHelper.toInt(bitDepth, 6) == 8) {
                    break;
                }
                throw new ImagingException("Bit depth of 8 bits are supported for RGB images.");
            // Each pixel is an R,G,B triple, followed by an alpha sample.
            case 6:
                if (TypeHelper.toInt(bitDepth, 6) == 8) {
                    break;
                }
                throw new ImagingException("Bit depth of 8 bits are supported for RGBA images.");
            // Each pixel is a grayscale sample, followed by an alpha sample.
            case 4:
                if (bitDepth == 8) {
                    break;
                }
                throw new ImagingException("Bit depth of 8 bits are supported for grayscale images with alpha channel.");
            // Strategy values outside 0, 2, 3, 4 and 6, such as 1 or 5, are rejected here.
            default:
                throw new ArgumentOutOfRangeException();
        }
    }
}
