/*
 * Named byte constants for underline styles, registered with the Enum helper so that names and
 * values can be mapped to each other.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.ms.System.Enum;

/**
 * Holds constants only; the private constructor prevents instances.
 */
public final class TextUnderlineType extends Enum {
    /**
     * Sentinel value for an underline that has not been set, kept apart from None, which means
     * explicitly no underline.
     */
    public static final byte NotDefined = -1;
    /**
     * Values run in order from 0 through 17, one for each underline style name.
     */
    public static final byte None = 0;
    public static final byte Words = 1;
    public static final byte Single = 2;
    public static final byte Double = 3;
    public static final byte Heavy = 4;
    public static final byte Dotted = 5;
    public static final byte HeavyDotted = 6;
    public static final byte Dashed = 7;
    public static final byte HeavyDashed = 8;
    public static final byte LongDashed = 9;
    public static final byte HeavyLongDashed = 10;
    public static final byte DotDash = 11;
    public static final byte HeavyDotDash = 12;
    public static final byte DotDotDash = 13;
    public static final byte HeavyDotDotDash = 14;
    public static final byte Wavy = 15;
    public static final byte HeavyWavy = 16;
    public static final byte DoubleWavy = 17;

    /**
     * Private so that the class is used only as a holder of constants.
     */
    private TextUnderlineType() {
    }

    static {
        // Runs once, when the class is initialized, and registers each constant's name with its
        // value widened to long; Byte.class marks the underlying storage type.
        Enum.register(new Enum.PlainEnumInfo(TextUnderlineType.class, Byte.class) {
            {
                // Each registered name matches its field name exactly, nineteen pairs in all, so
                // adding a constant means adding both a field and a matching registration line.
                addConstant("NotDefined", (long) (TextUnderlineType.NotDefined));
                addConstant("None", (long) (TextUnderlineType.None));
                addConstant("Words", (long) (TextUnderlineType.Words));
                addConstant("Single", (long) (TextUnderlineType.Single));
                addConstant("Double", (long) (TextUnderlineType.Double));
                addConstant("Heavy", (long) (TextUnderlineType.Heavy));
                addConstant("Dotted", (long) (TextUnderlineType.Dotted));
                addConstant("HeavyDotted", (long) (TextUnderlineType.HeavyDotted));
                addConstant("Dashed", (long) (TextUnderlineType.Dashed));
                addConstant("HeavyDashed", (long) (TextUnderlineType.HeavyDashed));
                addConstant("LongDashed", (long) (TextUnderlineType.LongDashed));
                addConstant("HeavyLongDashed", (long) (TextUnderlineType.HeavyLongDashed));
                addConstant("DotDash", (long) (TextUnderlineType.DotDash));
                addConstant("HeavyDotDash", (long) (TextUnderlineType.HeavyDotDash));
                addConstant("DotDotDash", (long) (TextUnderlineType.DotDotDash));
                addConstant("HeavyDotDotDash", (long) (TextUnderlineType.HeavyDotDotDash));
                addConstant("Wavy", (long) (TextUnderlineType.Wavy));
                addConstant("HeavyWavy", (long) (TextUnderlineType.HeavyWavy));
                addConstant("DoubleWavy", (long) (TextUnderlineType.DoubleWavy));
            }
        });
    }
}
