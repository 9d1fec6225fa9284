/*
 * Defines the fill pattern identifiers as byte constants and registers the same name and value
 * pairs with the shared Enum registry when the class is first initialized. Callers compare and
 * store the fields, while the static block makes each constant known to the registry by name, with
 * Byte as its underlying type. The two lists must stay in step: a constant that is added, renamed
 * or renumbered in one place but not the other leaves the registry and the fields disagreeing. The
 * class holds only constants and cannot be instantiated.
 */
package com.belvovio.signature.internal.slides;

/**
 * Extends the compat Enum base class, whose static register method receives the metadata built in
 * the static block below.
 */
public final class PatternStyle extends com.belvovio.signature.internal.compat.office.slides.ms.System.Enum
{
    /**
     * This is the only negative value, and it is registered as -1L, so the byte and long forms
     * agree after sign extension.
     */
    public final static byte NotDefined = (byte) -1;
    /**
     * Values from Unknown at 0 up to DiagonalCross at 54 are consecutive with no gaps, so with
     * NotDefined there are 56 constants in all.
     */
    public final static byte Unknown = 0;
    /**
     * The percentage patterns take 1 through 12 in increasing order of the percentage in their
     * names; for example, Percent50 is 7.
     */
    public final static byte Percent05 = 1;
    public final static byte Percent10 = 2;
    public final static byte Percent20 = 3;
    public final static byte Percent25 = 4;
    public final static byte Percent30 = 5;
    public final static byte Percent40 = 6;
    public final static byte Percent50 = 7;
    public final static byte Percent60 = 8;
    public final static byte Percent70 = 9;
    public final static byte Percent75 = 10;
    public final static byte Percent80 = 11;
    public final static byte Percent90 = 12;
    /**
     * From 13 on, the remaining patterns continue the numbering one by one. Every value is written
     * out explicitly, so inserting a constant in the middle shifts nothing automatically, and each
     * new value must be kept unique by hand.
     */
    public final static byte DarkHorizontal = 13;
    public final static byte DarkVertical = 14;
    public final static byte DarkDownwardDiagonal = 15;
    public final static byte DarkUpwardDiagonal = 16;
    public final static byte SmallCheckerBoard = 17;
    public final static byte Trellis = 18;
    public final static byte LightHorizontal = 19;
    public final static byte LightVertical = 20;
    public final static byte LightDownwardDiagonal = 21;
    public final static byte LightUpwardDiagonal = 22;
    public final static byte SmallGrid = 23;
    public final static byte DottedDiamond = 24;
    public final static byte WideDownwardDiagonal = 25;
    public final static byte WideUpwardDiagonal = 26;
    public final static byte DashedDownwardDiagonal = 27;
    public final static byte DashedUpwardDiagonal = 28;
    public final static byte NarrowVertical = 29;
    public final static byte NarrowHorizontal = 30;
    public final static byte DashedVertical = 31;
    public final static byte DashedHorizontal = 32;
    public final static byte LargeConfetti = 33;
    public final static byte LargeGrid = 34;
    public final static byte HorizontalBrick = 35;
    public final static byte LargeCheckerBoard = 36;
    public final static byte SmallConfetti = 37;
    public final static byte Zigzag = 38;
    public final static byte SolidDiamond = 39;
    public final static byte DiagonalBrick = 40;
    public final static byte OutlinedDiamond = 41;
    public final static byte Plaid = 42;
    public final static byte Sphere = 43;
    public final static byte Weave = 44;
    public final static byte DottedGrid = 45;
    public final static byte Divot = 46;
    public final static byte Shingle = 47;
    public final static byte Wave = 48;
    public final static byte Horizontal = 49;
    public final static byte Vertical = 50;
    public final static byte Cross = 51;
    public final static byte DownwardDiagonal = 52;
    public final static byte UpwardDiagonal = 53;
    public final static byte DiagonalCross = 54;
    
    
    /**
     * Runs once, when the class is initialized, so the registry learns of these constants only
     * after some code first uses PatternStyle.
     */
    static
    {
        // The anonymous PlainEnumInfo subclass fills itself in its instance initializer before the
        // finished object is passed to register; Byte.class matches the byte type of the fields
        // above.
        com.belvovio.signature.internal.compat.office.slides.ms.System.Enum.register(new PlainEnumInfo(PatternStyle.class, Byte.class)
        {
            {
                // Each addConstant call pairs the exact field name with its value widened to a
                // long; -1L here mirrors the (byte) -1 field.
                this.addConstant("NotDefined", -1L);
                this.addConstant("Unknown", 0L);
                this.addConstant("Percent05", 1L);
                this.addConstant("Percent10", 2L);
                this.addConstant("Percent20", 3L);
                this.addConstant("Percent25", 4L);
                this.addConstant("Percent30", 5L);
                this.addConstant("Percent40", 6L);
                this.addConstant("Percent50", 7L);
                this.addConstant("Percent60", 8L);
                this.addConstant("Percent70", 9L);
                this.addConstant("Percent75", 10L);
                this.addConstant("Percent80", 11L);
                this.addConstant("Percent90", 12L);
                this.addConstant("DarkHorizontal", 13L);
                this.addConstant("DarkVertical", 14L);
                this.addConstant("DarkDownwardDiagonal", 15L);
                this.addConstant("DarkUpwardDiagonal", 16L);
                this.addConstant("SmallCheckerBoard", 17L);
                this.addConstant("Trellis", 18L);
                this.addConstant("LightHorizontal", 19L);
                this.addConstant("LightVertical", 20L);
                this.addConstant("LightDownwardDiagonal", 21L);
                this.addConstant("LightUpwardDiagonal", 22L);
                this.addConstant("SmallGrid", 23L);
                this.addConstant("DottedDiamond", 24L);
                this.addConstant("WideDownwardDiagonal", 25L);
                this.addConstant("WideUpwardDiagonal", 26L);
                this.addConstant("DashedDownwardDiagonal", 27L);
                this.addConstant("DashedUpwardDiagonal", 28L);
                this.addConstant("NarrowVertical", 29L);
                this.addConstant("NarrowHorizontal", 30L);
                this.addConstant("DashedVertical", 31L);
                this.addConstant("DashedHorizontal", 32L);
                this.addConstant("LargeConfetti", 33L);
                this.addConstant("LargeGrid", 34L);
                this.addConstant("HorizontalBrick", 35L);
                this.addConstant("LargeCheckerBoard", 36L);
                this.addConstant("SmallConfetti", 37L);
                this.addConstant("Zigzag", 38L);
                this.addConstant("SolidDiamond", 39L);
                this.addConstant("DiagonalBrick", 40L);
                this.addConstant("OutlinedDiamond", 41L);
                this.addConstant("Plaid", 42L);
                this.addConstant("Sphere", 43L);
                this.addConstant("Weave", 44L);
                this.addConstant("DottedGrid", 45L);
                this.addConstant("Divot", 46L);
                this.addConstant("Shingle", 47L);
                this.addConstant("Wave", 48L);
                this.addConstant("Horizontal", 49L);
                this.addConstant("Vertical", 50L);
                this.addConstant("Cross", 51L);
                this.addConstant("DownwardDiagonal", 52L);
                this.addConstant("UpwardDiagonal", 53L);
                this.addConstant("DiagonalCross", 54L);
            }
        });
    }

    /**
     * The constructor is private, so the type is used only through its static constants.
     */
    private PatternStyle()
    {
    }
}
