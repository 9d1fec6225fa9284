/*
 * Holds the correction mode as two int constants, 0 for no correction and 1 for correction
 * applied, and registers them with Enum through a Values table when the class initializes.
 */
package com.belvovio.signature.internal.c.a.i.internal.enums3;

import com.belvovio.signature.internal.c.a.i.system.Enum;

/**
 The correction mode
 */
public final class CorrectionMode extends Enum
{
	/**
	 Without correction
	 */
	public static final int WithoutCorrection = 0;

	/**
	 CorrectionApplied
	 */
	public static final int CorrectionApplied = 1;

	static
	{
		register(new Values());
	}

	private CorrectionMode()
	{
	}

	private final static class Values extends Enum.SimpleEnum
	{
		Values()
		{
			super(CorrectionMode.class, Integer.class);
			addConstant("WithoutCorrection", WithoutCorrection);
			addConstant("CorrectionApplied", CorrectionApplied);
		}
	}
}
