package com.belvovio.signature.internal.c.a.t;

import com.belvovio.signature.internal.c.a.t.private_.ms.System.ArgumentOutOfRangeException;

public class ByYearDayRepetition extends YearlyRepetitionBase {
    private int dayPosition;

    /**
     * Initializes a new instance of the ByYearDayRepetition class
     */
    public ByYearDayRepetition() {
        this.setMonth(0);
        this.setDayPosition(1);
    }

    /**
     * Meant with Month property to identify the day to repeat
     */
    public final int getDayPosition() {
        return dayPosition;
    }

    /**
     * Meant with Month property to identify the day to repeat
     */
    public final void setDayPosition(int value) {
        if (value < 1 || value > 31) {
            throw new ArgumentOutOfRangeException(StringDecoder.a(new byte[]{}), StringDecoder.a(new byte[]{}));
        }

        this.dayPosition = value;
    }

    private int month;

    public final int getMonth() {
        return month;
    }

    public final void setMonth(int value) {
        this.month = value;
    }

    /**
     * Implements interface method
     *
     * @param repetitionFrom Starting location
     * @return Interface instance
     */
    @Override
    RepetitionSequence createRepetition(Calendar repetitionFrom) {
        return new YearDaySequence(repetitionFrom, this.dayPosition, this.getMonth());
    }
}
