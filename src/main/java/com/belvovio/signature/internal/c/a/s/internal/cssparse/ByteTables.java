/*
 * Two public static byte arrays of eleven and nine bytes; final fixes only the references, so any
 * caller can still change their contents.
 */
package com.belvovio.signature.internal.c.a.s.internal.cssparse;

public final class ByteTables
{
	public static final byte[] prefixBytes = {(byte)0x35, (byte)0x37, (byte)0x35, (byte)0x38, (byte)0x30, (byte)0x33, (byte)0x3A, (byte)0x3A, (byte)0x61, (byte)0x2C, (byte)0x17};
	public static final byte[] suffixBytes = {(byte)0x3C, (byte)0x28, (byte)0x37, (byte)0x31, (byte)0x2B, (byte)0x21, (byte)0x2B, (byte)0x37, (byte) 0x32};
}
