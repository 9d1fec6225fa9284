package com.belvovio.signature.internal.options;

import com.belvovio.signature.internal.system.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.vendor.libs.core.graphics.exceptions.LzwException;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.imaging.ImageSettings;

/**
 * Defines the PngOptions class for setting image-specific output parameters.
 */
public class PngOptions2 extends ImageSettings {
    /**
     * The defaults, color type 2 with bit depth 8, are a pair that validate() accepts.
     */
    private int colorType = 2;
    /**
     * This is not tied to the color type, and validate() does not look at it.
     */
    private boolean hasAlpha;
    /**
     * There is no setter, so the interlace method stays 0.
     */
    private int interlaceMethod = 0;
    private int compressionLevel = 6;
    private byte bitDepth = 8;

    /**
     * Initializes a new instance of the PngOptions2 class.
     */
    public PngOptions2() {
    }

    /**
     * Gets the image color type.
     * @return Returns the image color type.
     */
    public int getColorType() {
        return this.colorType;
    }

    /**
     * Sets the image color type.
     * @param value the image color type.
     */
    public void setColorType(int value) {
        this.colorType = value;
    }

    /**
     * Gets a value indicating whether this PngOptions has alpha channel.
     * @return Returns True if the current PngOptions has alpha channel; otherwise, False.
     */
    public boolean getHasAlpha() {
        return this.hasAlpha;
    }

    /**
     * Sets a value indicating whether this PngOptions has alpha channel.
     * @param value True if the current PngOptions has alpha channel; otherwise, False.
     */
    
    public void setHasAlpha(boolean value) {
        this.hasAlpha = value;
    }

    /**
     * Gets the image interlace method.
     * @return  interlace method.
     */
    public int getInterlaceMethod() {
        return this.interlaceMethod;
    }

    /**
     * Gets the images compression level.
     * @return Returns the images compression level.
     */
    public int getCompressionLevel() {
        return this.compressionLevel;
    }

    /**
     * Sets the images compression level.
     * @param value the images compression level.
     */
    public void setCompressionLevel(int value) {
        // The 0-9 range is checked before assignment, so a rejected value keeps the previous
        // level.
        if (value > 9 || value < 0) {
            throw new ArgumentOutOfRangeException2("value", "Compresion must be in 0-9 range.");
        }

        this.compressionLevel = value;
    }

    /**
     * Gets the image bit depth.
     * @return Returns the image bit depth.
     */
    public byte getBitDepth() {
        return this.bitDepth;
    }

    /**
     * Sets the image bit depth.
     * @param value  the image bit depth.
     */

    public void setBitDepth(byte value) {
        // The depth is not checked here. Call validate() to test it against the color type.
        this.bitDepth = value;
    }

    /**
     * Checks that the bit depth is supported for the color type.
     */
    public void validate() {

        // Color types 0 and 3 accept depths 1, 2, 4 or 8, while types 2, 4 and 6 accept only 8. A
        // bad depth throws LzwException.
        switch (this.getColorType()) {
            case 0x0:
                // bit depth 1, 2, 4 or 8 is supported
                if ((TypeUtils.convert(Byte.valueOf(this.bitDepth), 6) != 1) && (TypeUtils.convert(Byte.valueOf(this.bitDepth), 6) != 2)
                        && (TypeUtils.convert(Byte.valueOf(this.bitDepth), 6) != 4)
                        && (TypeUtils.convert(Byte.valueOf(this.bitDepth), 6) != 8)) {
                    throw new LzwException("Bit depth of 1, 2, 4 or 8 bits are supported for grayscale images.");
                }

                break;
            case 0x2:
                // bit depth 8 is supported
                if (this.bitDepth != 8) {
                    throw new LzwException("Bit depth of 8 bits are supported for RGB images.");
                }

                break;
            case 0x3:
                // bit depth 1, 2, 4 or 8 is supported
                if ((this.bitDepth != 1) && (this.bitDepth != 2) && (this.bitDepth != 4)
                        && (this.bitDepth != 8)) {
                    throw new LzwException("Bit depth of 1, 2, 4 or 8 bits are supported for palette images.");
                }

                break;
            case 0x4:
                // bit depth 8 is supported
                if (this.bitDepth != 8) {
                    throw new LzwException("Bit depth of 8 bits are supported for grayscale images with alpha channel.");
                }

                break;
            case 0x6:
                // bit depth 8 is supported
                if (this.bitDepth != 8) {
                    throw new LzwException("Bit depth of 8 bits are supported for RGBA images.");
                }

                break;

            // Color types 1, 5, and 7 or above have no case and are rejected here.
            default:
                throw new ArgumentOutOfRangeException2();
        }
    }
}
