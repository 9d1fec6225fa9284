/*
 * Registers six named font-style values with EnumBase. The non-zero values are the distinct powers
 * of two 1, 2, 4, 8 and 16, so they can be combined with OR as ints, for example BOLD | UNDERLINE
 * is 5, while REGULAR is 0 with no bit set.
 */
package com.belvovio.signature.internal.c.a.pd.internal.clipping;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

public final class FontStyle2 extends EnumBase
{
    static
    {
        register(new EnumDefinition(FontStyle2.class, Integer.class)
        {
            {
                addConstant("Regular", REGULAR);
                addConstant("Bold", BOLD);
                addConstant("Italic", ITALIC);
                addConstant("Underline", UNDERLINE);
                addConstant("Strikeout", STRIKEOUT);
                addConstant("DoubleStrikeout", DOUBLE_STRIKEOUT);
            }
        });
    }


    public final static int REGULAR = 0;
    public final static int BOLD = 1;
    public final static int ITALIC = 2;
    public final static int UNDERLINE = 4;
    public final static int STRIKEOUT = 8;
    public final static int DOUBLE_STRIKEOUT = 16;


    /**
     * Private, so the class only holds constants.
     */
    private FontStyle2()
    {
    }
}
