/*
 * Declares integer constants for 53 fill-pattern styles and registers each under a display name
 * and numeric value with EnumBase. The class holds only constants and is never instantiated. The
 * values passed to addValue are typed separately from the Java constants, so the two lists must be
 * kept equal by hand.
 */
package com.belvovio.signature.internal.c.a.pd.internal.metafile;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

/**
 * Extends EnumBase only to take part in its registration; the private constructor means the
 * constants are used as plain ints.
 */
final class PatternStyle extends EnumBase {
    /**
     * Values 0 to 5 are line and cross styles; their registered names are the mixed-case forms
     * given in the static block.
     */
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;
    public static final int FORWARD_DIAGONAL = 2;
    public static final int BACKWARD_DIAGONAL = 3;
    public static final int CROSS = 4;
    public static final int DIAGONAL_CROSS = 5;
    /**
     * Values 6 to 17 are percentage styles, numbered in ascending order of the percentage in their
     * names.
     */
    public static final int STYLE_05_PERCENT = 6;
    public static final int STYLE_10_PERCENT = 7;
    public static final int STYLE_20_PERCENT = 8;
    public static final int STYLE_25_PERCENT = 9;
    public static final int STYLE_30_PERCENT = 10;
    public static final int STYLE_40_PERCENT = 11;
    public static final int STYLE_50_PERCENT = 12;
    public static final int STYLE_60_PERCENT = 13;
    public static final int STYLE_70_PERCENT = 14;
    public static final int STYLE_75_PERCENT = 15;
    public static final int STYLE_80_PERCENT = 16;
    public static final int STYLE_90_PERCENT = 17;
    /**
     * Values 18 to 33 are light, dark, wide, narrow and dashed line variants, registered in the
     * same order.
     */
    public static final int LIGHT_DOWNWARD_DIAGONAL = 18;
    public static final int LIGHT_UPWARD_DIAGONAL = 19;
    public static final int DARK_DOWNWARD_DIAGONAL = 20;
    public static final int DARK_UPWARD_DIAGONAL = 21;
    public static final int WIDE_DOWNWARD_DIAGONAL = 22;
    public static final int WIDE_UPWARD_DIAGONAL = 23;
    public static final int LIGHT_VERTICAL = 24;
    public static final int LIGHT_HORIZONTAL = 25;
    public static final int NARROW_VERTICAL = 26;
    public static final int NARROW_HORIZONTAL = 27;
    public static final int DARK_VERTICAL = 28;
    public static final int DARK_HORIZONTAL = 29;
    public static final int DASHED_DOWNWARD_DIAGONAL = 30;
    public static final int DASHED_UPWARD_DIAGONAL = 31;
    public static final int DASHED_HORIZONTAL = 32;
    public static final int DASHED_VERTICAL = 33;
    /**
     * Values 34 to 52 are the remaining named patterns, one value each.
     */
    public static final int SMALL_CONFETTI = 34;
    public static final int LARGE_CONFETTI = 35;
    public static final int ZIG_ZAG = 36;
    public static final int WAVE = 37;
    public static final int DIAGONAL_BRICK = 38;
    public static final int HORIZONTAL_BRICK = 39;
    public static final int WEAVE = 40;
    public static final int PLAID = 41;
    public static final int DIVOT = 42;
    public static final int DOTTED_GRID = 43;
    public static final int DOTTED_DIAMOND = 44;
    public static final int SHINGLE = 45;
    public static final int TRELLIS = 46;
    public static final int SPHERE = 47;
    public static final int SMALL_GRID = 48;
    public static final int SMALL_CHECKER_BOARD = 49;
    public static final int LARGE_CHECKER_BOARD = 50;
    public static final int OUTLINED_DIAMOND = 51;
    public static final int SOLID_DIAMOND = 52;
    /**
     * An alias with the same value as CROSS (4), so comparisons cannot tell the two apart.
     */
    public static final int LARGE_GRID = CROSS;

    /**
     * Private, so no instances exist; callers use the static int fields only.
     */
    private PatternStyle() {
    }

    static {
        // Registers with EnumBase from an anonymous Registration subclass whose instance
        // initializer adds the values; the class runs this once, when it is initialised.
        EnumBase.register(new EnumBase.Registration(PatternStyle.class, Integer.class) {
            {
                // Each pair maps a display name to the value of the matching constant; changing a
                // constant without changing its entry here makes the two disagree.
                addValue("Horizontal", 0L);
                addValue("Vertical", 1L);
                addValue("ForwardDiagonal", 2L);
                addValue("BackwardDiagonal", 3L);
                addValue("Cross", 4L);
                addValue("DiagonalCross", 5L);
                // The percentage styles register as "StyleNNPercent" names for the values 6 to 17.
                addValue("Style05Percent", 6L);
                addValue("Style10Percent", 7L);
                addValue("Style20Percent", 8L);
                addValue("Style25Percent", 9L);
                addValue("Style30Percent", 10L);
                addValue("Style40Percent", 11L);
                addValue("Style50Percent", 12L);
                addValue("Style60Percent", 13L);
                addValue("Style70Percent", 14L);
                addValue("Style75Percent", 15L);
                addValue("Style80Percent", 16L);
                addValue("Style90Percent", 17L);
                // The line variants keep the same numbering as their constants, 18 to 33.
                addValue("LightDownwardDiagonal", 18L);
                addValue("LightUpwardDiagonal", 19L);
                addValue("DarkDownwardDiagonal", 20L);
                addValue("DarkUpwardDiagonal", 21L);
                addValue("WideDownwardDiagonal", 22L);
                addValue("WideUpwardDiagonal", 23L);
                addValue("LightVertical", 24L);
                addValue("LightHorizontal", 25L);
                addValue("NarrowVertical", 26L);
                addValue("NarrowHorizontal", 27L);
                addValue("DarkVertical", 28L);
                addValue("DarkHorizontal", 29L);
                addValue("DashedDownwardDiagonal", 30L);
                addValue("DashedUpwardDiagonal", 31L);
                addValue("DashedHorizontal", 32L);
                addValue("DashedVertical", 33L);
                // The remaining named patterns register the values 34 to 52 in declaration order.
                addValue("SmallConfetti", 34L);
                addValue("LargeConfetti", 35L);
                addValue("ZigZag", 36L);
                addValue("Wave", 37L);
                addValue("DiagonalBrick", 38L);
                addValue("HorizontalBrick", 39L);
                addValue("Weave", 40L);
                addValue("Plaid", 41L);
                addValue("Divot", 42L);
                addValue("DottedGrid", 43L);
                addValue("DottedDiamond", 44L);
                addValue("Shingle", 45L);
                addValue("Trellis", 46L);
                addValue("Sphere", 47L);
                addValue("SmallGrid", 48L);
                addValue("SmallCheckerBoard", 49L);
                addValue("LargeCheckerBoard", 50L);
                addValue("OutlinedDiamond", 51L);
                addValue("SolidDiamond", 52L);
                // "LargeGrid" is registered a second time against 4, the value already registered
                // as "Cross", mirroring the LARGE_GRID alias.
                addValue("LargeGrid", 4L);
            }
        });
    }
}
