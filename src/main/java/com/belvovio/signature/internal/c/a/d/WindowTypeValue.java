package com.belvovio.signature.internal.c.a.d;

/**
 * Represents possible values for types of windows.
 */
public final class WindowTypeValue
{
	/// <summary>
	/// Drawing&#160;window.
	/// </summary>
	public static final int DRAWING = 1;

	/// <summary>
	/// Stencil&#160;window.
	/// </summary>
	public static final int STENCIL = 2;

	/// <summary>
	/// Sheet&#160;window.
	/// </summary>
	public static final int SHEET = 3;

	/// <summary>
	/// Icon.
	/// </summary>
	public static final int ICON = 4;

	/// <summary>
	/// Undefined.
	/// </summary>
	public static final int UNDEFINED = -2147483648;

	/**
	 * Types start at 1, so 0 is not among the defined types. UNDEFINED is Integer.MIN_VALUE.
	 */
	private WindowTypeValue()
	{
	}
}
