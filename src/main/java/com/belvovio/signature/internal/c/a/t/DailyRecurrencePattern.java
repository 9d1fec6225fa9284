package com.belvovio.signature.internal.c.a.t;

/**
 * Represents schedule pattern, that repeats the recurrence every day.
 */
public class DailyRecurrencePattern extends RecurrencePatternBase {

    private DailyRepetitionBase repetition;

    public DailyRecurrencePattern() {
        setRepetition(new DailyCalendarRepetition());
        getRepetition().setRepetitionInterval(1);
    }

    @Override
    CalendarCursor buildSchedule(Calendar calendar, Duration timeUnits) {
        return getRepetition().getCalculator(calendar, timeUnits.Clone());
    }

    @Override
    Calendar adjustCalendar(Calendar calendar) {
        Calendar result = calendar;
        if (result == null) {
            result = getRepetition().createDefaultCalendar();
        }

        return result;
    }

    /**
     * Specifies how schedule pattern repeats the recurrence every day. The default object is DailyCalendarRepetition.
     *
     * @return repetition details
     */
    public final DailyRepetitionBase getRepetition() {
        return repetition;
    }

    public final void setRepetition(DailyRepetitionBase value) {
        repetition = value;
    }

    @Override
    OccurrenceTimes computeOccurrenceTimesFrom(Calendar from) {
        return getRepetition().getValidator(from);
    }

}
