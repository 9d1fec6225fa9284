/*
 * Integer constants for three kinds of number value, registered with the shared Enum registry
 * under the names Name, Int and Real.
 */
package com.belvovio.signature.internal.c.a.i.internal.opentype;

import com.belvovio.signature.internal.core.shared.impl.system.Enum;

final class NumberKind extends Enum {
    public static final int NAME = 0;
    public static final int INT = 1;
    public static final int REAL = 2;


    static {
        Enum.register(new Enum.SimpleEnum(NumberKind.class, Integer.class) {{
            addConstant("Name", NAME);
            addConstant("Int", INT);
            addConstant("Real", REAL);
        }});
    }


    private NumberKind() {
    }
}
