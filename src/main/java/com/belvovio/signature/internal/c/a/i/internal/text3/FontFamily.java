/*
 * Registers three font family codes, 0 to 2, with the enum registry under the names Serif,
 * SansSerif and Monospace, matching the int constants declared here.
 */
package com.belvovio.signature.internal.c.a.i.internal.text3;

import com.belvovio.signature.internal.c.a.i.system.Enum;

public final class FontFamily extends Enum
{
    public static final int SERIF = 0;
    public static final int SANS_SERIF = 1;
    public static final int MONOSPACE = 2;

    static {
        Enum.register(new Enum.SimpleEnum(FontFamily.class, Integer.class) {{
            this.addConstant("Serif", 0L);
            this.addConstant("SansSerif", 1L);
            this.addConstant("Monospace", 2L);
        }});
    }
}
