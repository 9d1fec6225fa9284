/*
 * A daily repetition that counts every calendar day. It builds a DailyCalendarCursor, and it falls
 * back to a calendar where all days are working days.
 */
package com.belvovio.signature.internal.c.a.t;

/**
 * Provides access to the calendar days pattern values.
 */
public class DailyCalendarRepetition extends DailyRepetitionBase {

    @Override
    CalendarCursor createCalculator(Calendar calendar, Duration timeUnits) {
        return new DailyCalendarCursor(calendar, timeUnits.Clone());
    }

    @Override
    Calendar createDefaultCalendar() {
        return Calendar.createAllDaysWorkingCalendar();
    }

    @Override
    OccurrenceTimes createValidator(Calendar range) {
        // The validator is given the current repetition interval, which is read at the moment of
        // the call.
        return new DailyCalendarOccurrenceTimes(range, getRepetitionInterval());
    }
}
