/*
 * Declares two integer colour-source constants and, when the class loads, registers them under
 * readable names in the shared Enum registry so they can be looked up by name.
 */
package com.belvovio.signature.internal.c.a.i.internal.database;

import com.belvovio.signature.internal.external.cad.core.system.Enum;

public final class ColorSource extends Enum
{
    public final static int DRAW_COLOR = 0;
    public final static int OBJECT_COLOR = 1;

    static
    {
        Enum.register(new Registration());
    }

    private static final class Registration extends Enum.SimpleEnum
    {
        public Registration()
        {
            super(ColorSource.class, Integer.class);
            addConstant("UseDrawColor", (long) DRAW_COLOR);
            addConstant("UseObjectColor", (long) OBJECT_COLOR);
        }
    }

    /**
     * Private, so the class is never instantiated and only holds constants.
     */
    private ColorSource()
    {

    }
}
