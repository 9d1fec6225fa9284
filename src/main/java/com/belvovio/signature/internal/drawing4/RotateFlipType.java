/*
 * Declares sixteen int constants for rotate-and-flip combinations and registers the same sixteen
 * name/value pairs with EnumBase when the class is initialized. Only eight distinct values, 0 to
 * 7, occur, and each is shared by two names, e.g. Rotate180FlipXY and RotateNoneFlipNone are both
 * 0, and Rotate90FlipNone and Rotate270FlipXY are both 1.
 */
package com.belvovio.signature.internal.drawing4;

import com.belvovio.signature.internal.arrayutil.EnumBase;

/**
 * RotateFlipType enumeration.
 */
public final class RotateFlipType extends EnumBase
{
	public static final int Rotate180FlipNone = 2;
	public static final int Rotate180FlipX = 6;
	public static final int Rotate180FlipXY = 0;
	public static final int Rotate180FlipY = 4;
	public static final int Rotate270FlipNone = 3;
	public static final int Rotate270FlipX = 7;
	public static final int Rotate270FlipXY = 1;
	public static final int Rotate270FlipY = 5;
	public static final int Rotate90FlipNone = 1;
	public static final int Rotate90FlipX = 5;
	public static final int Rotate90FlipXY = 3;
	public static final int Rotate90FlipY = 7;
	public static final int RotateNoneFlipNone = 0;
	public static final int RotateNoneFlipX = 4;
	public static final int RotateNoneFlipXY = 2;
	public static final int RotateNoneFlipY = 6;
	static
	{
		// The registered numbers are long literals while the fields are int; when changing a
		// constant, the addValue entry of the same name must be changed to the same value.
		EnumBase.register(new EnumBase.ValueEnumInfo(RotateFlipType.class, Integer.class)
			{
				{
					addValue("Rotate180FlipNone", 2L);
					addValue("Rotate180FlipX", 6L);
					addValue("Rotate180FlipXY", 0L);
					addValue("Rotate180FlipY", 4L);
					addValue("Rotate270FlipNone", 3L);
					addValue("Rotate270FlipX", 7L);
					addValue("Rotate270FlipXY", 1L);
					addValue("Rotate270FlipY", 5L);
					addValue("Rotate90FlipNone", 1L);
					addValue("Rotate90FlipX", 5L);
					addValue("Rotate90FlipXY", 3L);
					addValue("Rotate90FlipY", 7L);
					addValue("RotateNoneFlipNone", 0L);
					addValue("RotateNoneFlipX", 4L);
					addValue("RotateNoneFlipXY", 2L);
					addValue("RotateNoneFlipY", 6L);
				}
			});
	}
}
