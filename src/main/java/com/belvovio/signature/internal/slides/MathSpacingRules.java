package com.belvovio.signature.internal.slides;

/**
 * Spacing rules between lines.
 */
public final class MathSpacingRules extends com.belvovio.signature.internal.c.a.s.ms.System.Enum
{
    /**
     * Automatically adjusts spacing between lines.
     */
    public static final int SingleSpacingGap = 0;
    /**
     * Sets line spacing to one and a half lines.
     */
    public static final int OneAndHalfSpacingGap = 1;
    /**
     * Sets line spacing to double-spaced.
     */
    public static final int DoubleSpacingGap = 2;
    /**
     * Sets the fixed spacing of lines.
     */
    public static final int Exactly = 3;
    /**
     * Uses specified number by which to multiply spacing between lines.
     */
    public static final int Multiple = 4;

    /**
     * Holds only constants and is never instantiated.
     */
    private MathSpacingRules()
    {
    }

    //STATIC CONSTRUCTOR

    static
    {
        {
            // The numbers 0–4 match MathRowSpacingRule one for one. Each name and number must
            // match its field.
            com.belvovio.signature.internal.c.a.s.ms.System.Enum.register(new com.belvovio.signature.internal.c.a.s.ms.System.Enum.PlainEnumInfo(MathSpacingRules.class, Integer.class)
            {
                {
                    addConstant("SingleSpacingGap", 0L);
                    addConstant("OneAndHalfSpacingGap", 1L);
                    addConstant("DoubleSpacingGap", 2L);
                    addConstant("Exactly", 3L);
                    addConstant("Multiple", 4L);
                }
            });
        }
    }
}
