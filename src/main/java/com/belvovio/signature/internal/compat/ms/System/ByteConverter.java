/*
 * Reads numbers out of byte arrays and turns values into byte arrays, handing all encoding to
 * ByteCodec. Each reader passes its byte index to ByteCodec shifted into ByteCodec's offset units,
 * and the unsigned readers widen the signed result with a mask. Hex output first copies the
 * requested slice, then formats that copy in lowercase with hyphen separators and no grouping.
 */
package com.belvovio.signature.internal.compat.ms.System;

import com.belvovio.signature.internal.compat.api.shared.internal.parsing.ByteCodec;

/**
 * Converts base type to byte array.
 */
public class ByteConverter {
	// startIndex << 3 turns the byte index into a bit offset for ByteCodec
	public static int readUInt16( byte[] value, int startIndex ) {
		int shortVal = ByteCodec.readInt32( value, startIndex << 3, true );
		// Masking with 0xffff keeps only the low 16 bits, so a read of -1 (0xFFFFFFFF) comes back
		// as 65535.
		return shortVal & 0xffff;
	}
	
	public static long readUInt32( byte[] value, int startIndex ) {
		int intVal = ByteCodec.readRawInt32( value, startIndex << 3, true );
		// The long mask 0xffffffffL stops sign extension, so a raw int of -1 becomes 4294967295
		// instead of -1.
		return intVal & 0xffffffffL;
	}
	
	public static long readInt64( byte[] value, int startIndex ) {
		return ByteCodec.readInt64( value, startIndex << 3, true );
	}
	
	public static int readInt32( byte[] value, int startIndex ) {
		return ByteCodec.readInt32( value, startIndex << 3, true );
	}

	public static int readInt32Raw( byte[] value, int startIndex ) {
		return ByteCodec.readRawInt32( value, startIndex << 3, true );
	}
	
	public static long readInt64Raw( byte[] value, int startIndex ) {
		return ByteCodec.readInt64( value, startIndex << 3, true );
	}
	
	public static char readChar( byte[] value, int startIndex ) {
		// The int that is read is narrowed to char, which keeps only its low 16 bits.
		return (char) ByteCodec.readInt32( value, startIndex << 3, true );
	}
	
	public static float readSingle( byte[] value, int startIndex ) {
		return ByteCodec.readSingle( value, startIndex << 3, true );
	}
	
	public static double readDouble( byte[] value, int startIndex ) {
		return ByteCodec.readDouble( value, startIndex << 3, true );
	}
	
	public static byte[] getBytes( Boolean value ) {
		byte[] bytes = new byte[1];
		// true is stored as 1 and false as 0; a null Boolean throws NullPointerException when it
		// is unboxed.
		bytes[0] = (byte) (value ? 1 : 0);
		return bytes;
	}

	public static byte[] getBytes( char value ) {
		return ByteConverter.getBytes( (short) value );
	}

	public static byte[] getBytes( double value ) {
		return ByteCodec.getBytes( value, true );
	}

	public static byte[] getBytes( float value ) {
		return ByteCodec.getBytes( value, true );
	}

	public static byte[] getBytes( short value ) {
		return ByteCodec.getBytes( value, true );
	}

	public static byte[] getBytes( int value ) {
		return ByteCodec.getBytes( (short) value, true );
	}

	public static byte[] getBytes2( int value ) {
		return ByteCodec.getBytes( value, true );
	}

	public static byte[] getBytes( long value ) {
		return ByteCodec.getBytes( (int) value, true );
	}

	public static byte[] getBytes2( long value ) {
		return ByteCodec.getBytes( value, true );
	}

	public static byte[] getBytes3( long value ) {
		return ByteCodec.getBytes( value, true );
	}
	
	public static String toHexString( byte[] bytes ) {
		return toHexStringFrom( bytes, 0 );
	}
	
	public static String toHexStringFrom( byte[] bytes, int start ) {
		// The length runs to the end of the array, so a start equal to bytes.length gives an empty
		// string.
		return toHexString( bytes, start, bytes.length - start );
	}
	
	public static String toHexString( byte[] bytes, int start, int length ) {
		// A start past the array end makes length negative, which throws
		// NegativeArraySizeException here; otherwise arraycopy rejects ranges outside bytes.
		byte[] bytesCopy = new byte[length];
		System.arraycopy( bytes, start, bytesCopy, 0, length );
		return ByteCodec.toHexString( bytesCopy, ByteCodec.Grouping.NONE, ByteCodec.Separator.HYPHEN, false, ByteCodec.Casing.LOWER );
	}
	
	public static long doubleToInt64Bits( double value ) {
		// Converts by round trip: the double is encoded by getBytes(double), and the result is
		// read back as a long from index 0 with the same ByteCodec flag.
		byte[] bytes = ByteConverter.getBytes( value );
		return ByteConverter.readInt64Raw( bytes, 0 );
	}
}
