/*
 * Models one day type of a working calendar: a type number, a working flag, a from/to date pair
 * and an ordered collection of working-time spans. Hours come from summing each span's to minus
 * from. Calling setDayWorking(false) empties the spans, so code that sets both the flag and the
 * spans must set the flag first, as deepClone does. The static helpers build a working day with
 * two four-hour spans, 8 to 12 and 13 to 17. Equality compares type, flag, dates and spans in
 * order.
 */
package com.belvovio.signature.internal.c.a.t;

import com.belvovio.signature.internal.components.office.project.private_.Collections.Generic.List;
import com.belvovio.signature.internal.components.office.project.private_.helpers.TypeHelper;
import com.belvovio.signature.internal.components.office.project.private_.ms.System.BooleanHelper;
import com.belvovio.signature.internal.components.office.project.private_.ms.System.DateTime2;
import com.belvovio.signature.internal.components.office.project.private_.ms.System.DisposableIterator;
import com.belvovio.signature.internal.components.office.project.private_.ms.System.EnumHelper;
import com.belvovio.signature.internal.components.office.project.private_.ms.System.TimeSpan2;

import java.util.Date;
import java.util.Iterator;

public class WeekDay {
    private DateTime2 fromDate;
    private DateTime2 toDate;
    private int dayType;
    private boolean dayWorking;
    private WorkingTimeCollection workingTimes;

    /**
     * Leaves dayWorking false and the span collection empty until spans are added. The type can
     * only be set by the constructors and deepClone, since setDayType is private.
     */
    public WeekDay(int dateType) {
        this(new List<WorkingTime>());
        setDayType(dateType);
    }

    /**
     * dayWorking becomes true only when the given list holds at least one span. The collection
     * made by the delegated constructor is replaced by one built from this list.
     */
    public WeekDay(int dateType, java.util.List<WorkingTime> workingTimes) {
        this(dateType);
        this.workingTimes = new WorkingTimeCollection(List.fromJavaList(workingTimes));
        this.dayWorking = workingTimes.size() > 0;
    }

    public WeekDay() {
        fromDate = new DateTime2();
        toDate = new DateTime2();
        workingTimes = new WorkingTimeCollection();
    }

    private WeekDay(Iterable<WorkingTime> workingTimes) {
        fromDate = new DateTime2();
        toDate = new DateTime2();
        this.workingTimes = new WorkingTimeCollection(workingTimes);
    }

    /**
     * Shifts a zero-based weekday index up by one, so 0 becomes day type 1 and 6 becomes 7.
     */
    public static int castToDayType(int weekDay) {
        return weekDay + 1;
    }

    public static WeekDay createDefaultWorkingDay(int dayType) {
        WeekDay weekDay = new WeekDay(dayType);

        setDefaultWorkingTime(weekDay);

        return weekDay;
    }

    public final WeekDay deepClone() {
        WeekDay clone = new WeekDay(new List<WorkingTime>());
        clone.setDayType(this.getDayType());
        // The flag is copied before any spans are added, because setDayWorking(false) clears the
        // collection and would drop spans added earlier on a non-working day. Each span is rebuilt
        // from copies of its from and to values.
        clone.setDayWorking(this.getDayWorking());
        clone.setFromDateTime(this.getFromDateTime().copy());
        clone.setToDateTime(this.getToDateTime().copy());

        Iterator iterator = this.getWorkingTimes().iterator();
        try {
            while (iterator.hasNext()) {
                WorkingTime item = (WorkingTime) iterator.next();

                WorkingTime workingTimeClone = new WorkingTime(item.getFromSpan().copy(), item.getToSpan().copy());

                clone.getWorkingTimes().addAndRefresh(workingTimeClone);
            }
        } finally {
            // The iterator is disposed here when it is a DisposableIterator, even if copying a
            // span throws.
            if (TypeHelper.isInstance(iterator, DisposableIterator.class)) {
                ((DisposableIterator) iterator).dispose();
            }
        }

        return clone;
    }

    @Override
    public boolean equals(Object obj) {
        WeekDay weekDay = TypeHelper.tryCast(obj, WeekDay.class);
        if (weekDay == null) {
            return false;
        }

        boolean result = true;

        if (!EnumHelper.areEqual(DayType.class, weekDay.getDayType(), DayType.class, this.getDayType()))
            return false;
        else if (!BooleanHelper.areEqual(weekDay.getDayWorking(), this.getDayWorking()))
            return false;
        else if (!weekDay.getFromDateTime().equals(this.getFromDateTime().copy())) {
            return false;
        } else if (!weekDay.getToDateTime().equals(this.getToDateTime().copy())) {
            return false;
        } else if (weekDay.getWorkingTimes().size() == this.getWorkingTimes().size()) {
            for (int i = 0; i < this.getWorkingTimes().size(); i++) {
                if (!weekDay.getWorkingTimes().getItemAt(i).equals(this.getWorkingTimes().getItemAt(i))) {
                    return false;
                }
            }
        } else {
            result = false;
        }

        return result;
    }

    public final int getDayType() {
        return dayType;
    }

    private void setDayType(int value) {
        dayType = value;
    }

    public final boolean getDayWorking() {
        return dayWorking;
    }

    public final void setDayWorking(boolean value) {
        dayWorking = value;
        // Turning the flag off drops every span. Turning it on keeps the existing spans and adds
        // none.
        if (!dayWorking) {
            workingTimes.clear();
        }
    }

    public final Date getFromDate() {
        return DateTime2.toDate(getFromDateTime());
    }

    public final void setFromDate(Date value) {
        setFromDateTime(DateTime2.fromDate(value));
    }

    DateTime2 getFromDateTime() {
        return fromDate.copy();
    }

    void setFromDateTime(DateTime2 value) {
        fromDate = value.copy();
    }

    public final Date getToDate() {
        return DateTime2.toDate(getToDateTime());
    }

    public final void setToDate(Date value) {
        setToDateTime(DateTime2.fromDate(value));
    }

    DateTime2 getToDateTime() {
        return toDate.copy();
    }

    void setToDateTime(DateTime2 value) {
        toDate = value.copy();
    }

    /**
     * Adds to minus from for each span, in hours. The default day gives 4 + 4 = 8.0, and a day
     * with no spans gives 0.0.
     */
    final double getTotalHours() {
        double result = 0.0;
        Iterator iterator = getWorkingTimes().iterator();
        try {
            while (iterator.hasNext()) {
                WorkingTime item = (WorkingTime) iterator.next();
                result = result + (DateTime2.subtract(item.getToSpan(), item.getFromSpan())).getTotalHours();
            }
        } finally {
            if (TypeHelper.isInstance(iterator, DisposableIterator.class)) {
                ((DisposableIterator) iterator).dispose();
            }
        }
        return result;
    }

    /**
     * Unlike getTotalHours, this goes through getWorkingTimeSpan, so a day whose spans sum to zero
     * reports the hours of emptyRangeSpan.
     */
    public final double getWorkingTime() {
        return TimeSpan2.toHours(getWorkingTimeSpan());
    }

    TimeSpan2 getWorkingTimeSpan() {
        // result is overwritten in place by copyTo below, so it starts from a copy of ZERO rather
        // than the shared constant.
        TimeSpan2 result = TimeSpan2.ZERO.copy();
        Iterator iterator = getWorkingTimes().iterator();
        try {
            while (iterator.hasNext()) {
                WorkingTime item = (WorkingTime) iterator.next();
                result.add(DateTime2.subtract(item.getToSpan(), item.getFromSpan()).copy()).copyTo(result);
            }
        } finally {
            if (TypeHelper.isInstance(iterator, DisposableIterator.class)) {
                ((DisposableIterator) iterator).dispose();
            }
        }

        // working times exist but add up to zero length
        if ((result.getTicks() == 0) && (getWorkingTimes().size() > 0)) {
            TimeSpanConstants.emptyRangeSpan.copyTo(result);
        }
        return result;
    }

    public final WorkingTimeCollection getWorkingTimes() {
        return workingTimes;
    }

    @Override
    public int hashCode() {
        // Mixes day type, both dates and each span in order using the usual 17 and 31 factors.
        // dayWorking is left out, which still gives equal days equal codes, since equals checks
        // every field used here.
        int code = 17;
        code = (code * 31) + EnumHelper.hashCodeOf(getDayType());
        code = (code * 31) + getFromDateTime().hashCode();
        code = (code * 31) + getToDateTime().hashCode();

        for (int i = 0; i < getWorkingTimes().size(); i++) {
            code = (code * 31) + getWorkingTimes().getItemAt(i).hashCode();
        }

        return code;
    }

    /**
     * Appends the two spans instead of replacing existing ones, then sets the flag true, which
     * clears nothing. Both spans sit on the same year 1 date and differ only in hours, so each one
     * measures four hours.
     */
    public static void setDefaultWorkingTime(WeekDay weekDay) {
        WorkingTime beforeBrackWorkingTime = new WorkingTime(new DateTime2(1, 1, 1, 8, 0, 0, 0), new DateTime2(1, 1, 1, 12, 0, 0, 0));
        WorkingTime afterBrackWorkingTime = new WorkingTime(new DateTime2(1, 1, 1, 13, 0, 0, 0), new DateTime2(1, 1, 1, 17, 0, 0, 0));

        weekDay.getWorkingTimes().addAndRefresh(beforeBrackWorkingTime);
        weekDay.getWorkingTimes().addAndRefresh(afterBrackWorkingTime);

        weekDay.setDayWorking(true);
    }
}
