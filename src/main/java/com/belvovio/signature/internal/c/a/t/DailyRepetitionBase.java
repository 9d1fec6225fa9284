package com.belvovio.signature.internal.c.a.t;

import com.belvovio.signature.internal.c.a.t.private_.ms.System.ArgumentOutOfRangeException;

/**
 * Specifies the recurrence details when the schedule repeats every day.
 */
public abstract class DailyRepetitionBase implements RecurrenceCalculatorProvider, RecurrenceValidatorProvider {

    private int repetitionInterval;

    protected DailyRepetitionBase() {
        setRepetitionInterval(1);
    }

    /**
     * Gets instance of the Calendarcursor class, which calculates each successive recurrence.
     *
     * @param calendar  The calendar for calculating recurrences.
     * @param timeUnits Specifies the time spans of a time of day that are considered as counting unit intervals.
     * @return The calendar cursor, which calculates each successive recurrence.
     */
    @Override
    public final CalendarCursor getCalculator(Calendar calendar, Duration timeUnits) {
        return createCalculator(calendar, timeUnits.Clone());
    }

    abstract CalendarCursor createCalculator(Calendar calendar, Duration timeUnits);

    abstract Calendar createDefaultCalendar();

    /**
     * Represents a positive interval in days between successive recurrences that defines the frequency of daily recurrences.
     * A schedule recurs every given number of days. For example, if the interval is 3, the schedule recurs every 3 days
     * between the start datetime and the end of the recurrence range. The default interval is 1.
     */
    public final int getRepetitionInterval() {
        return repetitionInterval;
    }

    public final void setRepetitionInterval(int value) {
        if (value <= 0) {
            throw new ArgumentOutOfRangeException(StringDecoder.decode(new byte[] {}),
                    StringDecoder.decode(new byte[] {}));
        }

        repetitionInterval = value;
    }

    /**
     * Gets the Occurrencetimes class containing a collection of start date times of every recurrence.
     *
     * @param range Limits the returned OccurrenceTimes object by time span.
     * @return The OccurrenceTimes object, that contains a collection of start date times of every recurrence.
     */
    @Override
    public final OccurrenceTimes getValidator(Calendar range) {
        return createValidator(range);
    }

    abstract OccurrenceTimes createValidator(Calendar range);
}
