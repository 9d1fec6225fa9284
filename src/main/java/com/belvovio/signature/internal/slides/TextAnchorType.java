package com.belvovio.signature.internal.slides;

/**
 * Specifies the location of the anchor of the text within a shape.
 */
public final class TextAnchorType extends com.belvovio.signature.internal.slides.ms.System.Enum
{
	/**
	 * Anchor position not defined.
	 */
	public static final byte NotDefined = -1;
	/**
	 * Anchor position on top.
	 */
	public static final byte Top = 0;
	/**
	 * Anchor position in center.
	 */
	public static final byte Center = 1;
	/**
	 * Anchor position on bottom.
	 */
	public static final byte Bottom = 2;
	/**
	 * Anchor position justified.
	 */
	public static final byte Justified = 3;
	/**
	 * Anchor position distributed.
	 */
	public static final byte Distributed = 4;

	/**
	 * This class only holds constants and is never instantiated.
	 */
	private TextAnchorType()
	{
	}

	static
	{
		// Byte.class matches the byte fields. Every value from -1 to 4 fits in a byte. Each name
		// must match its field.
		com.belvovio.signature.internal.slides.ms.System.Enum.register(new com.belvovio.signature.internal.slides.ms.System.Enum.PlainEnumInfo(TextAnchorType.class, Byte.class)
		{
			{
				addConstant("NotDefined", -1L);
				addConstant("Top", 0L);
				addConstant("Center", 1L);
				addConstant("Bottom", 2L);
				addConstant("Justified", 3L);
				addConstant("Distributed", 4L);
			}
		});
	}

}
