/*
 * Picks one of several fixed 32-byte patterns by a numeric size and wraps a private copy of it in
 * a 16 by 16 SizedPixelBrush. Sizes from 1 to 99 fall into seven bands, each with its own pattern.
 * Sizes below 1 give a brush with no data. Sizes of 100 or more give a brush with no data that is
 * marked flipped.
 */
package com.belvovio.signature.internal.c.a.a.g.stroke2;

import com.belvovio.signature.internal.c.a.a.g.arrays2.SystemArray;
import com.belvovio.signature.internal.engine.core.runtime.drawing.graphics.Color2;

public class MaskFactory
{
	public static final byte[] blankMask = new byte[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
			0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
	public static final byte[] sparseMaskA = new byte[] { 0, 0, 0, 0, 64, 64, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
			0, 4, 4, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
	public static final byte[] sparseMaskB = new byte[] { 0, 0, 0, 0, 64, 64, 0, 0, 0, 0, 0, 0, 4, 4, 0, 0, 0, 0, 0,
			0, 64, 64, 0, 0, 0, 0, 0, 0, 4, 4, 0, 0 };
	public static final byte[] stripeMask = new byte[] { 0, 0, 96, 96, 96, 96, 0, 0, 0, 0, 6, 6, 6, 6, 0, 0, 0, 0,
			96, 96, 96, 96, 0, 0, 0, 0, 6, 6, 6, 6, 0, 0 };
	public static final byte[] wideMask = new byte[] { -63, -63, -63, -63, -128, -128, 8, 8, 28, 28, 28, 28, 8, 8,
			-128, -128, -63, -63, -63, -63, -128, -128, 8, 8, 28, 28, 28, 28, 8, 8, -128, -128 };
	public static final byte[] diagonalMask = new byte[] { -63, -63, -21, -21, -63, -63, -120, -120, 28, 28, -66,
			-66, 28, 28, -120, -120, -63, -63, -21, -21, -63, -63, -120, -120, 28, 28, -66, -66, 28, 28, -120, -120 };
	public static final byte[] denseMask = new byte[] { -29, -29, -29, -29, -29, -29, -1, -1, -29, -29, -29, -29,
			-29, -29, -1, -1, -29, -29, -29, -29, -29, -29, -1, -1, -29, -29, -29, -29, -29, -29, -1, -1 };
	public static final byte[] lightMask = new byte[] { -9, -9, -29, -29, -9, -9, -1, -1, 127, 127, 62, 62, 127, 127,
			-1, -1, -9, -9, -29, -29, -9, -9, -1, -1, 127, 127, 62, 62, 127, 127, -1, -1 };
	public static final byte[] solidMask = new byte[] { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1,
			-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 };

	/**
	 * Builds the brush with no fill color, so the result's fill color is null.
	 */
	public static SizedPixelBrush createMask(int size)
	{
		return buildMask(size, (Color2) null);
	}

	/**
	 * For example, size 15 fails the first three tests and matches 11 to 20, so it gets
	 * stripeMask. Size 36 lands in 36 to 55 and gets diagonalMask.
	 */
	private static SizedPixelBrush buildMask(int size, Color2 fillColor)
	{
		byte[] maskData = (byte[]) null;
		boolean shouldFlip = false;

		// Sizes below 1 get no pattern; sizes of 100 and above get no pattern but are flagged
		if (size < 1)
		{
			maskData = null;
		}
		else if ((size > 0) && (size < 3))
		{
			maskData = sparseMaskA;
		}
		else if ((size > 2) && (size < 11))
		{
			maskData = sparseMaskB;
		}
		else if ((size > 10) && (size < 21))
		{
			maskData = stripeMask;
		}
		else if ((size > 20) && (size < 36))
		{
			maskData = wideMask;
		}
		else if ((size > 35) && (size < 56))
		{
			maskData = diagonalMask;
		}
		else if ((size > 55) && (size < 81))
		{
			maskData = denseMask;
		}
		else if ((size > 80) && (size < 100))
		{
			maskData = lightMask;
		}
		else
		{
			shouldFlip = true;
		}

		byte[] mask = null;

		// The brush gets its own copy of the pattern, so changes to the brush's data never reach
		// the shared public static tables.
		if (maskData != null)
		{
			mask = new byte[maskData.length];
			SystemArray.copyRaw(maskData, 0, mask, 0, maskData.length);
		}

		// Width and height are always 16 whatever the size. Size only chooses the pattern and is
		// handed to the constructor.
		SizedPixelBrush result = new SizedPixelBrush(size);
		result.setWidth(16);
		result.setHeight(16);
		result.setData(mask);
		result.setFillColor(fillColor);
		// shouldFlip is true only when no band matched, which means a size of 100 or more.
		result.setFlipped(shouldFlip);

		return result;
	}
}
