/*
 * Holds six byte codes, 0 through 5, and passes register a SimpleEnum typed as Byte that pairs
 * each code with a string name.
 */
package com.belvovio.signature.internal.common.platform.graphics.internal.gdiplus;

public final class CombineMode extends com.belvovio.signature.internal.common.platform.graphics.system.Enum
{
	public static final byte REPLACE = 0;
	public static final byte INTERSECT = 1;
	public static final byte UNION = 2;
	public static final byte XOR = 3;
	public static final byte EXCLUDE = 4;
	public static final byte COMPLEMENT = 5;

	static
	{
		// Byte.class matches the byte fields. Each value is widened to long for addConstant with
		// its sign kept, so REPLACE goes in as 0L and COMPLEMENT as 5L.
		register(new SimpleEnum(CombineMode.class, Byte.class)
		{
			{
				addConstant("CombineModeReplace", (long)REPLACE);
				addConstant("CombineModeIntersect", (long)INTERSECT);
				addConstant("CombineModeUnion", (long)UNION);
				addConstant("CombineModeXor", (long)XOR);
				addConstant("CombineModeExclude", (long)EXCLUDE);
				addConstant("CombineModeComplement", (long)COMPLEMENT);
			}
		});
	}

	// Prevents from constructing the instance
	private CombineMode()
	{
	}
}
