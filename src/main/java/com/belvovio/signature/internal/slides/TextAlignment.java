/*
 * Defines the text alignment codes as int constants from -1 (NotDefined) to 5 (Distributed),
 * registering each name with its value in the shared enum registry when the class loads.
 */
package com.belvovio.signature.internal.slides;

/**
 * Specifies the text alignment.
 */
public final class TextAlignment extends com.belvovio.signature.internal.slides.ms.System.Enum
{
	/**
	 * Not defined.
	 */
	public static final int NotDefined = -1;
	/**
	 * Left alignment.
	 */
	public static final int Left = 0;
	/**
	 * Center alignment.
	 */
	public static final int Center = 1;
	/**
	 * Right alignment.
	 */
	public static final int Right = 2;
	/**
	 * Justify alignment.
	 */
	public static final int Justify = 3;
	/**
	 * Justify-low alignment.
	 */
	public static final int JustifyLow = 4;
	/**
	 * Distributed alignment.
	 */
	public static final int Distributed = 5;

	private TextAlignment()
	{
	}

	static
	{
		// Integer is given as the underlying type to match the int fields. Each name and value
		// added here must stay in step with the constants above.
		com.belvovio.signature.internal.slides.ms.System.Enum.register(new com.belvovio.signature.internal.slides.ms.System.Enum.PlainEnumInfo(TextAlignment.class, Integer.class)
		{
			{
				addConstant("NotDefined", -1L);
				addConstant("Left", 0L);
				addConstant("Center", 1L);
				addConstant("Right", 2L);
				addConstant("Justify", 3L);
				addConstant("JustifyLow", 4L);
				addConstant("Distributed", 5L);
			}
		});
	}

}
