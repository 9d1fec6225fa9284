/*
 * Object-type codes 0 to 9, held as bytes and registered with the ported Enum runtime as a simple
 * enum backed by Byte. Every value fits the signed byte range.
 */
package com.belvovio.signature.internal.c.a.i.internal.gdiplus;

import com.belvovio.signature.internal.ported.dotnet.runtime.system.Enum;

public final class ObjectType extends com.belvovio.signature.internal.ported.dotnet.runtime.system.Enum
{
	/**
	 * Value 0 is named Invalid, and the other kinds fill 1 to 9 with no gaps.
	 */
	public static final byte Invalid = 0x00;
	public static final byte Brush = 0x01;
	public static final byte Pen = 0x02;
	public static final byte Path = 0x03;
	public static final byte Region = 0x04;
	public static final byte Image = 0x05;
	public static final byte Font = 0x06;
	public static final byte StringFormat = 0x07;
	public static final byte ImageAttributes = 0x08;
	public static final byte CustomLineCap = 0x09;

	static 
	{
		// Byte.class is passed as the underlying type to match the byte fields. The long arguments
		// are the same small values, widened.
		Enum.register(new Enum.SimpleEnum(ObjectType.class, Byte.class)
		{
			{
					addConstant("ObjectTypeInvalid", 0L);
					addConstant("ObjectTypeBrush", 1L);
					addConstant("ObjectTypePen", 2L);
					addConstant("ObjectTypePath", 3L);
					addConstant("ObjectTypeRegion", 4L);
					addConstant("ObjectTypeImage", 5L);
					addConstant("ObjectTypeFont", 6L);
					addConstant("ObjectTypeStringFormat", 7L);
					addConstant("ObjectTypeImageAttributes", 8L);
					addConstant("ObjectTypeCustomLineCap", 9L);
			}
		});
	}

	private ObjectType()
	{
	}
}
