/*
 * Integer constants for four bitwise operation kinds, registered by name with the shared Enum
 * registry when the class loads; the private constructor means only the constants are used.
 */
package com.belvovio.signature.internal.c.a.i.internal.opentype;

import com.belvovio.signature.internal.core.shared.impl.system.Enum;

final class BitOperation extends Enum {
    public static final int NONE = 0;
    public static final int AND = 1;
    public static final int OR = 2;
    public static final int XOR = 3;


    static {
        // Each constant is registered under its upper-case name, so name lookups through the
        // registry use these exact strings.
        Enum.register(new Enum.SimpleEnum(BitOperation.class, Integer.class) {{
            addConstant("NONE", NONE);
            addConstant("AND", AND);
            addConstant("OR", OR);
            addConstant("XOR", XOR);
        }});
    }


    private BitOperation() {
    }
}
