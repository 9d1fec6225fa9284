/*
 * Registers four named integer constants with the Enum registry when the class loads, from
 * NotDefined = 0 up to crDes = 3. The private constructor means the class is only used through
 * that registry and is never instantiated.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.Enum;

/**
 Cross-reference kind
 */
public final class CrossRefKind extends Enum {

    private CrossRefKind() {
    }

    static {
        Enum.register(new Enum.PlainEnumInfo(CrossRefKind.class, Integer.class){{
            addConstant("NotDefined", 0L);
            addConstant("crSelf", 1L);
            addConstant("crCh", 2L);
            addConstant("crDes", 3L);
        }});
    }
}
