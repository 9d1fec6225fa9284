/*
 * Combines colors channel by channel with bitwise OR, AND, NAND, XOR and NOT, and uses these
 * operations to evaluate the 256 ternary raster operation codes over three colors and over three
 * whole bitmaps. The or and and methods compute the channel bits and then choose the result type
 * from which operands are RgbaColor and from their alpha. One fully transparent RgbaColor operand
 * can turn the result into a transparent color, depending on the other operand's brightness. nand
 * and xor are built only from and and invert, so these alpha and brightness rules carry into every
 * composite formula. ternaryLogic picks a formula by rop code, and ternaryBlend runs it over every
 * pixel and writes the results into the destination bitmap in place. The only shared state is the
 * constant defaultColor, which invert both returns and tests for.
 */
package com.belvovio.signature.internal.graphics.internal.bitwise;

import com.belvovio.signature.internal.c.a.s.internal.imaging4.BitmapData;
import com.belvovio.signature.internal.c.a.s.internal.vector.RgbColor;
import com.belvovio.signature.internal.c.a.s.internal.vector.RgbaColor;
import com.belvovio.signature.internal.c.a.s.internal.memory.MemoryCopy;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;
import com.belvovio.signature.internal.c.a.s.ms.System.IntPtr;
import com.belvovio.signature.internal.drawing8.Bitmap2;
import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.drawing8.Rectangle2;
import com.belvovio.signature.internal.util2.TypeHelper;

/**
 * Holds no instance state; every member is static, and the constant defaultColor is the only
 * field.
 */
public class BitwiseOps
{
    // Marker returned when inverting a color whose ARGB value is zero; inverting it yields transparent again.
    private static final RgbColor defaultColor = new RgbColor((byte)0xF2, (byte)0xF4, (byte)0xF3);

    /**
     * The channel OR is computed first for both operands; the branches below only decide which
     * type to return and whether the result becomes transparent. Two RgbaColor operands also OR
     * their alpha, and two plain RgbColor operands give a plain RgbColor. When exactly one operand
     * is an RgbaColor with alpha 0, the brightness of the other operand decides between
     * transparent and the plain OR.
     */
    public static RgbColor or(RgbColor c1, RgbColor c2)
    {
        // Each channel is masked to 0..255 before the OR, so the sign of the stored byte does not
        // matter. For example, red 0x0F OR red 0xF0 gives 0xFF, which is stored as the byte -1.
        byte red = (byte)(byte)(((byte)(c1.getRed() & 0xFF) | (byte)(c2.getRed() & 0xFF)) & 0xFF);
        byte green = (byte)(byte)(((byte)(c1.getGreen() & 0xFF) | (byte)(c2.getGreen() & 0xFF)) & 0xFF);
        byte blue = (byte)(byte)(((byte)(c1.getBlue() & 0xFF) | (byte)(c2.getBlue() & 0xFF)) & 0xFF);
        // Both operands carry alpha, so alpha is ORed like the other channels. Alpha 0x00 OR 0x80
        // gives 0x80, so a transparent operand ORed with a half-opaque one stays half-opaque.
        if (TypeHelper.<RgbaColor>isInstance(c1, RgbaColor.class) && TypeHelper.<RgbaColor>isInstance(c2, RgbaColor.class))
        {
            byte alpha = (byte)(byte)(((byte)(((RgbaColor)TypeHelper.<RgbaColor>cast(c1, RgbaColor.class)).getAlpha() & 0xFF) | (byte)(((RgbaColor)TypeHelper.<RgbaColor>cast(c2, RgbaColor.class)).getAlpha() & 0xFF)) & 0xFF);
            return (RgbColor)new RgbaColor(alpha, red, green, blue);
        }
        else if (!TypeHelper.<RgbaColor>isInstance(c1, RgbaColor.class) && !TypeHelper.<RgbaColor>isInstance(c2, RgbaColor.class))
        {
            return (RgbColor)new RgbColor(red, green, blue);
        }
        else if (TypeHelper.<RgbaColor>isInstance(c1, RgbaColor.class))
        {
            // Only a fully transparent RgbaColor operand triggers the brightness test. Any nonzero
            // alpha falls to the else branch, which returns an RgbColor and drops that alpha.
            if ((byte)(((RgbaColor)TypeHelper.<RgbaColor>cast(c1, RgbaColor.class)).getAlpha() & 0xFF) == 0)
            {
                // The average of c2's three channels is compared with 128, and the result is
                // transparent when the average is 128 or less. For example, c2 = (0, 0, 255) gives
                // 255 / 3 = 85, so the result is transparent. c2 = (200, 200, 200) averages 200,
                // above 128, so the OR of the channels is returned.
                if ((byte)(((byte)(((c2.getRed() & 0xFF) + (c2.getGreen() & 0xFF) + (c2.getBlue() & 0xFF)) / 3) & 0xFF) > 128 ? 0xFF : 0) == 0)
                {
                    return new RgbaColor(ColorValue.TRANSPARENT.deepClone());
                }
                else
                {
                    return (RgbColor)new RgbColor(red, green, blue);
                }
            }
            else
            {
                return (RgbColor)new RgbColor(red, green, blue);
            }
        }
        else if ((byte)(((RgbaColor)TypeHelper.<RgbaColor>cast(c2, RgbaColor.class)).getAlpha() & 0xFF) == 0)
        {
            // This is the same test with c1's average: 128 or below gives transparent, and above
            // 128 gives the plain OR.
            if ((byte)(((byte)(((c1.getRed() & 0xFF) + (c1.getGreen() & 0xFF) + (c1.getBlue() & 0xFF)) / 3) & 0xFF) > 128 ? 0xFF : 0) == 0)
            {
                return new RgbaColor(ColorValue.TRANSPARENT.deepClone());
            }
            else
            {
                return (RgbColor)new RgbColor(red, green, blue);
            }
        }
        else
        {
            return (RgbColor)new RgbColor(red, green, blue);
        }
    }

    /**
     * Uses the same structure as or, with AND on the channels and on alpha. The brightness rule
     * for a single fully transparent RgbaColor operand is different: the result becomes
     * transparent only when the other operand is pure white.
     */
    public static RgbColor and(RgbColor c1, RgbColor c2)
    {
        // The left channel is masked to an int in 0..255 and the right one is a sign-extended
        // byte, but their low 8 bits are the same, so the cast back to byte keeps the correct AND.
        // For example, 0xCC AND 0xAA gives 0x88.
        byte red = (byte)(byte)((c1.getRed() & 0xFF) & (byte)(c2.getRed() & 0xFF));
        byte green = (byte)(byte)((c1.getGreen() & 0xFF) & (byte)(c2.getGreen() & 0xFF));
        byte blue = (byte)(byte)((c1.getBlue() & 0xFF) & (byte)(c2.getBlue() & 0xFF));
        if (TypeHelper.<RgbaColor>isInstance(c1, RgbaColor.class) && TypeHelper.<RgbaColor>isInstance(c2, RgbaColor.class))
        {
            // Alpha is ANDed, so a transparent operand wins over an opaque one: 0xFF AND 0x00
            // gives alpha 0.
            byte alpha = (byte)(byte)((((byte)(((RgbaColor)TypeHelper.<RgbaColor>cast(c1, RgbaColor.class)).getAlpha() & 0xFF) & (byte)(((RgbaColor)TypeHelper.<RgbaColor>cast(c2, RgbaColor.class)).getAlpha() & 0xFF))));
            return (RgbColor)new RgbaColor(alpha, red, green, blue);
        }
        else if (!TypeHelper.<RgbaColor>isInstance(c1, RgbaColor.class) && !TypeHelper.<RgbaColor>isInstance(c2, RgbaColor.class))
        {
            return (RgbColor)new RgbColor(red, green, blue);
        }
        else if (TypeHelper.<RgbaColor>isInstance(c1, RgbaColor.class))
        {
            if ((byte)(((RgbaColor)TypeHelper.<RgbaColor>cast(c1, RgbaColor.class)).getAlpha() & 0xFF) == 0)
            {
                // Computes 255 minus the integer average of c2's channels, and the result is
                // transparent only when that value is 0. Because the division truncates, an
                // average of 255 needs a sum of 765, which only (255, 255, 255) gives. The sum 764
                // from (255, 255, 254) averages 254, which leaves 1, so the channel AND is
                // returned.
                if ((byte)(((byte)(255 - ((c2.getRed() & 0xFF) + (c2.getGreen() & 0xFF) + (c2.getBlue() & 0xFF)) / 3) & 0xFF) > 0 ? 0xFF : 0) == 0)
                {
                    return new RgbaColor(ColorValue.TRANSPARENT.deepClone());
                }
                else
                {
                    return (RgbColor)new RgbColor(red, green, blue);
                }
            }
            else
            {
                return (RgbColor)new RgbColor(red, green, blue);
            }
        }
        else if ((byte)(((RgbaColor)TypeHelper.<RgbaColor>cast(c2, RgbaColor.class)).getAlpha() & 0xFF) == 0)
        {
            // Only a pure white c1 (all channels 255) makes this value 0 and gives transparent.
            if ((byte)(((byte)(255 - ((c1.getRed() & 0xFF) + (c1.getGreen() & 0xFF) + (c1.getBlue() & 0xFF)) / 3) & 0xFF) > 0 ? 0xFF : 0) == 0)
            {
                return new RgbaColor(ColorValue.TRANSPARENT.deepClone());
            }
            else
            {
                return (RgbColor)new RgbColor(red, green, blue);
            }
        }
        else
        {
            return (RgbColor)new RgbColor(red, green, blue);
        }
    }

    /**
     * invert is applied to the result of and, so and's alpha and white rules act first and then
     * invert's rules act on what it returned.
     */
    public static RgbColor nand(RgbColor c1, RgbColor c2)
    {
        return invert(and(c1, c2));
    }

    /**
     * Builds XOR from five NAND calls, each of them an and followed by an invert, so the
     * transparency rules can act at every step. With plain bit patterns a = 0xCC and b = 0xAA, n =
     * nand(a, b) = 0x77. Then nand(a, n) = 0xBB and nand(b, n) = 0xDD, and nand(0xBB, 0xDD) =
     * 0x66, which equals 0xCC XOR 0xAA.
     */
    public static RgbColor xor(RgbColor c1, RgbColor c2)
    {
        // nand(c1, c2) is evaluated twice, and each call builds its own result object.
        return nand(nand(c1, nand(c1, c2)), nand(c2, nand(c1, c2)));
    }

    /**
     * Checks run in this order: equality with defaultColor, then a plain RgbColor (no alpha), then
     * an RgbaColor whose ARGB is zero, then nonzero alpha, and finally alpha 0 with nonzero
     * channels.
     */
    public static RgbColor invert(RgbColor c)
    {
        // This comes before the channel complement, so a value that compares equal to defaultColor
        // never reaches the bitwise path.
        if (c.equals(defaultColor))
        {
            return new RgbaColor(ColorValue.TRANSPARENT.deepClone());
        }
        // The complement is taken on the masked int and cast back to byte, which keeps only the
        // low 8 bits. For example, red 0x30 gives ~0x30, and the cast keeps 0xCF.
        byte red = (byte)(byte)(~(c.getRed() & 0xFF));
        byte green = (byte)(byte)(~(c.getGreen() & 0xFF));
        byte blue = (byte)(byte)(~(c.getBlue() & 0xFF));
        if (TypeHelper.<RgbaColor>isInstance(c, RgbaColor.class))
        {
            // An all-zero ARGB value (alpha and all channels 0) is mapped to the defaultColor
            // constant rather than to white.
            if (c.toColor().toArgb() == 0)
            {
                return defaultColor;
            }
            else if ((byte)(((RgbaColor)TypeHelper.<RgbaColor>cast(c, RgbaColor.class)).getAlpha() & 0xFF) != 0)
            {
                // Averages the inverted channels as a float, scales it back to 0..255, rounds it,
                // and returns transparent when the rounded value is 128 or less. For example,
                // inverting opaque white gives (0, 0, 0), so the average is 0 and the result is
                // transparent. Inverting opaque black gives (255, 255, 255), so the average is 255
                // and an RgbColor white is returned.
                if ((byte)((TypeHelper.round(Float.valueOf(255.0F * (((red & 0xFF) + (green & 0xFF) + (blue & 0xFF)) / 3.0F / 255.0F)), 13) & 0xFF) > 128 ? 0xFF : 0) == 0)
                {
                    return new RgbaColor(ColorValue.TRANSPARENT.deepClone());
                }
                else
                {
                    return (RgbColor)new RgbColor(red, green, blue);
                }
            }
            else
            {
                // A transparent RgbaColor whose channels are not all zero, such as alpha 0 with
                // red 10, always inverts to white.
                return (RgbColor)new RgbColor(ColorValue.getWhite().deepClone());
            }
        }
        else
        {
            // A plain RgbColor that does not equal defaultColor is complemented channel by channel
            // with no alpha or brightness rules.
            return (RgbColor)new RgbColor(red, green, blue);
        }
    }

    // Evaluates the ternary raster operation code rop over the three colors.
    public static RgbColor ternaryLogic(RgbColor first, RgbColor second, RgbColor third, long rop)
    {
        // Each case label is read as an 8-bit truth table in which first, second and third stand
        // for the bit patterns 0xCC, 0xAA and 0xF0. For example, 0xCC AND 0xF0 = 0xC0 = 192, which
        // is the case that returns and(first, third). Any rop that, after the int cast, is
        // negative or above 255 matches no case and returns second unchanged. For example, rop 300
        // returns second.
        RgbColor result = second;
        // The cast keeps only the low 32 bits of rop, so a long such as 0x100000088 selects case
        // 136.
        switch ((int)rop)
        {
            // The codes 0 and 255 ignore all three inputs and build new opaque RgbaColor black or
            // white.
            case (int)0:
                result = new RgbaColor(ColorValue.getBlack().deepClone());
                break;

            // ~(0xAA | 0xF0 | 0xCC) = ~0xFE = 0x01, which matches the label 1.
            case (int)1:
                result = invert(or(second, or(third, first)));
                break;

            case (int)2:
                result = and(second, invert(or(third, first)));
                break;

            case (int)3:
                result = invert(or(third, first));
                break;

            case (int)4:
                result = and(first, invert(or(second, third)));
                break;

            case (int)5:
                result = invert(or(second, third));
                break;

            // As a truth table, ~(0xF0 | ~(0xAA ^ 0xCC)) = ~(0xF0 | 0x99) = ~0xF9 = 0x06.
            case (int)6:
                result = invert(or(third, invert(xor(second, first))));
                break;

            case (int)7:
                result = invert(or(third, and(second, first)));
                break;

            case (int)8:
                result = and(first, and(second, invert(third)));
                break;

            case (int)9:
                result = invert(or(third, xor(second, first)));
                break;

            case (int)10:
                result = and(second, invert(third));
                break;

            case (int)11:
                result = invert(or(third, and(first, invert(second))));
                break;

            case (int)12:
                result = and(first, invert(third));
                break;

            case (int)13:
                result = invert(or(and(invert(first), second), third));
                break;

            case (int)14:
                result = invert(or(invert(or(second, first)), third));
                break;

            case (int)15:
                result = invert(third);
                break;

            case (int)16:
                result = and(invert(or(second, first)), third);
                break;

            case (int)17:
                result = invert(or(first, second));
                break;

            case (int)18:
                result = invert(or(invert(xor(third, second)), first));
                break;

            case (int)19:
                result = invert(or(and(third, second), first));
                break;

            case (int)20:
                result = invert(or(invert(xor(first, third)), second));
                break;

            case (int)21:
                result = invert(or(and(first, third), second));
                break;

            // Worked example: and(0xCC, 0xF0) = 0xC0, and inverting it gives 0x3F. AND with 0xAA
            // gives 0x2A, XOR with 0xCC gives 0xE6, and XOR with 0xF0 gives 0x16, which is 22.
            case (int)22:
                result = xor(xor(and(invert(and(first, third)), second), first), third);
                break;

            case (int)23:
                result = invert(xor(and(xor(first, second), xor(third, first)), first));
                break;

            // (0xAA ^ 0xF0) & (0xF0 ^ 0xCC) = 0x5A & 0x3C = 0x18, which is 24.
            case (int)24:
                result = and(xor(second, third), xor(third, first));
                break;

            case (int)25:
                result = invert(xor(and(invert(and(first, third)), second), first));
                break;

            case (int)26:
                result = xor(or(and(third, first), second), third);
                break;

            case (int)27:
                result = invert(xor(and(xor(first, third), second), first));
                break;

            case (int)28:
                result = xor(or(and(third, second), first), third);
                break;

            case (int)29:
                result = invert(xor(and(xor(second, third), first), second));
                break;

            case (int)30:
                result = xor(or(first, second), third);
                break;

            case (int)31:
                result = invert(and(or(first, second), third));
                break;

            case (int)32:
                result = and(and(invert(first), third), second);
                break;

            case (int)33:
                result = invert(or(xor(third, second), first));
                break;

            case (int)34:
                result = and(invert(first), second);
                break;

            case (int)35:
                result = invert(or(and(invert(second), third), first));
                break;

            case (int)36:
                result = and(xor(first, second), xor(third, first));
                break;

            case (int)37:
                result = invert(xor(and(invert(and(third, first)), second), third));
                break;

            case (int)38:
                result = xor(or(and(first, third), second), first);
                break;

            case (int)39:
                result = xor(or(invert(xor(first, third)), second), first);
                break;

            case (int)40:
                result = and(xor(first, third), second);
                break;

            case (int)41:
                result = invert(xor(xor(or(and(first, third), second), first), third));
                break;

            case (int)42:
                result = and(invert(and(first, third)), second);
                break;

            case (int)43:
                result = invert(xor(and(xor(second, third), xor(third, first)), first));
                break;

            case (int)44:
                result = xor(and(or(first, second), third), first);
                break;

            case (int)45:
                result = xor(or(invert(second), first), third);
                break;

            case (int)46:
                result = xor(or(xor(third, second), first), third);
                break;

            case (int)47:
                result = invert(and(or(invert(second), first), third));
                break;

            case (int)48:
                result = and(invert(first), third);
                break;

            case (int)49:
                result = invert(or(and(invert(third), second), first));
                break;

            case (int)50:
                result = xor(or(or(first, third), second), first);
                break;

            case (int)51:
                result = invert(first);
                break;

            case (int)52:
                result = xor(or(and(first, second), third), first);
                break;

            case (int)53:
                result = xor(or(invert(xor(first, second)), third), first);
                break;

            case (int)54:
                result = xor(or(third, second), first);
                break;

            case (int)55:
                result = invert(and(or(third, second), first));
                break;

            case (int)56:
                result = xor(and(or(third, second), first), third);
                break;

            case (int)57:
                result = xor(or(invert(second), third), first);
                break;

            case (int)58:
                result = xor(or(xor(first, second), third), first);
                break;

            case (int)59:
                result = invert(and(or(invert(second), third), first));
                break;

            // 0xCC ^ 0xF0 = 0x3C, which is 60, so this case XORs first with third.
            case (int)60:
                result = xor(first, third);
                break;

            case (int)61:
                result = xor(or(invert(or(first, second)), third), first);
                break;

            case (int)62:
                result = xor(or(and(invert(first), second), third), first);
                break;

            case (int)63:
                result = invert(and(first, third));
                break;

            case (int)64:
                result = and(and(invert(second), first), third);
                break;

            case (int)65:
                result = invert(or(xor(first, third), second));
                break;

            case (int)66:
                result = and(xor(second, third), xor(second, first));
                break;

            case (int)67:
                result = invert(xor(and(invert(and(first, second)), third), first));
                break;

            case (int)68:
                result = and(invert(second), first);
                break;

            case (int)69:
                result = invert(or(and(invert(first), third), second));
                break;

            case (int)70:
                result = xor(or(and(second, third), first), second);
                break;

            case (int)71:
                result = invert(xor(and(xor(third, second), first), third));
                break;

            case (int)72:
                result = and(xor(third, second), first);
                break;

            case (int)73:
                result = invert(xor(xor(or(and(second, third), first), second), third));
                break;

            case (int)74:
                result = xor(and(or(second, first), third), second);
                break;

            case (int)75:
                result = xor(or(invert(first), second), third);
                break;

            case (int)76:
                result = and(invert(and(third, second)), first);
                break;

            case (int)77:
                result = invert(xor(or(xor(first, second), xor(third, first)), first));
                break;

            case (int)78:
                result = xor(or(xor(third, first), second), third);
                break;

            case (int)79:
                result = invert(and(or(invert(first), second), third));
                break;

            case (int)80:
                result = and(invert(second), third);
                break;

            case (int)81:
                result = invert(or(and(invert(third), first), second));
                break;

            case (int)82:
                result = xor(or(and(second, first), third), second);
                break;

            case (int)83:
                result = invert(xor(and(xor(first, second), third), first));
                break;

            case (int)84:
                result = invert(or(invert(or(first, third)), second));
                break;

            case (int)85:
                result = invert(second);
                break;

            case (int)86:
                result = xor(or(first, third), second);
                break;

            case (int)87:
                result = invert(and(or(first, third), second));
                break;

            case (int)88:
                result = xor(and(or(third, first), second), third);
                break;

            case (int)89:
                result = xor(or(invert(first), third), second);
                break;

            // 0xF0 ^ 0xAA = 0x5A, which is 90.
            case (int)90:
                result = xor(third, second);
                break;

            case (int)91:
                result = xor(or(invert(or(second, first)), third), second);
                break;

            case (int)92:
                result = xor(or(xor(second, first), third), second);
                break;

            case (int)93:
                result = invert(and(or(invert(first), third), second));
                break;

            case (int)94:
                result = xor(or(and(invert(second), first), third), second);
                break;

            case (int)95:
                result = invert(and(third, second));
                break;

            case (int)96:
                result = and(xor(first, second), third);
                break;

            case (int)97:
                result = invert(xor(xor(or(and(first, second), third), first), second));
                break;

            case (int)98:
                result = xor(and(or(second, third), first), second);
                break;

            case (int)99:
                result = xor(or(invert(third), second), first);
                break;

            case (int)100:
                result = xor(and(or(first, third), second), first);
                break;

            case (int)101:
                result = xor(or(invert(third), first), second);
                break;

            // 0xCC ^ 0xAA = 0x66, which is 102.
            case (int)102:
                result = xor(first, second);
                break;

            case (int)103:
                result = xor(or(invert(or(first, third)), second), first);
                break;

            case (int)104:
                result = invert(xor(xor(or(invert(or(first, second)), third), first), second));
                break;

            case (int)105:
                result = invert(xor(xor(first, second), third));
                break;

            case (int)106:
                result = xor(and(first, third), second);
                break;

            case (int)107:
                result = invert(xor(xor(and(or(first, third), second), first), third));
                break;

            case (int)108:
                result = xor(and(third, second), first);
                break;

            case (int)109:
                result = invert(xor(xor(and(or(second, third), first), second), third));
                break;

            case (int)110:
                result = xor(and(or(invert(first), third), second), first);
                break;

            case (int)111:
                result = invert(and(invert(xor(first, second)), third));
                break;

            case (int)112:
                result = and(invert(and(first, second)), third);
                break;

            case (int)113:
                result = invert(xor(and(xor(second, third), xor(second, first)), first));
                break;

            case (int)114:
                result = xor(or(xor(first, third), second), first);
                break;

            case (int)115:
                result = invert(and(or(invert(third), second), first));
                break;

            case (int)116:
                result = xor(or(xor(second, third), first), second);
                break;

            case (int)117:
                result = invert(and(or(invert(third), first), second));
                break;

            case (int)118:
                result = xor(or(and(invert(first), third), second), first);
                break;

            case (int)119:
                result = invert(and(first, second));
                break;

            case (int)120:
                result = xor(and(first, second), third);
                break;

            case (int)121:
                result = invert(xor(xor(and(or(first, second), third), first), second));
                break;

            case (int)122:
                result = xor(and(or(invert(second), first), third), second);
                break;

            case (int)123:
                result = invert(and(invert(xor(third, second)), first));
                break;

            case (int)124:
                result = xor(and(or(invert(first), second), third), first);
                break;

            case (int)125:
                result = invert(and(invert(xor(first, third)), second));
                break;

            // (0xCC ^ 0xAA) | (0xF0 ^ 0xCC) = 0x66 | 0x3C = 0x7E, which is 126.
            case (int)126:
                result = or(xor(first, second), xor(third, first));
                break;

            case (int)127:
                result = invert(and(and(first, third), second));
                break;

            // 0xCC & 0xF0 & 0xAA = 0x80, which is 128. All three operands go through and, so each
            // pair's alpha rules apply in turn.
            case (int)128:
                result = and(and(first, third), second);
                break;

            case (int)129:
                result = invert(or(xor(first, second), xor(third, first)));
                break;

            case (int)130:
                result = and(invert(xor(first, third)), second);
                break;

            case (int)131:
                result = invert(xor(and(or(invert(first), second), third), first));
                break;

            case (int)132:
                result = and(invert(xor(third, second)), first);
                break;

            case (int)133:
                result = invert(xor(and(or(invert(third), first), second), third));
                break;

            case (int)134:
                result = xor(xor(and(or(first, second), third), first), second);
                break;

            case (int)135:
                result = invert(xor(and(first, second), third));
                break;

            case (int)136:
                result = and(first, second);
                break;

            case (int)137:
                result = invert(xor(or(and(invert(first), third), second), first));
                break;

            case (int)138:
                result = and(or(invert(third), first), second);
                break;

            case (int)139:
                result = invert(xor(or(xor(second, third), first), second));
                break;

            case (int)140:
                result = and(or(invert(third), second), first);
                break;

            case (int)141:
                result = invert(xor(or(xor(first, third), second), first));
                break;

            case (int)142:
                result = xor(and(xor(second, third), xor(second, first)), first);
                break;

            case (int)143:
                result = invert(and(invert(and(first, second)), third));
                break;

            case (int)144:
                result = and(invert(xor(first, second)), third);
                break;

            case (int)145:
                result = invert(xor(and(or(invert(first), third), second), first));
                break;

            case (int)146:
                result = xor(xor(and(or(third, second), first), third), second);
                break;

            case (int)147:
                result = invert(xor(and(second, third), first));
                break;

            case (int)148:
                result = xor(xor(and(or(first, third), second), first), third);
                break;

            case (int)149:
                result = invert(xor(and(first, third), second));
                break;

            // 0xCC ^ 0xF0 ^ 0xAA = 0x3C ^ 0xAA = 0x96, which is 150. Its inverse, 0x69 = 105, is
            // case 105.
            case (int)150:
                result = xor(xor(first, third), second);
                break;

            case (int)151:
                result = xor(xor(or(invert(or(first, third)), second), first), third);
                break;

            case (int)152:
                result = invert(xor(or(invert(or(first, third)), second), first));
                break;

            case (int)153:
                result = invert(xor(first, second));
                break;

            case (int)154:
                result = xor(and(invert(first), third), second);
                break;

            case (int)155:
                result = invert(xor(and(or(first, third), second), first));
                break;

            case (int)156:
                result = xor(and(invert(second), third), first);
                break;

            case (int)157:
                result = invert(xor(and(or(second, third), first), second));
                break;

            case (int)158:
                result = xor(xor(or(and(first, second), third), first), second);
                break;

            case (int)159:
                result = invert(and(xor(first, second), third));
                break;

            case (int)160:
                result = and(third, second);
                break;

            case (int)161:
                result = invert(xor(or(and(invert(third), first), second), third));
                break;

            case (int)162:
                result = and(or(invert(first), third), second);
                break;

            case (int)163:
                result = invert(xor(or(xor(second, first), third), second));
                break;

            case (int)164:
                result = invert(xor(or(invert(or(third, first)), second), third));
                break;

            case (int)165:
                result = invert(xor(second, third));
                break;

            case (int)166:
                result = xor(and(invert(third), first), second);
                break;

            case (int)167:
                result = invert(xor(and(or(third, first), second), third));
                break;

            case (int)168:
                result = and(or(first, third), second);
                break;

            case (int)169:
                result = invert(xor(or(first, third), second));
                break;

            // Returns the caller's second object itself, not a new color, so later changes to that
            // object also show through this result.
            case (int)170:
                result = second;
                break;

            case (int)171:
                result = or(invert(or(first, third)), second);
                break;

            case (int)172:
                result = xor(and(xor(first, second), third), first);
                break;

            case (int)173:
                result = invert(xor(or(and(second, first), third), second));
                break;

            case (int)174:
                result = or(and(invert(third), first), second);
                break;

            case (int)175:
                result = or(invert(third), second);
                break;

            case (int)176:
                result = and(or(invert(first), second), third);
                break;

            case (int)177:
                result = invert(xor(or(xor(third, first), second), third));
                break;

            case (int)178:
                result = xor(or(xor(first, second), xor(third, first)), first);
                break;

            case (int)179:
                result = invert(and(invert(and(third, second)), first));
                break;

            case (int)180:
                result = xor(and(invert(second), first), third);
                break;

            case (int)181:
                result = invert(xor(and(or(second, first), third), second));
                break;

            case (int)182:
                result = xor(xor(or(and(third, second), first), third), second);
                break;

            case (int)183:
                result = invert(and(xor(third, second), first));
                break;

            // ((0xF0 ^ 0xAA) & 0xCC) ^ 0xF0 = (0x5A & 0xCC) ^ 0xF0 = 0x48 ^ 0xF0 = 0xB8, which is
            // 184.
            case (int)184:
                result = xor(and(xor(third, second), first), third);
                break;

            case (int)185:
                result = invert(xor(or(and(second, third), first), second));
                break;

            case (int)186:
                result = or(and(invert(first), third), second);
                break;

            case (int)187:
                result = or(invert(first), second);
                break;

            case (int)188:
                result = xor(and(invert(and(first, second)), third), first);
                break;

            case (int)189:
                result = invert(and(xor(second, third), xor(second, first)));
                break;

            case (int)190:
                result = or(xor(first, third), second);
                break;

            case (int)191:
                result = or(invert(and(first, third)), second);
                break;

            case (int)192:
                result = and(first, third);
                break;

            case (int)193:
                result = invert(xor(or(and(invert(first), second), third), first));
                break;

            case (int)194:
                result = invert(xor(or(invert(or(first, second)), third), first));
                break;

            case (int)195:
                result = invert(xor(first, third));
                break;

            case (int)196:
                result = and(or(invert(second), third), first);
                break;

            case (int)197:
                result = invert(xor(or(xor(first, second), third), first));
                break;

            case (int)198:
                result = xor(and(invert(third), second), first);
                break;

            case (int)199:
                result = invert(xor(and(or(third, second), first), third));
                break;

            case (int)200:
                result = and(or(third, second), first);
                break;

            case (int)201:
                result = invert(xor(or(second, third), first));
                break;

            case (int)202:
                result = xor(and(xor(second, first), third), second);
                break;

            case (int)203:
                result = invert(xor(or(and(first, second), third), first));
                break;

            // Returns the first argument object unchanged. Case 51, invert(first), by contrast
            // goes through invert's alpha and brightness rules.
            case (int)204:
                result = first;
                break;

            case (int)205:
                result = or(invert(or(third, second)), first);
                break;

            case (int)206:
                result = or(and(invert(third), second), first);
                break;

            case (int)207:
                result = or(invert(third), first);
                break;

            case (int)208:
                result = and(or(invert(second), first), third);
                break;

            case (int)209:
                result = invert(xor(or(xor(third, second), first), third));
                break;

            case (int)210:
                result = xor(and(invert(first), second), third);
                break;

            case (int)211:
                result = invert(xor(and(or(first, second), third), first));
                break;

            case (int)212:
                result = xor(and(xor(second, third), xor(third, first)), first);
                break;

            case (int)213:
                result = invert(and(invert(and(first, third)), second));
                break;

            case (int)214:
                result = xor(xor(or(and(first, third), second), first), third);
                break;

            case (int)215:
                result = invert(and(xor(first, third), second));
                break;

            case (int)216:
                result = xor(and(xor(third, first), second), third);
                break;

            case (int)217:
                result = invert(xor(or(and(first, third), second), first));
                break;

            case (int)218:
                result = xor(and(invert(and(second, first)), third), second);
                break;

            case (int)219:
                result = invert(and(xor(first, second), xor(third, first)));
                break;

            case (int)220:
                result = or(and(invert(second), third), first);
                break;

            case (int)221:
                result = or(invert(second), first);
                break;

            case (int)222:
                result = or(xor(third, second), first);
                break;

            case (int)223:
                result = or(invert(and(third, second)), first);
                break;

            case (int)224:
                result = and(or(first, second), third);
                break;

            case (int)225:
                result = invert(xor(or(first, second), third));
                break;

            case (int)226:
                result = xor(and(xor(second, third), first), second);
                break;

            case (int)227:
                result = invert(xor(or(and(third, second), first), third));
                break;

            case (int)228:
                result = xor(and(xor(first, third), second), first);
                break;

            case (int)229:
                result = invert(xor(or(and(third, first), second), third));
                break;

            case (int)230:
                result = xor(and(invert(and(first, third)), second), first);
                break;

            case (int)231:
                result = invert(and(xor(second, third), xor(third, first)));
                break;

            // ((0xCC ^ 0xAA) & (0xF0 ^ 0xCC)) ^ 0xCC = (0x66 & 0x3C) ^ 0xCC = 0x24 ^ 0xCC = 0xE8,
            // which is 232. Each output bit is set when at least two of the three inputs have it.
            case (int)232:
                result = xor(and(xor(first, second), xor(third, first)), first);
                break;

            case (int)233:
                result = invert(xor(xor(and(invert(and(first, second)), third), first), second));
                break;

            case (int)234:
                result = or(and(first, third), second);
                break;

            case (int)235:
                result = or(invert(xor(first, third)), second);
                break;

            case (int)236:
                result = or(and(third, second), first);
                break;

            case (int)237:
                result = or(invert(xor(third, second)), first);
                break;

            case (int)238:
                result = or(first, second);
                break;

            case (int)239:
                result = or(or(invert(third), second), first);
                break;

            // Returns the third argument object itself; case 15, invert(third), gives its
            // complement.
            case (int)240:
                result = third;
                break;

            case (int)241:
                result = or(invert(or(first, second)), third);
                break;

            case (int)242:
                result = or(and(invert(first), second), third);
                break;

            case (int)243:
                result = or(invert(first), third);
                break;

            case (int)244:
                result = or(and(invert(second), first), third);
                break;

            case (int)245:
                result = or(invert(second), third);
                break;

            case (int)246:
                result = or(xor(first, second), third);
                break;

            case (int)247:
                result = or(invert(and(first, second)), third);
                break;

            case (int)248:
                result = or(and(first, second), third);
                break;

            case (int)249:
                result = or(invert(xor(first, second)), third);
                break;

            case (int)250:
                result = or(third, second);
                break;

            case (int)251:
                result = or(or(invert(first), third), second);
                break;

            case (int)252:
                result = or(first, third);
                break;

            case (int)253:
                result = or(or(invert(second), first), third);
                break;

            case (int)254:
                result = or(or(first, third), second);
                break;

            // Builds a new RgbaColor from white on every call, whatever the inputs are.
            case (int)255:
                result = new RgbaColor(ColorValue.getWhite().deepClone());
                break;
        }
        // The result is either a new color or one of the three argument objects (cases 170, 204
        // and 240, or an unmatched rop).
        return result;
    }

    /**
     * Locks all three bitmaps over a rectangle of drawToBmp's size and walks them row by row, four
     * bytes per pixel. For each pixel it runs ternaryLogic with the brush as first, the current
     * destination pixel as second and the background as third, then writes the result back into
     * drawToBmp. The row count and stride come from the brush data, so brushBmp and bgBmp need
     * drawToBmp's dimensions and layout.
     */
    public static Bitmap2 ternaryBlend(Bitmap2 brushBmp, Bitmap2 bgBmp, Bitmap2 drawToBmp, long rop, CssCallback cssCallback)
    {
        // The region starts at the origin and covers the whole destination. Its size is also used
        // to lock the brush and background bitmaps.
        Rectangle2 rect = new Rectangle2(0, 0, drawToBmp.getWidth(), drawToBmp.getHeight());
        // All three locks pass the same format code, so the byte layout per pixel matches across
        // them. The brush and background locks use mode 1 and the destination lock uses mode 3.
        BitmapData brushBmpData = brushBmp.lockRegion(((Rectangle2)rect).deepClone(), 1, 2498570);
        BitmapData bgBmpData = bgBmp.lockRegion(((Rectangle2)rect).deepClone(), 1, 2498570);
        BitmapData drawToBmpData = drawToBmp.lockRegion(((Rectangle2)rect).deepClone(), 3, 2498570);
        // These three pointers start at the first row of each locked region and move forward by
        // one stride per row.
        IntPtr pBrush = brushBmpData.getPixelData();
        IntPtr pDrawTo = drawToBmpData.getPixelData();
        IntPtr pBg = bgBmpData.getPixelData();
        // The number of rows comes from the brush data, not from drawToBmp.
        for (int i = 0; i < brushBmpData.getHeight(); i++)
        {
            // Only the absolute value of the stride is used, so the pointers always move toward
            // higher addresses. The stride is read again on each row, and one value serves all
            // three buffers.
            int stride = MathUtil.abs(brushBmpData.getStride());
            // New row buffers are allocated on each row. The brush and background buffers are only
            // read, and only the destination buffer is copied back.
            byte[] pBrushBytes = new byte[stride];
            byte[] pDrawToBytes = new byte[stride];
            byte[] pBgBytes = new byte[stride];
            // Each call copies one stride of bytes from the current row pointer into the start of
            // the array.
            MemoryCopy.copyToArray(pBrush, pBrushBytes, 0, stride);
            MemoryCopy.copyToArray(pDrawTo, pDrawToBytes, 0, stride);
            MemoryCopy.copyToArray(pBg, pBgBytes, 0, stride);
            // Moves in 4-byte steps, one pixel each, so each j is the first byte of a pixel.
            for (int j = 0; j < stride; j += 4)
            {
                // Bytes are read in the order blue, green, red, alpha, which means j + 3 is alpha
                // and j is blue. For example, bytes (10, 20, 30, 255) become ARGB (255, 30, 20,
                // 10).
                RgbColor pBrushColor = new RgbColor(ColorValue.fromArgb(pBrushBytes[j + 3] & 0xFF, pBrushBytes[j + 2] & 0xFF, pBrushBytes[j + 1] & 0xFF, pBrushBytes[j] & 0xFF).deepClone().deepClone());
                // Only the destination pixel is wrapped as RgbaColor. As an input, it is therefore
                // the one operand whose alpha can set off the transparency rules in or, and and
                // invert.
                RgbaColor pDrawToColor = new RgbaColor(ColorValue.fromArgb(pDrawToBytes[j + 3] & 0xFF, pDrawToBytes[j + 2] & 0xFF, pDrawToBytes[j + 1] & 0xFF, pDrawToBytes[j] & 0xFF).deepClone().deepClone());
                RgbColor pBgColor = new RgbColor(ColorValue.fromArgb(pBgBytes[j + 3] & 0xFF, pBgBytes[j + 2] & 0xFF, pBgBytes[j + 1] & 0xFF, pBgBytes[j] & 0xFF).deepClone().deepClone());
                // With these argument roles, rop 204 copies the brush, rop 170 keeps the
                // destination and rop 240 takes the background.
                ColorValue value = ternaryLogic(pBrushColor, pDrawToColor, pBgColor, rop).toColor().deepClone();
                // The result is stored in the same blue, green, red, alpha byte order that was
                // read, so an identity rop such as 170 writes the original bytes back.
                pDrawToBytes[j] = value.getBlue();
                pDrawToBytes[j + 1] = value.getGreen();
                pDrawToBytes[j + 2] = value.getRed();
                pDrawToBytes[j + 3] = value.getAlpha();
            }
            // Only the destination row is written back to the bitmap memory; the brush and
            // background rows are left as they were.
            MemoryCopy.copyFromArray(pDrawToBytes, 0, pDrawTo, stride);
            // All three pointers advance by the brush's stride, which keeps them on the same row
            // index.
            pBrush = new IntPtr(pBrush.toInt64() + stride);
            pDrawTo = new IntPtr(pDrawTo.toInt64() + stride);
            pBg = new IntPtr(pBg.toInt64() + stride);
        }
        // The regions are unlocked only after every row has been processed.
        brushBmp.unlockRegion(brushBmpData);
        bgBmp.unlockRegion(bgBmpData);
        drawToBmp.unlockRegion(drawToBmpData);
        // The same drawToBmp object that was passed in is returned, with its pixels already
        // changed.
        return drawToBmp;
    }

    /**
     * Returns the intersection of the two rectangles by delegating to Rectangle2.intersect.
     */
    public static Rectangle2 intersect(Rectangle2 baseRectangle, Rectangle2 rectangle)
    {
        // The arguments are passed in reverse order, rectangle first and baseRectangle second,
        // each through deepClone.
        return Rectangle2.intersect(((Rectangle2)rectangle).deepClone(), ((Rectangle2)baseRectangle).deepClone());
    }
}
