/*
 * Converts a DurationModel into a TimeSpan and back, folding weeks into days.
 */
package com.belvovio.signature.internal.c.a.e;

import com.belvovio.signature.internal.c.a.e.system.TimeSpan;

/// <summary>
/// Represents duration of time from named instant or between two time scale entities.
/// </summary>
public class ReminderDuration {
    private TimeSpan span;


    ReminderDuration(DurationModel duration) {

        this.span = new TimeSpan();
        ArgumentValidator.checkNotNull(duration, StringDecoder.decode(new byte[]{}));
        // A non-zero week count replaces all other fields, so 2 weeks becomes a 14-day span and
        // any days or hours in the model are dropped.
        if (duration.getWeeks() != 0) {
            this.span = new TimeSpan(duration.getWeeks() * 7, 0, 0, 0);
        } else {
            this.span = new TimeSpan(duration.getDays(),
                    duration.getHours(),
                    duration.getMinutes(),
                    duration.getSeconds());
        }
    }


    /**
     * Weeks never come back out: a model built from 2 weeks returns as 14 days.
     */
    final DurationModel toModel() {
        int days = this.span.getDays();
        int hours = this.span.getHours();
        int minutes = this.span.getMinutes();
        int seconds = this.span.getSeconds();
        return new DurationModel(days, hours, minutes, seconds);
    }
}
