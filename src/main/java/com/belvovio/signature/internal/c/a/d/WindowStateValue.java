/*
 * Window state flags, each a distinct single bit, so several can be combined with bitwise OR; for
 * example DOCKED_LEFT | ANCHOR_TOP gives 1 + 64 = 65.
 */
package com.belvovio.signature.internal.c.a.d;

/**
 * Represents possible values for Window state.
 */
public final class WindowStateValue
{
	public static final int RESTORED = 1 << 28;
	public static final int MAXIMIZED = 1 << 30;
	public static final int MINIMIZED = 1 << 29;
	public static final int DOCKED_LEFT = 1 << 0;
	public static final int DOCKED_TOP = 1 << 1;
	public static final int DOCKED_RIGHT = 1 << 2;
	public static final int DOCKED_BOTTOM = 1 << 3;
	public static final int DOUBLEING = 1 << 4;
	public static final int ANCHOR_LEFT = 1 << 5;
	public static final int ANCHOR_TOP = 1 << 6;
	public static final int ANCHOR_RIGHT = 1 << 7;
	public static final int ANCHOR_BOTTOM = 1 << 8;
	public static final int ANCHOR_MERGED = 1 << 10;
	public static final int ACTIVE = 1 << 26;
	/**
	 * Equals Integer.MIN_VALUE, the sign bit 1 << 31, which no flag above uses.
	 */
	public static final int UNDEFINED = -2147483648;

	private WindowStateValue()
	{
	}
}
