/*
 * Base for monthly repetition kinds. It holds a positive repetition interval and supplies the
 * cursor, the default calendar and the validator that MonthlyRecurrencePattern requests.
 * Subclasses provide only createValidator, and getValidator forwards to it.
 */
package com.belvovio.signature.internal.c.a.t;

import com.belvovio.signature.internal.c.a.t.private_.ms.System.ArgumentOutOfRangeException;

public abstract class MonthlyRepetitionBase implements RecurrenceCalculatorProvider,
                                                      RecurrenceValidatorProvider
{
    private int repetitionInterval;

    protected MonthlyRepetitionBase()
    {
        // The interval starts at 1, the smallest value the setter accepts.
        setRepetitionInterval(1);
    }

    /**
     * Provides a calculator instance (see {@link CalendarCursor}) for the given calendar
     * and {@code repetitionLimitation}.
     */
    @Override
    public final CalendarCursor getCalculator(Calendar calendar, Duration repetitionLimitation)
    {
        // Every subclass gets the same MonthlyCalendarCursor kind, built on a clone of the
        // limitation.
        return new MonthlyCalendarCursor(calendar, repetitionLimitation.Clone());
    }

    final Calendar createCalendar()
    {
        return Calendar.createAllDaysWorkingCalendar();
    }

    public final int getRepetitionInterval()
    {
        return repetitionInterval;
    }

    /**
     * Sets a positive repetition interval.
     */
    public final void setRepetitionInterval(int value)
    {
        // Zero and negative values throw ArgumentOutOfRangeException and leave the previous
        // interval in place. For example, 0 fails, while 1 and 3 are stored.
        if (value <= 0)
        {
            throw new ArgumentOutOfRangeException(StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}));
        }

        repetitionInterval = value;
    }

    @Override
    public final OccurrenceTimes getValidator(Calendar baseCalendar)
    {
        return createValidator(baseCalendar);
    }

    /**
     * Package-private hook that each subclass implements to build the OccurrenceTimes for the base
     * calendar.
     */
    abstract OccurrenceTimes createValidator(Calendar baseCalendar);
}
