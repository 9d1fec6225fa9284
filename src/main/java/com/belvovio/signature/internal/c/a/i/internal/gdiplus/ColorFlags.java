/*
 * Short-typed bit flags, registered once at class initialization with the ported Enum runtime as a
 * flagged enum. The registered names C, R and P differ from the field names.
 */
package com.belvovio.signature.internal.c.a.i.internal.gdiplus;

import com.belvovio.signature.internal.ported.dotnet.runtime.system.Enum;

@com.belvovio.signature.internal.array.FlagsAttribute
public final class ColorFlags extends com.belvovio.signature.internal.ported.dotnet.runtime.system.Enum
{
	public static final short Bit14 = 0x4000;
	public static final short Bit12 = 0x1000;
	public static final short Bit11 = 0x0800;

	static 
	{
		Enum.register(new Enum.FlaggedEnum(ColorFlags.class, Short.class)
		{
			{
					// 16384 is 0x4000, the value of Bit14. Each registered number must stay equal
					// to its field.
					addConstant("C", 16384L);
					addConstant("R", 4096L);
					addConstant("P", 2048L);
			}
		});
	}

	private ColorFlags()
	{
	}
}
