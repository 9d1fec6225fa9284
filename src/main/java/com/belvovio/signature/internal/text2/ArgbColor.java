package com.belvovio.signature.internal.text2;

import com.belvovio.signature.internal.c.a.s.internal.calendars.CultureInfo2;
import com.belvovio.signature.internal.c.a.s.ms.System.Int32Helper;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;
import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.internal.format.ValueConverter;
import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.util2.TypeHelper;

/**
 * Interchangeable color space - always in ARGB color space.
 * 
 */
public class ArgbColor
{
    /**
     * Converts to native color value.
     */
    public ColorValue toNative()
    {
        return ValueConverter.fromNullableValue(this);
    }

    /**
     * Converts from native color value.
     * 
     * @param value The native value.
     */
    public static ArgbColor fromNative(ColorValue value)
    {
        // value must not be null, since toArgb is called on it directly.
        return ValueConverter.toNullableValue(value.toArgb());
    }

    /**
     * Creates a new instance of {@link ArgbColor} class with specified component values.
     * 
     * @param a The a component  
     * @param r The r component 
     * @param g The g component 
     * @param b The b component
     */
    public static ArgbColor fromArgb(int a, int r, int g, int b)
    {
        return new ArgbColor(a, r, g, b);
    }

    /**
     * Blends specified colors together.
     * 
     * @param a The a color.
     * @param b The b color.
     */
    public static ArgbColor blend(ArgbColor a, ArgbColor b)
    {
        // Only a's alpha weights the mix, and b's alpha is ignored. Example: a = (128, 255, 0, 0)
        // over opaque white gives alpha 128/255. Red is 255, and green and blue are 0 * 0.502 +
        // 255 * 0.498 = 127, so the result is (255, 255, 127, 127).
        double alpha = a.getAlpha() / 255.0;
        double alphaInverted = 1.0 - alpha;

        // Each channel is a weighted average of two values in 0..255, so it stays in that range.
        // roundToEven sends exact halves to the even neighbour, for example 126.5 to 126 and 127.5
        // to 128.
        int red = TypeHelper.castToInt32(MathUtil.roundToEven(a.getRed()
            * alpha + b.getRed()
            * alphaInverted), 14);
        int green = TypeHelper.castToInt32(MathUtil.roundToEven(a.getGreen()
            * alpha + b.getGreen()
            * alphaInverted), 14);
        int blue = TypeHelper.castToInt32(MathUtil.roundToEven(a.getBlue()
            * alpha + b.getBlue()
            * alphaInverted), 14);

        // The blended result is always fully opaque, whatever the inputs' alpha.
        return new ArgbColor(255, red, green, blue);
    }

    /**
     * Returns the <see cref="T:System.String" /> that represents the current <see cref="T:System.Object" />.
     */
    @Override
    public String toString()
    {
        // Prints the packed value as eight hex digits in the invariant culture, for example
        // "DrColor [FF00FF00]" for Lime.
        return StringHelper.format("DrColor [{0}]", new Object[] { Int32Helper.format(this.argb, "X8", CultureInfo2.getInvariantCulture()) });
    }

    /**
     * Represents AliceBlue color.
     */
    public static final ArgbColor AliceBlue = new ArgbColor(0xFFF0F8FF);

    /**
     * Represents AntiqueWhite color.
     */
    public static final ArgbColor AntiqueWhite = new ArgbColor(0xFFFAEBD7);

    /**
     * Represents Aqua color.
     */
    public static final ArgbColor Aqua = new ArgbColor(0xFF00FFFF);

    /**
     * Represents Aquamarine color.
     */
    public static final ArgbColor Aquamarine = new ArgbColor(0xFF7FFFD4);

    /**
     * Represents Azure color.
     */
    public static final ArgbColor Azure = new ArgbColor(0xFFF0FFFF);

    /**
     * Represents Beige color.
     */
    public static final ArgbColor Beige = new ArgbColor(0xFFF5F5DC);

    /**
     * Represents Bisque color.
     */
    public static final ArgbColor Bisque = new ArgbColor(0xFFFFE4C4);

    /**
     * Represents Black color.
     */
    public static final ArgbColor Black = new ArgbColor(0xFF000000);

    /**
     * Represents BlanchedAlmond color.
     */
    public static final ArgbColor BlanchedAlmond = new ArgbColor(0xFFFFEBCD);

    /**
     * Represents Blue color.
     */
    public static final ArgbColor Blue = new ArgbColor(0xFF0000FF);

    /**
     * Represents BlueViolet color.
     */
    public static final ArgbColor BlueViolet = new ArgbColor(0xFF8A2BE2);

    /**
     * Represents Brown color.
     */
    public static final ArgbColor Brown = new ArgbColor(0xFFA52A2A);

    /**
     * Represents BurlyWood color.
     */
    public static final ArgbColor BurlyWood = new ArgbColor(0xFFDEB887);

    /**
     * Represents CadetBlue color.
     */
    public static final ArgbColor CadetBlue = new ArgbColor(0xFF5F9EA0);

    /**
     * Represents Chartreuse color.
     */
    public static final ArgbColor Chartreuse = new ArgbColor(0xFF7FFF00);

    /**
     * Represents Chocolate color.
     */
    public static final ArgbColor Chocolate = new ArgbColor(0xFFD2691E);

    /**
     * Represents Coral color.
     */
    public static final ArgbColor Coral = new ArgbColor(0xFFFF7F50);

    /**
     * Represents CornflowerBlue color.
     */
    public static final ArgbColor CornflowerBlue = new ArgbColor(0xFF6495ED);

    /**
     * Represents Cornsilk color.
     */
    public static final ArgbColor Cornsilk = new ArgbColor(0xFFFFF8DC);

    /**
     * Represents Crimson color.
     */
    public static final ArgbColor Crimson = new ArgbColor(0xFFDC143C);

    /**
     * Represents Cyan color.
     */
    public static final ArgbColor Cyan = new ArgbColor(0xFF00FFFF);

    /**
     * Represents DarkBlue color.
     */
    public static final ArgbColor DarkBlue = new ArgbColor(0xFF00008B);

    /**
     * Represents DarkCyan color.
     */
    public static final ArgbColor DarkCyan = new ArgbColor(0xFF008B8B);

    /**
     * Represents DarkGoldenrod color.
     */
    public static final ArgbColor DarkGoldenrod = new ArgbColor(0xFFB8860B);

    /**
     * Represents DarkGray color.
     */
    public static final ArgbColor DarkGray = new ArgbColor(0xFFA9A9A9);

    /**
     * Represents DarkGreen color.
     */
    public static final ArgbColor DarkGreen = new ArgbColor(0xFF006400);

    /**
     * Represents DarkKhaki color.
     */
    public static final ArgbColor DarkKhaki = new ArgbColor(0xFFBDB76B);

    /**
     * Represents DarkMagenta color.
     */
    public static final ArgbColor DarkMagenta = new ArgbColor(0xFF8B008B);

    /**
     * Represents DarkOliveGreen color.
     */
    public static final ArgbColor DarkOliveGreen = new ArgbColor(0xFF556B2F);

    /**
     * Represents DarkOrange color.
     */
    public static final ArgbColor DarkOrange = new ArgbColor(0xFFFF8C00);

    /**
     * Represents DarkOrchid color.
     */
    public static final ArgbColor DarkOrchid = new ArgbColor(0xFF9932CC);

    /**
     * Represents DarkRed color.
     */
    public static final ArgbColor DarkRed = new ArgbColor(0xFF8B0000);

    /**
     * Represents DarkSalmon color.
     */
    public static final ArgbColor DarkSalmon = new ArgbColor(0xFFE9967A);

    /**
     * Represents DarkSeaGreen color.
     */
    public static final ArgbColor DarkSeaGreen = new ArgbColor(0xFF8FBC8B);

    /**
     * Represents DarkSlateBlue color.
     */
    public static final ArgbColor DarkSlateBlue = new ArgbColor(0xFF483D8B);

    /**
     * Represents DarkSlateGray color.
     */
    public static final ArgbColor DarkSlateGray = new ArgbColor(0xFF2F4F4F);

    /**
     * Represents DarkTurquoise color.
     */
    public static final ArgbColor DarkTurquoise = new ArgbColor(0xFF00CED1);

    /**
     * Represents DarkViolet color.
     */
    public static final ArgbColor DarkViolet = new ArgbColor(0xFF9400D3);

    /**
     * Represents DeepPink color.
     */
    public static final ArgbColor DeepPink = new ArgbColor(0xFFFF1493);

    /**
     * Represents DeepSkyBlue color.
     */
    public static final ArgbColor DeepSkyBlue = new ArgbColor(0xFF00BFFF);

    /**
     * Represents DimGray color.
     */
    public static final ArgbColor DimGray = new ArgbColor(0xFF696969);

    /**
     * Represents DodgerBlue color.
     */
    public static final ArgbColor DodgerBlue = new ArgbColor(0xFF1E90FF);

    /**
     * Represents Firebrick color.
     */
    public static final ArgbColor Firebrick = new ArgbColor(0xFFB22222);

    /**
     * Represents FloralWhite color.
     */
    public static final ArgbColor FloralWhite = new ArgbColor(0xFFFFFAF0);

    /**
     * Represents ForestGreen color.
     */
    public static final ArgbColor ForestGreen = new ArgbColor(0xFF228B22);

    /**
     * Represents Fuchsia color.
     */
    public static final ArgbColor Fuchsia = new ArgbColor(0xFFFF00FF);

    /**
     * Represents Gainsboro color.
     */
    public static final ArgbColor Gainsboro = new ArgbColor(0xFFDCDCDC);

    /**
     * Represents GhostWhite color.
     */
    public static final ArgbColor GhostWhite = new ArgbColor(0xFFF8F8FF);

    /**
     * Represents Gold color.
     */
    public static final ArgbColor Gold = new ArgbColor(0xFFFFD700);

    /**
     * Represents Gray color.
     */
    public static final ArgbColor Gray = new ArgbColor(0xFF808080);

    /**
     * Represents Green color.
     */
    public static final ArgbColor Green = new ArgbColor(0xFF008000);

    /**
     * Represents GreenYellow color.
     */
    public static final ArgbColor GreenYellow = new ArgbColor(0xFFADFF2F);

    /**
     * Represents Goldenrod color.
     */
    public static final ArgbColor Goldenrod = new ArgbColor(0xFFDAA520);

    /**
     * Represents Honeydew color.
     */
    public static final ArgbColor Honeydew = new ArgbColor(0xFFF0FFF0);

    /**
     * Represents HotPink color.
     */
    public static final ArgbColor HotPink = new ArgbColor(0xFFFF69B4);

    /**
     * Represents IndianRed color.
     */
    public static final ArgbColor IndianRed = new ArgbColor(0xFFCD5C5C);

    /**
     * Represents Indigo color.
     */
    public static final ArgbColor Indigo = new ArgbColor(0xFF4B0082);

    /**
     * Represents Ivory color.
     */
    public static final ArgbColor Ivory = new ArgbColor(0xFFFFFFF0);

    /**
     * Represents Khaki color.
     */
    public static final ArgbColor Khaki = new ArgbColor(0xFFF0E68C);

    /**
     * Represents Lavender color.
     */
    public static final ArgbColor Lavender = new ArgbColor(0xFFE6E6FA);

    /**
     * Represents LavenderBlush color.
     */
    public static final ArgbColor LavenderBlush = new ArgbColor(0xFFFFF0F5);

    /**
     * Represents LawnGreen color.
     */
    public static final ArgbColor LawnGreen = new ArgbColor(0xFF7CFC00);

    /**
     * Represents LemonChiffon color.
     */
    public static final ArgbColor LemonChiffon = new ArgbColor(0xFFFFFACD);

    /**
     * Represents LightBlue color.
     */
    public static final ArgbColor LightBlue = new ArgbColor(0xFFADD8E6);

    /**
     * Represents LightCoral color.
     */
    public static final ArgbColor LightCoral = new ArgbColor(0xFFF08080);

    /**
     * Represents LightCyan color.
     */
    public static final ArgbColor LightCyan = new ArgbColor(0xFFE0FFFF);

    /**
     * Represents LightGoldenrodYellow color.
     */
    public static final ArgbColor LightGoldenrodYellow = new ArgbColor(0xFFFAFAD2);

    /**
     * Represents LightGray color.
     */
    public static final ArgbColor LightGray = new ArgbColor(0xFFD3D3D3);

    /**
     * Represents LightGreen color.
     */
    public static final ArgbColor LightGreen = new ArgbColor(0xFF90EE90);

    /**
     * Represents LightPink color.
     */
    public static final ArgbColor LightPink = new ArgbColor(0xFFFFB6C1);

    /**
     * Represents LightSalmon color.
     */
    public static final ArgbColor LightSalmon = new ArgbColor(0xFFFFA07A);

    /**
     * Represents LightSeaGreen color.
     */
    public static final ArgbColor LightSeaGreen = new ArgbColor(0xFF20B2AA);

    /**
     * Represents LightSkyBlue color.
     */
    public static final ArgbColor LightSkyBlue = new ArgbColor(0xFF87CEFA);

    /**
     * Represents LightSlateGray color.
     */
    public static final ArgbColor LightSlateGray = new ArgbColor(0xFF778899);

    /**
     * Represents LightSteelBlue color.
     */
    public static final ArgbColor LightSteelBlue = new ArgbColor(0xFFB0C4DE);

    /**
     * Represents LightYellow color.
     */
    public static final ArgbColor LightYellow = new ArgbColor(0xFFFFFFE0);

    /**
     * Represents Lime color.
     */
    public static final ArgbColor Lime = new ArgbColor(0xFF00FF00);

    /**
     * Represents LimeGreen color.
     */
    public static final ArgbColor LimeGreen = new ArgbColor(0xFF32CD32);

    /**
     * Represents Linen color.
     */
    public static final ArgbColor Linen = new ArgbColor(0xFFFAF0E6);

    /**
     * Represents Magenta color.
     */
    public static final ArgbColor Magenta = new ArgbColor(0xFFFF00FF);

    /**
     * Represents Maroon color.
     */
    public static final ArgbColor Maroon = new ArgbColor(0xFF800000);

    /**
     * Represents MediumAquamarine color.
     */
    public static final ArgbColor MediumAquamarine = new ArgbColor(0xFF66CDAA);

    /**
     * Represents MediumBlue color.
     */
    public static final ArgbColor MediumBlue = new ArgbColor(0xFF0000CD);

    /**
     * Represents MediumOrchid color.
     */
    public static final ArgbColor MediumOrchid = new ArgbColor(0xFFBA55D3);

    /**
     * Represents MediumPurple color.
     */
    public static final ArgbColor MediumPurple = new ArgbColor(0xFF9370DB);

    /**
     * Represents MediumSeaGreen color.
     */
    public static final ArgbColor MediumSeaGreen = new ArgbColor(0xFF3CB371);

    /**
     * Represents MediumSlateBlue color.
     */
    public static final ArgbColor MediumSlateBlue = new ArgbColor(0xFF7B68EE);

    /**
     * Represents MediumSpringGreen color.
     */
    public static final ArgbColor MediumSpringGreen = new ArgbColor(0xFF00FA9A);

    /**
     * Represents MediumTurquoise color.
     */
    public static final ArgbColor MediumTurquoise = new ArgbColor(0xFF48D1CC);

    /**
     * Represents MediumVioletRed color.
     */
    public static final ArgbColor MediumVioletRed = new ArgbColor(0xFFC71585);

    /**
     * Represents MidnightBlue color.
     */
    public static final ArgbColor MidnightBlue = new ArgbColor(0xFF191970);

    /**
     * Represents MintCream color.
     */
    public static final ArgbColor MintCream = new ArgbColor(0xFFF5FFFA);

    /**
     * Represents MistyRose color.
     */
    public static final ArgbColor MistyRose = new ArgbColor(0xFFFFE4E1);

    /**
     * Represents Moccasin color.
     */
    public static final ArgbColor Moccasin = new ArgbColor(0xFFFFE4B5);

    /**
     * Represents NavajoWhite color.
     */
    public static final ArgbColor NavajoWhite = new ArgbColor(0xFFFFDEAD);

    /**
     * Represents Navy color.
     */
    public static final ArgbColor Navy = new ArgbColor(0xFF000080);

    /**
     * Represents OldLace color.
     */
    public static final ArgbColor OldLace = new ArgbColor(0xFFFDF5E6);

    /**
     * Represents Olive color.
     */
    public static final ArgbColor Olive = new ArgbColor(0xFF808000);

    /**
     * Represents OliveDrab color.
     */
    public static final ArgbColor OliveDrab = new ArgbColor(0xFF6B8E23);

    /**
     * Represents Orange color.
     */
    public static final ArgbColor Orange = new ArgbColor(0xFFFFA500);

    /**
     * Represents OrangeRed color.
     */
    public static final ArgbColor OrangeRed = new ArgbColor(0xFFFF4500);

    /**
     * Represents Orchid color.
     */
    public static final ArgbColor Orchid = new ArgbColor(0xFFDA70D6);

    /**
     * Represents PaleGoldenrod color.
     */
    public static final ArgbColor PaleGoldenrod = new ArgbColor(0xFFEEE8AA);

    /**
     * Represents PaleGreen color.
     */
    public static final ArgbColor PaleGreen = new ArgbColor(0xFF98FB98);

    /**
     * Represents PaleTurquoise color.
     */
    public static final ArgbColor PaleTurquoise = new ArgbColor(0xFFAFEEEE);

    /**
     * Represents PaleVioletRed color.
     */
    public static final ArgbColor PaleVioletRed = new ArgbColor(0xFFDB7093);

    /**
     * Represents PapayaWhip color.
     */
    public static final ArgbColor PapayaWhip = new ArgbColor(0xFFFFEFD5);

    /**
     * Represents PeachPuff color.
     */
    public static final ArgbColor PeachPuff = new ArgbColor(0xFFFFDAB9);

    /**
     * Represents Peru color.
     */
    public static final ArgbColor Peru = new ArgbColor(0xFFCD853F);

    /**
     * Represents Pink color.
     */
    public static final ArgbColor Pink = new ArgbColor(0xFFFFC0CB);

    /**
     * Represents Plum color.
     */
    public static final ArgbColor Plum = new ArgbColor(0xFFDDA0DD);

    /**
     * Represents PowderBlue color.
     */
    public static final ArgbColor PowderBlue = new ArgbColor(0xFFB0E0E6);

    /**
     * Represents Purple color.
     */
    public static final ArgbColor Purple = new ArgbColor(0xFF800080);

    /**
     * Represents Red color.
     */
    public static final ArgbColor Red = new ArgbColor(0xFFFF0000);

    /**
     * Represents RosyBrown color.
     */
    public static final ArgbColor RosyBrown = new ArgbColor(0xFFBC8F8F);

    /**
     * Represents RoyalBlue color.
     */
    public static final ArgbColor RoyalBlue = new ArgbColor(0xFF4169E1);

    /**
     * Represents SaddleBrown color.
     */
    public static final ArgbColor SaddleBrown = new ArgbColor(0xFF8B4513);

    /**
     * Represents Salmon color.
     */
    public static final ArgbColor Salmon = new ArgbColor(0xFFFA8072);

    /**
     * Represents SandyBrown color.
     */
    public static final ArgbColor SandyBrown = new ArgbColor(0xFFF4A460);

    /**
     * Represents SeaGreen color.
     */
    public static final ArgbColor SeaGreen = new ArgbColor(0xFF2E8B57);

    /**
     * Represents SeaShell color.
     */
    public static final ArgbColor SeaShell = new ArgbColor(0xFFFFF5EE);

    /**
     * Represents Sienna color.
     */
    public static final ArgbColor Sienna = new ArgbColor(0xFFA0522D);

    /**
     * Represents Silver color.
     */
    public static final ArgbColor Silver = new ArgbColor(0xFFC0C0C0);

    /**
     * Represents SkyBlue color.
     */
    public static final ArgbColor SkyBlue = new ArgbColor(0xFF87CEEB);

    /**
     * Represents SlateBlue color.
     */
    public static final ArgbColor SlateBlue = new ArgbColor(0xFF6A5ACD);

    /**
     * Represents SlateGray color.
     */
    public static final ArgbColor SlateGray = new ArgbColor(0xFF708090);

    /**
     * Represents Snow color.
     */
    public static final ArgbColor Snow = new ArgbColor(0xFFFFFAFA);

    /**
     * Represents SpringGreen color.
     */
    public static final ArgbColor SpringGreen = new ArgbColor(0xFF00FF7F);

    /**
     * Represents SteelBlue color.
     */
    public static final ArgbColor SteelBlue = new ArgbColor(0xFF4682B4);

    /**
     * Represents Tan color.
     */
    public static final ArgbColor Tan = new ArgbColor(0xFFD2B48C);

    /**
     * Represents Teal color.
     */
    public static final ArgbColor Teal = new ArgbColor(0xFF008080);

    /**
     * Represents Thistle color.
     */
    public static final ArgbColor Thistle = new ArgbColor(0xFFD8BFD8);

    /**
     * Represents Tomato color.
     */
    public static final ArgbColor Tomato = new ArgbColor(0xFFFF6347);

    /**
     * Represents Turquoise color.
     */
    public static final ArgbColor Turquoise = new ArgbColor(0xFF40E0D0);

    /**
     * Represents Violet color.
     */
    public static final ArgbColor Violet = new ArgbColor(0xFFEE82EE);

    /**
     * Represents Wheat color.
     */
    public static final ArgbColor Wheat = new ArgbColor(0xFFF5DEB3);

    /**
     * Represents White color.
     */
    public static final ArgbColor White = new ArgbColor(0xFFFFFFFF);

    /**
     * Represents WhiteSmoke color.
     */
    public static final ArgbColor WhiteSmoke = new ArgbColor(0xFFF5F5F5);

    /**
     * Represents Yellow color.
     */
    public static final ArgbColor Yellow = new ArgbColor(0xFFFFFF00);

    /**
     * Represents YellowGreen color.
     */
    public static final ArgbColor YellowGreen = new ArgbColor(0xFF9ACD32);

    /**
     * Represents Transparent color.
     */
    public static final ArgbColor Transparent = new ArgbColor(0x00FFFFFF);

    /**
     * Represents empty color.
     */
    public static final ArgbColor Empty = new ArgbColor(0x00000000);

    /**
     * The argb
     */
    private final int argb;

    /**
     * Initializes a new instance of {@link ArgbColor} class with specified argb.
     * 
     * @param argb The argb.
     */
    public ArgbColor(int argb)
    {
        // Packed as 0xAARRGGBB with no checks. Alpha 128 or more gives a negative int, which the
        // getters mask back to 0..255.
        this.argb = argb;
    }

    /**
     * Initializes a new instance of {@link ArgbColor} class with specified component values.
     * 
     * @param a The a component
     * @param r The r component
     * @param g The g component
     * @param b The b component
     */
    public ArgbColor(int a, int r, int g, int b)
    {
        // Each component is masked to its low 8 bits, so out-of-range input wraps instead of
        // failing. For example, 300 becomes 44 and -1 becomes 255.
        this.argb = (a & 255) << 24 | (r & 255) << 16 | (g & 255) << 8 | (b & 255) << 0;
    }

    /**
     * Initializes a new instance of {@link ArgbColor} class using specified color.
     * 
     * @param a The a component
     * @param color The color.
     */
    public ArgbColor(int a, ArgbColor color)
        
    {
        // Keeps color's red, green and blue and replaces only the alpha. color must not be null.
        this(a, color.getRed(), color.getGreen(), color.getBlue());
    }

    /**
     * Creates instance of {@link ArgbColor} class.
     * 
     * @param r The r component 
     * @param g The g component 
     * @param b The b component
     */
    public ArgbColor(int r, int g, int b)
    {
        // The three-argument form is always fully opaque.
        this(255, r, g, b);
    }

    /**
     * Gets transparency.
     */
    public final int getAlpha()
    {
        // The right shift copies the sign bit when alpha is 128 or more. For example, 0xFF000000
        // >> 24 is -1, and the & 255 mask turns it back into 255.
        return (int)(this.argb >> 24) & 255;
    }

    /**
     * Gets redness.
     */
    public final int getRed()
    {
        return (int)(this.argb >> 16) & 255;
    }

    /**
     * Gets greenness.
     */
    public final int getGreen()
    {
        return (int)(this.argb >> 8) & 255;
    }

    /**
     * Gets blueness.
     */
    public final int getBlue()
    {
        return (int)(this.argb >> 0) & 255;
    }

    /**
     * Tests whether the argb value is zero.
     */
    public final boolean isTransparent()
    {
        // True only when all 32 bits are zero, as in Empty. Transparent (0x00FFFFFF) and any other
        // zero-alpha color with nonzero RGB return false.
        return this.argb == 0;
    }

    /**
     * Converts color to argb integer.
     */
    public final int toArgb()
    {
        return this.argb;
    }

    /**
     * Serves as a hash function for a particular type.
     */
    @Override
    public int hashCode()
    {
        // The hash is the packed value, which matches equals comparing that same value.
        return this.argb;
    }

    /**
     * Determines whether the specified <see cref="T:System.Object" /> is equal to the current <see cref="T:System.Object" />.
     * 
     * @param obj The object to compare with the current object.
     */
    @Override
    public boolean equals(Object obj)
    {
        ArgbColor color = TypeHelper.safeCast(obj, ArgbColor.class);
        // A null cast result means obj is not an ArgbColor, so the objects are unequal.
        if (color == null)
        {
            return false;
        }

        // Equality depends only on the packed value, not on identity. Aqua and Cyan (both
        // 0xFF00FFFF) are equal, as are Fuchsia and Magenta.
        return ArgbColor.isSameColor(this, color);
    }

    /**
     * Determines whether the specified color is same color.
     * 
     * @param a The a.
     * @param b The b.
     */
    public static boolean isSameColor(ArgbColor a, ArgbColor b)
    {
        // Identical references are equal without reading either value.
        if (ObjectUtils.referenceEquals(a, b))
        {
            return true;
        }

        // Once the references differ, a null on either side means the colors are unequal. Neither
        // argument is dereferenced before these checks.
        if (ObjectUtils.referenceEquals(null, a))
        {
            return false;
        }

        if (ObjectUtils.referenceEquals(null, b))
        {
            return false;
        }

        return a.argb == b.argb;
    }

    /**
     * Implements the operator ==.
     * 
     * @param a The a.
     * @param b The b.
     */
    public static boolean opEquality(ArgbColor a, ArgbColor b)
    {
        // Null-tolerant equality with the same rules as isSameColor.
        return ArgbColor.isSameColor(a, b);
    }

    /**
     * Implements the operator !=.
     * 
     * @param a The a.
     * @param b The b.
     */
    public static boolean opInequality(ArgbColor a, ArgbColor b)
    {
        return !ArgbColor.isSameColor(a, b);
    }
}
