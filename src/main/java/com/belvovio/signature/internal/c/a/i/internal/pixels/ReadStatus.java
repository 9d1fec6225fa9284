/*
 * Declares the three read outcomes as int constants 0, 1 and 2. When the class initializes, it
 * registers a definition with the shared Enum registry that maps the names Success, NoMoreData and
 * Failed to those same values.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixels;

/**
 * Read status values.
 */
public final class ReadStatus extends com.belvovio.signature.internal.c.a.i.system.Enum
{
    public static final int SUCCESS = 0;

    public static final int NO_MORE_DATA = 1;

    public static final int FAILED = 2;

    private ReadStatus()
    {
    }

    static
    {
        com.belvovio.signature.internal.c.a.i.system.Enum.register(new ReadStatusDefinition());
    }

    private static final class ReadStatusDefinition extends com.belvovio.signature.internal.c.a.i.system.Enum.SimpleEnum
    {
        ReadStatusDefinition()
        {
            super(ReadStatus.class, Integer.class);
            // These values must stay in step with the int constants above.
            addConstant("Success", 0L);
            addConstant("NoMoreData", 1L);
            addConstant("Failed", 2L);
        }
    }
}
