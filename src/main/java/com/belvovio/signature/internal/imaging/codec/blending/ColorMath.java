/*
 * Static color math on packed pixels: weighted luminance, channel spread as saturation, and
 * rebuilding a pixel to a given luminance or saturation. setLuminance depends on clipColor to
 * bring its shifted channels back into 0..255.
 */
package com.belvovio.signature.internal.imaging.codec.blending;

import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ValueConverter;
import com.belvovio.signature.internal.c.a.a.g.psd.ColorConverter;

public final class ColorMath
{
	/**
	 * The weights sum to 1, so a gray pixel's luminance equals its channel value.
	 */
	public static float luminance(int r, int g, int b)
	{
		return 0.3F * r + 0.59F * g + 0.11F * b;
	}

	/**
	 * Single-element arrays act as out parameters for the unpacked channels, and each byte is
	 * masked to read it as 0..255.
	 */
	public static float pixelLuminance(int pixel)
	{
		byte[] r = {0};
		byte[] g = {0};
		byte[] b = {0};
		ColorConverter.unpackRgb(pixel, r, g, b);
		return luminance(r[0] & 0xff, g[0] & 0xff, b[0] & 0xff);
	}

	/**
	 * Spread between the largest and smallest channel, compared unsigned; for 10, 50, 110 it is
	 * 100.
	 */
	public static byte saturation(byte r, byte g, byte b)
	{
		return (byte)((MathHelper.maxUnsignedByte(MathHelper.maxUnsignedByte(r, g), b) & 0xff) - (MathHelper.minUnsignedByte(MathHelper.minUnsignedByte(r, g), b) & 0xff));
	}

	public static byte pixelSaturation(int pixel)
	{
		byte[] r = {0};
		byte[] g = {0};
		byte[] b = {0};
		ColorConverter.unpackRgb(pixel, r, g, b);
		return saturation(r[0], g[0], b[0]);
	}

	/**
	 * Adds the same delta to red, green and blue so luminance moves by delta, and keeps alpha from
	 * the top byte.
	 */
	public static int setLuminance(int pixel, float luminance)
	{
		float delta = (luminance - pixelLuminance(pixel));
		return clipColor(ValueConverter.floatToInt32((float)((int)(pixel >> 16) & (int)(int)0xff) + delta), ValueConverter.floatToInt32((float)((int)(pixel >> 8) & (int)(int)0xff) + delta), ValueConverter.floatToInt32((float)((int)pixel & (int)(int)0xff) + delta), (byte)((int)(pixel >> 24) & (int)(int)0xff));
	}

	public static int setSaturation(int pixel, byte saturation)
	{
		byte[] rgb = new byte[3];
		byte[] r = {rgb[0]};
		byte[] g = {rgb[1]};
		byte[] b2 = {rgb[2]};
		byte[] a = new byte[]{(byte)0};
		ColorConverter.unpackArgb(pixel, r, g, b2, a);
		rgb[0] = r[0];
		rgb[1] = g[0];
		rgb[2] = b2[0];
		byte a2 = a[0];
		// pairs of (channel index, channel value), sorted below by value
		byte[][] tripples = new byte[][]{new byte[]{(byte)0, rgb[0]}, new byte[]{(byte)1, rgb[1]}, new byte[]{(byte)2, rgb[2]}};
		// A selection sort by unsigned value, so afterwards entries 0, 1 and 2 hold min, mid and
		// max along with their original channel indexes.
		for (int i = 0; i < tripples.length; i++)
		{
			int minIndex = i;
			byte min = tripples[i][1];
			for (int j = i + 1; j < tripples.length; j++)
				if ((tripples[j][1] & 0xff) < (min & 0xff))
				{
					min = tripples[j][1];
					minIndex = j;
				}
			byte[] t = tripples[minIndex];
			tripples[minIndex] = tripples[i];
			tripples[i] = t;
		}
		// Skips the division when all channels are equal, where the denominator would be zero;
		// such grays become 0, 0, 0.
		if ((tripples[2][1] & 0xff) > (tripples[0][1] & 0xff))
		{
			// Example: 10, 50, 110 with saturation 200 gives mid (50-10)*200/100 = 80, so the
			// channels become 0, 80, 200.
			tripples[1][1] = ValueConverter.intToByte(((tripples[1][1] & 0xff) - (tripples[0][1] & 0xff)) * (saturation & 0xff) / ((tripples[2][1] & 0xff) - (tripples[0][1] & 0xff)));
			tripples[2][1] = saturation;
		}
		else
		{
			tripples[1][1] = 0;
			tripples[2][1] = 0;
		}
		tripples[0][1] = 0;
		// The stored indexes put each value back in its original channel slot.
		for (int i = 0; i < rgb.length; i++)
			rgb[tripples[i][0] & 0xff] = tripples[i][1];
		return ColorConverter.packArgb(rgb[0], rgb[1], rgb[2], a2);
	}

	/**
	 * Keeps out-of-range channels on the line through their luminance: a negative minimum is
	 * scaled up to 0, and a maximum above 255 is scaled down to 255.
	 */
	public static int clipColor(int r, int g, int b, byte a)
	{
		float l = luminance(r, g, b);
		int n = MathHelper.min(MathHelper.min(r, g), b);
		int x = MathHelper.max(MathHelper.max(r, g), b);
		if (n < 0)
		{
			r = ValueConverter.floatToInt32(l + ((r - l) * l) / (l - n));
			g = ValueConverter.floatToInt32(l + ((g - l) * l) / (l - n));
			b = ValueConverter.floatToInt32(l + ((b - l) * l) / (l - n));
		}
		if (x > 255)
		{
			r = ValueConverter.floatToInt32(l + ((r - l) * (255 - l)) / (x - l));
			g = ValueConverter.floatToInt32(l + ((g - l) * (255 - l)) / (x - l));
			b = ValueConverter.floatToInt32(l + ((b - l) * (255 - l)) / (x - l));
		}
		// A final clamp catches rounding that leaves a value just outside 0..255.
		return ColorConverter.packArgb((byte)MathHelper.max(0, MathHelper.min(255, r)), (byte)MathHelper.max(0, MathHelper.min(255, g)), (byte)MathHelper.max(0, MathHelper.min(255, b)), a);
	}
}
