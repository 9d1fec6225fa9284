/*
 * Defines four font style bit flags as int constants and registers them, under their field names,
 * with the shared enum registry as a flagged enum when the class initializes.
 */
package com.belvovio.signature.internal.c.a.i.internal.gdiplus;

import com.belvovio.signature.internal.array.FlagsAttribute;
import com.belvovio.signature.internal.core.api.graphics.system.Enum;

@FlagsAttribute
public final class FontStyle2 extends Enum {

    /**
     * Each value is a distinct power of two, so styles combine with bitwise OR: bold plus
     * underline gives 1 | 4 = 5.
     */
    public final static int FontStyleBold = 1;
    public final static int FontStyleItalic = 2;
    public final static int FontStyleUnderline = 4;
    public final static int FontStyleStrikeout = 8;

    private FontStyle2() {
    }

    static {
        register(new FlaggedEnum(FontStyle2.class, Integer.class) {
            {
                addConstant("FontStyleBold", FontStyleBold);
                addConstant("FontStyleItalic", FontStyleItalic);
                addConstant("FontStyleUnderline", FontStyleUnderline);
                addConstant("FontStyleStrikeout", FontStyleStrikeout);
            }
        });
    }
}
