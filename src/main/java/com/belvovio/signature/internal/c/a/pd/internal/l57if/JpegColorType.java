/*
 * Declares the JPEG colour modes as plain int constants. A static initializer registers with
 * EnumBase a binding that pairs each mode's name string with its value; the class cannot be
 * instantiated.
 */
package com.belvovio.signature.internal.c.a.pd.internal.l57if;

/**
 Represents JPEG images color modes.
*/
public final class JpegColorType extends com.belvovio.signature.internal.c.a.pd.internal.l59h.EnumBase
{
	public static final int GRAYSCALE = 0;
	public static final int YCBCR = 1;
	public static final int CMYK = 2;
	public static final int YCCK = 3;
	public static final int RGB = 4;
	
	static
	{
		com.belvovio.signature.internal.c.a.pd.internal.l59h.EnumBase.register(new JpegColorType.ColorTypeRegistry());
	}
	
	private JpegColorType()
	{
		;
	}
	
	private static final class ColorTypeRegistry extends com.belvovio.signature.internal.c.a.pd.internal.l59h.EnumBase.ConstantBinding
	{
		ColorTypeRegistry()
		{
			// The binding is keyed to JpegColorType with Integer values; each addConstant value
			// must match the int field of the same mode, e.g. "Cmyk" with 2.
			super(JpegColorType.class, Integer.class);
			addConstant("Grayscale", 0L);
			addConstant("YCbCr", 1L);
			addConstant("Cmyk", 2L);
			addConstant("Ycck", 3L);
			addConstant("Rgb", 4L);
		}
	}
}
