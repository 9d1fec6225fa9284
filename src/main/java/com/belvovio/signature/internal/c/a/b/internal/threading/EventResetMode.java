/*
 * Defines two int constants, autoReset 0 and manualReset 1, and registers them by name with
 * EnumBase in a static initializer. The private constructor leaves only the constants in use.
 */
package com.belvovio.signature.internal.c.a.b.internal.threading;

import com.belvovio.signature.internal.arrayutil.EnumBase;

public final class EventResetMode extends EnumBase
{
    public static final int autoReset = 0;
    public static final int manualReset = 1;

    static
    {
        register(new ValueEnumInfo(EventResetMode.class, Integer.class)
        {
            {
                addValue("AutoReset", autoReset);
                addValue("ManualReset", manualReset);
            }
        });
    }

    private EventResetMode()
    {
    }
}
