/*
 * Declares five quality codes as int constants and registers each one under its display name with
 * the EnumBase registry in a static initializer.
 */
package com.belvovio.signature.internal.c.a.pd.internal.printing;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.SerializableMarker;

@SerializableMarker
public final class PrintQuality2 extends EnumBase
{

/**
 * These are compile-time constants, so they are inlined here and already hold their values even
 * though they are declared below.
 */
static
{
    register(new EnumDefinition(PrintQuality2.class, Integer.class)
    {
        {

            this.addValue("Custom", (long)CUSTOM);
            this.addValue("Draft", (long)DRAFT);
            this.addValue("High", (long)HIGH);
            this.addValue("Low", (long)LOW);
            this.addValue("Medium", (long)MEDIUM);
        }
    });
};
public static final int CUSTOM = 0;
public static final int DRAFT = -1;
public static final int HIGH = -4;
public static final int LOW = -2;
public static final int MEDIUM = -3;

private PrintQuality2()
{
}
}
