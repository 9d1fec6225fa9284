/*
 * Converts colors between packed 32-bit ARGB ints, DrawingColor arrays and 64-bit ARGB longs, and
 * splits or builds packed values. Alpha sits in bits 24–31, red in 16–23, green in 8–15 and blue
 * in 0–7. The getters shift and mask by those positions, and the packers range-check each
 * component before shifting it into place.
 */
package com.belvovio.signature.internal.raster2;

import com.belvovio.signature.internal.drawing4.DrawingColor;
import com.belvovio.signature.internal.arrayutil.DotNetArray;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

public class ColorHelper
{
	public static final int NONE = 0;
	private static final int ALPHA_SHIFT = 24;
	private static final int RED_SHIFT = 16;
	private static final int GREEN_SHIFT = 8;
	private static final int BLUE_SHIFT = 0;

	public static int getAlphaFormatMask()
	{
		return alphaFormatMask;
	}
	private static final int alphaFormatMask = DrawingColor.alphaMaskColor().getArgbInt();

	public static int getRgbFormatMask()
	{
		return rgbFormatMask;
	}
	private static final int rgbFormatMask = DrawingColor.rgbMaskColor().getArgbInt();


	public static DrawingColor[] toDrawingColors(int[] colors)
	{
		if (colors == null)
		{
			return null;
		}

		// Each element of the new array is filled in place: the converted color is copied into it
		// rather than stored as the element.
		DrawingColor[] drawingColors = (DrawingColor[])DotNetArray.asArray(DotNetArray.createArray(TypeHelper.elementTypeOf(DrawingColor.class), colors.length));
		for (int i = 0; i < drawingColors.length; i++)
		{
			DrawingColor color = DrawingColor.fromArgbInt(colors[i]);
			color.copyTo(drawingColors[i]);
		}

		return drawingColors;
	}

	public static int[] toArgbArray(DrawingColor[] drawingColors)
	{
		if (drawingColors == null)
		{
			return null;
		}

		int[] colors = new int[drawingColors.length];
		for (int i = 0; i < colors.length; i++)
		{
			colors[i] = drawingColors[i].getArgbInt();
		}

		return colors;
	}

	// Expands each 8-bit component to 16 bits by repeating it
	public static long toLongArgb(int color)
	{
		// Example: 0xFF102030 gives alpha 0xFFFF, red 0x1010, green 0x2020 and blue 0x3030, so the
		// result is 0xFFFF101020203030.
		int a = (color >> 24) & 0xFF;
		a = (a << 8) | a;
		// The cast to long must come before the shift, since Java masks int shift counts to five
		// bits and an int shifted by 48 only moves by 16.
		long ret = ((long)a << 48);

		int r =  (color >> 16) & 0xFF;
		r = (r << 8) | r;
		ret = ret | ((long)r << 32);

		int g = (color >> 8) & 0xFF;
		g = (g << 8) | g;
		ret = ret | ((long)g << 16);

		int b = color & 0xFF;
		b = (b << 8) | b;
		ret = ret | (long)b;

		return ret;
	}

	public static long[] toLongArgbArray(int[] colors)
	{
		long[] longColors = new long[colors.length];

		for (int i = 0; i < colors.length; i++)
		{
			int a = (colors[i] >> 24) & 0xFF;
			a = (a << 8) | a;
			longColors[i] = ((long)a << 48);

			int r =  (colors[i] >> 16) & 0xFF;
			r = (r << 8) | r;
			longColors[i] = longColors[i] | ((long)r << 32);

			int g = (colors[i] >> 8) & 0xFF;
			g = (g << 8) | g;
			longColors[i] = longColors[i] | ((long)g << 16);

			int b = colors[i] & 0xFF;
			b = (b << 8) | b;
			longColors[i] = longColors[i] | (long)b;
		}

		return longColors;
	}

	public static int getAlpha(int argb)
	{
		// The >> shift keeps the sign, so the mask is needed: 0x80000000 >> 24 is 0xFFFFFF80,
		// which masks to 0x80.
		return (argb >> 24) & 0xFF;
	}

	public static int getRed(int argb)
	{
		return (argb >> 16) & 0xFF;
	}

	public static int getGreen(int argb)
	{
		return (argb >> 8) & 0xFF;
	}

	public static int getBlue(int argb)
	{
		return argb & 0xFF;
	}

	public static int packRgb(int r, int g, int b)
	{
		return packArgbChecked(0xFF, r, g, b);
	}

	public static int packArgbChecked(int a, int r, int g, int b)
	{
		checkComponent(a, "alpha");
		checkComponent(r, "red");
		checkComponent(g, "green");
		checkComponent(b, "blue");

		// After the 0–255 check, the byte cast and mask leave each value unchanged; for example,
		// 200 becomes byte -56 and masks back to 200.
		return packArgb((byte)a & 0xFF, (byte)r & 0xFF, (byte)g & 0xFF, (byte)b & 0xFF);
	}

	private static int packArgb(int a, int r, int g, int b)
	{
		// An alpha of 128 or more sets the sign bit, so opaque colors such as 0xFF000000 are
		// negative ints.
		return (a << ALPHA_SHIFT)
				| (r << RED_SHIFT)
				| (g << GREEN_SHIFT)
				| (b << BLUE_SHIFT);
	}

	private static void checkComponent(int value, String name)
	{
		if (value < 0 || value > 255)
		{
			throw new ArgumentOutOfRangeException2(name);
		}
	}
}
