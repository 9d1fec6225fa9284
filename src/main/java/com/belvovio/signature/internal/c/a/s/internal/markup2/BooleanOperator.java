/*
 * Registers an enumeration with the shared Enum registry, mapping five constant names to
 * Integer-backed values 0 through 4, with NotDefined at 0; the private constructor means the class
 * itself is never instantiated.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.Enum;

public final class BooleanOperator extends Enum
{

    private BooleanOperator()
    {
    }

    static 
    {
        Enum.register(new PlainEnumInfo(com.belvovio.signature.internal.c.a.s.internal.markup2.BooleanOperator.class, java.lang.Integer.class) {
            
            {
                addConstant("NotDefined", 0L);
                addConstant("boNone", 1L);
                addConstant("boEqu", 2L);
                addConstant("boGte", 3L);
                addConstant("boLte", 4L);
            }
        });
    }
}
