/*
 * Integer constants 0, 1 and 2 for the None, Execution and Security modes, registered in the
 * static block with those display names.
 */
package com.belvovio.signature.internal.c.a.b.internal.threading;

import com.belvovio.signature.internal.arrayutil.EnumBase;

public final class SecurityContextMode extends EnumBase
{
    public static final int NONE = 0;
    public static final int EXECUTION = 1;
    public static final int SECURITY = 2;

    private SecurityContextMode()
    {
    }

    static
    {
        register(new ValueEnumInfo(SecurityContextMode.class, Integer.class)
        {
            {
                addValue("None", Long.valueOf(0L));
                addValue("Execution", Long.valueOf(1L));
                addValue("Security", Long.valueOf(2L));
            }
        });
    }
}
