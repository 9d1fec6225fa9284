package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.Color2;
import com.belvovio.signature.internal.document.layout.internal.Measure;

/**
 * Colors pack red in the low byte, then green, then blue, with inverted alpha in the high byte.
 */
final class ColorPalette2
{
	/// <summary>
	/// Matches the specified color to a palette index.
	/// The palette has 17 colors.
	/// </summary>
	/// <param name="color">A color to match.</param>
	/// <returns>
	/// An index of the matching color from the palette in the range 0-16
	/// Returns 0 for a fully transparent black color. </returns>
	static int toPaletteIndex(Color2 color)
	{
		return ColorPalette2.findNearestIndex(ColorPalette2.packArgb(color));
	}

	/// <summary>
	/// Converts a palette index to a color.
	/// </summary>
	/// <param name="index">Palette index in the range 0-16.</param>
	/// <returns>A color.</returns>
	static Color2 fromPaletteIndex(int index)
	{
		return ColorPalette2.unpackColor(ColorPalette2.paletteColor(index));
	}

	private static int[] palette = new int[] { -16777216, 0, 16711680, 16776960, 65280, 16711935, 255, 65535, 16777215, 8388608, 8421376, 32768, 8388736, 128, 32896, 8421504, 12632256 };

	private static int findNearestIndex(int argb)
	{
		// Fully transparent black maps straight to the first index.
		if (argb == -16777216)
			return 0;
		// With <=, the last of equally near entries wins, and index 0 also competes.
		int nearest = 1;
		double minDistance = Double.MAX_VALUE;
		// Distance reads only the low 24 bits, so alpha does not affect the match.
		for (int index = 0; index < ColorPalette2.palette.length; index++)
		{
			double distance = ColorPalette2.colorDistance(ColorPalette2.palette[index], argb);
			if (distance <= minDistance)
			{
				minDistance = distance;
				nearest = index;
			}
		}
		return nearest;
	}

	private static double colorDistance(int color1, int color2)
	{
		int r1 = color1 & 0xff;
		int g1 = color1 >> 8 & 0xff;
		int b1 = color1 >> 16 & 0xff;
		int r2 = color2 & 0xff;
		int g2 = color2 >> 8 & 0xff;
		int b2 = color2 >> 16 & 0xff;
		Measure hsl1 = new Measure(Color2.fromRgb(r1, g1, b1));
		Measure hsl2 = new Measure(Color2.fromRgb(r2, g2, b2));
		// The distance adds the absolute lightness and saturation differences. Hue is added only
		// when neither color is gray.
		double distance = Math.abs(hsl1.getLightness() - hsl2.getLightness()) + Math.abs(hsl1.getSaturation() - hsl2.getSaturation()); // Compare L and S components
		// For closest greyscale colors there is no use of comparing their hue.
		if (!ColorPalette2.isGrayscale(r1, g1, b1) && !ColorPalette2.isGrayscale(r2, g2, b2))
			distance += Math.abs(hsl1.getHue() - hsl2.getHue()); // Compare the hue only if both colors are not gray
		return distance;
	}

	private static boolean isGrayscale(int r, int g, int b)
	{
		return r == g && g == b;
	}

	private static int paletteColor(int index)
	{
		// An index past the end yields the entry-0 value; a negative index throws.
		if (index < ColorPalette2.palette.length)
			return ColorPalette2.palette[index];
		return -16777216;
	}

	static int packArgb(Color2 color)
	{
		int argb = 0;
		argb |= color.getR();
		argb |= color.getG() << 8;
		argb |= color.getB() << 16;
		// Alpha is inverted: A=0 packs to -16777216 and A=255 packs a zero high byte, so opaque
		// black packs to 0.
		argb |= ~color.getA() << 24;
		return argb;
	}

	static int packRgb(Color2 color)
	{
		// An empty color packs to the same value as palette entry 0.
		if (color.isEmpty())
			return -16777216;
		int rgb = 0;
		rgb |= color.getR();
		rgb |= color.getG() << 8;
		rgb |= color.getB() << 16;
		return rgb;
	}

	static Color2 unpackColor(int argb)
	{
		// The unsigned shift and inversion undo packArgb's inverted alpha.
		int alpha = ~(argb >>> 24) & 0xff;
		int red = argb & 0xff;
		int green = argb >> 8 & 0xff;
		int blue = argb >> 16 & 0xff;
		return new Color2(alpha, red, green, blue);
	}
}
