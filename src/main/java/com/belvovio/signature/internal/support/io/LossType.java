/*
 * Named integer constants for kinds of loss. The static block registers them with the Enum
 * framework when the class loads, so their names and values can be mapped to each other.
 */
package com.belvovio.signature.internal.support.io;

import com.belvovio.signature.internal.shared.lib.core.system.Enum;

public final class LossType extends Enum
{
	private static final class LossTypeConstants extends Enum.SimpleEnum
	{
		public LossTypeConstants()
		{
			super(LossType.class, Integer.class);
			addConstant("DataLoss", dataLoss);
			addConstant("MajorFormattingLoss", majorFormattingLoss);
			addConstant("MinorFormattingLoss", minorFormattingLoss);
			addConstant("UnexpectedContent", unexpectedContent);
		}
	}

	static 
	{
		Enum.register(new LossTypeConstants());
	}

	private LossType()
	{
	}

	public static final int dataLoss = 1;
	public static final int majorFormattingLoss = 2;
	public static final int minorFormattingLoss = 3;
	/**
	 * 99 does not follow 1..3, so code reading these values must compare exact values instead of
	 * assuming a contiguous range.
	 */
	public static final int unexpectedContent = 99;
}
