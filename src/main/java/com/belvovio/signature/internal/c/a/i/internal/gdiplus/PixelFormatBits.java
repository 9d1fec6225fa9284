/*
 * Static helpers that extract the low two bytes of an int and test bits 16 to 21 one at a time.
 */
package com.belvovio.signature.internal.c.a.i.internal.gdiplus;

public class PixelFormatBits
{
	public static int lowByte(int reti)
	{
		return reti & 0xFF;
	}

	public static int secondByte(int retj)
	{
		// Masks bits 8 to 15 and then shifts them down; for example, 0x21808 gives 0x18.
		return (retj & 0xFF00) >> 8;
	}

	public static boolean hasBit16(int bitInfo)
	{
		// The masks lie below bit 31, so the AND is never negative, and > 0 means the bit is set.
		return (bitInfo & 0x00010000) > 0 ? true : false;
	}

	public static boolean hasBit17(int bitInfo)
	{
		return (bitInfo & 0x00020000) > 0 ? true : false;
	}

	public static boolean hasBit18(int bitInfo)
	{
		return (bitInfo & 0x00040000) > 0 ? true : false;
	}

	public static boolean hasBit19(int bitInfo)
	{
		return (bitInfo & 0x00080000) > 0 ? true : false;
	}

	public static boolean hasBit20(int bitInfo)
	{
		return (bitInfo & 0x00100000) > 0 ? true : false;
	}

	public static boolean hasBit21(int bitInfo)
	{
		return (bitInfo & 0x00200000) > 0 ? true : false;
	}

}
