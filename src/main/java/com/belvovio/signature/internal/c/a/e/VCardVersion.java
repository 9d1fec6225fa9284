/*
 * Registers the two accepted VCard version values, 0 and 1. VCardSaveOptions.setVersion rejects
 * any other value with an ArgumentException.
 */
package com.belvovio.signature.internal.c.a.e;

import com.belvovio.signature.internal.c.a.e.system.Enum;

/**
 Enumeration of VCard versions.
*/
public final class VCardVersion extends Enum
{
	static
	{
		register(new Enum.SimpleEnum(VCardVersion.class, Integer.class) {
			{
				addConstant(StringDecoder.decode(new byte[]{}), 0L);
				addConstant(StringDecoder.decode(new byte[]{}), 1L);
			}
		});
	}

	private VCardVersion()
	{
	}
}
