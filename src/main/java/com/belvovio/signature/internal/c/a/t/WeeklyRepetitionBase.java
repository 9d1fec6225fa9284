/*
 * Base for weekly repetitions: the final public getCalculator and getValidator pass straight to
 * the abstract create methods. The repetition interval defaults to 1 and is kept positive.
 */
package com.belvovio.signature.internal.c.a.t;

import com.belvovio.signature.internal.components.office.project.private_.ms.System.ArgumentOutOfRangeException;

public abstract class WeeklyRepetitionBase implements RecurrenceCalculatorProvider, RecurrenceValidatorProvider {

    private int repetitionInterval;

    protected WeeklyRepetitionBase() {
        setRepetitionInterval(1);
    }

    @Override
    public final CalendarCursor getCalculator(Calendar calendar, Duration duration) {
        return createCalculator(calendar, duration.Clone());

    }

    abstract CalendarCursor createCalculator(Calendar calendar, Duration duration);

    final Calendar getDefaultCalendar() {
        // Builds a new all-days-working calendar on each call.
        return Calendar.createAllDaysWorkingCalendar();
    }

    public final int getRepetitionInterval() {
        return repetitionInterval;
    }

    public final void setRepetitionInterval(int value) {
        // Zero or a negative value throws ArgumentOutOfRangeException before the field changes, so
        // the interval keeps its last valid value.
        if (value <= 0) {
            throw new ArgumentOutOfRangeException(StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}));

        }
        repetitionInterval = value;

    }

    @Override
    public final OccurrenceTimes getValidator(Calendar calendar) {
        return createValidator(calendar);
    }

    abstract OccurrenceTimes createValidator(Calendar calendar);
}
