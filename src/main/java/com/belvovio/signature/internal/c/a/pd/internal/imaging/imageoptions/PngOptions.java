/*
 * Export options for PNG output: colour type, bit depth, filter type, progressive flag,
 * compression level and XMP data held in the inherited lI field. Setters store values without
 * cross-checks, except compression level. validateBitDepth must be called to check that colour
 * type and bit depth fit together.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.imageoptions;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.coreexceptions.FrameworkException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.xmp.XmpPacketWrapper;

public class PngOptions extends com.belvovio.signature.internal.c.a.pd.internal.imaging.ImageOptionsBase
{
	public static final int DEFAULT_COMPRESSION_LEVEL = 6;

	public PngOptions()
	{
	}

	/**
	 * The palette goes through setPalette rather than a field copy, so any logic in that setter
	 * runs for the copy. lI is shared by reference.
	 */
	public PngOptions(PngOptions source)

	{
		super(source);
		compressionLevel = source.compressionLevel;
		colorType = source.colorType;
		filterType = source.filterType;
		progressive = source.progressive;
		setPalette(source.getPalette());
		bitDepth = source.bitDepth;
		lI = source.lI;
	}

	@Override
	public com.belvovio.signature.internal.c.a.pd.internal.imaging.xmp.XmpPacketWrapper getXmpData()
	{
		return lI;
	}

	/**
	 * Default 2; validateBitDepth accepts only bit depth 8 for this colour type, which matches the
	 * default bitDepth.
	 */
	private int colorType = 2;
	public int getColorType()
	{
		return colorType;
	}
	public void setColorType(int value)
	{
		colorType = value;
	}
	
	 private boolean progressive;
	 public boolean getProgressive()
	{
		return progressive;
	}
	public void setProgressive(boolean value)
	{
		progressive = value;
	}
	
	 private int filterType = 0;
	 public int getFilterType()
	{
		return filterType;
	}
	public void setFilterType(int value)
	{
		filterType = value;
	}
	
	private int compressionLevel = DEFAULT_COMPRESSION_LEVEL;
	public int getCompressionLevel()
	{
		return compressionLevel;
	}
	/**
	 * Bounds are inclusive: 0 and 9 are stored, while -1 or 10 throws and leaves the old level.
	 */
	public void setCompressionLevel(int value)
	{
		if (value <= 9 && value >= 0)

		{
			compressionLevel = value;
		}
		else
		{
			throw new ArgumentOutOfRangeException("value", "Compresion must be in 0-9 range.");
		}
	}
	
	/**
	 * A signed byte; validateBitDepth masks it with 0xFF so the value compares as unsigned.
	 */
	private byte bitDepth = 8;
	public byte getBitDepth()
	{
		return bitDepth;
	}
	public void setBitDepth(byte value)
	{
		bitDepth = value;
	}
	
	@Override
        protected Object lf()
	{
		return new PngOptions(this);
	}


	@Override
	public void setXmpData(XmpPacketWrapper value)
	{
		lI = value;

	}

	/**
	 * Checks the current colourType against bitDepth. Types 0 and 3 allow 1, 2, 4 or 8, and types
	 * 2, 4 and 6 allow only 8. Any other type, such as 1 or 5, throws ArgumentOutOfRangeException.
	 * Example: colourType 2 with bitDepth 16 throws FrameworkException. No setter calls this, so a
	 * mismatched pair can be held until it is called.
	 */
	public void validateBitDepth()

	{
		switch (colorType)
		{
			case 0:
				if ((bitDepth & 0xFF) != 1 && (bitDepth & 0xFF) != 2 && (bitDepth & 0xFF) != 4 && (bitDepth & 0xFF) != 8)
				{
					throw new FrameworkException("Bit depth of 1, 2, 4 or 8 bits are supported for grayscale images.");
				}
				break;
			case 2:
				if ((bitDepth & 0xFF) != 8)

				{
					throw new FrameworkException("Bit depth of 8 bits are supported for RGB images.");
				}
				break;
			case 3:
				if ((bitDepth & 0xFF) != 1 && (bitDepth & 0xFF) != 2 && (bitDepth & 0xFF) != 4 && (bitDepth & 0xFF) != 8)
				{
					throw new FrameworkException("Bit depth of 1, 2, 4 or 8 bits are supported for palette images.");
				}
				break;
			case 4:
				if ((bitDepth & 0xFF) != 8)
				{
					throw new FrameworkException("Bit depth of 8 bits are supported for grayscale images with alpha channel.");
				}
				break;
			case 6:
				if ((bitDepth & 0xFF) != 8)
				{
					throw new FrameworkException("Bit depth of 8 bits are supported for RGBA images.");
				}
				break;
			default:
				throw new ArgumentOutOfRangeException();
		}
	}
}
