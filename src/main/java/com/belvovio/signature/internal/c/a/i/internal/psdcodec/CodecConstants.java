/*
 * Holds a fixed set of named int constants for the codec package. The private constructor keeps
 * the class from being created, and callers inline the compile-time values.
 */
package com.belvovio.signature.internal.c.a.i.internal.psdcodec;

public final class CodecConstants {
	/**
	 * Several names share a value (CONST_L and CONST_M are both 1, CONST_C and CONST_K both 6,
	 * CONST_I, CONST_Q and CONST_T all 4), so a value alone cannot be mapped back to a single
	 * name.
	 */
	public static final int CONST_A = 12;
	public static final int CONST_B = 7;
	public static final int CONST_C = 6;
	public static final int CONST_D = 13;
	public static final int CONST_E = 8;
	public static final int CONST_F = 2;
	public static final int CONST_G = 0;
	public static final int CONST_H = 3;
	public static final int CONST_I = 4;
	public static final int CONST_J = 32;
	public static final int CONST_K = 6;
	public static final int CONST_L = 1;
	public static final int CONST_M = 1;
	public static final int CONST_N = 8;
	public static final int CONST_O = 14;
	public static final int CONST_P = 2752925;
	public static final int CONST_Q = 4;
	public static final int CONST_R = 64;
	public static final int CONST_S = 1024;
	public static final int CONST_T = 4;
	public static final int CONST_U = 19;
	public static final int CONST_V = 3;
	public static final int CONST_W = 9;
	public static final int CONST_X = 5;
	public static final int CONST_Y = 7;
	public static final int CONST_Z = 0;
	public static final int CONST_A2 = 2;
	public static final int CONST_B2 = 5;
	public static final int CONST_C2 = 10;
	public static final int CONST_D2 = 10289450;

	private CodecConstants() {
	}
}
