/*
 * Recolors Color values with edits to single channels, alpha, hue, saturation and lightness, and
 * converts gamma and grayscale. Channel edits such as tint, shade, invert and the red, green and
 * blue methods decode each 0 to 255 component to linear light with toLinear, change it there, and
 * re-encode it with toSrgbComponent, which also clamps and rounds. Hue, saturation and lightness
 * edits go through toHsl, change one field of the HsbColor, whose brightness field holds HSL
 * lightness, and rebuild the color with fromHsl. Apart from the alpha methods and the zero case of
 * adjustLightness, results are built from red, green and blue alone, so the input alpha is not
 * passed on.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.compat.system.RoundingUtil;

class ColorTransforms
{

	/**
	 * Tints the color in linear space; amounts above zero blend each
	 * component toward white.
	 */
	static Color tint(Color color, double amount)
	{
		// With amount 0.5, a component of 0 is linear 0.0 and becomes 0.5, which re-encodes to
		// about 187.5 before rounding; a component of 255 stays at 1.0 and so stays 255.
		int[] components = new int[3];
		
		components[0] = color.getR() & 0xFF;
		components[1] = color.getG() & 0xFF;
		components[2] = color.getB() & 0xFF;

		for (int x = 0; x < 3; x++)
		{
			double linear = toLinear(components[x]);
			// For an amount of zero or below, the linear value is multiplied by 2 - amount, and
			// toSrgbComponent clamps anything past 1.0; an amount of 0 doubles it.
			double result = linear * (1 + (1 - amount));
			if (amount > 0)
			{
				// Since 1 - (1 - amount) equals amount, this is linear * amount + (1 - amount): an
				// amount of 1 leaves the component unchanged, and smaller amounts pull it toward
				// 1.0.
				result = linear * (1 - (1 - amount)) + (1 - amount);
			}

			components[x] = toSrgbComponent(result);
		}

		return Color.fromArgb(components[0], components[1], components[2]);
	}

	/**
	 * Scales each linear component and clamps it to the range 0.0 to 1.0.
	 */
	static Color shade(Color color, double amount)
	{
		int[] components = new int[3];

		components[0] = color.getR() & 0xFF;
		components[1] = color.getG() & 0xFF;
		components[2] = color.getB() & 0xFF;

		for (int x = 0; x < 3; x++)
		{
			// An amount of 0.5 turns 255 (linear 1.0) into 0.5, which re-encodes to about 187.5
			// before rounding; amounts above 1 brighten until the clamp stops them.
			double result = toLinear(components[x]) * amount;

			if (result < 0.0)
			{
				result = 0.0;
			}
			else if (result > 1.0)
			{
				result = 1.0;
			}

			components[x] = toSrgbComponent(result);
		}

		return Color.fromArgb(components[0], components[1], components[2]);
	}

	/**
	 * Adjusts the brightness of a value (0.0 results in no change, -1.0
	 * is totally dark, 1.0 is totally light).
	 */
	static Color adjustLightness(Color color, double amount)
	{
		if (amount == 0.0)
		{
			return color;
		}
		else
		{
			HsbColor hsl = toHsl(color);

			// A negative amount scales lightness down, so 0.6 with -0.5 gives 0.3; a positive
			// amount moves it toward 1.0 by that fraction, so 0.6 with 0.5 gives 0.3 + 0.5 = 0.8.
			if (amount < 0.0)
			{
				hsl.setBrightness(hsl.getBrightness() * (1 + amount));
			}
			else if (amount > 0.0)
			{
				hsl.setBrightness(hsl.getBrightness() * (1 - amount) + amount);
			}

			return fromHsl(hsl);
		}
	}

	/**
	 * Alpha is a fraction of full opacity: 1.0 gives 255 and 0.5 gives 127.5 before rounding.
	 */
	static Color setAlpha(Color color, double alpha)
	{
		return Color.withAlpha((int)RoundingUtil.round(255 * alpha, 0, 1), color);
	}

	/**
	 * Scales the transparency, 1 - A/255, by amount, so an opaque color stays 255 for any amount,
	 * while alpha 0 with amount 0.5 becomes 127.5 before rounding.
	 */
	static Color applyAlpha(Color color, double amount)
	{
		return Color.withAlpha((int)RoundingUtil.round(255 * (1 - (1 - (((int)((long)color.getA() & 255))) / 255.0) * amount), 0, 1), color);
	}

	/**
	 * The formula reduces to A - 255 * amount, clamped to 0 to 255; alpha 200 with amount 0.2
	 * gives 149.
	 */
	static Color offsetAlpha(Color color, double amount)
	{
		return Color.withAlpha(Math.max(0, Math.min(255, (int)RoundingUtil.round(255 * (1 - (1 - (((int)((long)color.getA() & 255))) / 255.0) - amount), 0, 1))), color);
	}

	/**
	 * toLinear(255) is 1.0, so red is the new component as a linear fraction, and 0.5 encodes to
	 * about 187.5 before rounding. applyRed scales the component in linear space and offsetRed
	 * adds to it, and the green and blue methods follow the same three forms, each clamped by
	 * toSrgbComponent.
	 */
	static Color setRed(Color color, double red)
	{
		return Color.fromArgb(toSrgbComponent(toLinear(255) * red), color.getG() & 0xFF, color.getB() & 0xFF);
	}

	static Color applyRed(Color color, double red)
	{
		return Color.fromArgb(toSrgbComponent(toLinear(color.getR() & 0xFF) * red), color.getG() & 0xFF, color.getB() & 0xFF);
	}

	static Color offsetRed(Color color, double red)
	{
		return Color.fromArgb(toSrgbComponent(toLinear(color.getR() & 0xFF) + red), color.getG() & 0xFF, color.getB() & 0xFF);
	}

	static Color setGreen(Color color, double green)
	{
		int newGreen = toSrgbComponent(toLinear(255) * green);
		return Color.fromArgb(color.getR() & 0xFF, newGreen, color.getB() & 0xFF);
	}

	static Color applyGreen(Color color, double green)
	{
		int newGreen = toSrgbComponent(toLinear(color.getG() & 0xFF) * green);
		return Color.fromArgb(color.getR() & 0xFF, newGreen, color.getB() & 0xFF);
	}

	static Color offsetGreen(Color color, double green)
	{
		int newGreen = toSrgbComponent(toLinear(color.getG() & 0xFF) + green);
		return Color.fromArgb(color.getR() & 0xFF, newGreen, color.getB() & 0xFF);
	}

	static Color setBlue(Color color, double blue)
	{
		int newBlue = toSrgbComponent(toLinear(255) * blue);
		return Color.fromArgb(color.getR() & 0xFF, color.getG() & 0xFF, newBlue);
	}

	static Color applyBlue(Color color, double blue)
	{
		int newBlue = toSrgbComponent(toLinear(color.getB() & 0xFF) * blue);
		return Color.fromArgb(color.getR() & 0xFF, color.getG() & 0xFF, newBlue);
	}

	static Color offsetBlue(Color color, double blue)
	{
		int newBlue = toSrgbComponent(toLinear(color.getB() & 0xFF) + blue);
		return Color.fromArgb(color.getR() & 0xFF, color.getG() & 0xFF, newBlue);
	}

	static Color complement(Color color)
	{
			HsbColor hsl = toHsl(color);
			double hue = hsl.getHue();

			// A turn of 180 degrees keeps a hue from 0 up to 360 in that range, so 200 becomes 20
			// and 90 becomes 270.
			if (hue < 180)
			{
				hsl.setHue(hue + 180);
			}
			else
			{
				hsl.setHue(hue - 180);
			}

			return fromHsl(hsl);
	}

	static Color invert(Color color)
	{

		int[] components = new int[3];

		components[0] = color.getR() & 0xFF;
		components[1] = color.getG() & 0xFF;
		components[2] = color.getB() & 0xFF;

		for (int x = 0; x < components.length; x++)
		{
			// Inversion happens in linear light, not on the encoded byte: mid-gray 128 is about
			// 0.216 in linear light, inverts to 0.784, and encodes back to about 229.
			components[x] = toSrgbComponent(1.0 - toLinear(components[x]));
		}

		Color result = Color.fromArgb(components[0], components[1], components[2]);

		return result;
	}

	/**
	 * Decodes an sRGB byte to linear light with the sRGB transfer curve and clamps inputs outside
	 * 0 to 255. For example, 10 is 0.0392, which falls on the linear segment and gives about
	 * 0.00304, and 255 gives 1.0.
	 */
	static double toLinear(int value)
	{
		double linear = value / 255.0;

		if (linear < 0.0)
		{
			linear = 0.0;
		}
		else if (linear <= 0.04045)
		{
			linear = linear / 12.92;
		}
		else if (linear <= 1.0)
		{

			linear = Math.pow((linear + 0.055) / 1.055, 2.4);
		}
		else
		{
			linear = 1.0;
		}

		return linear;
	}

	/**
	 * Works as the inverse of toLinear: values at or below 0 give 0, values of 1.0 or more give
	 * 255, and the exponent 0.41666 is 1/2.4 from the sRGB encoding curve.
	 */
	static int toSrgbComponent(double value)
	{
		double linear = 0.0;

		if (value < 0.0)
		{
			linear = 0.0;
		}
		else if (value <= 0.0031308)
		{
			linear = value * 12.92;
		}
		else if (value < 1.0)
		{
			linear = 1.055 * Math.pow(value, 0.4166666666666667) - 0.055;
		}
		else
		{
			linear = 1.0;
		}

		return (int)RoundingUtil.round(linear * 255.0, 0, 1);
	}

	/**
	 * Sets the hue of a color (in the range 0.0 to 360.0).
	 */
	static Color setHue(Color color, double hue)
	{
		HsbColor hsl = toHsl(color);
		hsl.setHue(hue);
		return fromHsl(hsl);
	}

	static Color scaleHue(Color color, double hue)
	{
		HsbColor hsl = toHsl(color);
		hsl.setHue(hsl.getHue() * hue);
		return fromHsl(hsl);
	}

	static Color offsetHue(Color color, double hue)
	{
		HsbColor hsl = toHsl(color);
		hsl.setHue(hsl.getHue() + hue);
		return fromHsl(hsl);
	}

	/**
	 * Sets the saturation of a color (in the range 0.0 to 1.0).
	 */
	static Color setSaturation(Color color, double sat)
	{
		HsbColor hsl = toHsl(color);
		hsl.setSaturation(sat);
		return fromHsl(hsl);
	}

	/**
	 * fromHsl treats a saturation of exactly 0 as gray, whatever the hue.
	 */
	static Color scaleSaturation(Color color, double sat)
	{
		HsbColor hsl = toHsl(color);
		hsl.setSaturation(hsl.getSaturation() * sat);
		return fromHsl(hsl);
	}

	static Color offsetSaturation(Color color, double sat)
	{
		HsbColor hsl = toHsl(color);
		hsl.setSaturation(hsl.getSaturation() + sat);
		return fromHsl(hsl);
	}

	/**
	 * Sets the luminance of a color (in the range 0.0 to 1.0).
	 */
	static Color setLightness(Color color, double lum)
	{
		HsbColor hsl = toHsl(color);
		hsl.setBrightness(lum);
		return fromHsl(hsl);
	}

	static Color scaleLightness(Color color, double lum)
	{
		HsbColor hsl = toHsl(color);
		hsl.setBrightness(hsl.getBrightness() * lum);
		return fromHsl(hsl);
	}

	static Color offsetLightness(Color color, double lum)
	{
		HsbColor hsl = toHsl(color);
		hsl.setBrightness(hsl.getBrightness() + lum);
		return fromHsl(hsl);
	}

	static Color encodeGamma(Color color)
	{
		int[] components = new int[3];
		
		components[0] = color.getR() & 0xFF;
		components[1] = color.getG() & 0xFF;
		components[2] = color.getB() & 0xFF;

		for (int x = 0; x < components.length; x++)
		{
			// Raises each component to the power 1/2.2, adds 0.5, and caps the result at 255
			// before rounding; 64 gives 136.04 + 0.5 = 136.54.
			components[x] = (int)RoundingUtil.round(Math.min(255.0, 255.0 * Math.pow(components[x] / 255.0, 0.45454545454545453) + 0.5), 0, 1);
		}

		return Color.fromArgb(components[0], components[1], components[2]);
	}

	static Color decodeGamma(Color color)
	{
		int[] components = new int[3];

		components[0] = color.getR() & 0xFF;
		components[1] = color.getG() & 0xFF;
		components[2] = color.getB() & 0xFF;

		for (int x = 0; x < components.length; x++)
		{
			// Applies the reverse power, 2.2, without the added 0.5; 128 gives about 55.97 before
			// rounding.
			components[x] = (int)RoundingUtil.round(255.0 * Math.pow(components[x] / 255.0, 2.2), 0, 1);
		}

		return Color.fromArgb(components[0], components[1], components[2]);
	}

	static Color toGrayscale(Color color)
	{
		// Weights the encoded bytes with the Rec. 709 luma factors without linearizing them; pure
		// red 255 gives 54.2 before rounding.
		int gray = (int)RoundingUtil.round(0.2126 * (color.getR() & 0xFF) + 0.7152 * (color.getG() & 0xFF) + 0.0722 * (color.getB() & 0xFF), 0, 1);
		return Color.fromArgb(gray, gray, gray);
	}

	/**
	 * Returns hue in degrees from 0 up to 360, with saturation and lightness from 0 to 1; for
	 * example, (0, 0, 255) gives hue 240, saturation 1 and lightness 0.5.
	 */
	static HsbColor toHsl(Color color)
	{
		double hue = 0.0;
		double saturation = 0.0;
		double lightness = 0.0;

		double red = (color.getR() & 0xFF) / 255.0;
		double green = (color.getG() & 0xFF) / 255.0;
		double blue = (color.getB() & 0xFF) / 255.0;

		double max = Math.max(red, Math.max(green, blue));
		double min = Math.min(red, Math.min(green, blue));
		if (max == min)
		{
			hue = 0.0;
		}
		else
		{
			// When red is the maximum and blue exceeds green, the sector value is negative, so 360
			// is added to keep the hue at or above 0.
			if ((max == red) && green >= blue)
			{
				hue = 60.0 * (green - blue) / (max - min);
			}
			else if ((max == red) && green < blue)
			{
				hue = 60.0 * (green - blue) / (max - min) + 360.0;
			}
			else if (max == green)
			{
				hue = 60.0 * (blue - red) / (max - min) + 120.0;
			}
			else if (max == blue)
			{
				hue = 60.0 * (red - green) / (max - min) + 240.0;
			}
		}

		lightness = (max + min) / 2.0;
		// Gray inputs and black get saturation 0; otherwise the divisor depends on which half of
		// the lightness range the color falls in.
		if (lightness == 0.0 || max == min)
		{
			saturation = 0.0;
		}
		else if (0.0 < lightness && lightness <= 0.5)
		{
			saturation = (max - min) / (max + min);
		}
		else if (lightness > 0.5)
		{

			saturation = (max - min) / (2 - (max + min));
		}

		HsbColor c = new HsbColor(hue, saturation, lightness);
		return c;
	}

	static Color fromHsl(HsbColor color)
	{
		if (color.getSaturation() == 0)
		{
			int c = (int)RoundingUtil.round(color.getBrightness() * 255, 0, 1);
			return Color.fromArgb(c, c, c);
		}
		else
		{
			// temp2 and temp1 are the upper and lower channel bounds; lightness 0.5 with
			// saturation 1 gives temp2 = 1.0 and temp1 = 0.0.
			double temp2 = color.getBrightness() < (double)1 / 2 ? color.getBrightness() * (1 + color.getSaturation()) : color.getBrightness() + color.getSaturation() - color.getBrightness() * color.getSaturation();
			double temp1 = 2 * color.getBrightness() - temp2;

			double hd = color.getHue() / 360;

			double[] temp = new double[3];
			// Red, green and blue sample the hue a third of a turn apart. Hue 240 gives fractions
			// 1.0, 0.667 and 0.333, which the ramp below maps to about 0, 0 and temp2, giving (0,
			// 0, 255).
			temp[0] = hd + (double)1 / 3;
			temp[1] = hd;
			temp[2] = hd - (double)1 / 3;

			for (int i = 0; i < 3; i++)
			{
				// One wrap step in each direction brings the fraction into 0 to 1 for any hue from
				// 0 up to 360.
				if (temp[i] < 0)
				{
					temp[i] += 1;
				}

				if (temp[i] > 1)
				{
					temp[i] -= 1;
				}

				// The ramp rises over the first sixth, holds at temp2 up to one half, falls until
				// two thirds, and holds at temp1 after that.
				if (6 * temp[i] < 1)
				{
					temp[i] = temp1 + (temp2 - temp1) * 6 * temp[i];
				}
				else if (2 * temp[i] < 1)
				{
					temp[i] = temp2;
				}
				else if (3 * temp[i] < 2)
				{
					temp[i] = temp1 + (temp2 - temp1) * ((double)2 / 3 - temp[i]) * 6;
				}
				else
				{
					temp[i] = temp1;
				}
			}

			return Color.fromArgb((int)RoundingUtil.round(temp[0] * 255, 0, 1), (int)RoundingUtil.round(temp[1] * 255, 0, 1), (int)RoundingUtil.round(temp[2] * 255, 0, 1));
		}
	}
}
