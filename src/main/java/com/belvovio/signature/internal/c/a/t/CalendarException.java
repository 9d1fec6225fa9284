package com.belvovio.signature.internal.c.a.t;

import com.belvovio.signature.internal.lib.project.tasks.private_.Collections.Generic.IGenericEnumerable;
import com.belvovio.signature.internal.lib.project.tasks.private_.helpers.Operators;
import com.belvovio.signature.internal.lib.project.tasks.private_.ms.System.ArgumentException;
import com.belvovio.signature.internal.lib.project.tasks.private_.ms.System.DateTime2;
import com.belvovio.signature.internal.lib.project.tasks.private_.ms.System.IDisposable;
import com.belvovio.signature.internal.lib.project.tasks.private_.ms.System.InvalidOperationException;
import com.belvovio.signature.internal.lib.project.tasks.private_.ms.System.Strings;
import com.belvovio.signature.internal.lib.project.tasks.private_.ms.System.TimeSpan2;

import java.util.Date;
import java.util.Iterator;

/// <summary>
/// Represents a calendar exception.
/// </summary>
public final class CalendarException {
    private int type;
    private Calendar parentCalendar;
    private DateTime2 fromRange = new DateTime2();
    private DateTime2 toRange = new DateTime2();
    private String name;
    private DayTypeCollection daysOfWeek;
    private WorkingTimeCollection workingTimes;
    private boolean enteredByOccurrences;
    private int monthItem;
    private int monthPosition;
    private int occurrences;
    private int period;
    private int month;
    private int monthDay;
    private boolean dayWorking;

    /// <summary>
    /// Initializes a new instance of the CalendarException class.
    /// </summary>
    public CalendarException() {
        setPeriod(1);
        setMonth(-1);
        setMonthPosition(-1);
        setDaysOfWeek(new DayTypeCollection());
        setMonthItem(-1);
        setWorkingTimes(new WorkingTimeCollection());
        setName(Strings.EMPTY);
    }

    /// <summary>
    /// Initializes a new instance of the CalendarException class.
    /// </summary>
    CalendarException(WorkingTimeCollection workingTimes) {
        setPeriod(1);
        setMonth(-1);
        setMonthPosition(-1);
        setDaysOfWeek(new DayTypeCollection());
        setMonthItem(-1);
        setWorkingTimes(workingTimes);
        setName(Strings.EMPTY);
    }

    /// <summary>
    /// Checks if a task date belongs to the exception range.
    /// </summary>
    /// <param name="_date">Date to look for.</param>
    /// <returns>true if a task date is included in calendar date
    /// range; otherwise false.</returns>
    public final boolean checkException(Date _date) {
        return this.isExceptionOn(DateTime2.fromJavaDate(_date));
    }

    /// <summary>
    /// Checks if a task date belongs to the exception range.
    /// </summary>
    /// <param name="moment">Date to look for.</param>
    /// <returns>true if a task date is included in calendar date range;
    /// otherwise false.</returns>
    boolean isExceptionOn(DateTime2 moment) {
        if (DateTime2.isGreaterThan(this.getFromRange().getDate(),
                moment.getDate())
                || DateTime2.isGreaterThan(moment.getDate(),
                this.getToRange().getDate())) {
            return false;
        }
        return CalendarExceptionRules.isExceptionOn(this, moment.copy());
    }

    /// <summary>
    /// Checks that the calendar exception is set on given day
    /// </summary>
    /// <param name="moment">Date to look for.</param>
    /// <returns>True if is set, otherwise false.</returns>
    final boolean matchesDate(DateTime2 moment) {
        return CalendarExceptionRules.matchesDate(this, moment.copy());
    }

    /// <summary>
    /// Removes this exception from its parent calendar.
    /// </summary>
    public final void delete() {
        if (this.getParentCalendar() == null) {
            throw new InvalidOperationException(StringDecoder.decode(new byte[]{}));
        }

        this.getParentCalendar().getExceptions().remove(this);
    }

    /// <summary>
    /// Gets a value indicating whether this day is worked.
    /// </summary>
    /// <returns>true, if this day is worked; otherwise false. Default is false. </returns>
    public final boolean getDayWorking() {
        return dayWorking;
    }

    /// <summary>
    /// Sets a value indicating whether this day is worked.
    /// </summary>
    public final void setDayWorking(boolean value) {
        dayWorking = value;
    }

    /// <summary>
    /// For exceptions repeated weekly, indicates which weekdays the
    /// exception applies to.
    /// </summary>
    public final DayTypeCollection getDaysOfWeek() {
        return daysOfWeek;
    }

    final void setDaysOfWeek(DayTypeCollection value) {
        daysOfWeek = value;
    }

    /// <summary>
    /// Specifies whether the exception start and end dates should
    /// be calculated from the number of occurrences.
    /// </summary>
    /// <returns>Default is false.</returns>
    public final boolean getEnteredByOccurrences() {
        return enteredByOccurrences;
    }

    /// <summary>
    /// Specifies whether the exception start and end dates should
    /// be calculated from the number of occurrences.
    /// </summary>
    public final void setEnteredByOccurrences(boolean value) {
        enteredByOccurrences = value;
    }

    /// <summary>
    /// Get exception block's dates.
    /// </summary>
    final IGenericEnumerable<DateTime2> getDateRanges() {
        return CalendarExceptionDates.getDates(this);
    }

    /// <summary>
    /// The start date of the range of dates over which the exception is defined.
    /// </summary>
    public final Date getFromDate() {
        return DateTime2.toJavaDate(this.getFromRange());
    }

    /// <summary>
    /// The start date of the range of dates over which the exception is defined.
    /// </summary>
    public final void setFromDate(Date value) {
        setFromRange(DateTime2.fromJavaDate(value));
    }

    /// <summary>
    /// The start date of the range of dates over which the exception is defined.
    /// </summary>
    DateTime2 getFromRange() {
        return fromRange.copy();
    }

    /// <summary>
    /// The start date of the range of dates over which the exception is defined.
    /// </summary>
    void setFromRange(DateTime2 value) {
        fromRange = value.copy();
    }

    /// <summary>
    /// For YearNum exceptions, determines which month of the year the
    /// exception will take effect.
    /// </summary>
    /// <returns>Default is -1.</returns>
    public final int getMonth() {
        return month;
    }

    /// <summary>
    /// For YearNum exceptions, determines which month of the year the
    /// exception will take effect.
    /// </summary>
    public final void setMonth(int value) {
        month = value;
    }

    /// <summary>
    /// Specifies the day of the month on which the exception will occur.
    /// </summary>
    /// <returns>Default is 0.</returns>
    public final int getMonthDay() {
        return monthDay;
    }

    /// <summary>
    /// Specifies the day of the month on which the exception will occur.
    /// </summary>
    public final void setMonthDay(int value) {
        monthDay = value;
    }

    /// <summary>
    /// For MonthRel exceptions, indicates which weekday the exception will occur on.
    /// </summary>
    /// <returns>Default is -1.</returns>
    public final int getMonthItem() {
        return monthItem;
    }

    /// <summary>
    /// For MonthRel exceptions, indicates which weekday the exception will occur on.
    /// </summary>
    public final void setMonthItem(int value) {
        monthItem = value;
    }

    /// <summary>
    /// For MonthRel exceptions, indicates on what item of what
    /// month position each exception will occur.
    /// </summary>
    /// <returns>Default is -1.</returns>
    public final int getMonthPosition() {
        return monthPosition;
    }

    /// <summary>
    /// For MonthRel exceptions, indicates on what item of what
    /// month position each exception will occur.
    /// </summary>
    public final void setMonthPosition(int value) {
        monthPosition = value;
    }

    /// <summary>
    /// A string that names the exception.
    /// </summary>
    /// <returns>
    /// <p>Default is an empty string.</p>
    /// <p>Max length is 255.</p>
    /// </returns>
    public final String getName() {
        return name;
    }

    /// <summary>
    /// A string that names the exception.
    /// </summary>
    /// <returns>
    /// <p>Max length is 255.</p>
    /// </returns>
    public final void setName(String value) {
        if (value != null && value.length() > 255) {
            throw new ArgumentException(StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}));
        }

        name = value;
    }

    /// <summary>
    /// The number of occurrences of an exception.
    /// </summary>
    /// <returns>Default is 0.</returns>
    public final int getOccurrences() {
        return occurrences;
    }

    /// <summary>
    /// The number of occurrences of an exception. Must not be negative.
    /// </summary>
    public final void setOccurrences(int value) {
        if (value < 0) {
            throw new TasksException(StringDecoder.decode(new byte[]{}));
        }
        occurrences = value;
    }

    /// <summary>
    /// The parent calendar of the exception.
    /// </summary>
    /// <returns>If the exception is not in a calendar's exception collection,
    /// this property returns null.
    /// </returns>
    public final Calendar getParentCalendar() {
        return parentCalendar;
    }

    /// <summary>
    /// The parent calendar of the exception.
    /// </summary>
    final void setParentCalendar(Calendar value) {
        parentCalendar = value;
    }

    /// <summary>
    /// Indicates the period of time between occurrences of an exception.
    /// </summary>
    /// <returns>
    /// <p>Default is 1.</p>
    /// </returns>
    public final int getPeriod() {
        return period;
    }

    /// <summary>
    /// Indicates the period of time between occurrences of an exception.
    /// </summary>
    public final void setPeriod(int value) {
        period = value;
    }

    /// <summary>
    /// The end date of the range of dates over which the exception is defined.
    /// </summary>
    public final Date getToDate() {
        return DateTime2.toJavaDate(this.getToRange());
    }

    /// <summary>
    /// The end date of the range of dates over which the exception is defined.
    /// </summary>
    public final void setToDate(Date value) {
        setToRange(DateTime2.fromJavaDate(value));
    }

    /// <summary>
    /// The end date of the range of dates over which the exception is defined.
    /// </summary>
    DateTime2 getToRange() {
        return toRange.copy();
    }

    /// <summary>
    /// The end date of the range of dates over which the exception is defined.
    /// </summary>
    void setToRange(DateTime2 value) {
        toRange = value.copy();
    }

    /// <summary>
    /// Indicates the type of the exception.
    /// </summary>
    public final int getType() {
        return type;
    }

    /// <summary>
    /// Indicates the type of the exception.
    /// </summary>
    public final void setType(int value) {
        type = value;
    }

    /// <summary>
    /// Get working time in hours.
    /// </summary>
    /// <returns>Returns a double representing
    /// working time total.</returns>
    public final double getWorkingTime() {
        return TimeSpan2.totalHours(this.computeWorkingTimeTotal());
    }

    /// <summary>
    /// Compute working time total for this working day.
    /// </summary>
    /// <returns>Returns working time total.</returns>
    TimeSpan2 computeWorkingTimeTotal() {
        TimeSpan2 workingTime = TimeSpan2.ZERO.copy();
        Iterator iterator = this.getWorkingTimes().iterator();
        try {
            while (iterator.hasNext()) {
                WorkingTime day = (WorkingTime) iterator.next();
                workingTime.add(DateTime2.subtract(day.getToSpan(),
                        day.getFromSpan()).copy()).copyTo(workingTime);
            }
        } finally {
            if (Operators.is(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
        // A non-empty set of working times summing to zero counts as a full span.
        if (workingTime.getTicks() == 0 && this.getWorkingTimes().size() > 0) {
            CalendarDefaults.DAY_SPAN.copyTo(workingTime);
        }
        return workingTime;
    }

    /// <summary>
    /// The working times within a day at which the exception occurs.
    /// </summary>
    public final WorkingTimeCollection getWorkingTimes() {
        return workingTimes;
    }

    /// <summary>
    /// The working times within a day at which the exception occurs.
    /// </summary>
    public final void setWorkingTimes(WorkingTimeCollection value) {
        workingTimes = value;
    }

    /// <summary>
    /// Gets Calendar Exception Dates.
    /// </summary>
    /// <returns>The dates of this exception.</returns>
    public final Iterable<Date> getExceptionDates() {
        return new Iterable<Date>() {
            private final IGenericEnumerable<DateTime2> dates;

            {
                dates = CalendarException.this.getDateRanges();
            }

            @Override
            public Iterator<Date> iterator() {
                return new Iterator<Date>() {
                    private final Iterator<DateTime2> iterator;

                    {
                        iterator = dates.iterator();
                    }

                    @Override
                    public boolean hasNext() {
                        return iterator.hasNext();
                    }

                    @Override
                    public Date next() {
                        return DateTime2.toJavaDate(iterator.next());
                    }

                    @Override
                    public void remove() {
                        throw new UnsupportedOperationException(StringDecoder.decode(new byte[]{}));
                    }
                };
            }
        };
    }
}
