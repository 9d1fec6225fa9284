/*
 * A daily repetition that counts work days only. It builds a DailyWorkCalendarCursor and a
 * DailyWorkOccurrenceTimes validator.
 */
package com.belvovio.signature.internal.c.a.t;

/**
 * Provides access to the work days pattern values.
 */
public class DailyWorkRepetition extends DailyRepetitionBase {

    @Override
    CalendarCursor createCalculator(Calendar calendar, Duration timeUnits) {
        return new DailyWorkCalendarCursor(calendar, timeUnits.Clone());
    }

    @Override
    Calendar createDefaultCalendar() {
        // DailyRecurrencePattern.adjustCalendar uses this standard calendar when it is given a
        // null calendar.
        return Calendar.createStandardCalendar();
    }

    @Override
    OccurrenceTimes createValidator(Calendar range) {
        return new DailyWorkOccurrenceTimes(range, getRepetitionInterval());
    }

}
