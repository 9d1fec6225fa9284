/*
 * Registers four named integer constants, Standard 0, Exact 1, ExactMaxAllowed 2 and SmallObject
 * 3, so allocation type codes can be shown by name, as in the message
 * MemoryAllocators.getAllocator builds for unsupported codes.
 */
package com.belvovio.signature.internal.c.a.s.internal.memory;

import com.belvovio.signature.internal.c.a.s.ms.System.Enum;

public final class AllocationType extends Enum {
    private AllocationType() {
    }

    static {
        Enum.register(new Enum.PlainEnumInfo(AllocationType.class, Integer.class) {
            {
                this.addConstant("Standard", 0L);
                this.addConstant("Exact", 1L);
                this.addConstant("ExactMaxAllowed", 2L);
                this.addConstant("SmallObject", 3L);
            }
        });
    }
}
