package com.belvovio.signature.internal.c.a.t;

/// <summary>
/// To specify complex frequencies such as "Monthly on the third Thursday" or "Monthly on the last Friday", use the ByMonthWeekDayRepetition type
/// </summary>
public class ByMonthWeekDayRepetition extends MonthlyRepetitionBase {
    private int position;

    /// <summary>
    /// Initializes a new instance of the ByMonthWeekDayRepetition class
    /// </summary>
    public ByMonthWeekDayRepetition() {
        setPosition(1);
    }

    /// <summary>
    /// Meant with WeekDay property to get a day of month.
    /// </summary>
    public final int getPosition() {
        return position;
    }

    /**
     * Meant with WeekDay property to get a day of month.
     */
    public final void setPosition(int value) {
        position = value;
    }

    /**
     * Implements interface method
     *
     * @param repetitionFrom
     * @return Interface instance
     */
    @Override
    RepetitionSequence createRepetition(Calendar repetitionFrom) {
        return new MonthWeekDaySequence(repetitionFrom, this.getPosition(), this.getWeekDay(),
                this.getRepetitionInterval());
    }

    private int weekDay;

    public final int getWeekDay() {
        return weekDay;
    }

    public final void setWeekDay(int value) {
        weekDay = value;
    }
}
