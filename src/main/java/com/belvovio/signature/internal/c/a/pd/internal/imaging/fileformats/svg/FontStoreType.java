/*
 * Defines three int codes, 0 through 2, for how a font is stored. A static initializer registers
 * their names and values with the Enum base, and the private constructor prevents instances.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.svg;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.system.Enum;

/**
 * Type of font store.
 * 
 */
public final class FontStoreType extends Enum
{
	public static final int None = 0x00000000;

	public static final int Stream = 0x00000001;

	public static final int Embedded = 0x00000002;
	
	static
	{
		register(new FontStoreTypeValues());
	}

	private static final class FontStoreTypeValues extends SimpleEnum
	{
		FontStoreTypeValues()
		{
			super(FontStoreType.class, Integer.class);
			addConstant("None", None);
			addConstant("Stream", Stream);
			addConstant("Embedded", Embedded);
		}
	}

	private FontStoreType()
	{
	}
}
