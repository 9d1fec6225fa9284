/*
 * Holds one color as a single packed 32-bit ARGB int, with alpha in the top byte, then red, green
 * and blue. The constructors pack components into that int and the getters unpack it with shifts
 * and masks. Equality and hashing use the packed int alone, so two instances with the same value
 * are interchangeable. A table of named constants gives common colors, and conversion to and from
 * ArgbColor goes through ColorConverter.
 */
package com.belvovio.signature.internal.c.a.a.g.drawing;

import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.ArgbColor;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.image.ColorConverter;
import com.belvovio.signature.internal.c.a.a.g.image.NumericUtils;

/**
 * Instances are immutable, because the only instance field is final and no method changes it.
 */
public class Color2 {
    /**
     * Each constant uses the single-int constructor, so its value is stored as given with no
     * masking.
     */
    public static final Color2 AliceBlue = new Color2(-984833);
    public static final Color2 AntiqueWhite = new Color2(-332841);
    /**
     * Aqua and Cyan use the same packed value, so equals treats them as the same color and their
     * hash codes match.
     */
    public static final Color2 Aqua = new Color2(-16711681);
    public static final Color2 Aquamarine = new Color2(-8388652);
    public static final Color2 Azure = new Color2(-983041);
    public static final Color2 Beige = new Color2(-657956);
    public static final Color2 Bisque = new Color2(-6972);
    public static final Color2 Black = new Color2(-16777216);
    public static final Color2 BlanchedAlmond = new Color2(-5171);
    public static final Color2 Blue = new Color2(-16776961);
    public static final Color2 BlueViolet = new Color2(-7722014);
    public static final Color2 Brown = new Color2(-5952982);
    public static final Color2 BurlyWood = new Color2(-2180985);
    public static final Color2 CadetBlue = new Color2(-10510688);
    public static final Color2 Chartreuse = new Color2(-8388864);
    public static final Color2 Chocolate = new Color2(-2987746);
    public static final Color2 Coral = new Color2(-32944);
    public static final Color2 CornflowerBlue = new Color2(-10185235);
    public static final Color2 Cornsilk = new Color2(-1828);
    public static final Color2 Crimson = new Color2(-2354116);
    public static final Color2 Cyan = new Color2(-16711681);
    public static final Color2 DarkBlue = new Color2(-16777077);
    public static final Color2 DarkCyan = new Color2(-16741493);
    public static final Color2 DarkGoldenrod = new Color2(-4684277);
    public static final Color2 DarkGray = new Color2(-5658199);
    public static final Color2 DarkGreen = new Color2(-16751616);
    public static final Color2 DarkKhaki = new Color2(-4343957);
    public static final Color2 DarkMagenta = new Color2(-7667573);
    public static final Color2 DarkOliveGreen = new Color2(-11179217);
    public static final Color2 DarkOrange = new Color2(-29696);
    public static final Color2 DarkOrchid = new Color2(-6737204);
    public static final Color2 DarkRed = new Color2(-7667712);
    public static final Color2 DarkSalmon = new Color2(-1468806);
    public static final Color2 DarkSeaGreen = new Color2(-7357301);
    public static final Color2 DarkSlateBlue = new Color2(-12042869);
    public static final Color2 DarkSlateGray = new Color2(-13676721);
    public static final Color2 DarkTurquoise = new Color2(-16724271);
    public static final Color2 DarkViolet = new Color2(-7077677);
    public static final Color2 DeepPink = new Color2(-60269);
    public static final Color2 DeepSkyBlue = new Color2(-16728065);
    public static final Color2 DimGray = new Color2(-9868951);
    public static final Color2 DodgerBlue = new Color2(-14774017);
    public static final Color2 Firebrick = new Color2(-5103070);
    public static final Color2 FloralWhite = new Color2(-1296);
    public static final Color2 ForestGreen = new Color2(-14513374);
    /**
     * Magenta shares its packed value with Fuchsia, so the two compare equal.
     */
    public static final Color2 Magenta = new Color2(-65281);
    public static final Color2 Gainsboro = new Color2(-2302756);
    public static final Color2 GhostWhite = new Color2(-460545);
    public static final Color2 Gold = new Color2(-10496);
    public static final Color2 Gray = new Color2(-8355712);
    public static final Color2 Green = new Color2(-16744448);
    public static final Color2 GreenYellow = new Color2(-5374161);
    public static final Color2 Goldenrod = new Color2(-2448096);
    public static final Color2 Honeydew = new Color2(-983056);
    public static final Color2 HotPink = new Color2(-38476);
    public static final Color2 IndianRed = new Color2(-3318692);
    public static final Color2 Indigo = new Color2(-11861886);
    public static final Color2 Ivory = new Color2(-16);
    public static final Color2 Khaki = new Color2(-989556);
    public static final Color2 Lavender = new Color2(-1644806);
    public static final Color2 LavenderBlush = new Color2(-3851);
    public static final Color2 LawnGreen = new Color2(-8586240);
    public static final Color2 LemonChiffon = new Color2(-1331);
    public static final Color2 LightBlue = new Color2(-5383962);
    public static final Color2 LightCoral = new Color2(-1015680);
    public static final Color2 LightCyan = new Color2(-2031617);
    public static final Color2 LightGoldenrodYellow = new Color2(-329006);
    public static final Color2 LightGray = new Color2(-2894893);
    public static final Color2 LightGreen = new Color2(-7278960);
    public static final Color2 LightPink = new Color2(-18751);
    public static final Color2 LightSalmon = new Color2(-24454);
    public static final Color2 LightSeaGreen = new Color2(-14634326);
    public static final Color2 LightSkyBlue = new Color2(-7876870);
    public static final Color2 LightSlateGray = new Color2(-8943463);
    public static final Color2 LightSteelBlue = new Color2(-5192482);
    public static final Color2 LightYellow = new Color2(-32);
    public static final Color2 Lime = new Color2(-16711936);
    public static final Color2 LimeGreen = new Color2(-13447886);
    public static final Color2 Linen = new Color2(-331546);
    public static final Color2 Fuchsia = new Color2(-65281);
    public static final Color2 Maroon = new Color2(-8388608);
    public static final Color2 MediumAquamarine = new Color2(-10039894);
    public static final Color2 MediumBlue = new Color2(-16777011);
    public static final Color2 MediumOrchid = new Color2(-4565549);
    public static final Color2 MediumPurple = new Color2(-7114533);
    public static final Color2 MediumSeaGreen = new Color2(-12799119);
    public static final Color2 MediumSlateBlue = new Color2(-8689426);
    public static final Color2 MediumSpringGreen = new Color2(-16713062);
    public static final Color2 MediumTurquoise = new Color2(-12004916);
    public static final Color2 MediumVioletRed = new Color2(-3730043);
    public static final Color2 MidnightBlue = new Color2(-15132304);
    public static final Color2 MintCream = new Color2(-655366);
    public static final Color2 MistyRose = new Color2(-6943);
    public static final Color2 Moccasin = new Color2(-6987);
    public static final Color2 NavajoWhite = new Color2(-8531);
    public static final Color2 Navy = new Color2(-16777088);
    public static final Color2 OldLace = new Color2(-133658);
    public static final Color2 Olive = new Color2(-8355840);
    public static final Color2 OliveDrab = new Color2(-9728477);
    public static final Color2 Orange = new Color2(-23296);
    public static final Color2 OrangeRed = new Color2(-47872);
    public static final Color2 Orchid = new Color2(-2461482);
    public static final Color2 PaleGoldenrod = new Color2(-1120086);
    public static final Color2 PaleGreen = new Color2(-6751336);
    public static final Color2 PaleTurquoise = new Color2(-5247250);
    public static final Color2 PaleVioletRed = new Color2(-2396013);
    public static final Color2 PapayaWhip = new Color2(-4139);
    public static final Color2 PeachPuff = new Color2(-9543);
    public static final Color2 Peru = new Color2(-3308225);
    public static final Color2 Pink = new Color2(-16181);
    public static final Color2 Plum = new Color2(-2252579);
    public static final Color2 PowderBlue = new Color2(-5185306);
    public static final Color2 Purple = new Color2(-8388480);
    /**
     * This value matches what fromArgb(255, 255, 0, 0) builds: 0xFF << 24 fills the sign bit, and
     * OR-ing in 0xFF << 16 gives 0xFFFF0000, which is -65536 as an int.
     */
    public static final Color2 Red = new Color2(-65536);
    public static final Color2 RosyBrown = new Color2(-4419697);
    public static final Color2 RoyalBlue = new Color2(-12490271);
    public static final Color2 SaddleBrown = new Color2(-7650029);
    public static final Color2 Salmon = new Color2(-360334);
    public static final Color2 SandyBrown = new Color2(-744352);
    public static final Color2 SeaGreen = new Color2(-13726889);
    public static final Color2 SeaShell = new Color2(-2578);
    public static final Color2 Sienna = new Color2(-6270419);
    public static final Color2 Silver = new Color2(-4144960);
    public static final Color2 SkyBlue = new Color2(-7876885);
    public static final Color2 SlateBlue = new Color2(-9807155);
    public static final Color2 SlateGray = new Color2(-9404272);
    public static final Color2 Snow = new Color2(-1286);
    public static final Color2 SpringGreen = new Color2(-16711809);
    public static final Color2 SteelBlue = new Color2(-12156236);
    public static final Color2 Tan = new Color2(-2968436);
    public static final Color2 Teal = new Color2(-16744320);
    public static final Color2 Thistle = new Color2(-2572328);
    public static final Color2 Tomato = new Color2(-40121);
    public static final Color2 Turquoise = new Color2(-12525360);
    public static final Color2 Violet = new Color2(-1146130);
    public static final Color2 Wheat = new Color2(-663885);
    /**
     * -1 has all 32 bits set, so every component getter returns 255.
     */
    public static final Color2 White = new Color2(-1);
    public static final Color2 WhiteSmoke = new Color2(-657931);
    public static final Color2 Yellow = new Color2(-256);
    public static final Color2 YellowGreen = new Color2(-6632142);
    /**
     * 16777215 leaves the top byte zero, so getAlpha returns 0 while red, green and blue are 255.
     * isEmpty is still false because the packed value is not zero.
     */
    public static final Color2 TransparentWhite = new Color2(16777215);
    /**
     * The only value that isEmpty reports as empty.
     */
    public static final Color2 Transparent = new Color2(0);
    /**
     * Packed as alpha << 24 | red << 16 | green << 8 | blue. The int is negative for any color
     * with alpha 128 or more, because alpha occupies the sign bit.
     */
    private final int argb;

    /**
     * Converts this object to an {@link ArgbColor} value.
     *
     * @return An {@link ArgbColor} value.
     */
    public ArgbColor toSystemColor() {
        // Delegates to ColorConverter, which holds the mapping in both directions.
        return ColorConverter.toColor(this);
    }

    /**
     * Converts an {@link ArgbColor} value to a @Color2 value.
     *
     * @param color The {@link ArgbColor} value.
     * @return The @Color2 value.
     */
    public static Color2 fromSystemColor(ArgbColor color) {
        return ColorConverter.fromColor(color);
    }

    /**
     * Creates a new color from the specified color values (RGB).
     *
     * @param r The red value.
     * @param g The green value.
     * @param b The blue value.
     * @return A new color with the specified values and the default alpha value of 255.
     */
    public static Color2 fromRgb(int r, int g, int b) {
        // Alpha defaults to 255 through the three-argument constructor.
        return new Color2(r, g, b);
    }

    /**
     * Creates a new color from the specified color values (ARGB).
     *
     * @param a The alpha value.
     * @param r The red value.
     * @param g The green value.
     * @param b The blue value.
     * @return A new color with the specified values.
     */
    public static Color2 fromArgb(int a, int r, int g, int b) {
        return new Color2(a, r, g, b);
    }

    @Override
    public String toString() {
        // Shows the packed value in hex via NumericUtils.toHexString8, so colors that are equal
        // print the same text.
        return StringUtils.format("DrColor [{0}]", new Object[]{NumericUtils.toHexString8(argb)});
    }

    /**
     * Initializes a new instance of the Color2 class.
     *
     * @param argb The ARGB value.
     */
    public Color2(int argb) {
        // Stores the int unchanged; no component is validated.
        this.argb = argb;
    }

    /**
     * Initializes a new instance of the Color2 class.
     *
     * @param a The alpha value.
     * @param r The red value.
     * @param g The green value.
     * @param b The blue value.
     */
    public Color2(int a, int r, int g, int b) {
        // Each component is masked to its low 8 bits before shifting, so out-of-range input wraps
        // instead of failing: 256 becomes 0 and -1 becomes 255. Without the mask, a negative
        // component would set every higher bit and overwrite the other channels.
        argb = ((a & 0xFF) << 24) | (((r) & 0xFF) << 16) | (((g) & 0xFF) << 8) | (((b) & 0xFF) << 0);
    }

    /**
     * Initializes a new instance of the Color2 class.
     *
     * @param a     The alpha value.
     * @param color The the red, green and blue values.
     */
    public Color2(int a, Color2 color) {
        // Keeps the RGB of color and replaces its alpha. A null color fails with a
        // NullPointerException at getRed.
        this(a, color.getRed(), color.getGreen(), color.getBlue());
    }

    /**
     * Initializes a new instance of the Color2 class.
     *
     * @param r The red value.
     * @param g The green value.
     * @param b The blue value.
     */
    public Color2(int r, int g, int b) {
        // Delegates with alpha 255, so the color is fully opaque.
        this(255, r, g, b);
    }

    public int getAlpha() {
        // The right shift is signed, so for an opaque color argb >> 24 is negative (-1 when alpha
        // is 255). The 0xff mask turns that back into 255.
        return (argb >> 24) & 0xff;
    }

    public int getRed() {
        // Bits 16 to 23. For Red (-65536) this yields 255.
        return (argb >> 16) & 0xff;
    }

    public int getGreen() {
        return (argb >> 8) & 0xff;
    }

    public int getBlue() {
        return (argb >> 0) & 0xff;
    }

    public boolean isEmpty() {
        // True only for the all-zero value. A color with alpha 0 but nonzero RGB is not empty.
        return argb == 0;
    }

    public int toArgb() {
        // Returns the same int the constructor stored or built, so new Color2(c.toArgb()) equals
        // c.
        return argb;
    }

    @Override
    public int hashCode() {
        // Returns the packed value, which keeps hashCode consistent with equals since equals
        // compares only that value.
        return argb;
    }

    @Override
    public boolean equals(Object o) {
        // When asType gives null, equals returns false.
        Color2 color = TypeUtils.asType(o, Color2.class);
        if (color == null) {
            return false;
        }
        return areEqual(this, color);
    }

    public static boolean areEqual(Color2 c1, Color2 c2) {
        // Identical references, such as the same constant on both sides, return true before any
        // null check.
        if (ObjectUtil.referenceEquals(c1, c2)) {
            return true;
        }
        // After the reference check, a null on either side yields false.
        if (ObjectUtil.referenceEquals(null, c1)) {
            return false;
        }
        if (ObjectUtil.referenceEquals(null, c2)) {
            return false;
        }
        // Only the packed ints are compared, so alpha counts. Transparent and Black both have zero
        // RGB but differ.
        return c1.argb == c2.argb;
    }

    public static boolean isEqual(Color2 c1, Color2 c2) {
        // Same result as areEqual.
        return areEqual(c1, c2);
    }

    public static boolean isNotEqual(Color2 c1, Color2 c2) {
        // Negation of areEqual, so two distinct non-null instances holding the same packed value
        // are not unequal.
        return !areEqual(c1, c2);
    }
}
