package com.belvovio.signature.internal.c.a.e;

import com.belvovio.signature.internal.c.a.e.system.Enum;

/**
 Where the Value of the VCard property is placed (after, before, inside etc.).
*/
public final class VCardValueLocation extends Enum
{
	static
	{
		register(new Enum.SimpleEnum(VCardValueLocation.class, Integer.class) {
			{
				addConstant(StringDecoder.decode(new byte[]{}), 0L);
				addConstant(StringDecoder.decode(new byte[]{}), 1L);
				addConstant(StringDecoder.decode(new byte[]{}), 2L);
				addConstant(StringDecoder.decode(new byte[]{}), 3L);
			}
		});
	}
}
