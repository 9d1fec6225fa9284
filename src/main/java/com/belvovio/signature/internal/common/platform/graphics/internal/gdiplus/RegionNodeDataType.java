/*
 * Holds nine int codes in two groups, small values 1 to 5 and values built on 0x10000000, and
 * passes register a SimpleEnum that pairs each code with a string name.
 */
package com.belvovio.signature.internal.common.platform.graphics.internal.gdiplus;

public final class RegionNodeDataType extends com.belvovio.signature.internal.common.platform.graphics.system.Enum
{
	/**
	 * AND through COMPLEMENT take 1 to 5. XOR, EXCLUDE and COMPLEMENT share the numbers 3, 4 and 5
	 * with the like-named CombineMode bytes.
	 */
	public static final int AND = 0x00000001;
	public static final int OR = 0x00000002;
	public static final int XOR = 0x00000003;
	public static final int EXCLUDE = 0x00000004;
	public static final int COMPLEMENT = 0x00000005;
	/**
	 * 0x10000000 is 268435456, which is bit 28, and RECT to INFINITE add 0 to 3 to it. Testing
	 * that bit therefore separates this group from the first, and every value still fits in a
	 * positive int.
	 */
	public static final int RECT = 0x10000000;
	public static final int PATH = 0x10000001;
	public static final int EMPTY = 0x10000002;
	public static final int INFINITE = 0x10000003;

	static
	{
		register(new SimpleEnum(RegionNodeDataType.class, Integer.class)
		{
			{
				addConstant("RegionNodeDataTypeAnd", (long)AND);
				addConstant("RegionNodeDataTypeOr", (long)OR);
				addConstant("RegionNodeDataTypeXor", (long)XOR);
				addConstant("RegionNodeDataTypeExclude", (long)EXCLUDE);
				addConstant("RegionNodeDataTypeComplement", (long)COMPLEMENT);
				addConstant("RegionNodeDataTypeRect", (long)RECT);
				addConstant("RegionNodeDataTypePath", (long)PATH);
				addConstant("RegionNodeDataTypeEmpty", (long)EMPTY);
				addConstant("RegionNodeDataTypeInfinite", (long)INFINITE);
			}
		});
	}

	// Prevents from constructing the instance
	private RegionNodeDataType()
	{
	}
}
