package com.belvovio.signature.internal.c.a.pd.internal.layout9;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

@SuppressWarnings("all")
public final class TextAlignment2 extends EnumBase
{
	/**
	 Text aligned to the left margin.
	 */
	public static final int LEFT = 0;

	/**
	 Text aligned centered between the margins.
	 */
	public static final int CENTER = 1;

	/**
	 Text aligned to the right margin.
	 */
	public static final int RIGHT = 2;

	/**
	 Text justified between left and right margins.
	 */
	public static final int JUSTIFY = 3;

	/**
	 * Never instantiated; alignments are handled as the int constants.
	 */
	private TextAlignment2()
	{
	}

	static
	{
		// The registered names and values must stay in step with the int constants above.
		EnumBase.register(new EnumBase.EnumDefinition(TextAlignment2.class, Integer.class) { {
                addValue("Left", 0L);
                addValue("Center", 1L);
                addValue("Right", 2L);
                addValue("Justify", 3L);
            }});
	}
}
