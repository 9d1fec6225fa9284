/*
 * Registers a plain enum backed by Short with two constants: ToEven, value 0, and AwayFromZero,
 * value 1.
 */
package com.belvovio.signature.internal.compat.ms.System;

public final class MidpointRounding extends Enum {

	static
	{
	  register(new PlainEnumInfo(MidpointRounding.class, Short.class)
	{
		{
			addConstant("ToEven", 0L);
			addConstant("AwayFromZero", 1L);
		}
		
	});
	}
}
