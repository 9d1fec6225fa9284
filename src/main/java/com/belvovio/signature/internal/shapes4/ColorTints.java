/*
 * Turns a tint code and a base color into a display color. Adaptive codes are first resolved to a
 * darker or lighter step chosen from the b() value of the color.
 */
package com.belvovio.signature.internal.shapes4;

final class ColorTints
{
	// Tint codes: 0 none, 1 default, 2 original, 3/4 darker steps,
	// 5/6 lighter steps, 7/8 adaptive, 9 contrast
	public static Color getTint(int colorTint, Color color)
	{
		// get adaptive tint
		if (colorTint == 7 ||
		    colorTint == 8)
		{
			// Example: code 8 with b() of 0.6 becomes 4, a -0.5 brightness shift, while with b()
			// of 0.2 it becomes 6, a +0.5 shift.
			colorTint = getTintIndex(color, colorTint);
		}

		float br = 0.0f;

		switch (colorTint)
		{
			case 1:
				return SystemColors2.defaultColor;

			case 5:
				br = 0.3f;
				break;

			case 3:
				br = -0.3f;
				break;

			case 6:
				br = 0.5f;
				break;

			case 4:
				br = -0.5f;
				break;
			case 9:
				return getContrastColor(color);
			case 2:
				return color;
			case 0:
				return Color.getTransparent();
		}

		// Codes outside the switch keep br at 0.
		return ColorUtil.adjustBrightness(color, br);
	}

	private static int getTintIndex(Color color, int colorTint)
	{
		if (color.b() > 0.4f)
		{
			return colorTint == 7 ? 3 : 4;
		}
		else
		{
			return colorTint == 7 ? 5 : 6;
		}
	}

	private static Color getContrastColor(Color color)
	{
		if (color.b() > 0.4f)
		{
			return Color.getBlack();
		}
		else
		{
			return Color.getWhite();
		}
	}
}
