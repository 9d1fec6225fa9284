/*
 * Trimming mode codes 0 to 5 as int constants, registered with the ported Enum runtime as a simple
 * enum when the class is initialized.
 */
package com.belvovio.signature.internal.c.a.i.internal.gdiplus;

import com.belvovio.signature.internal.ported.dotnet.runtime.system.Enum;

public final class StringTrimming extends com.belvovio.signature.internal.ported.dotnet.runtime.system.Enum
{
	public static final int None = 0x00;
	public static final int Character = 0x01;
	public static final int Word = 0x02;
	/**
	 * The three ellipsis modes occupy 3 to 5, after the plain None, Character and Word codes 0 to
	 * 2.
	 */
	public static final int EllipsisCharacter = 0x03;
	public static final int EllipsisWord = 0x04;
	public static final int EllipsisPath = 0x05;

	static 
	{
		Enum.register(new Enum.SimpleEnum(StringTrimming.class, Integer.class)
		{
			{
					addConstant("StringTrimmingNone", 0L);
					addConstant("StringTrimmingCharacter", 1L);
					addConstant("StringTrimmingWord", 2L);
					addConstant("StringTrimmingEllipsisCharacter", 3L);
					addConstant("StringTrimmingEllipsisWord", 4L);
					addConstant("StringTrimmingEllipsisPath", 5L);
			}
		});
	}

	private StringTrimming()
	{
	}
}
