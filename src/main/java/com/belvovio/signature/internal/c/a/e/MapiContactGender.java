/*
 * Registers an enum-like type with three Integer-backed constants valued 0, 1 and 2; the private
 * constructor keeps callers from creating instances.
 */
package com.belvovio.signature.internal.c.a.e;

import com.belvovio.signature.internal.thirdparty.mail.mapi.system.Enum;

/**
 Defines values for supported contact gender types.
 */
public final class MapiContactGender extends Enum
{
	private MapiContactGender()
	{
	}

static
{
	register(new SimpleEnum(MapiContactGender.class, Integer.class)
	{
		{
			addConstant(StringDecoder.decode(new byte[]{}), 0L);
			addConstant(StringDecoder.decode(new byte[]{}), 1L);
			addConstant(StringDecoder.decode(new byte[]{}), 2L);
		}
	});
}
}
