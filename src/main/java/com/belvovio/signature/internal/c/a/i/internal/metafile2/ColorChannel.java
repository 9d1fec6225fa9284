package com.belvovio.signature.internal.c.a.i.internal.metafile2;

import com.belvovio.signature.internal.shaded.vendor.imaging.system.Enum;

/**
 * Integer indexes for the four CMYK channels, with Last one past the final channel.
 */
final public class ColorChannel extends Enum 
{
	/**
	 *  Represents the cyan channel of a CMYK Image.
	 */
	public static final int Cyan=0;
	/**
	 *  Represents the magenta channel of a CMYK Image.
	 */
	public static final int Magenta=1;
	/**
	 *  Represents the yellow channel of a CMYK Image.
	 */
	public static final int Yellow=2;
	/**
	 *  Represents the black channel of a CMYK Image.
	 */
	public static final int Black=3;
	/**
	 *  Marks the end of the channel list.
	 */
	public static final int Last=4;
	/**
	 * The registered names differ from the field names: Cyan is registered as ColorChannelC, Black
	 * as ColorChannelK, so name-based conversion sees the prefixed names.
	 */
	static
	{ Enum.register(new Enum.SimpleEnum(ColorChannel.class, Integer.class) {{ addConstant ("ColorChannelC", 0L);
	addConstant ("ColorChannelM", 1L);
	addConstant ("ColorChannelY", 2L);
	addConstant ("ColorChannelK", 3L);
	addConstant ("ColorChannelLast", 4L); }});
	};
}
