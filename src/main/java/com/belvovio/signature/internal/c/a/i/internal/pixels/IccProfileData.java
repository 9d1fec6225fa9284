package com.belvovio.signature.internal.c.a.i.internal.pixels;

/**
 * Constant byte data tables.
 * 
 */
public class IccProfileData
{
	/**
	 * Byte data tables.
	 */
	public static final byte[][] PROFILE_BYTES = {
			{ (byte) 45, (byte) 32, (byte) 3, (byte) 96, (byte) 199, (byte) 83, (byte) 97, (byte) 129, (byte) 107, (byte) 199, (byte) 119,
					(byte) 117, (byte) 244, (byte) 43, (byte) 82, (byte) 193, (byte) 18, (byte) 60, (byte) 139, (byte) 117, (byte) 0, },
			{ (byte) 173, (byte) 32, (byte) 3, (byte) 96, (byte) 199, (byte) 83, (byte) 97, (byte) 129, (byte) 107, (byte) 199, (byte) 119,
					(byte) 117, (byte) 244, (byte) 40, (byte) 51, (byte) 16, (byte) 198, (byte) 127, (byte) 123, (byte) 85, (byte) 36,
					(byte) 54, (byte) 7, (byte) 59, (byte) 239, (byte) 164, (byte) 164, },

			{ (byte) 45, (byte) 32, (byte) 3, (byte) 96, (byte) 199, (byte) 83, (byte) 97, (byte) 128, (byte) 187, (byte) 230, (byte) 39,
					(byte) 21, (byte) 160, (byte) 203, (byte) 70, (byte) 48, (byte) 86, (byte) 207, (byte) 15, (byte) 102, (byte) 192,
					(byte) 37, (byte) 7, },
			{ (byte) 173, (byte) 32, (byte) 3, (byte) 96, (byte) 199, (byte) 83, (byte) 97, (byte) 128, (byte) 187, (byte) 230, (byte) 39,
					(byte) 21, (byte) 160, (byte) 203, (byte) 70, (byte) 51, (byte) 55, (byte) 30, (byte) 219, (byte) 37, (byte) 48,
					(byte) 5, (byte) 35, (byte) 41, (byte) 95, (byte) 36, (byte) 181, (byte) 162, (byte) 245, },

			{ (byte) 45, (byte) 1, (byte) 194, (byte) 128, (byte) 182, (byte) 147, (byte) 245, (byte) 34, (byte) 58, (byte) 118, (byte) 99,
					(byte) 134, (byte) 112, (byte) 218, (byte) 114, (byte) 32, (byte) 242, (byte) 62, (byte) 75, (byte) 149, (byte) 68,
					(byte) 54, (byte) 199, (byte) 58, (byte) 95, },

			{ (byte) 173, (byte) 1, (byte) 194, (byte) 128, (byte) 182, (byte) 147, (byte) 245, (byte) 34, (byte) 58, (byte) 118, (byte) 99,
					(byte) 134, (byte) 112, (byte) 218, (byte) 114, (byte) 32, (byte) 242, (byte) 61, (byte) 42, (byte) 68, (byte) 144,
					(byte) 117, (byte) 55, (byte) 26, (byte) 123, (byte) 54, (byte) 5, (byte) 34, (byte) 228, (byte) 163, (byte) 161, },

			{ (byte) 45, (byte) 1, (byte) 194, (byte) 128, (byte) 182, (byte) 147, (byte) 245, (byte) 34, (byte) 58, (byte) 118, (byte) 99,
					(byte) 135, (byte) 160, (byte) 251, (byte) 34, (byte) 64, (byte) 166, (byte) 222, (byte) 95, (byte) 100, (byte) 0,
					(byte) 197, (byte) 67, (byte) 41, (byte) 159, (byte) 37, (byte) 5, },

			{ (byte) 173, (byte) 1, (byte) 194, (byte) 128, (byte) 182, (byte) 147, (byte) 245, (byte) 34, (byte) 58, (byte) 118, (byte) 99,
					(byte) 135, (byte) 160, (byte) 251, (byte) 34, (byte) 64, (byte) 166, (byte) 222, (byte) 95, (byte) 103, (byte) 97,
					(byte) 20, (byte) 151, (byte) 106, (byte) 111, (byte) 5, (byte) 33, (byte) 48, (byte) 84, (byte) 35, (byte) 176,
					(byte) 162, (byte) 162, }, };
}
