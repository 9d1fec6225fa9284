package com.belvovio.signature.internal.c.a.i.internal.pixels;

import com.belvovio.signature.internal.c.a.i.Color;
import com.belvovio.signature.internal.thirdparty.graphics.imaging.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

/// <summary>
/// Helper for ARGB color pixel mapping within 32 bit int.
/// </summary>
public final class ArgbColorHelper
{
    /// <summary>
    /// Rightmost byte left shift width: 0 bit.
    /// </summary>
    public static final int ZeroShift = 0;
    /// <summary>
    /// Alpha byte left shift width: 24 bit.
    /// </summary>
    public static final int AlphaShift = 24;
    /// <summary>
    /// Red byte left shift width: 16 bit.
    /// </summary>
    public static final int RedShift = 16;
    /// <summary>
    /// Green byte left shift width: 8 bit.
    /// </summary>
    public static final int GreenShift = 8;
    /// <summary>
    /// Rightmost byte left shift width: 0 bit. (= <see cref="ZeroShift"/>)
    /// </summary>
    public static final int BlueShift = 0;
    /// <summary>
    /// 32 bit integer white color constant.
    /// </summary>
	public static final int White = -1;
    /// <summary>
    /// 32 bit integer black color constant.
    /// </summary>
	public static final int Black = 0xff000000;

    /// <summary>
    /// Private constructor.
    /// </summary>
	private ArgbColorHelper()
    {
    }

    /// <summary>
    /// 32 bit integer white color constant.
    /// </summary>
    public static int getWhite() { return -1; }

    /// <summary>
    /// 32 bit integer black color constant.
    /// </summary>
    public static int getBlack() { return -16777216; }

	/// <summary>
	/// Converts integer color values into colors.
	/// </summary>
	public static Color[] toColorArray(int[] argb)
	{
		// A null input yields an empty array rather than null.
		if (argb == null) return new Color[0];
		Color[] colors = new Color[argb.length];
		for (int i = 0; i < colors.length; i++)
		{
			colors[i] = Color.fromArgb(argb[i]);
		}
		return colors;
	}

	public static int[] toArgbArray(Color[] colors)
	{
		// Unlike toColorArray, null yields null here. A null element throws NullPointerException.
		if (colors == null) return null;
		int[] argb = new int[colors.length];
		for (int i = 0; i < argb.length; i++)
		{
			argb[i] = colors[i].toArgb();
		}
		return argb;
	}

	/**
	 * Widens each 8-bit channel to 16 bits by repeating the byte, so 0xAB becomes 0xABAB and 0xFF
	 * becomes 0xFFFF. Alpha takes bits 48-63, red 32-47, green 16-31 and blue 0-15. Opaque input
	 * gives a negative long.
	 */
	public static long toRgba64(int argb)
	{
		int a = ((argb >> 24) & 0xff);
		int r = ((argb >> 16) & 0xff);
		int g = ((argb >> 8) & 0xff);
		int b = (argb & 0xff);
		return ((long)(a << 8 | a)) << 48
			| ((long)(r << 8 | r)) << 32
			| ((long)(g << 8 | g)) << 16
			| ((long)(b << 8 | b));
	}

	/**
	 * Same packing as toRgba64, applied element by element. A null array throws
	 * NullPointerException.
	 */
	public static long[] toRgba64Array(int[] argb)
	{
		long[] prgba = new long[argb.length];
		for (int i = 0; i < argb.length; i++)
		{
			int a = ((argb[i] >> 24) & 0xff);
			prgba[i] = ((long)(a << 8 | a)) << 48;
			int r = ((argb[i] >> 16) & 0xff);
			prgba[i] |= ((long)(r << 8 | r)) << 32;
			int g = ((argb[i] >> 8) & 0xff);
			prgba[i] |= ((long)(g << 8 | g)) << 16;
			int b = (argb[i] & 0xff);
			prgba[i] |= ((long)(b << 8 | b));
		}
		return prgba;
	}

	public static int fromRgba64(long rgba)
	{
		byte[] colorValues = new byte[8];
		colorValues[6] = (byte)((rgba >> 56) & 0xFFL);
		colorValues[7] = (byte)((rgba >> 48) & 0xFFL);
		colorValues[0] = (byte)((rgba >> 40) & 0xFFL);
		colorValues[1] = (byte)((rgba >> 32) & 0xFFL);
		colorValues[2] = (byte)((rgba >> 24) & 0xFFL);
		colorValues[3] = (byte)((rgba >> 16) & 0xFFL);
		colorValues[4] = (byte)((rgba >> 8) & 0xFFL);
		colorValues[5] = (byte)(rgba & 0xFFL);

		// Scales a 16-bit word to 8 bits with rounding: 65535 * 0.003891 + 0.5 floors to 255, and
		// 0x8080 (32896) gives 128.
		double f = 0.003891;
		int r = TypeHelper.toInt(Math.floor(((colorValues[6] & 0xff) * 256 + (colorValues[7] & 0xff)) * f + 0.5));
		int g = TypeHelper.toInt(Math.floor(((colorValues[4] & 0xff) * 256 + (colorValues[5] & 0xff)) * f + 0.5));
		int b = TypeHelper.toInt(Math.floor(((colorValues[2] & 0xff) * 256 + (colorValues[3] & 0xff)) * f + 0.5));
		int a = TypeHelper.toInt(Math.floor(((colorValues[0] & 0xff) * 256 + (colorValues[1] & 0xff)) * f + 0.5));

		// The top 16-bit word lands in the high byte, bits 0-15 in the next byte, bits 16-31 below
		// that, and bits 32-47 in the low byte.
		return (r & 0xFF) << 24 | (g & 0xFF) << 16 | (b & 0xFF) << 8 | (a & 0xFF);
	}

	/// <summary>
	/// Constructs a new color with the specified values of red, green and blue.
	/// </summary>
	/// <param name="red">The red [0x00-0xFF].</param>
	/// <param name="green">The green [0x00-0xFF].</param>
	/// <param name="blue">The blue [0x00-0xFF].</param>
	/// <returns>The new color value.</returns>
	public static int fromRgb(int red, int green, int blue)
	{
		return fromArgb(0xFF, red, green, blue);
	}

	/// <summary>
	/// Constructs a new color with the specified values of alpha, red, green and blue.
	/// </summary>
	/// <param name="alpha">The alpha [0x00-0xFF].</param>
	/// <param name="red">The red [0x00-0xFF].</param>
	/// <param name="green">The green [0x00-0xFF].</param>
	/// <param name="blue">The blue [0x00-0xFF].</param>
	/// <returns>The new color value.</returns>
	public static int fromArgb(int alpha, int red, int green, int blue)
	{
		checkChannel(alpha, "alpha");
		checkChannel(red, "red");
		checkChannel(green, "green");
		checkChannel(blue, "blue");
		return packArgb(alpha, red, green, blue);
	}

	/// <summary>
	/// Constructs a new color with a new alpha value.
	/// </summary>
	/// <param name="alpha">The new alpha [0x00-0xFF].</param>
	/// <param name="argb">An originl color value</param>
	/// <returns>The new color value.</returns>
	public static int withAlpha(int alpha, int argb)
	{
		checkChannel(alpha, "alpha");
		// Only alpha is range-checked; the low 24 bits of argb are kept as given.
		return (alpha << 24) | (argb & 0xFFFFFF);
	}

	/**
	 * There are no range checks, so a channel above 0xFF spills into the next higher channel. For
	 * example, red 0x100 sets the lowest alpha bit. Use fromArgb for checked input.
	 */
	public static int packArgb(int alpha, int red, int green, int blue)
	{
		return ((alpha) << AlphaShift) | ((red) << RedShift) | ((green) << GreenShift) | ((blue) << BlueShift);
	}

	private static void checkChannel(int value, String name)
	{
		if (value < 0 || value > 0xFF) throw new ArgumentOutOfRangeException(name);
	}

	/// <summary>
	/// Gets the alpha byte value.
	/// </summary>
	/// <param name="argb">The color value.</param>
	/// <returns>The alpha.</returns>
	public static int getAlpha(int argb) {return (int)((argb >>> AlphaShift) & 0xFF);}

	/// <summary>
	/// Gets the red byte value.
	/// </summary>
	/// <param name="argb">The color value.</param>
	/// <returns>The red.</returns>
	public static int getRed(int argb) {return (argb >> 16) & 0xFF;}

	/// <summary>
	/// Gets the green byte value.
	/// </summary>
	/// <param name="argb">The color value.</param>
	/// <returns>The green.</returns>
	public static int getGreen(int argb){return (argb >> 8) & 0xFF;}

	/// <summary>
	/// Gets the blue byte value.
	/// </summary>
	/// <param name="argb">The color value.</param>
	/// <returns>The blue.</returns>
	public static int getBlue(int argb) { return argb & 0xFF; }

}
