package com.belvovio.signature.internal.c.a.t;

/// <summary>
/// To specify complex frequencies such as "Yearly on the third Thursday of 5th month" or "Yearly on the last Friday of 3rd month",
/// use the ByYearWeekDayRepetition type
/// </summary>
public class ByYearWeekDayRepetition extends YearlyRepetitionBase {
    /**
     * Initializes a new instance of the ByYearWeekDayRepetition class
     */
    public ByYearWeekDayRepetition() {
        this.setWeekDay(1);
        this.setMonth(0);
        this.setPosition(1);
    }

    /**
     * Meant together with WeekDay property
     * to specify the day of year to repeat.
     */
    private int month;

    public final int getMonth() {
        return month;
    }

    public final void setMonth(int value) {
        month = value;
    }

    /**
     * Meant together with WeekDay property
     * to specify the day of year to repeat
     */
    private int position;

    public final int getPosition() {
        return position;
    }

    public final void setPosition(int value) {
        position = value;
    }

    /**
     * Implements interface method
     *
     * @param repetitionFrom Starting location
     * @return Interface instance
     */
    @Override
    RepetitionSequence createRepetition(Calendar repetitionFrom) {
        return new YearWeekDaySequence(repetitionFrom, this.getPosition(), this.getWeekDay(),
                this.getMonth());
    }

    private int weekDay;

    public final int getWeekDay() {
        return weekDay;
    }

    public final void setWeekDay(int value) {
        weekDay = value;
    }
}
