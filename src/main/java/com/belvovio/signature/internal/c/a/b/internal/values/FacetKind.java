package com.belvovio.signature.internal.c.a.b.internal.values;

import com.belvovio.signature.internal.arrayutil.EnumBase;

/** 
 Contains values that identify a constraint type.
*/
public final class FacetKind extends EnumBase
{
	/** 
	 No constraint.
	*/
	public static final int NONE = 0;
	/** 
	 Length.
	*/
	public static final int LENGTH = 1;
	/** 
	 Minimum length.
	*/
	public static final int MIN_LENGTH = 2;
	/** 
	 Maximum length.
	*/
	public static final int MAX_LENGTH = 3;
	/** 
	 Pattern.
	*/
	public static final int PATTERN = 4;
	/** 
	 Whitespace.
	*/
	public static final int WHITESPACE = 5;
	/** 
	 Enumeration value.
	*/
	public static final int ENUMERATION = 6;
	/** 
	 Minimum exclusive value.
	*/
	public static final int MIN_EXCLUSIVE = 7;
	/** 
	 Minimum inclusive value.
	*/
	public static final int MIN_INCLUSIVE = 8;
	/** 
	 Maximum exclusive value.
	*/
	public static final int MAX_EXCLUSIVE = 9;
	/** 
	 Maximum inclusive value.
	*/
	public static final int MAX_INCLUSIVE = 10;
	/** 
	 Total digits
	*/
	public static final int TOTAL_DIGITS = 11;
	/** 
	 Number of digits after the decimal point.
	*/
	public static final int FRACTION_DIGITS = 12;
	/**
	 * Registers a display name for each constant. Names and numbers must stay in step with the int
	 * fields above. A mismatch would map a value to the wrong name.
	 */
	static
	{
		register(new EnumBase.ValueEnumInfo(FacetKind.class, Integer.class)
		{
			{
				addConstant("None", 0L);
				addConstant("Length", 1L);
				addConstant("MinLength", 2L);
				addConstant("MaxLength", 3L);
				addConstant("Pattern", 4L);
				addConstant("Whitespace", 5L);
				addConstant("Enumeration", 6L);
				addConstant("MinExclusive", 7L);
				addConstant("MinInclusive", 8L);
				addConstant("MaxExclusive", 9L);
				addConstant("MaxInclusive", 10L);
				addConstant("TotalDigits", 11L);
				addConstant("FractionDigits", 12L);
			}
		});
	}

	/**
	 * No instances are made. Only the static int constants are used.
	 */
	private FacetKind()
	{
	}
}
