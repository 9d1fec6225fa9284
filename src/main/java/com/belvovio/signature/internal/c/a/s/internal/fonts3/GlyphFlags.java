package com.belvovio.signature.internal.c.a.s.internal.fonts3;

import com.belvovio.signature.internal.util2.TypeHelper;

/**
 * Glyph Flags Class
**/
public class GlyphFlags {

	private int flags;

	/**
	 * Constructor of Class GlyphFlags
    * @param mainFlags
	**/
	public GlyphFlags(int mainFlags)
	{
	    this.flags = mainFlags;
	}

	/**
	 * Checks whether the flag with value 8 is set
	**/
	public final boolean hasFlag8()
	{
	    // Tests bit 0x08 of the value converted by TypeHelper.
	    return (TypeHelper.convertValue(flags, 8) & TypeHelper.convertValue(8, 8)) != 0;
	}

	/**
	 * Checks whether the flag with value 16 is set
	**/
	public final boolean hasFlag16()
	{
	    return (TypeHelper.convertValue(flags, 8) & TypeHelper.convertValue(16, 8)) != 0;
	}

	/**
	 * Property to return high byte 
	**/
	public final byte getHighByte()
	{
	    // Shifts the converted flags right by 8 and keeps the low byte of the result.
	    return (byte) (TypeHelper.convert(flags, 8) >> 8);
	}

}
