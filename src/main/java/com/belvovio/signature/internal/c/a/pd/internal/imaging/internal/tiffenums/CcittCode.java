/*
 * Defines byte constants for CCITT code kinds and registers them with EnumBase under names through
 * a nested binding. The constants take the contiguous values 0 through 12, and the private
 * constructor stops instances from being created.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.tiffenums;

import com.belvovio.signature.internal.c.a.pd.internal.system.EnumBase;

public final class CcittCode extends EnumBase
{
	static
	{
		// This runs only when the class is initialized. Reading these compile-time constants from
		// another class inlines them and does not initialize this class, so registration happens
		// only when something else touches the class.
		EnumBase.register(new NestedEnum());
	}

	public static final byte NULL_CODE = 0x0;
	public static final byte PASS_CODE = 0x1;
	public static final byte HORIZ_CODE = 0x2;
	public static final byte CODE_3 = 0x3;
	public static final byte CODE_4 = 0x4;
	public static final byte CODE_5 = 0x5;
	public static final byte CODE_6 = 0x6;
	public static final byte TERM_W_CODE = 0x7;
	public static final byte TERM_B_CODE = 0x8;
	public static final byte CODE_9 = 0x9;
	public static final byte CODE_10 = 0xa;
	public static final byte MAKE_UP_CODE = 0xb;
	public static final byte CODE_12 = 0xc;

	private CcittCode()
	{
	}

	private static final class NestedEnum extends EnumBase.ConstantBinding
	{
		NestedEnum()
		{
			// The binding is registered with Byte as the value type, which matches the byte fields
			// passed to addConstant.
			super(CcittCode.class, Byte.class);

			addConstant("Null", NULL_CODE);
			addConstant("Pass", PASS_CODE);
			addConstant("Horiz", HORIZ_CODE);
			addConstant("", CODE_3);
			addConstant("", CODE_4);
			addConstant("", CODE_5);
			addConstant("", CODE_6);
			// The names registered here are the names EnumBase ties to each value, so renaming a
			// field does not change them.
			addConstant("TermW", TERM_W_CODE);
			addConstant("TermB", TERM_B_CODE);
			addConstant("", CODE_9);
			addConstant("", CODE_10);
			addConstant("MakeUp", MAKE_UP_CODE);
			addConstant("", CODE_12);
		}
	}
}
