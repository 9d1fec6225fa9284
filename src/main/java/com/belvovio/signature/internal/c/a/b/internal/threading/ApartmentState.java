/*
 * Defines three integer apartment-state constants and, in the static block, registers display
 * names for them with the enum registry: 0 is STA, 1 is MTA and 2 is Unknown.
 */
package com.belvovio.signature.internal.c.a.b.internal.threading;

import com.belvovio.signature.internal.arrayutil.EnumBase;
import com.belvovio.signature.internal.arrayutil.FormatInfoMarker;

@FormatInfoMarker
public final class ApartmentState extends EnumBase
{
    public static final int STA = 0;
    public static final int MTA = 1;
    public static final int UNKNOWN = 2;

    /**
     * The constructor is private because the class only holds constants.
     */
    private ApartmentState()
    {
    }

    static
    {
        register(new ValueEnumInfo(ApartmentState.class, Integer.class)
        {
            {
                addValue("STA", Long.valueOf(0L));
                addValue("MTA", Long.valueOf(1L));
                addValue("Unknown", Long.valueOf(2L));
            }
        });
    }
}
