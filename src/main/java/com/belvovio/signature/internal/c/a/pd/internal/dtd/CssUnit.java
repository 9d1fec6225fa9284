/*
 * Lists the integer codes for CSS length units and registers each with EnumBase under a
 * capitalized name such as "Pt" or "Percents". CssLength stores these codes and maps each one to
 * its text symbol. NONE (9) has no symbol there.
 */
package com.belvovio.signature.internal.c.a.pd.internal.dtd;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

public final class CssUnit extends EnumBase
{
	public static final int PT = 0;
	public static final int EM = 1;
	public static final int EX = 2;
	public static final int PERCENTS = 3;
	public static final int PX = 4;
	public static final int IN = 5;
	public static final int CM = 6;
	public static final int MM = 7;
	public static final int PC = 8;
	public static final int NONE = 9;

	private CssUnit()
	{
	}

	/**
	 * Runs once at class load and registers every unit constant, including NONE.
	 */
	static
	{
		EnumBase.register(new EnumBase.EnumDefinition(CssUnit.class, Integer.class)
        {
			{
				addConstant("Pt", PT);
				addConstant("Em", EM);
				addConstant("Ex", EX);
				addConstant("Percents", PERCENTS);
				addConstant("Px", PX);
				addConstant("In", IN);
				addConstant("Cm", CM);
				addConstant("Mm", MM);
				addConstant("Pc", PC);
				addConstant("None", NONE);

			}
		});
	}
}
