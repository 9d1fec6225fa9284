/*
 * Registers four int codes for a direction, RIGHT 0, LEFT 1, UP 2 and DOWN 3, with EnumBase in a
 * static initializer under the names given to add.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cgm;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

public final class Direction2
        extends EnumBase
{
    public static final int RIGHT = 0;
    public static final int LEFT = 1;
    public static final int UP = 2;
    public static final int DOWN = 3;

    static {
        EnumBase.register(new NestedClass());
    }

    /**
     * Private; the class only holds constants.
     */
    private Direction2()
    {
    }

    private static class NestedClass
            extends EnumBase.EnumDefinition
    {
        NestedClass()
        {
            super(Direction2.class, Integer.class);
            add("RIGHT", 0L);
            add("LEFT", 1L);
            add("UP", 2L);
            add("DOWN", 3L);
        }
    }
}
