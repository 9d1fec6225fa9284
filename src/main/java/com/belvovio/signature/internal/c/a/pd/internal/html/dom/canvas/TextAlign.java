/*
 * Registers the five text-alignment codes 0 to 4 with EnumBase under Integer, pairing each name
 * with its number. The int constants and the addConstant values must stay equal, since both
 * describe the same codes.
 */
package com.belvovio.signature.internal.c.a.pd.internal.html.dom.canvas;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

public final class TextAlign extends EnumBase {
    public static final int Start = 0;
    public static final int End = 1;
    public static final int Left = 2;
    public static final int Right = 3;
    public static final int Center = 4;
        private TextAlign()
    {
    }

    static {
        EnumBase.register(new EnumDefinition(TextAlign.class, Integer.class) {{
            addConstant("Start", 0L);
            addConstant("End", 1L);
            addConstant("Left", 2L);
            addConstant("Right", 3L);
            addConstant("Center", 4L);
        }});
    }
}
