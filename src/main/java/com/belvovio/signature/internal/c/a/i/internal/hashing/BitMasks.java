/*
 * Holds mask constants for reading narrow values as unsigned. Combining a value with 0xFF keeps
 * its low 8 bits, 0xFFFF keeps 16, and 0xFFFF_FFFFL keeps 32. For example, a byte of -1 masked
 * with 0xFF gives 255, and an int of -1 masked with an INT mask gives 4294967295L. A mask's
 * declared type sets the type of the result, so a long mask widens the masked value to long.
 */
package com.belvovio.signature.internal.c.a.i.internal.hashing;

public final class BitMasks
{
	public static final int BYTE_MASK_1 = 0xFF;
	public static final int BYTE_MASK_2 = 0xFF;
	public static final long BYTE_MASK_3 = 0xFF;
	public static final int BYTE_MASK_4 = 0xFF;
	public static final long BYTE_MASK_5 = 0xFF;
	public static final long BYTE_MASK_6 = 0xFF;
	public static final int BYTE_MASK_7 = 0xFF;
	public static final int BYTE_MASK_8 = 0xFF;
	public static final int BYTE_MASK_9 = 0xFF;

	public static final int SHORT_MASK_1 = 0xFFFF;
	public static final int SHORT_MASK_2 = 0xFFFF;
	public static final int SHORT_MASK_3 = 0xFFFF;
	public static final int SHORT_MASK_4 = 0xFFFF;
	public static final long SHORT_MASK_5 = 0xFFFF;
	public static final long SHORT_MASK_6 = 0xFFFF;
	public static final int SHORT_MASK_7 = 0xFFFF;
	public static final int SHORT_MASK_8 = 0xFFFF;

	public static final long BYTE_MASK_10 = 0xFF;
	/**
	 * The L suffix matters here. Without it the literal would be the int -1, which widens to a
	 * long with all 64 bits set and so masks nothing.
	 */
	public static final long INT_MASK_1 = 0xFFFF_FFFFL;
	public static final long SHORT_MASK_9 = 0xFFFF;
	public static final long INT_MASK_2 = 0xFFFF_FFFFL;
	public static final long INT_MASK_3 = 0xFFFF_FFFFL;
	public static final long INT_MASK_4 = 0xFFFF_FFFFL;
	public static final long INT_MASK_5 = 0xFFFF_FFFFL;
	public static final long INT_MASK_6 = 0xFFFF_FFFFL;
	public static final long INT_MASK_7 = 0xFFFF_FFFFL;
	public static final int SHORT_MASK_10 = 0xFFFF;
	public static final long SHORT_MASK_11 = 0xFFFF;
	public static final int SHORT_MASK_12 = 0xFFFF;
	public static final long INT_MASK_8 = 0xFFFF_FFFFL;
	public static final long SHORT_MASK_13 = 0xFFFF;
	public static final long INT_MASK_9 = 0xFFFF_FFFFL;
}
