/*
 * Registers Alternate (1) and Winding (2) as the named values of an integer-backed enum when the
 * class loads; the private constructor prevents instances.
 */
package com.belvovio.signature.internal.c.a.s.internal.instructions;

import com.belvovio.signature.internal.c.a.s.ms.System.Enum;

public final class PolyFillMode extends Enum {
    static {
        Enum.register(new Enum.PlainEnumInfo(PolyFillMode.class, Integer.class) {
            {
                this.addConstant("Alternate", 1L);
                this.addConstant("Winding", 2L);
            }
        });
    }

    private PolyFillMode() {}
}
