/*
 * Defines weekday flags with one bit per day, from Sunday 0x1 to Saturday 0x40, and None as 0, so
 * days combine with bitwise OR; Monday | Friday is 0x22, or 34.
 */
package com.belvovio.signature.internal.c.a.t;

import com.belvovio.signature.internal.components.office.project.private_.ms.System.EnumType;
import com.belvovio.signature.internal.components.office.project.private_.ms.System.FlagsAttribute;

@FlagsAttribute
public final class WeekdayType extends EnumType {
    public static final int None = 0;
    public static final int Sunday = 0x1;
    public static final int Monday = 0x2;
    public static final int Tuesday = 0x4;
    public static final int Wednesday = 0x8;
    public static final int Thursday = 0x10;
    public static final int Friday = 0x20;
    public static final int Saturday = 0x40;

    private WeekdayType() {
    }

    static {
        // A FlagDescriptor registers a named value for None and for each of the seven day bits
        // when the class loads.
        EnumType.register(new FlagDescriptor(WeekdayType.class, Integer.class) {{
            addNamedValue(StringDecoder.decode(new byte[]{}), 0L);
            addNamedValue(StringDecoder.decode(new byte[]{}), 1L);
            addNamedValue(StringDecoder.decode(new byte[]{}), 2L);
            addNamedValue(StringDecoder.decode(new byte[]{}), 4L);
            addNamedValue(StringDecoder.decode(new byte[]{}), 8L);
            addNamedValue(StringDecoder.decode(new byte[]{}), 16L);
            addNamedValue(StringDecoder.decode(new byte[]{}), 32L);
            addNamedValue(StringDecoder.decode(new byte[]{}), 64L);
        }});
    }
}
