/*
 * Holds three int codes, 0, 2 and 3, and passes register a SimpleEnum that pairs each code with a
 * string name.
 */
package com.belvovio.signature.internal.common.platform.graphics.internal.gdiplus;

public final class DashedLineCapType extends com.belvovio.signature.internal.common.platform.graphics.system.Enum
{
	public static final int FLAT = 0x00000000;
	/**
	 * Value 1 is left out, so ROUND is 2 rather than the next number after FLAT, and a 1 matches
	 * no name added below.
	 */
	public static final int ROUND = 0x00000002;
	public static final int TRIANGLE = 0x00000003;

	static
	{
		register(new SimpleEnum(DashedLineCapType.class, Integer.class)
		{
			{
				addConstant("DashedLineCapTypeFlat", (long)FLAT);
				addConstant("DashedLineCapTypeRound", (long)ROUND);
				addConstant("DashedLineCapTypeTriangle", (long)TRIANGLE);
			}
		});
	}

	// Prevents from constructing the instance
	private DashedLineCapType()
	{
	}
}
