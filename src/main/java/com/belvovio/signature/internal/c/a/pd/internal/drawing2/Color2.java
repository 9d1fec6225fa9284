/*
 * Represents a color as one immutable 32-bit ARGB int, with alpha in the top byte, then red, green
 * and blue. Constructors and factories pack the components, masking each to 8 bits, and the
 * getters unpack them with a shift and a mask, both using the shared shift constants. The class
 * also offers named constant colors and a blend of two colors weighted by the first color's alpha.
 * Equality works on the packed value and accepts nulls, and hashCode agrees with it. Conversion to
 * and from Color3 goes through SystemColorConverter using the packed int.
 */
package com.belvovio.signature.internal.c.a.pd.internal.drawing2;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Color3;
import com.belvovio.signature.internal.c.a.pd.internal.formatting.ValueFormatter;
import com.belvovio.signature.internal.c.a.pd.internal.formatting.SystemColorConverter;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

public class Color2
{
    /**
     * Each named constant is built from a packed literal whose alpha byte is 0xFF, so it is fully
     * opaque. Some names share one value, such as Aqua and Cyan, or Fuchsia and Magenta, and each
     * such pair compares equal under equals and areEqual.
     */
    public static final Color2 AliceBlue = new Color2(0xFFF0F8FF);
    public static final Color2 AntiqueWhite = new Color2(0xFFFAEBD7);
    public static final Color2 Aqua = new Color2(0xFF00FFFF);
    public static final Color2 Aquamarine = new Color2(0xFF7FFFD4);
    public static final Color2 Azure = new Color2(0xFFF0FFFF);
    public static final Color2 Beige = new Color2(0xFFF5F5DC);
    public static final Color2 Bisque = new Color2(0xFFFFE4C4);
    public static final Color2 Black = new Color2(0xFF000000);
    public static final Color2 BlanchedAlmond = new Color2(0xFFFFEBCD);
    public static final Color2 Blue = new Color2(0xFF0000FF);
    public static final Color2 BlueViolet = new Color2(0xFF8A2BE2);
    public static final Color2 Brown = new Color2(0xFFA52A2A);
    public static final Color2 BurlyWood = new Color2(0xFFDEB887);
    public static final Color2 CadetBlue = new Color2(0xFF5F9EA0);
    public static final Color2 Chartreuse = new Color2(0xFF7FFF00);
    public static final Color2 Chocolate = new Color2(0xFFD2691E);
    public static final Color2 Coral = new Color2(0xFFFF7F50);
    public static final Color2 CornflowerBlue = new Color2(0xFF6495ED);
    public static final Color2 Cornsilk = new Color2(0xFFFFF8DC);
    public static final Color2 Crimson = new Color2(0xFFDC143C);
    public static final Color2 Cyan = new Color2(0xFF00FFFF);
    public static final Color2 DarkBlue = new Color2(0xFF00008B);
    public static final Color2 DarkCyan = new Color2(0xFF008B8B);
    public static final Color2 DarkGoldenrod = new Color2(0xFFB8860B);
    public static final Color2 DarkGray = new Color2(0xFFA9A9A9);
    public static final Color2 DarkGreen = new Color2(0xFF006400);
    public static final Color2 DarkKhaki = new Color2(0xFFBDB76B);
    public static final Color2 DarkMagenta = new Color2(0xFF8B008B);
    public static final Color2 DarkOliveGreen = new Color2(0xFF556B2F);
    public static final Color2 DarkOrange = new Color2(0xFFFF8C00);
    public static final Color2 DarkOrchid = new Color2(0xFF9932CC);
    public static final Color2 DarkRed = new Color2(0xFF8B0000);
    public static final Color2 DarkSalmon = new Color2(0xFFE9967A);
    public static final Color2 DarkSeaGreen = new Color2(0xFF8FBC8B);
    public static final Color2 DarkSlateBlue = new Color2(0xFF483D8B);
    public static final Color2 DarkSlateGray = new Color2(0xFF2F4F4F);
    public static final Color2 DarkTurquoise = new Color2(0xFF00CED1);
    public static final Color2 DarkViolet = new Color2(0xFF9400D3);
    public static final Color2 DeepPink = new Color2(0xFFFF1493);
    public static final Color2 DeepSkyBlue = new Color2(0xFF00BFFF);
    public static final Color2 DimGray = new Color2(0xFF696969);
    public static final Color2 DodgerBlue = new Color2(0xFF1E90FF);
    public static final Color2 Firebrick = new Color2(0xFFB22222);
    public static final Color2 FloralWhite = new Color2(0xFFFFFAF0);
    public static final Color2 ForestGreen = new Color2(0xFF228B22);
    public static final Color2 Fuchsia = new Color2(0xFFFF00FF);
    public static final Color2 Gainsboro = new Color2(0xFFDCDCDC);
    public static final Color2 GhostWhite = new Color2(0xFFF8F8FF);
    public static final Color2 Gold = new Color2(0xFFFFD700);
    public static final Color2 Gray = new Color2(0xFF808080);
    public static final Color2 Green = new Color2(0xFF008000);
    public static final Color2 GreenYellow = new Color2(0xFFADFF2F);
    public static final Color2 Goldenrod = new Color2(0xFFDAA520);
    public static final Color2 Honeydew = new Color2(0xFFF0FFF0);
    public static final Color2 HotPink = new Color2(0xFFFF69B4);
    public static final Color2 IndianRed = new Color2(0xFFCD5C5C);
    public static final Color2 Indigo = new Color2(0xFF4B0082);
    public static final Color2 Ivory = new Color2(0xFFFFFFF0);
    public static final Color2 Khaki = new Color2(0xFFF0E68C);
    public static final Color2 Lavender = new Color2(0xFFE6E6FA);
    public static final Color2 LavenderBlush = new Color2(0xFFFFF0F5);
    public static final Color2 LawnGreen = new Color2(0xFF7CFC00);
    public static final Color2 LemonChiffon = new Color2(0xFFFFFACD);
    public static final Color2 LightBlue = new Color2(0xFFADD8E6);
    public static final Color2 LightCoral = new Color2(0xFFF08080);
    public static final Color2 LightCyan = new Color2(0xFFE0FFFF);
    public static final Color2 LightGoldenrodYellow = new Color2(0xFFFAFAD2);
    public static final Color2 LightGray = new Color2(0xFFD3D3D3);
    public static final Color2 LightGreen = new Color2(0xFF90EE90);
    public static final Color2 LightPink = new Color2(0xFFFFB6C1);
    public static final Color2 LightSalmon = new Color2(0xFFFFA07A);
    public static final Color2 LightSeaGreen = new Color2(0xFF20B2AA);
    public static final Color2 LightSkyBlue = new Color2(0xFF87CEFA);
    public static final Color2 LightSlateGray = new Color2(0xFF778899);
    public static final Color2 LightSteelBlue = new Color2(0xFFB0C4DE);
    public static final Color2 LightYellow = new Color2(0xFFFFFFE0);
    public static final Color2 Lime = new Color2(0xFF00FF00);
    public static final Color2 LimeGreen = new Color2(0xFF32CD32);
    public static final Color2 Linen = new Color2(0xFFFAF0E6);
    public static final Color2 Magenta = new Color2(0xFFFF00FF);
    public static final Color2 Maroon = new Color2(0xFF800000);
    public static final Color2 MediumAquamarine = new Color2(0xFF66CDAA);
    public static final Color2 MediumBlue = new Color2(0xFF0000CD);
    public static final Color2 MediumOrchid = new Color2(0xFFBA55D3);
    public static final Color2 MediumPurple = new Color2(0xFF9370DB);
    public static final Color2 MediumSeaGreen = new Color2(0xFF3CB371);
    public static final Color2 MediumSlateBlue = new Color2(0xFF7B68EE);
    public static final Color2 MediumSpringGreen = new Color2(0xFF00FA9A);
    public static final Color2 MediumTurquoise = new Color2(0xFF48D1CC);
    public static final Color2 MediumVioletRed = new Color2(0xFFC71585);
    public static final Color2 MidnightBlue = new Color2(0xFF191970);
    public static final Color2 MintCream = new Color2(0xFFF5FFFA);
    public static final Color2 MistyRose = new Color2(0xFFFFE4E1);
    public static final Color2 Moccasin = new Color2(0xFFFFE4B5);
    public static final Color2 NavajoWhite = new Color2(0xFFFFDEAD);
    public static final Color2 Navy = new Color2(0xFF000080);
    public static final Color2 OldLace = new Color2(0xFFFDF5E6);
    public static final Color2 Olive = new Color2(0xFF808000);
    public static final Color2 OliveDrab = new Color2(0xFF6B8E23);
    public static final Color2 Orange = new Color2(0xFFFFA500);
    public static final Color2 OrangeRed = new Color2(0xFFFF4500);
    public static final Color2 Orchid = new Color2(0xFFDA70D6);
    public static final Color2 PaleGoldenrod = new Color2(0xFFEEE8AA);
    public static final Color2 PaleGreen = new Color2(0xFF98FB98);
    public static final Color2 PaleTurquoise = new Color2(0xFFAFEEEE);
    public static final Color2 PaleVioletRed = new Color2(0xFFDB7093);
    public static final Color2 PapayaWhip = new Color2(0xFFFFEFD5);
    public static final Color2 PeachPuff = new Color2(0xFFFFDAB9);
    public static final Color2 Peru = new Color2(0xFFCD853F);
    public static final Color2 Pink = new Color2(0xFFFFC0CB);
    public static final Color2 Plum = new Color2(0xFFDDA0DD);
    public static final Color2 PowderBlue = new Color2(0xFFB0E0E6);
    public static final Color2 Purple = new Color2(0xFF800080);
    public static final Color2 Red = new Color2(0xFFFF0000);
    public static final Color2 RosyBrown = new Color2(0xFFBC8F8F);
    public static final Color2 RoyalBlue = new Color2(0xFF4169E1);
    public static final Color2 SaddleBrown = new Color2(0xFF8B4513);
    public static final Color2 Salmon = new Color2(0xFFFA8072);
    public static final Color2 SandyBrown = new Color2(0xFFF4A460);
    public static final Color2 SeaGreen = new Color2(0xFF2E8B57);
    public static final Color2 SeaShell = new Color2(0xFFFFF5EE);
    public static final Color2 Sienna = new Color2(0xFFA0522D);
    public static final Color2 Silver = new Color2(0xFFC0C0C0);
    public static final Color2 SkyBlue = new Color2(0xFF87CEEB);
    public static final Color2 SlateBlue = new Color2(0xFF6A5ACD);
    public static final Color2 SlateGray = new Color2(0xFF708090);
    public static final Color2 Snow = new Color2(0xFFFFFAFA);
    public static final Color2 SpringGreen = new Color2(0xFF00FF7F);
    public static final Color2 SteelBlue = new Color2(0xFF4682B4);
    public static final Color2 Tan = new Color2(0xFFD2B48C);
    public static final Color2 Teal = new Color2(0xFF008080);
    public static final Color2 Thistle = new Color2(0xFFD8BFD8);
    public static final Color2 Tomato = new Color2(0xFFFF6347);
    public static final Color2 Turquoise = new Color2(0xFF40E0D0);
    public static final Color2 Violet = new Color2(0xFFEE82EE);
    public static final Color2 Wheat = new Color2(0xFFF5DEB3);
    public static final Color2 White = new Color2(0xFFFFFFFF);
    public static final Color2 WhiteSmoke = new Color2(0xFFF5F5F5);
    public static final Color2 Yellow = new Color2(0xFFFFFF00);
    public static final Color2 YellowGreen = new Color2(0xFF9ACD32);
    /**
     * These two have alpha zero. Transparent is the all-zero value that isEmpty reports.
     * TransparentWhite still has nonzero color bits, so it is neither empty nor equal to
     * Transparent.
     */
    public static final Color2 TransparentWhite = new Color2(0x00FFFFFF);
    public static final Color2 Transparent = new Color2(0x00000000);
    /**
     * Bit offsets of each 8-bit channel inside argb. The packing constructor and the getters both
     * use them, so changing one offset changes both sides consistently.
     */
    private static final int ALPHA_SHIFT = 24;
    private static final int RED_SHIFT = 16;
    private static final int GREEN_SHIFT = 8;
    private static final int BLUE_SHIFT = 0;
    /**
     * Packed value holding all four channels. It is final and is the only instance state, so an
     * instance never changes after construction and the constants can be shared.
     */
    private final int argb;

    /**
     * Stores the packed value as given, with no masking. A literal whose top byte is zero, such as
     * 0x00FF0000, yields a fully transparent color.
     */
    public Color2(int argb)
    {
        this.argb = argb;
    }

    public Color2(int a, int r, int g, int b)
    {
        // Each component is masked to its low 8 bits before shifting, so out-of-range input wraps
        // instead of throwing: 256 becomes 0 and -1 becomes 255. For example, (255, 18, 52, 86)
        // packs to 0xFF123456.
        argb = (a & 255) << ALPHA_SHIFT |
               (r & 255) << RED_SHIFT |
               (g & 255) << GREEN_SHIFT |
               (b & 255) << BLUE_SHIFT;
    }

    /**
     * Keeps the red, green and blue of the given color and replaces only its alpha. A null color
     * throws NullPointerException from the getter calls.
     */
    public Color2(int a, Color2 color)
    {
        this(a, color.getRed(), color.getGreen(), color.getBlue());
    }

    /**
     * Alpha defaults to 255, giving an opaque color.
     */
    public Color2(int r, int g, int b)
    {
        this(255, r, g, b);
    }

    /**
     * Goes through the packed int: the Color3 supplies its ARGB value, and SystemColorConverter
     * builds the result from it.
     */
    public static Color2 fromSystemColor(Color3 color)
    {
        return SystemColorConverter.fromArgb(color.toArgb());
    }

    public static Color2 fromRgb(int r, int g, int b)
    {
        return new Color2(r, g, b);
    }

    /**
     * Components wrap through the same 8-bit masking as the four-argument constructor.
     */
    public static Color2 fromArgb(int a, int r, int g, int b)
    {
        return new Color2(a, r, g, b);
    }

    /**
     * Neither argument may be null. The alpha of c2 is never read, and the result is always
     * opaque.
     */
    public static Color2 blend(Color2 c1, Color2 c2)
    {
        // c1 and c2 blended, with the alpha of c1 determining the blend ratio
        double ratio1 = (double)(c1.getAlpha()) / 255;
        // The two weights always sum to 1. Alpha 255 returns c1's channels and alpha 0 returns
        // c2's. For example, c1 alpha 51 gives weights 0.2 and 0.8, so reds of 200 and 100 blend
        // to 0.2*200 + 0.8*100 = 120.
        double ratio2 = 1 - ratio1;

        // Each channel is a weighted average of two values in 0 to 255 with weights summing to 1,
        // so the rounded sum stays in that range.
        int r = TypeConverter.castToInt32(MathHelper.round(ratio1 * c1.getRed() + ratio2 * c2.getRed()), 14);
        int g = TypeConverter.castToInt32(MathHelper.round(ratio1 * c1.getGreen() + ratio2 * c2.getGreen()), 14);
        int b = TypeConverter.castToInt32(MathHelper.round(ratio1 * c1.getBlue() + ratio2 * c2.getBlue()), 14);

        // Alpha is set to 255 rather than blended.
        return new Color2(255, r, g, b);
    }

    public static boolean areEqual(Color2 obj1, Color2 obj2)
    {
        // Checking identity first makes two nulls, or the same instance, equal before any field is
        // read.
        if (ObjectHelper.referenceEquals(obj1, obj2))
        {
            return true;
        }

        // Only one side can be null at this point, and such a pair is never equal.
        if (ObjectHelper.referenceEquals(null, obj1))
        {
            return false;
        }

        if (ObjectHelper.referenceEquals(null, obj2))
        {
            return false;
        }

        // Compares the full packed values, so alpha counts. Two distinct instances with the same
        // four channels are equal.
        return obj1.argb == obj2.argb;
    }

    /**
     * Two color are the same !
     */
    public static boolean isSame(Color2 obj1, Color2 obj2)
    {
        return areEqual(obj1, obj2);
    }

    /**
     * Two color are not the same !
     */
    public static boolean isNotEqual(Color2 obj1, Color2 obj2)
    {
        // Two nulls give false here, and a null against a color gives true, mirroring areEqual.
        return !areEqual(obj1, obj2);
    }

    public Color3 toSystemColor()
    {
        // Counterpart of fromSystemColor; the conversion is delegated to SystemColorConverter.
        return SystemColorConverter.toSystemColor(this);
    }

    @Override
    public String toString()
    {
        // The text is the prefix DrColor followed by the packed value in brackets, rendered by
        // ValueFormatter.formatHexUpper8.
        return StringHelper.format("DrColor [{0}]",
            new Object[]
            {
                ValueFormatter.formatHexUpper8(argb)
            });
    }

    public int getAlpha()
    {
        // The arithmetic shift copies the sign bit, so for alpha 128 or more the shifted value is
        // negative, and the mask keeps only the low byte. For example, 0xFF000000 >> 24 is -1, and
        // -1 & 255 is 255.
        return (argb >> ALPHA_SHIFT) & 255;
    }

    public int getRed()
    {
        // The mask discards the alpha bits that remain above red after the shift.
        return (argb >> RED_SHIFT) & 255;
    }

    public int getGreen()
    {
        return (argb >> GREEN_SHIFT) & 255;
    }

    public int getBlue()
    {
        return (argb >> BLUE_SHIFT) & 255;
    }

    public boolean isEmpty()
    {
        // True only when all four channels are zero, as for Transparent. Opaque black, 0xFF000000,
        // is not empty.
        return argb == 0;
    }

    public int toArgb()
    {
        return argb;
    }

    @Override
    public int hashCode()
    {
        // Returning the packed value keeps hashCode consistent with equals, since both depend only
        // on argb.
        return argb;
    }

    @Override
    public boolean equals(Object obj)
    {
        // A null result from asType makes equals return false. Otherwise the comparison goes to
        // areEqual, which compares packed values.
        Color2 other = TypeConverter.<Color2>asType(obj, Color2.class);
        if (other == null)
        {
            return false;
        }
        else
        {
            return areEqual(this, other);
        }
    }
}
