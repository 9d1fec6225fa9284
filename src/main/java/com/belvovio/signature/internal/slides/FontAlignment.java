package com.belvovio.signature.internal.slides;

/**
 Can be used at a text portion inside a paragraph to specify the text alignment-automatic, top, center, bottom, or baseline.
 */
public final class FontAlignment extends com.belvovio.signature.internal.slides.ms.System.Enum
{
    /**
     Specifies not defined value.
     */
    public static final int Default = -1;
    /**
     Specifies that the alignment for this text portion is determined automatically.
     */
    public static final int Automatic = 0;
    /**
     Specifies that the character will be aligned at the top of the line.
     */
    public static final int Top = 1;
    /**
     Specifies that the character will be aligned at the middle of the line.
     */
    public static final int Center = 2;
    /**
     Specifies that the character will be aligned at the bottom of the line.
     */
    public static final int Bottom = 3;
    /**
     Specifies that the character will be aligned at the baseline of the line.
     */
    public static final int Baseline = 4;
    
    static
    {
        // Default is -1, outside the 0 to 4 alignment range, and is registered so the Enum base
        // can still name it.
        com.belvovio.signature.internal.slides.ms.System.Enum.register(new com.belvovio.signature.internal.slides.ms.System.Enum.PlainEnumInfo(FontAlignment.class, Integer.class) {
            {
                this.addConstant("Default", (long)-1);
                this.addConstant("Automatic", (long)0);
                this.addConstant("Top", (long)1);
                this.addConstant("Center", (long)2);
                this.addConstant("Bottom", (long)3);
                this.addConstant("Baseline", (long)4);
            }
        });
    }
    
    /**
     * No instances are made; callers use only the static int constants.
     */
    private FontAlignment()
    {
    }
}
