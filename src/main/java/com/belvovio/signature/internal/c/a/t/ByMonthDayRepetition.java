/*
 * Describes a monthly repetition on a fixed day number of the month. It creates a MonthDaySequence
 * from a start calendar, this day and the inherited repetition interval.
 */
package com.belvovio.signature.internal.c.a.t;

import com.belvovio.signature.internal.c.a.t.private_.ms.System.ArgumentOutOfRangeException;

public class ByMonthDayRepetition extends MonthlyRepetitionBase {
    private int dayPosition;

    public ByMonthDayRepetition() {
        // Defaults to the first day of the month.
        this.setDayPosition(1);
    }

    public final int getDayPosition() {
        return dayPosition;
    }

    public final void setDayPosition(int value) {
        // Accepts only 1 through 31, so 0 and 32 throw.
        if (value < 1 || value > 31) {
            throw new ArgumentOutOfRangeException(StringDecoder.a(new byte[]{}), StringDecoder.a(new byte[]{}));
        }

        this.dayPosition = value;
    }

    /// <summary>
    /// Implements interface method
    /// </summary>
    /// <param name="repetitionFrom">Starting location</param>
    /// <returns>Interface instance</returns>
    @Override
    RepetitionSequence createRepetition(Calendar repetitionFrom) {
        return new MonthDaySequence(repetitionFrom, this.getDayPosition(),
                this.getRepetitionInterval());
    }
}
