/*
 * Defines the six string comparison modes as short constants 0 to 5. When the class loads, it
 * registers a display name for each with the Enum registry under the Short value type.
 */
package com.belvovio.signature.internal.array;

import com.belvovio.signature.internal.c.a.i.system.Enum;

public final class StringComparison extends Enum
{
	public static final short CURRENT_CULTURE = 0;
	public static final short CURRENT_CULTURE_IGNORE_CASE = 1;
	public static final short INVARIANT_CULTURE = 2;
	public static final short INVARIANT_CULTURE_IGNORE_CASE = 3;
	public static final short ORDINAL = 4;
	public static final short ORDINAL_IGNORE_CASE = 5;
	
	static
	{
		Enum.register(new SimpleEnum(StringComparison.class, java.lang.Short.class)
		{
			{
				addConstant("CurrentCulture", 0);
				addConstant("CurrentCultureIgnoreCase", 1);
				addConstant("InvariantCulture", 2);
				addConstant("InvariantCultureIgnoreCase", 3);
				addConstant("Ordinal", 4);
				addConstant("OrdinalIgnoreCase", 5);
			}
		});
	}
}
