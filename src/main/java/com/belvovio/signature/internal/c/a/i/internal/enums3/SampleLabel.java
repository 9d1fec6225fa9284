package com.belvovio.signature.internal.c.a.i.internal.enums3;

import com.belvovio.signature.internal.c.a.i.system.Enum;

public final class SampleLabel extends Enum
{
	/**
	 Sample label A
	 */
	public static final int LabelA = 1;

	/**
	 Sample label B
	 */
	public static final int LabelB = 2;

	/**
	 Sample label C
	 */
	public static final int LabelC = 3;

	/**
	 Sample label Abc
	 */
	public static final int LabelAbc = 4;

	/**
	 Sample label Abc2
	 */
	public static final int LabelAbc2 = 5;

	/**
	 Sample label Bac2
	 */
	public static final int LabelBac2 = 6;

	/**
	 Sample label Ab2
	 */
	public static final int LabelAb2 = 7;

	/**
	 * Constant fields are inlined, so using them does not load this registration.
	 */
	static
	{
		register(new Values());
	}

	private SampleLabel()
	{
	}

	private final static class Values extends Enum.SimpleEnum
	{
		Values()
		{
			super(SampleLabel.class, Integer.class);
			// Registered names drop the Label prefix, so the name for LabelA is "A"; values run 1
			// to 7 in declaration order.
			addConstant("A", LabelA);
			addConstant("B", LabelB);
			addConstant("C", LabelC);
			addConstant("Abc", LabelAbc);
			addConstant("Abc2", LabelAbc2);
			addConstant("Bac2", LabelBac2);
			addConstant("Ab2", LabelAb2);
		}
	}
}
