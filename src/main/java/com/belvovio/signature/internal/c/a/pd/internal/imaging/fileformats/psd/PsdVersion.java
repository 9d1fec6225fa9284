/*
 * Holds the two byte version codes, 1 and 2, and registers them with the Enum base in a static
 * initializer; no instances can be made.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.psd;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.system.Enum;

public final class PsdVersion extends Enum
{
	public static final byte Psd = 1;

	public static final byte Psb = 2;
	
	static
	{
		register(new PsdVersionValues());
	}

	private static final class PsdVersionValues extends SimpleEnum
	{
		PsdVersionValues()
		{
			super(PsdVersion.class, Byte.class);
			addConstant("Psd", Psd);
			addConstant("Psb", Psb);
		}
	}

	private PsdVersion()
	{
	}
}
