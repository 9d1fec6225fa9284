/*
 * Defines the integer codes for border styles and registers each one with EnumBase under its
 * upper-case name, so EnumBase.getName can turn a code such as 4 back into "SOLID". The private
 * constructor prevents instances, so only the static fields and the registration are used.
 */
package com.belvovio.signature.internal.c.a.pd.internal.dtd;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

/**
 * Border style enumeration.
 */
public class BorderStyle2 extends EnumBase
{
    public static int NONE = 0;
    public static int HIDDEN = 1;
    public static int DOTTED = 2;
    public static int DASHED = 3;
    public static int SOLID = 4;
    public static int DOUBLE = 5;
    public static int GROOVE = 6;
    public static int RIDGE = 7;
    public static int INSET = 8;
    public static int OUTSET = 9;

	/**
	 * Runs once when the class loads. Each addConstant call records the value its field holds at
	 * that moment, which ties the name lookup to these ten codes.
	 */
	static
	{

		EnumBase.register(new EnumBase.EnumDefinition(BorderStyle2.class, Integer.class)
        {
			{
				addConstant("NONE", NONE);
				addConstant("HIDDEN", HIDDEN);
				addConstant("DOTTED", DOTTED);
				addConstant("DASHED", DASHED);
				addConstant("SOLID", SOLID);
				addConstant("DOUBLE", DOUBLE);
				addConstant("GROOVE", GROOVE);
				addConstant("RIDGE", RIDGE);
				addConstant("INSET", INSET);
				addConstant("OUTSET", OUTSET);
			}
		});
	}

	private BorderStyle2()
	{
	}

}
