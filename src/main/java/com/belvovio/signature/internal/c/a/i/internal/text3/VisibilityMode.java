/*
 * Registers three visibility codes, 0 to 2, with the enum registry under the names None, Show and
 * Hide, matching the int constants declared here.
 */
package com.belvovio.signature.internal.c.a.i.internal.text3;

import com.belvovio.signature.internal.c.a.i.system.Enum;

public final class VisibilityMode extends Enum
{
    public static final int NONE = 0;
    public static final int SHOW = 1;
    public static final int HIDE = 2;

    static {
        Enum.register(new Enum.SimpleEnum(VisibilityMode.class, Integer.class) {{
            this.addConstant("None", 0L);
            this.addConstant("Show", 1L);
            this.addConstant("Hide", 2L);
        }});
    }
}
