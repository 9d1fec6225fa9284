/*
 * Integer constants for five binary raster operations, numbered 1 to 5, whose names and values the
 * static initializer registers with Enum, through the nested Values list, when the class is first
 * initialized.
 */
package com.belvovio.signature.internal.c.a.i.internal.metafile;

import com.belvovio.signature.internal.c.a.i.system.Enum;

final class BinaryRasterOp extends Enum
{

	public static final int And = 1;

	public static final int Or = 2;

	public static final int Xor = 3;

	public static final int Diff = 4;

	public static final int Copy = 5;

	static
	{
		Enum.<BinaryRasterOp>register(new Values());
	}

	private BinaryRasterOp()
	{
	}

	private static final class Values extends Enum.SimpleEnum
	{
		Values()
		{
			super(BinaryRasterOp.class, Integer.class);
			addConstant("And", And);
			addConstant("Or", Or);
			addConstant("Xor", Xor);
			addConstant("Diff", Diff);
			addConstant("Copy", Copy);
		}
	}

}
