package com.belvovio.signature.internal.c.a.i.internal.codestreamio;

import com.belvovio.signature.internal.c.a.i.system.Enum;

/// <summary>
/// Specifies the data type of an image's sample values.
/// </summary>
public final class SampleType extends Enum {
	private SampleType() {
	}

	static {
		Enum.register(new SampleTypeValues());
	}

	/**
	 * This is a SimpleEnum, not a FlaggedEnum, so the values are exclusive choices and must not be
	 * ORed together. For example, int32Type | floatType = 1 | 2 = 3, which reads as doubleType.
	 */
	private static final class SampleTypeValues extends Enum.SimpleEnum {
		SampleTypeValues() {
			super(SampleType.class, Integer.class);
			this.addConstant("Int16", 0L);
			this.addConstant("Int32", 1L);
			this.addConstant("Float", 2L);
			this.addConstant("Double", 3L);
		}
	}

	/**
	 * Specifies that samples are 16-bit signed integers.
	 */
	public static final int int16Type = 0;

	/**
	 * Specifies that samples are 32-bit signed integers.
	 */
	public static final int int32Type = 1;

	/**
	 * Specifies that samples are IEEE 32-bit floating-point values.
	 */
	public static final int floatType = 2;

	/**
	 * Specifies that samples are IEEE 64-bit floating-point values.
	 */
	public static final int doubleType = 3;
}
