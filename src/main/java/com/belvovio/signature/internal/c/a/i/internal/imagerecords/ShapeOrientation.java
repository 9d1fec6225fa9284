/*
 * Byte constants for two orientations, with names registered in the shared enum registry so that 0
 * and 1 map to "Vertical" and "Horizontal".
 */
package com.belvovio.signature.internal.c.a.i.internal.imagerecords;

public final class ShapeOrientation extends com.belvovio.signature.internal.c.a.i.system.Enum
{ 
	public static final byte VERTICAL = 0;
	public static final byte HORIZONTAL = 1;

	private ShapeOrientation()
	{
	}

	static
	{
		com.belvovio.signature.internal.c.a.i.system.Enum.register(new SimpleOrientationEnum());
	}

	private static final class SimpleOrientationEnum extends com.belvovio.signature.internal.c.a.i.system.Enum.SimpleEnum
	{
		SimpleOrientationEnum()
		{
			// The values given to addConstant must match the byte constants above, since Byte is
			// declared as this enum's value type.
			super(ShapeOrientation.class, Byte.class);
			addConstant("Vertical", 0L);
			addConstant("Horizontal", 1L);
		}
	}
}
