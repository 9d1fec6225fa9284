/*
 * Declares the three week-rule codes 0 to 2 and registers them with EnumBase together with the
 * names "FirstDay", "FirstFullWeek" and "FirstFourDayWeek".
 */
package com.belvovio.signature.internal.c.a.b.internal.calendar;

import com.belvovio.signature.internal.arrayutil.EnumBase;
import com.belvovio.signature.internal.arrayutil.FormatInfoMarker;

@FormatInfoMarker
public final class CalendarWeekRule extends EnumBase {
    public static final int FIRST_DAY = 0;
    public static final int FIRST_FULL_WEEK = 1;
    public static final int FIRST_FOUR_DAY_WEEK = 2;
    static {
        EnumBase.register(new EnumBase.ValueEnumInfo(CalendarWeekRule.class, Integer.class) {
            {
                addValue("FirstDay", (long) (FIRST_DAY));
                addValue("FirstFullWeek", (long) (FIRST_FULL_WEEK));
                addValue("FirstFourDayWeek", (long) (FIRST_FOUR_DAY_WEEK));
            }
        });
    }
    /**
     * The class holds only constants and a registration, so no instances can be made.
     */
    private CalendarWeekRule() {
    }
}
