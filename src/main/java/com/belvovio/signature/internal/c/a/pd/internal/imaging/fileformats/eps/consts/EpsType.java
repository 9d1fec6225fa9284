/*
 * Defines the two integer EPS kinds, binary and interchange, and registers their names with the
 * Enum registry in a static block so values map to names.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.eps.consts;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.system.Enum;

public final class EpsType  extends Enum
{
	public static final int Binary = 0;

	public static final int Interchange = 1;

	static
	{
		Enum.register(new TypeValues());
	}

	private EpsType()
	{
	}

	private static final class TypeValues extends Enum.SimpleEnum
	{
		TypeValues()
		{
			super(EpsType.class, Integer.class);
			addConstant("Binary", Binary);
			addConstant("Interchange", Interchange);
		}
	}
}
