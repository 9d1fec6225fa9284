/*
 * Defines the blend mode constants as plain long values and registers each of them, under a name
 * identical to its field name, with the Enum base class through a nested SimpleEnum subclass. The
 * fields are compile-time constants, so code that only reads them works without the registry. The
 * static initializer runs when BlendMode2 is initialized, and reading a compile-time constant does
 * not trigger that in Java. So name lookups through the registry depend on some other access
 * having initialized the class first. The class cannot be instantiated; it serves only as a holder
 * of the values and as the key type for the registered enum.
 */
package com.belvovio.signature.internal.blend;

import com.belvovio.signature.internal.external.vendor.imaging.system.Enum;

public final class BlendMode2 extends Enum
{

    /**
     * Each constant is a distinct long compared by value, not an object, so callers store and
     * compare modes as numbers.
     */
    public static final long Normal = 1852797549;
    public static final long Darken = 1684107883;
    public static final long Lighten = 1818850405;
    public static final long Hue = 1752524064;
    public static final long Saturation = 1935766560;
    public static final long Color = 1668246642;
    public static final long Luminosity = 1819634976;
    public static final long Multiply = 1836411936;
    public static final long Screen = 1935897198;
    public static final long Dissolve = 1684632435;
    public static final long Overlay = 1870030194;
    public static final long HardLight = 1749838196;
    public static final long SoftLight = 1934387572;
    public static final long Difference = 1684629094;
    public static final long Exclusion = 1936553316;
    public static final long ColorDodge = 1684633120;
    public static final long ColorBurn = 1768188278;
    public static final long LinearBurn = 1818391150;
    public static final long LinearDodge = 1818518631;
    public static final long VividLight = 1984719220;
    public static final long LinearLight = 1816947060;
    public static final long PinLight = 1884055924;
    public static final long HardMix = 1749903736;
    public static final long PassThrough = 1885434739;
    public static final long DarkerColor = 1684751212;
    public static final long LighterColor = 1818706796;
    public static final long Subtract = 1718842722;
    public static final long Divide = 1717856630;
    /**
     * Absent is zero and is registered like the others, so a zero value also resolves to a name.
     */
    public static final long Absent = 0;


    /**
     * Registration happens once per class initialization; a mode is known to the registry only if
     * it is added in the nested constructor below.
     */
    static
    {
        register(new BlendModeValues());
    }

    /**
     * A private constructor means no instances; the class is used only through its static fields
     * and its Class object.
     */
    private BlendMode2()
    {
    }

    private static final class BlendModeValues extends SimpleEnum
    {

        BlendModeValues()
        {
            // Binds the registered names to the BlendMode2 type, with Long as the underlying value
            // type matching the long fields.
            super(BlendMode2.class, Long.class);
            // The string passed to addConstant must match the field name exactly, because it is
            // the name the registry reports for that value.
            addConstant("Normal", BlendMode2.Normal);
            addConstant("Darken", BlendMode2.Darken);
            addConstant("Lighten", BlendMode2.Lighten);
            addConstant("Hue", BlendMode2.Hue);
            addConstant("Saturation", BlendMode2.Saturation);
            addConstant("Color", BlendMode2.Color);
            addConstant("Luminosity", BlendMode2.Luminosity);
            addConstant("Multiply", BlendMode2.Multiply);
            addConstant("Screen", BlendMode2.Screen);
            addConstant("Dissolve", BlendMode2.Dissolve);
            addConstant("Overlay", BlendMode2.Overlay);
            addConstant("HardLight", BlendMode2.HardLight);
            addConstant("SoftLight", BlendMode2.SoftLight);
            addConstant("Difference", BlendMode2.Difference);
            addConstant("Exclusion", BlendMode2.Exclusion);
            addConstant("ColorDodge", BlendMode2.ColorDodge);
            addConstant("ColorBurn", BlendMode2.ColorBurn);
            addConstant("LinearBurn", BlendMode2.LinearBurn);
            addConstant("LinearDodge", BlendMode2.LinearDodge);
            addConstant("VividLight", BlendMode2.VividLight);
            addConstant("LinearLight", BlendMode2.LinearLight);
            addConstant("PinLight", BlendMode2.PinLight);
            addConstant("HardMix", BlendMode2.HardMix);
            addConstant("PassThrough", BlendMode2.PassThrough);
            addConstant("DarkerColor", BlendMode2.DarkerColor);
            addConstant("LighterColor", BlendMode2.LighterColor);
            addConstant("Subtract", BlendMode2.Subtract);
            addConstant("Divide", BlendMode2.Divide);
            addConstant("Absent", BlendMode2.Absent);
        }
    }
}
