package com.belvovio.signature.internal.c.a.s.internal.png;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.imaging.ImageContext;
import com.belvovio.signature.internal.c.a.s.internal.parsing.ParseException2;

/**
 * Represents encoder settings for PNG images.
 */
public class PngSettings extends ImageContext 
{
    /**
     * The defaults (type 2 with depth 8) pass validateBitDepth.
     */
    private int colorType = 2;
    private boolean enabled;
    /**
     * There is no setter, so this stays 0.
     */
    private int filterType = 0;
    private int compressionLevel = 6;
    private byte bitDepth = 8;

    /**
     * Gets the color type.
     * 
     * @return Type of the color.
     */
	public int getColorType()
    {
        return this.colorType;
    }
    /**
     * Sets the color type.
     * @param value The color type.
     */
	public void setColorType(int value)
    {
        // Not checked here; validateBitDepth checks the type and depth together.
        this.colorType = value;
    }
    /**
     * Gets a value indicating whether the filtration will be used for encoded image.
     * 
     * @return if set to <c>true</c>filtration will be used.
     */
	public boolean getEnabled()
    {
        return this.enabled;
    }
    /**
     * Sets a value indicating whether the filtration will be used for encoded image.
     * @param value if set to <c>true</c>filtration will be used.
     */
	public void setEnabled(boolean value)
    {
        this.enabled = value;
    }
    /**
     * Gets the type of the filter.
     * 
     * @return the filter type.
     */
	public int getFilterType()
    {
        return this.filterType;
    }

    /**
     * Gets the compression level.
     * 
     * @return the compression level.
     */
	public int getCompressionLevel()
    {
        return this.compressionLevel;
    }
    /**
     * Sets the compression level.
     * @param value the compression level.
     * @throws ArgumentOutOfRangeException value;Compresion must be in 0-9 range.
     */
	public void setCompressionLevel(int value)
    {
        // Both ends are inclusive, so 0 and 9 are accepted.
        if ((value > 9) || (value < 0))
        {
            throw (new ArgumentOutOfRangeException("value", "Compresion must be in 0-9 range."));
        }
        this.compressionLevel = value;
    }

  

    /**
     * Gets the depth of the bit.
     * 
     * @return the depth of the bit.
     */
	public byte getBitDepth()
    {
        return this.bitDepth;
    }

    
    /**
     * Sets the depth of the bit.
     * @param value The depth of the bit.
     */
	public void setBitDepth(byte value)
    {
        // Not checked here; call validateBitDepth after changing the depth or the color type.
        this.bitDepth = value;
    }

    /**
     * Validates the bit depth.
     * @exception ParseException2
     *                Throws if bit depth is not supported.
     */
    public void validateBitDepth()
    {
        // Codes follow the PNG color types: 0 grayscale, 2 RGB, 3 palette, 4 grayscale with alpha,
        // 6 RGBA.
        switch (getColorType())
        {
            case 2:
                {
                    if (TypeHelper.toInt32(Byte.valueOf(this.bitDepth), 6) == 8)
                    {
                        return;
                    }
                    throw new ParseException2("Bit depth of 8 bits are supported for RGB images.");
                }

            case 6:
                {
                    if (TypeHelper.toInt32(Byte.valueOf(this.bitDepth), 6) == 8)
                    {
                        return;
                    }
                    throw new ParseException2("Bit depth of 8 bits are supported for RGBA images.");
                }

                // Grayscale and palette images accept 1, 2, 4 or 8; every other type accepts only
                // 8.
                case 0:
            {
                if ((TypeHelper.toInt32(Byte.valueOf(this.bitDepth), 6) == 1) || (TypeHelper.toInt32(Byte.valueOf(this.bitDepth), 6) == 2) || (TypeHelper.toInt32(Byte.valueOf(this.bitDepth), 6) == 4) || (TypeHelper.toInt32(Byte.valueOf(this.bitDepth), 6) == 8))
                {
                    return;
                }
                throw new ParseException2("Bit depth of 1, 2, 4 or 8 bits are supported for grayscale images.");
            }

            case 4:
            {
                if (TypeHelper.toInt32(Byte.valueOf(this.bitDepth), 6) == 8)
                {
                    return;
                }
                throw new ParseException2("Bit depth of 8 bits are supported for grayscale images with alpha channel.");
            }

            case 3:
            {
                if ((TypeHelper.toInt32(Byte.valueOf(this.bitDepth), 6) == 1) || (TypeHelper.toInt32(Byte.valueOf(this.bitDepth), 6) == 2) || (TypeHelper.toInt32(Byte.valueOf(this.bitDepth), 6) == 4) || (TypeHelper.toInt32(Byte.valueOf(this.bitDepth), 6) == 8))
                {
                    return;
                }
                throw new ParseException2("Bit depth of 1, 2, 4 or 8 bits are supported for palette images.");
            }
        }
        // An unknown color type such as 5 throws ArgumentOutOfRangeException, not ParseException2.
        throw new ArgumentOutOfRangeException();
    }
}
