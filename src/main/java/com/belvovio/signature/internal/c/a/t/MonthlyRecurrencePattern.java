/*
 * Delegates each step of a monthly recurrence to its MonthlyRepetitionBase: the schedule cursor,
 * the default calendar and the occurrence validator all come from the repetition object.
 * setRepetition must therefore be called before any of them, or a NullPointerException follows.
 */
package com.belvovio.signature.internal.c.a.t;

/**
 * The monthly recurrence pattern class.
 */
public class MonthlyRecurrencePattern extends RecurrencePatternBase
{
    private MonthlyRepetitionBase repetition;

    @Override
    CalendarCursor buildSchedule(Calendar baseCalendar, Duration repetitionLimitation)
    {
        // The limitation is passed as a clone, and getCalculator clones it again before building
        // the cursor.
        return getRepetition().getCalculator(baseCalendar, repetitionLimitation.Clone());
    }

    @Override
    Calendar adjustCalendar(Calendar baseCalendar)
    {
        // A null base calendar is replaced by the repetition's calendar, in which every day is a
        // working day. A calendar that is supplied is returned unchanged.
        Calendar adjustedCalendar = baseCalendar;
        if (adjustedCalendar == null)
        {
            adjustedCalendar = getRepetition().createCalendar();
        }

        return adjustedCalendar;
    }

    /**
     * Gets recurrence parameters.
     */
    public final MonthlyRepetitionBase getRepetition()
    {
        return repetition;
    }

    /**
     * Sets recurrence parameters.
     */
    public final void setRepetition(MonthlyRepetitionBase value)
    {
        repetition = value;
    }

    @Override
    OccurrenceTimes computeOccurrenceTimesFrom(Calendar baseCalendar)
    {
        return getRepetition().getValidator(baseCalendar);
    }
}
