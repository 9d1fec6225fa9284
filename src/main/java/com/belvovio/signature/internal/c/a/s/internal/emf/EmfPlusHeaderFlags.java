/*
 * Registers three Short-typed constants with single-letter names as a flags enum in a static
 * initializer.
 */
package com.belvovio.signature.internal.c.a.s.internal.emf;

import com.belvovio.signature.internal.c.a.s.ms.System.Enum;

final public class EmfPlusHeaderFlags extends Enum {
    private EmfPlusHeaderFlags() {
    }

    static {
        Enum.register(new Enum.FlagsEnumInfo(EmfPlusHeaderFlags.class, Short.class) {
            {
                // Each value is a single distinct bit (14, 12 and 11), so any combination ORs to a
                // unique value; 0x4000 | 0x0800 gives 0x4800.
                addConstant("C", 0x4000);
                addConstant("R", 0x1000);
                addConstant("P", 0x0800);

            }
        });
    }


}
