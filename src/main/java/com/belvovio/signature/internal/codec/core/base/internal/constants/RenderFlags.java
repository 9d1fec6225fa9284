/*
 * Defines bit flags; each value is a single distinct bit, so several can be combined with bitwise
 * OR and tested with AND.
 */
package com.belvovio.signature.internal.codec.core.base.internal.constants;

/**
 * Bit flag values.
 */
public class RenderFlags
{
	public static int FLAG_A = 0x002;

	public static int FLAG_B = 0x004;

	public static int FLAG_C = 0x010;

	public static int FLAG_D = 0x080;

	public static int FLAG_E = 0x100;

    public static int FLAG_F = 0x200;

	public static int FLAG_G = 0x400;

    public static int FLAG_H = 0x800;

    public static int FLAG_I = 0x1000;

	public static int FLAG_J = 0x2000;

	public static int FLAG_K = 0x10000;
}
