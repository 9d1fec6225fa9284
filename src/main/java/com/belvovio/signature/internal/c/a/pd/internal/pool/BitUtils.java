/*
 * Static bit helpers: byte-order reversal for 32- and 16-bit values, setting, clearing and testing
 * masks, and population counts done by adding neighbouring bit-field counts in place instead of
 * looping over each bit.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pool;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ClsCompliantAttribute;

public class BitUtils
{
	
	/**
	 * Reverses the byte order of a 32-bit value.
	 */
	public static int swapEndianInt(int num)
	{
		// Masking to an unsigned long keeps a negative int's sign bits out of the shifts; e.g.
		// 0x11223344 becomes 0x44332211.
		return (int)swapEndianLong(num & 0xffffffffL);
	}
	
    @ClsCompliantAttribute(value = false)
	public static long swapEndianLong(long num)
	{
		// Each byte moves to its mirrored position within the low 32 bits; anything above bit 31
		// in num is dropped.
		return (((num & 0xFFL) << 24)
				| ((num & 0xFF00L) << 8)
				| ((num & 0xFF0000L) >> 8)
				| ((num & 0xFF000000L) >> 24)) & 0xFFFFFFFFL;
	}
	
	public static short swapEndianShort(short num)
	{
		return (short)swapBytes16(num & 0xffff);
	}
	
	/// Byte-swap a 16-bit integer.	
    @ClsCompliantAttribute(value = false)
	public static int swapBytes16(int num)
	{
		return (((num & 0xFF) << 8) | ((num & 0xFF00) >> 8)) & 0xFFFF;
	}
	
	/**
	 * With value true the bits are ORed in, otherwise cleared; e.g. setBits(0b1111, 0b0101, false)
	 * gives 0b1010.
	 */
	public static int setBits(int v, int bits, boolean value)
	{
		if (value)
		{
			return bits | v;
		}
		else
		{
			return ~bits & v;
		}
	}
	
	public static boolean testBits(int v, int bits)
	{
		return (bits & v) != 0;
	}
	
	public static int xorBits(int x, int y)
	{
		return x ^ y;
	}
	
	/// Count the number of 1's in a 32-bit value in parallel. 
	public static int countSetBits(int v)
	{
		int multA = 0x55555555;
		int multB = 0x33333333;
		int multC = 0x0F0F0F0F;
		int multD = 0x00ff00ff;
		int multE = 0x0000ffff;
		
		int c; // store the total here
		
		int[] S = { 1, 2, 4, 8, 16 };
		
		// Each step sums neighbouring counts into fields of twice the width: for v = 11 (0b1011)
		// this gives 6, i.e. pair counts 1 and 2, then 3, which the later steps keep.
		c = v - ((v >> S[0]) & multA);
		c = ((c >> S[1]) & multB) + (c & multB);
		c = ((c >> S[2]) + c) & multC;
		c = ((c >> S[3]) + c) & multD;
		c = ((c >> S[4]) + c) & multE;
		
		return (int) c;
	}
	
	/// Count the number of 1's in a 64-bit value in parallel. 
	public static int countSetBitsLong(long v)
	{
		long multA = 0x5555_5555_5555_5555L;
		long multB = 0x3333_3333_3333_3333L;
		long multC = 0x0F0F_0F0F_0F0F_0F0FL;
		long multD = 0x00ff_00ff_00ff_00ffL;
		long multE = 0x0000_ffff_0000_ffffL;
		long multF = 0x0000_0000_ffff_ffffL;
		
		long c; // store the total here
		
		int[] S = { 1, 2, 4, 8, 16, 32 };
		
		c = v - ((v >> S[0]) & 0x5555555555555555L);
		c = ((c >> S[1]) & 0x3333333333333333L) + (c & multB);
		c = ((c >> S[2]) + c) & multC;
		c = ((c >> S[3]) + c) & multD;
		c = ((c >> S[4]) + c) & multE;
		c = ((c >> S[5]) + c) & multF;
		
		return (int) c;
	}
}
