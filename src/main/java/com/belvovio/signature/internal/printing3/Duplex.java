/*
 * Registers four named integer codes for duplex modes with the shared Enum registry when the class
 * loads, and exposes the same numbers as int constants. Each name in the static block must keep
 * the number of the constant that shares its name.
 */
package com.belvovio.signature.internal.printing3;

import com.belvovio.signature.internal.c.a.i.system.SerializableAttribute;

@SerializableAttribute
public final class Duplex extends com.belvovio.signature.internal.c.a.i.system.Enum {

    static {
        // Enum registration
        com.belvovio.signature.internal.c.a.i.system.Enum.register(new com.belvovio.signature.internal.c.a.i.system.Enum.SimpleEnum(Duplex.class, Integer.class) {
            {
                addConstant("Default", -1L);
                addConstant("Horizontal", 3L);
                addConstant("Simplex", 1L);
                addConstant("Vertical", 2L);
            }
        });
    }

    public final static int DEFAULT = -1;
    public final static int HORIZONTAL = 3;
    public final static int SIMPLEX = 1;
    public final static int VERTICAL = 2;
}
