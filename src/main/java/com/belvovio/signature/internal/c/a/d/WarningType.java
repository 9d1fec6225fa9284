package com.belvovio.signature.internal.c.a.d;

/**
 * Represents a warning type.
 */
public final class WarningType
{
	/**
	 * Represents a font substitution warning type.
	 */
	public static final int FONT_SUBSTITUTION = 0;

	/**
	 * Holds constants only. FONT_SUBSTITUTION (0) is the single type defined.
	 */
	private WarningType()
	{
	}
}
