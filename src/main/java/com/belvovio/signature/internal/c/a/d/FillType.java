/*
 * Integer codes for fill kinds, numbered from zero; the private constructor prevents instances.
 */
package com.belvovio.signature.internal.c.a.d;

public final class FillType
{
	public static final int AUTOMATIC = 0;
	public static final int NONE = 1;
	public static final int SOLID = 2;
	public static final int GRADIENT = 3;
	public static final int TEXTURE = 4;
	public static final int PATTERN = 5;

	private FillType()
	{
	}
}
