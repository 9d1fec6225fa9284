/*
 * Weekly repetition whose cursor is built from the calendar and duration alone, while its
 * validator also takes the interval and the weekDays value.
 */
package com.belvovio.signature.internal.c.a.t;

public class WeeklyRepetition extends WeeklyRepetitionBase {

    /**
     * Stays 0 until setWeekDays is called.
     */
    private int weekDays;

    @Override
    CalendarCursor createCalculator(Calendar calendar, Duration duration) {
        return new WeeklyCursor(calendar, duration.Clone());
    }

    @Override
    OccurrenceTimes createValidator(Calendar calendar) {
        return new WeeklyValidator(calendar, getRepetitionInterval(), getWeekDays());
    }

    public final int getWeekDays() {
        return weekDays;
    }

    public final void setWeekDays(int value) {
        weekDays = value;
    }
}
