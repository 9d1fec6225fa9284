package com.belvovio.signature.internal.c.a.t;

import com.belvovio.signature.internal.c.a.t.private_.ms.System.DateTime2;
import com.belvovio.signature.internal.c.a.t.private_.ms.System.Objects2;
import com.belvovio.signature.internal.c.a.t.private_.ms.System.TimeSpan2;

import java.util.Date;

/**
 Represents part of task schedule.

 */
public class SplitPart {
    /**
     Instance of finish date

     */
    private DateTime2 finishHolder = new DateTime2();
    /**
     Instance of start date

     */
    private DateTime2 startHolder = new DateTime2();

    /**
     Creates new instance of class

     @param start  start date
     @param finish finish date
     */
    SplitPart(DateTime2 start, DateTime2 finish) {
        setStartValue(start.copy());
        setFinishValue(finish.copy());
    }

    /**
     Indicates whether the specified Object is equal to the current Object.

     @param obj Object to compare with the current Object.
     @return true if the specified Object is equal to the current Object, otherwise false.
     */
    @Override
    public boolean equals(Object obj) {
        if (Objects2.referenceEquals(this, obj))
            return true;

        boolean b;
        SplitPart p = com.belvovio.signature.internal.c.a.t.private_.lang.Operators.as(obj, SplitPart.class);
        if (p != null)
            b = DateTime2.areEqual(getStartValue(), p.getStartValue())
                    && DateTime2.areEqual(getFinishValue(), p.getFinishValue());
        else
            b = false;

        return b;
    }

    /**
     Finish date of part

     */
    public final Date getFinish() {
        return DateTime2.toDate(getFinishValue());
    }

    /**
     Finish date of part

     */
    final void setFinishValue(DateTime2 value) {
        finishHolder = value.copy();
    }

    DateTime2 getFinishValue() {
        return finishHolder.copy();
    }

    /**
     Start date of split part


     @see SplitPart
     */
    public final Date getStart() {
        return DateTime2.toDate(getStartValue());
    }

    /**
     Start date of part


     @see SplitPart
     */
    final void setStartValue(DateTime2 value) {
        startHolder = value.copy();
    }

    DateTime2 getStartValue() {
        return startHolder.copy();
    }

    /**
     Gets the work between start and finish of the split part from the given calendars

     @param workTimeCalendar    calendar the work is computed with
     @param nonWorkTimeCalendar second calendar passed to the computation
     */
    final TimeSpan2 computeDuration(Calendar workTimeCalendar, Calendar nonWorkTimeCalendar) {
        return workTimeCalendar.getWorkBetween(getStartValue().copy(), getFinishValue().copy(),
                nonWorkTimeCalendar);
    }

    /**
     Returns a hash code for this part.

     @return An integer value that specifies a hash value for this part.
     */
    @Override
    public int hashCode() {
        return 31 * getStartValue().hashCode() + getFinishValue().hashCode();
    }

    /**
     Indicates start of split part is the minimal date value

     @return A true value if start of split part is the minimal date value otherwise false.
     */
    final boolean isStartUnset() {
        return DateTime2.areEqual(getStartValue(), DateTime2.MIN_VALUE);
    }
}
