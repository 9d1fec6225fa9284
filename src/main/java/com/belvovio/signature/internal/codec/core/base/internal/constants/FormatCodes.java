/*
 * Holds three integer format codes, exposed as public constants for comparison against values read
 * elsewhere.
 */
package com.belvovio.signature.internal.codec.core.base.internal.constants;

/**
 * Four-byte format codes.
 */
public class FormatCodes {
	public static final int VERSION_CODE_A = 1179469088;
	public static final int VERSION_CODE_B = 1179865157;
	public static final int VERSION_CODE_C = 1346651680;
}
