/*
 * Groups integer stream limit constants.
 */
package com.belvovio.signature.internal.codec.core.base.internal.constants;

public class StreamLimits {
	/**
	 * High bit set: negative as an int, equal to Integer.MIN_VALUE + 1.
	 */
	public static final int LIMIT_A = 0x80000001;

    public static final int LIMIT_B = 0x002;

	public static final int LIMIT_C = 3;

    public static final int LIMIT_D = 0x40000004;

	public static final int LIMIT_E = 0x40;

    public static final int LIMIT_F = 0x80;
}
