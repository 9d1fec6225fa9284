/*
 * Stores a colour as one packed 32-bit ARGB int and reads alpha, red, green and blue back out of
 * it with shifts and masks. Named colours are built once from the ColorValues constants. Factory
 * methods and constructors clamp each component to 8 bits before packing, except where a raw int
 * is passed in. Equality, hashing and isEmpty all compare only the packed int. blend mixes two
 * colours into an opaque result.
 */
package com.belvovio.signature.internal.drawing.color;

import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.array.TypeUtils;
import com.belvovio.signature.internal.core.common.drawing.internal.fonts.ColorConverter;
import com.belvovio.signature.internal.core.common.drawing.internal.fonts.ColorFormatter;
import com.belvovio.signature.internal.core.common.drawing.internal.graphics.ColorSpace2;
import com.belvovio.signature.internal.core.common.drawing.internal.math.RoundingHelper;

public class Color2
{
    /**
     * Each named colour wraps the matching ColorValues int unchanged; Aqua and Cyan, and Fuchsia
     * and Magenta, end up equal because their ints are the same.
     */
    public static final Color2 AliceBlue = new Color2(ColorValues.AliceBlue);
    public static final Color2 AntiqueWhite = new Color2(ColorValues.AntiqueWhite);
    public static final Color2 Aqua = new Color2(ColorValues.Aqua);
    public static final Color2 Aquamarine = new Color2(ColorValues.Aquamarine);
    public static final Color2 Azure = new Color2(ColorValues.Azure);
    public static final Color2 Beige = new Color2(ColorValues.Beige);
    public static final Color2 Bisque = new Color2(ColorValues.Bisque);
    public static final Color2 Black = new Color2(ColorValues.Black);
    public static final Color2 BlanchedAlmond = new Color2(ColorValues.BlanchedAlmond);
    public static final Color2 Blue = new Color2(ColorValues.Blue);
    public static final Color2 BlueViolet = new Color2(ColorValues.BlueViolet);
    public static final Color2 Brown = new Color2(ColorValues.Brown);
    public static final Color2 BurlyWood = new Color2(ColorValues.BurlyWood);
    public static final Color2 CadetBlue = new Color2(ColorValues.CadetBlue);
    public static final Color2 Chartreuse = new Color2(ColorValues.Chartreuse);
    public static final Color2 Chocolate = new Color2(ColorValues.Chocolate);
    public static final Color2 Coral = new Color2(ColorValues.Coral);
    public static final Color2 CornflowerBlue = new Color2(ColorValues.CornflowerBlue);
    public static final Color2 Cornsilk = new Color2(ColorValues.Cornsilk);
    public static final Color2 Crimson = new Color2(ColorValues.Crimson);
    public static final Color2 Cyan = new Color2(ColorValues.Cyan);
    public static final Color2 DarkBlue = new Color2(ColorValues.DarkBlue);
    public static final Color2 DarkCyan = new Color2(ColorValues.DarkCyan);
    public static final Color2 DarkGoldenrod = new Color2(ColorValues.DarkGoldenrod);
    public static final Color2 DarkGray = new Color2(ColorValues.DarkGray);
    public static final Color2 DarkGreen = new Color2(ColorValues.DarkGreen);
    public static final Color2 DarkKhaki = new Color2(ColorValues.DarkKhaki);
    public static final Color2 DarkMagenta = new Color2(ColorValues.DarkMagenta);
    public static final Color2 DarkOliveGreen = new Color2(ColorValues.DarkOliveGreen);
    public static final Color2 DarkOrange = new Color2(ColorValues.DarkOrange);
    public static final Color2 DarkOrchid = new Color2(ColorValues.DarkOrchid);
    public static final Color2 DarkRed = new Color2(ColorValues.DarkRed);
    public static final Color2 DarkSalmon = new Color2(ColorValues.DarkSalmon);
    public static final Color2 DarkSeaGreen = new Color2(ColorValues.DarkSeaGreen);
    public static final Color2 DarkSlateBlue = new Color2(ColorValues.DarkSlateBlue);
    public static final Color2 DarkSlateGray = new Color2(ColorValues.DarkSlateGray);
    public static final Color2 DarkTurquoise = new Color2(ColorValues.DarkTurquoise);
    public static final Color2 DarkViolet = new Color2(ColorValues.DarkViolet);
    public static final Color2 DeepPink = new Color2(ColorValues.DeepPink);
    public static final Color2 DeepSkyBlue = new Color2(ColorValues.DeepSkyBlue);
    public static final Color2 DimGray = new Color2(ColorValues.DimGray);
    public static final Color2 DodgerBlue = new Color2(ColorValues.DodgerBlue);
    public static final Color2 FireBrick = new Color2(ColorValues.FireBrick);
    public static final Color2 FloralWhite = new Color2(ColorValues.FloralWhite);
    public static final Color2 ForestGreen = new Color2(ColorValues.ForestGreen);
    public static final Color2 Fuchsia = new Color2(ColorValues.Fuchsia);
    public static final Color2 Gainsboro = new Color2(ColorValues.Gainsboro);
    public static final Color2 GhostWhite = new Color2(ColorValues.GhostWhite);
    public static final Color2 Gold = new Color2(ColorValues.Gold);
    public static final Color2 Gray = new Color2(ColorValues.Gray);
    public static final Color2 Green = new Color2(ColorValues.Green);
    public static final Color2 GreenYellow = new Color2(ColorValues.GreenYellow);
    public static final Color2 Goldenrod = new Color2(ColorValues.Goldenrod);
    public static final Color2 Honeydew = new Color2(ColorValues.Honeydew);
    public static final Color2 HotPink = new Color2(ColorValues.HotPink);
    public static final Color2 IndianRed = new Color2(ColorValues.IndianRed);
    public static final Color2 Indigo = new Color2(ColorValues.Indigo);
    public static final Color2 Ivory = new Color2(ColorValues.Ivory);
    public static final Color2 Khaki = new Color2(ColorValues.Khaki);
    public static final Color2 Lavender = new Color2(ColorValues.Lavender);
    public static final Color2 LavenderBlush = new Color2(ColorValues.LavenderBlush);
    public static final Color2 LawnGreen = new Color2(ColorValues.LawnGreen);
    public static final Color2 LemonChiffon = new Color2(ColorValues.LemonChiffon);
    public static final Color2 LightBlue = new Color2(ColorValues.LightBlue);
    public static final Color2 LightCoral = new Color2(ColorValues.LightCoral);
    public static final Color2 LightCyan = new Color2(ColorValues.LightCyan);
    public static final Color2 LightGoldenrodYellow = new Color2(ColorValues.LightGoldenrodYellow);
    public static final Color2 LightGray = new Color2(ColorValues.LightGray);
    public static final Color2 LightGreen = new Color2(ColorValues.LightGreen);
    public static final Color2 LightPink = new Color2(ColorValues.LightPink);
    public static final Color2 LightSalmon = new Color2(ColorValues.LightSalmon);
    public static final Color2 LightSeaGreen = new Color2(ColorValues.LightSeaGreen);
    public static final Color2 LightSkyBlue = new Color2(ColorValues.LightSkyBlue);
    public static final Color2 LightSlateGray = new Color2(ColorValues.LightSlateGray);
    public static final Color2 LightSteelBlue = new Color2(ColorValues.LightSteelBlue);
    public static final Color2 LightYellow = new Color2(ColorValues.LightYellow);
    public static final Color2 Lime = new Color2(ColorValues.Lime);
    public static final Color2 LimeGreen = new Color2(ColorValues.LimeGreen);
    public static final Color2 Linen = new Color2(ColorValues.Linen);
    public static final Color2 Magenta = new Color2(ColorValues.Magenta);
    public static final Color2 Maroon = new Color2(ColorValues.Maroon);
    public static final Color2 MediumAquamarine = new Color2(ColorValues.MediumAquamarine);
    public static final Color2 MediumBlue = new Color2(ColorValues.MediumBlue);
    public static final Color2 MediumOrchid = new Color2(ColorValues.MediumOrchid);
    public static final Color2 MediumPurple = new Color2(ColorValues.MediumPurple);
    public static final Color2 MediumSeaGreen = new Color2(ColorValues.MediumSeaGreen);
    public static final Color2 MediumSlateBlue = new Color2(ColorValues.MediumSlateBlue);
    public static final Color2 MediumSpringGreen = new Color2(ColorValues.MediumSpringGreen);
    public static final Color2 MediumTurquoise = new Color2(ColorValues.MediumTurquoise);
    public static final Color2 MediumVioletRed = new Color2(ColorValues.MediumVioletRed);
    public static final Color2 MidnightBlue = new Color2(ColorValues.MidnightBlue);
    public static final Color2 MintCream = new Color2(ColorValues.MintCream);
    public static final Color2 MistyRose = new Color2(ColorValues.MistyRose);
    public static final Color2 Moccasin = new Color2(ColorValues.Moccasin);
    public static final Color2 NavajoWhite = new Color2(ColorValues.NavajoWhite);
    public static final Color2 Navy = new Color2(ColorValues.Navy);
    public static final Color2 OldLace = new Color2(ColorValues.OldLace);
    public static final Color2 Olive = new Color2(ColorValues.Olive);
    public static final Color2 OliveDrab = new Color2(ColorValues.OliveDrab);
    public static final Color2 Orange = new Color2(ColorValues.Orange);
    public static final Color2 OrangeRed = new Color2(ColorValues.OrangeRed);
    public static final Color2 Orchid = new Color2(ColorValues.Orchid);
    public static final Color2 PaleGoldenrod = new Color2(ColorValues.PaleGoldenrod);
    public static final Color2 PaleGreen = new Color2(ColorValues.PaleGreen);
    public static final Color2 PaleTurquoise = new Color2(ColorValues.PaleTurquoise);
    public static final Color2 PaleVioletRed = new Color2(ColorValues.PaleVioletRed);
    public static final Color2 PapayaWhip = new Color2(ColorValues.PapayaWhip);
    public static final Color2 PeachPuff = new Color2(ColorValues.PeachPuff);
    public static final Color2 Peru = new Color2(ColorValues.Peru);
    public static final Color2 Pink = new Color2(ColorValues.Pink);
    public static final Color2 Plum = new Color2(ColorValues.Plum);
    public static final Color2 PowderBlue = new Color2(ColorValues.PowderBlue);
    public static final Color2 Purple = new Color2(ColorValues.Purple);
    public static final Color2 Red = new Color2(ColorValues.Red);
    public static final Color2 RosyBrown = new Color2(ColorValues.RosyBrown);
    public static final Color2 RoyalBlue = new Color2(ColorValues.RoyalBlue);
    public static final Color2 SaddleBrown = new Color2(ColorValues.SaddleBrown);
    public static final Color2 Salmon = new Color2(ColorValues.Salmon);
    public static final Color2 SandyBrown = new Color2(ColorValues.SandyBrown);
    public static final Color2 SeaGreen = new Color2(ColorValues.SeaGreen);
    public static final Color2 SeaShell = new Color2(ColorValues.SeaShell);
    public static final Color2 Sienna = new Color2(ColorValues.Sienna);
    public static final Color2 Silver = new Color2(ColorValues.Silver);
    public static final Color2 SkyBlue = new Color2(ColorValues.SkyBlue);
    public static final Color2 SlateBlue = new Color2(ColorValues.SlateBlue);
    public static final Color2 SlateGray = new Color2(ColorValues.SlateGray);
    public static final Color2 Snow = new Color2(ColorValues.Snow);
    public static final Color2 SpringGreen = new Color2(ColorValues.SpringGreen);
    public static final Color2 SteelBlue = new Color2(ColorValues.SteelBlue);
    public static final Color2 Tan = new Color2(ColorValues.Tan);
    public static final Color2 Teal = new Color2(ColorValues.Teal);
    public static final Color2 Thistle = new Color2(ColorValues.Thistle);
    public static final Color2 Tomato = new Color2(ColorValues.Tomato);
    public static final Color2 Turquoise = new Color2(ColorValues.Turquoise);
    public static final Color2 Violet = new Color2(ColorValues.Violet);
    public static final Color2 Wheat = new Color2(ColorValues.Wheat);
    public static final Color2 White = new Color2(ColorValues.White);
    public static final Color2 WhiteSmoke = new Color2(ColorValues.WhiteSmoke);
    public static final Color2 Yellow = new Color2(ColorValues.Yellow);
    public static final Color2 YellowGreen = new Color2(ColorValues.YellowGreen);
    public static final Color2 TransparentWhite = new Color2(ColorValues.TransparentWhite);
    /**
     * Wraps 0; any colour whose packed value is 0 compares equal to this one.
     */
    public static final Color2 Empty = new Color2(ColorValues.Empty);
    /**
     * Packed layout: alpha in bits 24 to 31, red 16 to 23, green 8 to 15 and blue 0 to 7; final,
     * so instances are immutable.
     */
    private final int argb;

    /**
     * These four shifts are shared by the packing constructor and the getters, so changing one
     * breaks round-tripping.
     */
    private final static int alphaShift = 24;
    private final static int redShift = 16;
    private final static int greenShift = 8;
    private final static int blueShift = 0;

	public ColorSpace2 toColorSpace()
	{
		// Conversion is done entirely by ColorConverter; this class only forwards to it.
		return ColorConverter.toColorSpace(this);
	}

	public static Color2 fromColorSpace(ColorSpace2 color)
	{
		return ColorConverter.fromColorSpace(color);
	}

    public static Color2 fromRgb(int red, int green, int blue)
    {
        // Produces an opaque colour because the three-argument constructor fixes alpha at 255.
        return new Color2(red, green, blue);
    }

    public static Color2 fromArgb(int argb)
    {
        // Stores the int as given, so fromArgb(0) is empty and fromArgb(-1) has every component at
        // 255.
        return new Color2(argb);
    }

    public static Color2 fromArgbComponents(int alpha, int red, int green, int blue)
    {
        // Components are masked to their low 8 bits, so 256 becomes 0 and -1 becomes 255.
        return new Color2(alpha, red, green, blue);
    }

	/**
	 * Weights first by its own alpha and second by the rest; second's alpha is ignored and the
	 * result is always opaque. For example, first with alpha 128 and red 200 over second with red
	 * 0 gives ratio 128/255 ≈ 0.502 and red ≈ 100.4, rounded to 100. Alpha 255 returns first's RGB
	 * and alpha 0 returns second's. A null argument fails on the first getter call.
	 */
	public static Color2 blend(Color2 first, Color2 second)
	{
		double alphaRatio = first.getAlpha() / 255.0;
		double inverseRatio = 1.0 - alphaRatio;

		// Because alphaRatio lies between 0 and 1, each sum is a weighted mix of two values in 0
		// to 255 and stays in that range before rounding.
		int red = RoundingHelper.roundToInt(first.getRed() * alphaRatio + second.getRed() * inverseRatio);
		int green = RoundingHelper.roundToInt(first.getGreen() * alphaRatio + second.getGreen() * inverseRatio);
		int blue = RoundingHelper.roundToInt(first.getBlue() * alphaRatio + second.getBlue() * inverseRatio);

		return new Color2(255, red, green, blue);
	}

    @Override
    public String toString()
    {
        // Text comes from ColorFormatter applied to the raw packed int, not to the separate
        // components.
        return StringFormatter.format("DrColor [{0}]", new Object[]{ColorFormatter.formatArgb(this.argb)});
    }

    /**
     * Takes the packed value unmasked; no component check is done.
     */
    public Color2(int argb)
    {
        this.argb = argb;
    }

    public Color2(int alpha, int red, int green, int blue)
    {
        // Masking before shifting keeps an out-of-range component from spilling into its
        // neighbour; for example, red 300 is stored as 300 & 0xFF = 44.
        argb =
            ((alpha & 0xFF) << alphaShift) |
                ((red & 0xFF) <<redShift) |
                ((green & 0xFF) << greenShift) |
                ((blue & 0xFF) << blueShift);
    }

    public Color2(int alpha, Color2 color)
    {
        // Keeps the source colour's RGB and replaces only the alpha; color must not be null.
        this(alpha, color.getRed(), color.getGreen(), color.getBlue());
    }

    public Color2(int red, int green, int blue)
    {
        // Alpha is fixed at 255, so colours made here are never empty.
        this(255, red, green, blue);
    }

    public int getAlpha()
    {
        // >> sign-extends, so the mask is needed: for argb -1, -1 >> 24 is still -1 and & 0xFF
        // turns it into 255.
        return (argb >> alphaShift) & 0xFF;
    }

    public int getRed()
    {
        return (argb >> redShift) & 0xFF;
    }

    public int getGreen()
    {
        return (argb >> greenShift) & 0xFF;
    }

    public int getBlue()
    {
        return (argb >> blueShift) & 0xFF;
    }

    public boolean isEmpty()
    {
        // Compares against 0 only, so new Color2(0, 0, 0, 0) counts as empty while
        // TransparentWhite does not, even though both have alpha 0.
        return argb == ColorValues.Empty;
    }

    public int toArgb()
    {
        return argb;
    }

    @Override
    public int hashCode()
    {
        // Returns the packed int itself, which keeps hashing consistent with equals, since equals
        // also compares only argb.
        return argb;
    }

    @Override
    public boolean equals(Object o)
    {
        // Rejects null and non-Color2 objects; any Color2 subclass instance is then compared by
        // packed value alone.
        if (!(o instanceof Color2))
            return false;

        return valueEquals(this, (Color2) o);
    }

    /**
     * Checks identity first, returns false when only one side is null, and otherwise compares
     * packed ints, so Aqua and Cyan are equal.
     */
    public static boolean valueEquals(Color2 one, Color2 other)
    {
        if (TypeUtils.referenceEquals(one, other))
            return true;

        if (TypeUtils.referenceEquals(null, one))
            return false;

        if (TypeUtils.referenceEquals(null, other))
            return false;

        return one.argb == other.argb;
    }

    /**
     * Same as Color2.valueEquals.
     * @param one The first color.
     * @param other The second color.
     */
    public static boolean isEqual(Color2 one, Color2 other)
    {
        return valueEquals(one, other);
    }

    /**
     * Negation of Color2.valueEquals.
     * @param one The first color.
     * @param other The second color.
     */
    public static boolean isNotEqual(Color2 one, Color2 other)
    {
        // One null and one non-null colour give true here.
        return !valueEquals(one, other);
    }
}
