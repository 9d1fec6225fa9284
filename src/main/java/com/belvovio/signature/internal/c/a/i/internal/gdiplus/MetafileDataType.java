/*
 * Metafile data-type codes 1 to 5, registered as a simple integer enum with the ported Enum
 * runtime. Unlike the other simple enums here, no constant is defined for 0.
 */
package com.belvovio.signature.internal.c.a.i.internal.gdiplus;

import com.belvovio.signature.internal.ported.dotnet.runtime.system.Enum;

public final class MetafileDataType extends com.belvovio.signature.internal.ported.dotnet.runtime.system.Enum
{
	public static final int Wmf = 0x01;
	public static final int WmfPlaceable = 0x02;
	public static final int Emf = 0x03;
	public static final int EmfPlusOnly = 0x04;
	public static final int EmfPlusDual = 0x05;

	static 
	{
		Enum.register(new Enum.SimpleEnum(MetafileDataType.class, Integer.class)
		{
			{
					// Registered values must equal the field constants; each pair here is the same
					// number, written in decimal instead of hex.
					addConstant("MetafileDataTypeWmf", 1L);
					addConstant("MetafileDataTypeWmfPlaceable", 2L);
					addConstant("MetafileDataTypeEmf", 3L);
					addConstant("MetafileDataTypeEmfPlusOnly", 4L);
					addConstant("MetafileDataTypeEmfPlusDual", 5L);
			}
		});
	}

	private MetafileDataType()
	{
	}
}
