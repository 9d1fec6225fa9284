/*
 * Wraps Java's sign-preserving right shift: shiftRight(-8, 1) returns -4.
 */
package com.belvovio.signature.internal.c.a.s.internal.bits;

public class BitShift 
{
	public static int shiftRight(int b, int offset) {
		return b >> offset;
	}
}
