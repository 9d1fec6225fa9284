/*
 * Registers sixteen Integer-backed constants with values 0 to 15. VCardPhoto.toProperty checks its
 * photo type against these values and writes the matching constant's name. The -1 set by the
 * VCardPhoto constructor is not defined here, so a photo whose type parameters matched no known
 * code keeps the property's original type.
 */
package com.belvovio.signature.internal.c.a.e;

import com.belvovio.signature.internal.c.a.e.system.Enum;

/**
 * Photo types.
*/
public final class VCardPhotoType extends Enum
{
	static
	{
		register(new Enum.SimpleEnum(VCardPhotoType.class, Integer.class) {
			{
				// These codes are the same ones that VCardPhoto's constructor maps from type
				// parameter text.
				addConstant(StringDecoder.decode(new byte[]{}), 0L);
				addConstant(StringDecoder.decode(new byte[]{}), 1L);
				addConstant(StringDecoder.decode(new byte[]{}), 2L);
				addConstant(StringDecoder.decode(new byte[]{}), 3L);
				addConstant(StringDecoder.decode(new byte[]{}), 4L);
				addConstant(StringDecoder.decode(new byte[]{}), 5L);
				addConstant(StringDecoder.decode(new byte[]{}), 6L);
				addConstant(StringDecoder.decode(new byte[]{}), 7L);
				addConstant(StringDecoder.decode(new byte[]{}), 8L);
				addConstant("", 9L);
				addConstant(StringDecoder.decode(new byte[]{}), 10L);
				addConstant(StringDecoder.decode(new byte[]{}), 11L);
				addConstant(StringDecoder.decode(new byte[]{}), 12L);
				addConstant(StringDecoder.decode(new byte[]{}), 13L);
				addConstant(StringDecoder.decode(new byte[]{}), 14L);
				addConstant(StringDecoder.decode(new byte[]{}), 15L);
			}
		});
	}
}
