/*
 * Registers constants 0 to 2. VCardUrl.toProperty writes a type name only for 1 or 2, and
 * otherwise uses the custom type if one is set.
 */
package com.belvovio.signature.internal.c.a.e;

import com.belvovio.signature.internal.c.a.e.system.Enum;

/**
 Accessibility resource types.
*/
public final class VCardUrlType extends Enum
{
	static
	{
		register(new Enum.SimpleEnum(VCardUrlType.class, Integer.class) {
			{
				addConstant(StringDecoder.decode(new byte[]{}), 0L);
				addConstant(StringDecoder.decode(new byte[]{}), 1L);
				addConstant(StringDecoder.decode(new byte[]{}), 2L);
			}
		});
	}
}
