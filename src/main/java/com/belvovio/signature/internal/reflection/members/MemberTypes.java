/*
 * Registers named flag values for member kinds with EnumBase in a static initializer, backed by
 * Integer. Each kind is its own power of two, so kinds can be combined with bitwise OR.
 */
package com.belvovio.signature.internal.reflection.members;

import com.belvovio.signature.internal.core.platform.runtime.helpers.EnumBase;
import com.belvovio.signature.internal.c.a.a.g.arrays2.RuntimeTypeMarker;

@RuntimeTypeMarker
public final class MemberTypes extends EnumBase
{
    private MemberTypes()
    {
    }

    static
    {
        register(new EnumBase.EnumDescriptor(MemberTypes.class, Integer.class)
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
                // 191 is 1+2+4+8+16+32+128, so All covers every kind except Custom (64).
                addConstant("All", 191L);
            }
        });
    }
}
