/*
 * Declares the calendar-kind codes 0 to 3 as int constants and registers each with Decoder under a
 * display name such as "LunarCalendar"; the registered numbers must stay equal to the constants,
 * and the class cannot be instantiated.
 */
package com.belvovio.signature.internal.c.a.b.internal.calendar;

import com.belvovio.signature.internal.compat.dotnet.runtime.internal.arrayutil.Decoder;

public final class CalendarType extends Decoder {

    public static final int UNKNOWN = 0;
    public static final int SOLAR = 1;
    public static final int LUNAR = 2;
    public static final int LUNISOLAR = 3;

    static {
        Decoder.register(new ValueEnumInfo(CalendarType.class, Integer.class) {
            {
                addValue("Unknown", 0L);
                addValue("SolarCalendar", 1L);
                addValue("LunarCalendar", 2L);
                addValue("LunisolarCalendar", 3L);
            }
        });
    }

    private CalendarType() {
    }
}
