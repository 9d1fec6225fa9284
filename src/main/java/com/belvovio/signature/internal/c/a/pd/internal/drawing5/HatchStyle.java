/*
 * Lists hatch style identifiers as int constants from 0 to 52 and registers each name with its
 * value through EnumBase.register in a static initialiser. Some names are aliases that share a
 * value: Min equals Horizontal at 0, and Cross, LargeGrid and Max all equal 4. Unlike FontStyle2,
 * the values are sequential rather than bit flags, so OR-ing two of them can land on an unrelated
 * name; for example, Vertical|ForwardDiagonal is 3, which is BackwardDiagonal.
 */
package com.belvovio.signature.internal.c.a.pd.internal.drawing5;

import com.belvovio.signature.internal.c.a.pd.internal.system.EnumBase;

public final class HatchStyle extends EnumBase {

    public static final int Horizontal = 0;

    /**
     * Alias of Horizontal, so a comparison against Min also matches Horizontal because both are 0.
     */
    public static final int Min = 0;

    public static final int Vertical = 1;

    public static final int ForwardDiagonal = 2;

    public static final int BackwardDiagonal = 3;

    public static final int Cross = 4;

    /**
     * LargeGrid and Max share the value 4 with Cross, so a Java switch over these constants can
     * carry only one case label for the three names.
     */
    public static final int LargeGrid = 4;

    /**
     * Max is 4 even though later constants run up to 52, so a range check from Min to Max accepts
     * only 0 through 4.
     */
    public static final int Max = 4;

    public static final int DiagonalCross = 5;

    /**
     * Percent05 through Percent90 take the consecutive values 6 to 17, in the order of the
     * percentages in their names.
     */
    public static final int Percent05 = 6;

    public static final int Percent10 = 7;

    public static final int Percent20 = 8;

    public static final int Percent25 = 9;

    public static final int Percent30 = 10;

    public static final int Percent40 = 11;

    public static final int Percent50 = 12;

    public static final int Percent60 = 13;

    public static final int Percent70 = 14;

    public static final int Percent75 = 15;

    public static final int Percent80 = 16;

    public static final int Percent90 = 17;

    /**
     * From here to DashedVertical at 33, the values continue consecutively, one per name, with no
     * aliases.
     */
    public static final int LightDownwardDiagonal = 18;

    public static final int LightUpwardDiagonal = 19;

    public static final int DarkDownwardDiagonal = 20;

    public static final int DarkUpwardDiagonal = 21;

    public static final int WideDownwardDiagonal = 22;

    public static final int WideUpwardDiagonal = 23;

    public static final int LightVertical = 24;

    public static final int LightHorizontal = 25;

    public static final int NarrowVertical = 26;

    public static final int NarrowHorizontal = 27;

    public static final int DarkVertical = 28;

    public static final int DarkHorizontal = 29;

    public static final int DashedDownwardDiagonal = 30;

    public static final int DashedUpwardDiagonal = 31;

    public static final int DashedHorizontal = 32;

    public static final int DashedVertical = 33;

    /**
     * The remaining styles run from 34 up to SolidDiamond at 52, the highest value in the class.
     */
    public static final int SmallConfetti = 34;

    public static final int LargeConfetti = 35;

    public static final int ZigZag = 36;

    public static final int Wave = 37;

    public static final int DiagonalBrick = 38;

    public static final int HorizontalBrick = 39;

    public static final int Weave = 40;

    public static final int Plaid = 41;

    public static final int Divot = 42;

    public static final int DottedGrid = 43;

    public static final int DottedDiamond = 44;

    public static final int Shingle = 45;

    public static final int Trellis = 46;

    public static final int Sphere = 47;

    public static final int SmallGrid = 48;

    public static final int SmallCheckerBoard = 49;

    public static final int LargeCheckerBoard = 50;

    public static final int OutlinedDiamond = 51;

    public static final int SolidDiamond = 52;

    static {
        // Registers the binding once, when the class is initialised. HatchStyleInfo lists every
        // public constant, aliases included, so a newly added constant needs a matching
        // addConstant line there.
        com.belvovio.signature.internal.c.a.pd.internal.system.EnumBase.register(new HatchStyleInfo());
    }

    private static final class HatchStyleInfo extends com.belvovio.signature.internal.c.a.pd.internal.system.EnumBase.ConstantBinding {
        HatchStyleInfo() {
            // Binds the names to this class with Integer as the value type, while each value below
            // is passed as a Long holding the same number as the matching int constant.
            super(HatchStyle.class, Integer.class);

            addConstant("Horizontal", Long.valueOf(0L));
            // Each alias is registered under its own name with the same value as the constant it
            // mirrors, so 0 and 4 appear under several names.
            addConstant("Min", Long.valueOf(0L));
            addConstant("Vertical", Long.valueOf(1L));
            addConstant("ForwardDiagonal", Long.valueOf(2L));
            addConstant("BackwardDiagonal", Long.valueOf(3L));
            addConstant("Cross", Long.valueOf(4L));
            addConstant("LargeGrid", Long.valueOf(4L));
            addConstant("Max", Long.valueOf(4L));
            addConstant("DiagonalCross", Long.valueOf(5L));
            addConstant("Percent05", Long.valueOf(6L));
            addConstant("Percent10", Long.valueOf(7L));
            addConstant("Percent20", Long.valueOf(8L));
            addConstant("Percent25", Long.valueOf(9L));
            addConstant("Percent30", Long.valueOf(10L));
            addConstant("Percent40", Long.valueOf(11L));
            addConstant("Percent50", Long.valueOf(12L));
            addConstant("Percent60", Long.valueOf(13L));
            addConstant("Percent70", Long.valueOf(14L));
            addConstant("Percent75", Long.valueOf(15L));
            addConstant("Percent80", Long.valueOf(16L));
            addConstant("Percent90", Long.valueOf(17L));
            addConstant("LightDownwardDiagonal", Long.valueOf(18L));
            addConstant("LightUpwardDiagonal", Long.valueOf(19L));
            addConstant("DarkDownwardDiagonal", Long.valueOf(20L));
            addConstant("DarkUpwardDiagonal", Long.valueOf(21L));
            addConstant("WideDownwardDiagonal", Long.valueOf(22L));
            addConstant("WideUpwardDiagonal", Long.valueOf(23L));
            addConstant("LightVertical", Long.valueOf(24L));
            addConstant("LightHorizontal", Long.valueOf(25L));
            addConstant("NarrowVertical", Long.valueOf(26L));
            addConstant("NarrowHorizontal", Long.valueOf(27L));
            addConstant("DarkVertical", Long.valueOf(28L));
            addConstant("DarkHorizontal", Long.valueOf(29L));
            addConstant("DashedDownwardDiagonal", Long.valueOf(30L));
            addConstant("DashedUpwardDiagonal", Long.valueOf(31L));
            addConstant("DashedHorizontal", Long.valueOf(32L));
            addConstant("DashedVertical", Long.valueOf(33L));
            addConstant("SmallConfetti", Long.valueOf(34L));
            addConstant("LargeConfetti", Long.valueOf(35L));
            addConstant("ZigZag", Long.valueOf(36L));
            addConstant("Wave", Long.valueOf(37L));
            addConstant("DiagonalBrick", Long.valueOf(38L));
            addConstant("HorizontalBrick", Long.valueOf(39L));
            addConstant("Weave", Long.valueOf(40L));
            addConstant("Plaid", Long.valueOf(41L));
            addConstant("Divot", Long.valueOf(42L));
            addConstant("DottedGrid", Long.valueOf(43L));
            addConstant("DottedDiamond", Long.valueOf(44L));
            addConstant("Shingle", Long.valueOf(45L));
            addConstant("Trellis", Long.valueOf(46L));
            addConstant("Sphere", Long.valueOf(47L));
            addConstant("SmallGrid", Long.valueOf(48L));
            addConstant("SmallCheckerBoard", Long.valueOf(49L));
            addConstant("LargeCheckerBoard", Long.valueOf(50L));
            addConstant("OutlinedDiamond", Long.valueOf(51L));
            addConstant("SolidDiamond", Long.valueOf(52L));
        }
    }

    /**
     * Private, so the class serves only as a holder of constants and is never instantiated.
     */
    private HatchStyle() {
    }
}
