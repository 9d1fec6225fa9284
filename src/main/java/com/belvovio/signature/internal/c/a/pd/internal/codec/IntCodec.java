/*
 * Converts between a four-byte tag held as a big-endian int, as four bytes, as four chars and as
 * an ASCII string. stringToInt encodes the first four characters through the "us-ascii" encoding
 * and packs them with bytesToInt, while intToString splits the int with intToBytes and decodes the
 * bytes the same way. Both string methods return their initial value (StringHelper.Empty or 0) if
 * ArgumentException3 is thrown. isValidTag compares its argument with two of the public static tag
 * fields.
 */
package com.belvovio.signature.internal.c.a.pd.internal.codec;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;

/**
 * Converts four-byte tags between big-endian ints, byte arrays and ASCII strings.
 */
public class IntCodec {
	private IntCodec() {
	}
	
	/**
	 * Reads the first four elements, with the first in the top byte, and keeps only the low 8 bits
	 * of each char, so a code above 0xFF loses its high bits; for example, codes 0x41, 0x42, 0x43
	 * and 0x44 give 0x41424344.
	 */
	public static int charsToInt(char[] data) {
		return (data[0] & 0xff) << 24 | (data[1] & 0xff) << 16 | (data[2] & 0xff) << 8 | (data[3] & 0xff);
	}
	
	public static int tag01 = charsToInt(new char[] {});
	public static int tag02 = charsToInt(new char[] {});
	public static int tag03 = charsToInt(new char[] {});
	public static int tag04 = charsToInt(new char[] {});
	public static int tag05 = charsToInt(new char[] {});
	public static int tag06 = charsToInt(new char[] {});
	public static int tag07 = charsToInt(new char[] {});
	public static int tag08 = charsToInt(new char[] {});
	public static int tag09 = charsToInt(new char[] {});
	public static int tag10 = charsToInt(new char[] {});
	public static int tag11 = charsToInt(new char[] {});
	public static int tag12 = charsToInt(new char[] {});
	public static int tag13 = charsToInt(new char[] {});
	public static int tag14 = charsToInt(new char[] {});
	public static int tag15 = charsToInt(new char[] {});
	public static int tag16 = charsToInt(new char[] {});
	public static int tag17 = charsToInt(new char[] {});
	public static int tag18 = charsToInt(new char[] {});
	public static int tag19 = charsToInt(new char[] {});
	public static int tag20 = charsToInt(new char[] {});
	public static int tag21 = charsToInt(new char[] {});
	public static int tag22 = charsToInt(new char[] {});
	public static int tag23 = charsToInt(new char[] {});
	public static int tag24 = charsToInt(new char[] {});
	public static int tag25 = charsToInt(new char[] {});
	public static int tag26 = charsToInt(new char[] {});
	public static int tag27 = charsToInt(new char[] {});
	public static int tag28 = charsToInt(new char[] {});
	public static int tag29 = charsToInt(new char[] {});
	public static int tag30 = charsToInt(new char[] {});
	public static int tag31 = charsToInt(new char[] {});
	public static int tag32 = charsToInt(new char[] {});
	public static int tag33 = charsToInt(new char[] {});
	public static int tag34 = charsToInt(new char[] {});
	public static int tag35 = charsToInt(new char[] {});
	public static int tag36 = charsToInt(new char[] {});
	public static int tag37 = charsToInt(new char[] {});
	public static int tag38 = charsToInt(new char[] {});
	public static int tag39 = charsToInt(new char[] {});
	public static int tag40 = charsToInt(new char[] {});
	public static int tag41 = charsToInt(new char[] {});
	public static int tag42 = charsToInt(new char[] {});
	public static int tag43 = charsToInt(new char[] {});
	public static int tag44 = charsToInt(new char[] {});
	public static int tag45 = charsToInt(new char[] {});
	public static int tag46 = charsToInt(new char[] {});
	public static int tag47 = charsToInt(new char[] {});
	public static int tag48 = charsToInt(new char[] {});

	/**
	 * Accepts only values equal to tag03 or tag46, read at call time; these fields are public and
	 * not final, so reassigning either one changes what this method accepts.
	 */
	public static boolean isValidTag(int tag) {
		if (tag == tag03 || tag == tag46) {
			return true;
		}
		return false;
	}

	/**
	 * The & 0xff masks stop sign extension: for {0, 0, 1, (byte) 0x80} the last byte adds 0x80,
	 * giving 384, whereas unmasked it would widen to -128 and the OR would yield -128. Only the
	 * first four bytes are read.
	 */
	public static int bytesToInt(byte[] b) {
		return (b[0] & 0xff) << 24 | (b[1] & 0xff) << 16 | (b[2] & 0xff) << 8 | (b[3] & 0xff);
	}

	/**
	 * Inverse of bytesToInt: the right shift fills with the sign bit, but the cast keeps only the
	 * low 8 bits, so -1 becomes four 0xFF bytes and packs back to -1.
	 */
	public static byte[] intToBytes(int i) {
		final byte[] b = new byte[4];
		b[0] = (byte) (0xff & (i >> 24));
		b[1] = (byte) (0xff & (i >> 16));
		b[2] = (byte) (0xff & (i >> 8));
		b[3] = (byte) (0xff & i);
		return b;
	}

	public static String intToString(int i) {
		String retString = StringHelper.Empty;
		try {
			// If the encoding lookup or the decode throws ArgumentException3, the
			// StringHelper.Empty value assigned above is returned.
			retString = com.belvovio.signature.internal.c.a.pd.internal.text5.Encoding.getEncoding("us-ascii")
					.getString(intToBytes(i));
		} catch (ArgumentException3 ignored) {
		}
		return retString;
	}

	public static int stringToInt(String str) {
		int retInt = 0;
		byte[] b = null;
		try {
			// Takes at most the first four characters; if ArgumentException3 is thrown, retInt
			// stays 0.
			b = com.belvovio.signature.internal.c.a.pd.internal.text5.Encoding.getEncoding("us-ascii")
					.getBytes(StringHelper.substring(str, 0, 4));
			retInt = bytesToInt(b);
		} catch (ArgumentException3 ignored) {
		}
		return retInt;
	}
}
