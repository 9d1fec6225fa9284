/*
 * Holds PNG encoder settings: color type, interlacing, filter type, compression level and bit
 * depth. The defaults are color type 2, filter 0, compression 6 and an 8-bit depth. Only
 * setCompressionLevel checks its input when it is set. A color type and bit depth that do not fit
 * together can both be stored, and validate is what reports the mismatch.
 */
package com.belvovio.signature.internal.imaging.options;

import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.embedded.runtime.lib.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.ImageOptionsBase2;
import com.belvovio.signature.internal.codepages.internal.errors.ParseException2;

public class PngOptions2 extends ImageOptionsBase2
{
	private int colorType = 2;
	private boolean interlaced;
	private int filterType = 0;
	private int compressionLevel = 6;
	private byte bitDepth = 8;
	
	public PngOptions2(){}
	/**
	 * Compression level is copied directly, so the copy keeps the source's value without rerunning
	 * the 0 to 9 check; color space comes from the base options through their accessors.
	 */
	public PngOptions2(PngOptions2 op)
	{
	    super(op);
	    compressionLevel = op.compressionLevel;
	    colorType = op.getColorType();
	    setFilterType(op.filterType);
	    interlaced = op.interlaced;
	    setColorSpace(op.getColorSpace());
	    setBitDepth(op.getBitDepth());
	}
	
	/**
     * <p>The color type.</p>
     */
    public int getColorType()
    {
        return colorType;
    }

    public void setColorType(int value)
    {
        colorType = value;
    }

    /**
     * <p>Is interlaced stream.</p>
     */
    public boolean isInterlaced()
    {
        return interlaced;
    }

    public void setInterlaced(boolean value)
    {
        interlaced = value;
    }

    public int getFilterType()
    {
        return filterType;
    }

    public void setFilterType(int value)
    {
        filterType = value;
    }

	/**
     * Gets or sets the compression level. Value must be between 0 and 9.
     */
    public int getCompressionLevel()
    {
        return compressionLevel;
    }

    public void setCompressionLevel(int value)
    {
        // Accepts 0 through 9 inclusive; 10 or -1 throws ArgumentOutOfRangeException2 and leaves
        // the current level unchanged.
        if (value > 9 || value < 0) throw new ArgumentOutOfRangeException2("value", "Compresion must be in 0-9 range.");
        compressionLevel = value;
    }
    public byte getBitDepth() {
		return bitDepth;
	}


	/**
	 * No range check here; validate enforces which depths fit the color type.
	 */
	public void setBitDepth(byte bitDepth) {
		this.bitDepth = bitDepth;
	}
	
	public void validate() {
        // As the messages state, types 0 and 3 are grayscale and palette and accept 1, 2, 4 or 8
        // bits, while 2, 4 and 6 (RGB, grayscale with alpha, RGBA) accept only 8. Any other color
        // type throws ArgumentOutOfRangeException2. For example, color type 2 with bit depth 4
        // throws ParseException2.
        switch (getColorType())
        {
            case 0:
                if (TypeHelper.toInt32(Byte.valueOf(bitDepth), 6) != 1 &&
                    TypeHelper.toInt32(Byte.valueOf(bitDepth), 6) != 2 && 
                    TypeHelper.toInt32(Byte.valueOf(bitDepth), 6) != 4 &&
                    TypeHelper.toInt32(Byte.valueOf(bitDepth), 6) != 8)
                    throw new ParseException2("Bit depth of 1, 2, 4 or 8 bits are supported for grayscale images.");
                break;
            case 3:
                if (TypeHelper.toInt32(Byte.valueOf(bitDepth), 6) != 1 && 
                    TypeHelper.toInt32(Byte.valueOf(bitDepth), 6) != 2 && 
                    TypeHelper.toInt32(Byte.valueOf(bitDepth), 6) != 4 && 
                    TypeHelper.toInt32(Byte.valueOf(bitDepth), 6) != 8)
                    throw new ParseException2("Bit depth of 1, 2, 4 or 8 bits are supported for palette images.");
                break;
            case 2:
                if (TypeHelper.toInt32(Byte.valueOf(bitDepth), 6) != 8)
                    throw new ParseException2("Bit depth of 8 bits are supported for RGB images.");
                break;
            case 4:
                if (TypeHelper.toInt32(Byte.valueOf(bitDepth), 6) != 8)
                    throw new ParseException2("Bit depth of 8 bits are supported for grayscale images with alpha channel.");
                break;
            case 6:
                if (TypeHelper.toInt32(Byte.valueOf(bitDepth), 6) != 8)
                    throw new ParseException2("Bit depth of 8 bits are supported for RGBA images.");
                break;
            default:
            	throw new ArgumentOutOfRangeException2();
        }
    }
}
