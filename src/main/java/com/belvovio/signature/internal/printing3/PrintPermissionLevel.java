package com.belvovio.signature.internal.printing3;

import com.belvovio.signature.internal.c.a.i.system.SerializableAttribute;

/**
*Specifies the permission level for printing.
*/
@SerializableAttribute()
public final class PrintPermissionLevel extends com.belvovio.signature.internal.c.a.i.system.Enum {
	/**
	*None of the document may be printed.
	*/
	public static final int noPrinting = 0;
	
	/**
	*Safe printing level.
	*/
	public static final int safePrinting = 1;
	
	/**
	*Default printing level.
	*/
	public static final int defaultPrinting = 2;
	
	/**
	*All printing is permitted.
	*/
	public static final int allPrinting = 3;

	// register the enum in the static initializer
	static
	{
		// The names must match the int constants above. Registration is alphabetical, and each
		// name is tied to its value, not to its position.
		register(new SimpleEnum(PrintPermissionLevel.class, Integer.class)
		{
			{
				addConstant("AllPrinting", 3);
				addConstant("DefaultPrinting", 2);
				addConstant("NoPrinting", 0);
				addConstant("SafePrinting", 1);
			}
		});
	}
}
