/*
 * Holds an ARGB colour as float components meant to lie in 0..1. It can be built from components,
 * from another colour, from an 8-bit `ColorValue` or from HSL, and converted back to 8 bits by
 * clamping and rounding. Equality compares the four components exactly.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.FloatExtensions;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;

class FloatColor
{
	/**
	 * Constructors and `setHsl`'s gray branch store values unclamped; only `toArgb` and the HSL
	 * channel results are clamped.
	 */
	float alpha;
	float red;
	float green;
	float blue;

	public static final FloatColor black = new FloatColor(0, 0, 0);
	public static final FloatColor white = new FloatColor(1, 1, 1);

	public FloatColor(float r, float g, float b)
	{
		this.alpha = 1f;
		this.red = r;
		this.green = g;
		this.blue = b;
	}

	public FloatColor(float a, float r, float g, float b)
	{
		this.alpha = a;
		this.red = r;
		this.green = g;
		this.blue = b;
	}

	/**
	 * A null source yields opaque black.
	 */
	public FloatColor(FloatColor floatColor)
	{
		if (floatColor != null)
		{
			this.alpha = floatColor.alpha;
			this.red = floatColor.red;
			this.green = floatColor.green;
			this.blue = floatColor.blue;
		}
		else
		{
			this.blue = 0f;
			this.green = 0f;
			this.red = 0f;
			this.alpha = 1f;
		}
	}

	public FloatColor(com.belvovio.signature.internal.drawing8.ColorValue color)
	{
		// Each byte is masked to 0..255 and divided by 255, so 255 becomes 1 and 128 becomes about
		// 0.502. An empty colour yields opaque black.
		if (!color.isEmpty())
		{
			this.alpha = (color.getA() & 0xff) / 255f;
			this.red = (color.getR() & 0xff) / 255f;
			this.green = (color.getG() & 0xff) / 255f;
			this.blue = (color.getB() & 0xff) / 255f;
		}
		else
		{
			this.blue = 0f;
			this.green = 0f;
			this.red = 0f;
			this.alpha = 1f;
		}
	}

	/**
	 * Hue is in degrees, and saturation and lightness in 0..1; alpha is left unchanged. Example: h
	 * 0, s 1, l 0.5 give q 1 and p 0, so red = 1, green = 0 and blue = 0.
	 */
	public final void setHsl(float h, float s, float l)
	{
		// Saturation below 0.0001 is treated as gray, with every channel set to the lightness.
		if (s < .0001)
		{
			this.blue = l;
			this.green = l;
			this.red = l;
		}
		else
		{
			float q = l < 0.5 ? l * (1 + s) : l * (1 - s) + s;
			float p = 2 * l - q;

			this.red = clamp(hueChannel(p, q, h + 120), 0f, 1f);
			this.green = clamp(hueChannel(p, q, h), 0f, 1f);
			this.blue = clamp(hueChannel(p, q, h - 120), 0f, 1f);
		}
	}

	public static FloatColor fromHsl(float h, float s, float l)
	{
		FloatColor result = new FloatColor(0, 0, 0);
		result.setHsl(h, s, l);
		return result;
	}

	public final com.belvovio.signature.internal.drawing8.ColorValue toArgb()
	{
		// Any NaN component yields a copy of the empty colour instead of a clamped value.
		if (
			FloatExtensions.isNaN(red) || FloatExtensions.isNaN(green) || FloatExtensions.isNaN(blue) || FloatExtensions.isNaN(alpha))
		{
			return com.belvovio.signature.internal.drawing8.ColorValue.EMPTY.copy();
		}

		// Each component is clamped to 0..1, scaled by 255 and rounded, so 1.2 becomes 255 and
		// -0.1 becomes 0.
		return com.belvovio.signature.internal.drawing8.ColorValue.fromArgb(
			TypeHelper.convert(Double.valueOf(MathUtils.round(clamp01(alpha) * 255f)), 14),
			TypeHelper.convert(Double.valueOf(MathUtils.round(clamp01(red) * 255f)), 14),
			TypeHelper.convert(Double.valueOf(MathUtils.round(clamp01(green) * 255f)), 14),
			TypeHelper.convert(Double.valueOf(MathUtils.round(clamp01(blue) * 255f)), 14));
	}

	public final boolean equalsComponents(FloatColor right)
	{
		return right != null && this.alpha == right.alpha && this.red == right.red && this.green == right.green && this.blue == right.blue;
	}

	@Override
	public boolean equals(Object obj)
	{
		// The exact runtime type must match, so a subclass instance never equals a `FloatColor`.
		if (obj == null || (ObjectUtils.getType(this) != ObjectUtils.getType(obj)))
		{
			return false;
		}
		if (ObjectUtils.referenceEquals(this, obj))
		{
			return true;
		}

		return equalsComponents((FloatColor) obj);
	}

	private static int truncate(float value)
	{
		return value == 0 ? 0 : (int)value;
	}

	@Override
	public int hashCode()
	{
		// Equal colours have identical components, so they always produce equal hashes.
		return truncate(alpha) ^ truncate(red) ^ truncate(green) ^ truncate(blue);
	}

	private static float clamp01(float v)
	{
		if (v < 0f)
		{
			return 0f;
		}

		return (v > 1f) ? (1f) : (v);
	}

	/**
	 * Hue is wrapped by at most one step of 360 degrees. The result ramps from a to b over 0..60,
	 * stays at b until 180, ramps back to a over 180..240, and stays at a up to 360.
	 */
	private static float hueChannel(float a, float b, float h)
	{
		if (h < 0)
		{
			h += 360;
		}

		if (h >= 360f)
		{
			h -= 360f;
		}

		if (h < 180f)
		{
			return (h < 60f) ? (a + (b - a) * h / 60f) : (b);
		}

		return (h < 240f) ? (a + (b - a) * (240f - h) / 60f) : (a);
	}

	public static float clamp(float s, float min, float max)
	{
		if (s < min)
		{
			s = min;
		}

		if (s > max)
		{
			s = max;
		}

		return s;
	}
}
