/*
 * Registers the member kinds as a flags enumeration whose values are distinct single bits, so
 * kinds can be combined with bitwise OR.
 */
package com.belvovio.signature.internal.c.a.s.internal.reflect;

import com.belvovio.signature.internal.c.a.s.ms.System.Enum;

public final class MemberTypes extends Enum
{
    static
    {

        register(new FlagsEnumInfo(MemberTypes.class, Integer.class)
        {
            {
                addConstant("Constructor", 1L);
                addConstant("Event", 2L);
                addConstant("Field", 4L);
                addConstant("Method", 8L);
                addConstant("Property", 16L);
                addConstant("TypeInfo", 32L);
                addConstant("Custom", 64L);
                addConstant("NestedType", 128L);
                // 191 is 1+2+4+8+16+32+128, the OR of every kind except Custom (64).
                addConstant("All", 191L);
            }
        });
    }

    private MemberTypes()
    {
    }
}
