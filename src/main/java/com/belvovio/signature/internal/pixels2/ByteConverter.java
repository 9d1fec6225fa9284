/*
 * Converts primitive values to and from byte arrays in big-endian order, most significant byte
 * first, at a caller-given index, without keeping any buffer of its own. The write methods do no
 * checks, so a null or too-short buffer fails with the language's own exceptions. The read methods
 * first reject a null buffer or an index whose span would run past the end. Floating-point values
 * go through BitConverter and have their bytes reversed on the way in and on the way out.
 */
package com.belvovio.signature.internal.pixels2;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.s.ms.System.BitConverter;

public class ByteConverter {
	/**
	 * Shifts and masks each byte out, highest first, so 0x12345678 becomes 0x12, 0x34, 0x56, 0x78.
	 */
	public static void writeInt(int value, byte[] bufer, int index) {
		bufer[index] = (byte) (value >> 24 & 0xFF);
		bufer[index + 1] = (byte) (value >> 16 & 0xFF);
		bufer[index + 2] = (byte) (value >> 8 & 0xFF);
		bufer[index + 3] = (byte) (value & 0xFF);
	}

	public static void writeLong(long value, byte[] bufer, int index) {
		bufer[index] = (byte) (value >> 24 & 0xFF);
		bufer[index + 1] = (byte) (value >> 16 & 0xFF);
		bufer[index + 2] = (byte) (value >> 8 & 0xFF);
		bufer[index + 3] = (byte) (value & 0xFF);
	}

	public static void writeFloat(float value, byte[] bufer, int index) {
		byte[] bytes = BitConverter.getBytes(value);
		// Reverses the four bytes BitConverter returns, and readFloat reverses them back, so a
		// value written here reads back the same.
		bufer[index] = bytes[3];
		bufer[index + 1] = bytes[2];
		bufer[index + 2] = bytes[1];
		bufer[index + 3] = bytes[0];
	}

	public static void writeDouble(double value, byte[] bufer, int index) {
		byte[] bytes = BitConverter.getBytes(value);

		// Same reversal as writeFloat, over eight bytes, matching the order readDouble undoes.
		bufer[index + 0] = bytes[7];
		bufer[index + 1] = bytes[6];
		bufer[index + 2] = bytes[5];
		bufer[index + 3] = bytes[4];
		bufer[index + 4] = bytes[3];
		bufer[index + 5] = bytes[2];
		bufer[index + 6] = bytes[1];
		bufer[index + 7] = bytes[0];
	}

	public static void writeShort(short value, byte[] bufer, int index) {
		bufer[index] = (byte) (value >> 8);
		bufer[index + 1] = (byte) value;
	}

	public static void writeUnsignedShort(int value, byte[] bufer, int index) {
		// Masking keeps only the low 16 bits, so 0x12345 is written as 0x23, 0x45.
		value = value & 0xFFFF;
		bufer[index] = (byte) (value >> 8);
		bufer[index + 1] = (byte) value;
	}

	public static int readInt(byte[] bufer, int index) {
		if (bufer == null) {
			throw new ArgumentNullException("bytes");
		}

		// The span check needs four bytes from index. With a 6-byte buffer, index 2 passes and
		// index 3 fails because 3 + 4 > 6.
		if (index < 0 || index + 4 > bufer.length) {
			throw new ArgumentOutOfRangeException("index",
					"The index falls outside the bytes array.");
		}

		// Masking each byte with 0xFF stops sign extension; without it, a byte 0xFF would become
		// -1 and set every higher bit of the result.
		return (bufer[index] & 0xFF) << 24 |
				(bufer[index + 1] & 0xFF) << 16 |
				(bufer[index + 2] & 0xFF) << 8 |
				(bufer[index + 3] & 0xFF);
	}

	public static float readFloat(byte[] bufer, int index) {
		if (bufer == null) {
			throw new ArgumentNullException("bytes");
		}

		if (index < 0 || index + 4 > bufer.length) {
			throw new ArgumentOutOfRangeException("index",
					"The index falls outside the bytes array.");
		}

		byte[] temp = new byte[4];
		temp[0] = bufer[index + 3];
		temp[1] = bufer[index + 2];
		temp[2] = bufer[index + 1];
		temp[3] = bufer[index + 0];

		return BitConverter.readSingle(temp, 0);
	}

	public static double readDouble(byte[] bufer, int index) {
		if (bufer == null) {
			throw new ArgumentNullException("bytes");
		}

		if (index < 0 || index + 8 > bufer.length) {
			throw new ArgumentOutOfRangeException("index",
					"The index falls outside the bytes array.");
		}

		byte[] temp = new byte[8];
		temp[0] = bufer[index + 7];
		temp[1] = bufer[index + 6];
		temp[2] = bufer[index + 5];
		temp[3] = bufer[index + 4];
		temp[4] = bufer[index + 3];
		temp[5] = bufer[index + 2];
		temp[6] = bufer[index + 1];
		temp[7] = bufer[index + 0];

		return BitConverter.readDouble(temp, 0);
	}

	public static short readShort(byte[] bufer, int index) {
		if (bufer == null) {
			throw new ArgumentNullException("bytes");
		}

		if (index < 0 || (index + 2) > bufer.length) {
			throw new ArgumentOutOfRangeException("index",
					"The index falls outside the bytes array.");
		}

		// The cast to short keeps the sign, so the bytes 0xFF, 0xFF read as -1.
		return (short) ((bufer[index] & 0xFF) << 8
				| (bufer[index + 1] & 0xFF));
	}
}
