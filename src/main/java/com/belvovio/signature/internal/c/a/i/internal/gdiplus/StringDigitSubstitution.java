/*
 * Digit substitution codes 0 to 3 as int constants, registered as a simple integer enum with the
 * ported Enum runtime.
 */
package com.belvovio.signature.internal.c.a.i.internal.gdiplus;

import com.belvovio.signature.internal.ported.dotnet.runtime.system.Enum;

public final class StringDigitSubstitution extends com.belvovio.signature.internal.ported.dotnet.runtime.system.Enum
{
	public static final int User = 0x00;
	/**
	 * None is 1, not 0; the zero constant is User.
	 */
	public static final int None = 0x01;
	public static final int National = 0x02;
	public static final int Traditional = 0x03;

	static 
	{
		// The names added here carry a StringDigitSubstitution prefix that the fields omit.
		Enum.register(new Enum.SimpleEnum(StringDigitSubstitution.class, Integer.class)
		{
			{
					addConstant("StringDigitSubstitutionUser", 0L);
					addConstant("StringDigitSubstitutionNone", 1L);
					addConstant("StringDigitSubstitutionNational", 2L);
					addConstant("StringDigitSubstitutionTraditional", 3L);
			}
		});
	}

	private StringDigitSubstitution()
	{
	}
}
