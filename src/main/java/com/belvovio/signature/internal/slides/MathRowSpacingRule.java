package com.belvovio.signature.internal.slides;

/**
 * Row spacing rules for math arrays. Only Exactly and Multiple use the RowSpacing value.
 */
public final class MathRowSpacingRule extends com.belvovio.signature.internal.c.a.s.ms.System.Enum
{
    /**
     * The rows of the array will be spaced automatically with offset according to the font height.
     */
    public static final int SingleLineGap = 0;
    /**
     * The rows of the array will be spaced automatically with offset according to one and a half line of the font height.
     */
    public static final int OneAndAHalfLineGap = 1;
    /**
     * The rows of the array will be spaced automatically with offset according to two lines of the font height.
     */
    public static final int TwoLineGap = 2;
    /**
     * The rows of the array will be spaced exactly with offset set by RowSpacing property.
     */
    public static final int Exactly = 3;
    /**
     * The rows of the array will be spaced automatically with offset multiplied by the value of  RowSpacing property according to the font height.
     */
    public static final int Multiple = 4;

    /**
     * Holds only constants and is never instantiated.
     */
    private MathRowSpacingRule()
    {
    }

    //STATIC CONSTRUCTOR

    static
    {
        {
            // The numbers 0–4 match MathSpacingRules one for one. Each name and number must match
            // its field.
            com.belvovio.signature.internal.c.a.s.ms.System.Enum.register(new com.belvovio.signature.internal.c.a.s.ms.System.Enum.PlainEnumInfo(MathRowSpacingRule.class, Integer.class)
            {
                {
                    addConstant("SingleLineGap", 0L);
                    addConstant("OneAndAHalfLineGap", 1L);
                    addConstant("TwoLineGap", 2L);
                    addConstant("Exactly", 3L);
                    addConstant("Multiple", 4L);
                }
            });
        }
    }
}
