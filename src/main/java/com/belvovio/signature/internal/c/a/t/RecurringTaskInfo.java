/*
 * Holds the settings of a recurring task as plain fields: a pattern code, daily, weekly, monthly
 * and yearly options, start and end dates, an occurrence count, a duration and the owning task.
 * The accessors store and return values without checks. Date fields are kept as DateTime2 and
 * copied on each package-level get and set, while the public Date accessors convert through
 * DateTime2.toDate and fromDate. Duration is cloned on both get and set.
 */
package com.belvovio.signature.internal.c.a.t;

import com.belvovio.signature.internal.core.api.tasks.private_.ms.System.DateTime2;

import java.util.Date;

public class RecurringTaskInfo {
    private int dailyRepetitions;
    private boolean dailyUseWorkdays;
    private Duration duration = new Duration();
    /**
     * endDate, startDate and yearlyDate start as default DateTime2 instances rather than null, so
     * their getters have a value to copy and convert before any setter runs.
     */
    private DateTime2 endDate = new DateTime2();
    private int monthlyDay;
    private int monthlyOrdinalDay;
    private int monthlyOrdinalNumber;
    private int monthlyOrdinalRepetitions;
    private int monthlyRepetitions;
    /**
     * This flag is stored apart from monthlyDay and the monthlyOrdinal fields, and setting it
     * clears neither group.
     */
    private boolean monthlyUseOrdinalDay;
    private int occurrences;
    /**
     * The int is stored with no range check; RecurrencePattern defines Daily 1, Weekly 4, Monthly
     * 8 and Yearly 16, but nothing here ties this field to those values.
     */
    private int recurrencePattern;
    private DateTime2 startDate = new DateTime2();
    /**
     * Only package code can assign the owning task, through the package-private setTask; public
     * callers can only read it.
     */
    private Task task;
    /**
     * This flag is stored apart from endDate and occurrences, and changing it resets neither.
     */
    private boolean useEndDate;
    private int weeklyDays;
    private int weeklyRepetitions;
    private DateTime2 yearlyDate = new DateTime2();
    private int yearlyOrdinalDay;
    private int yearlyOrdinalMonth;
    private int yearlyOrdinalNumber;
    /**
     * Like monthlyUseOrdinalDay, this flag is independent of yearlyDate and the yearlyOrdinal
     * fields, which keep their last values.
     */
    private boolean yearlyUseOrdinalDay;

    /**
     * The constructor is package-private, so instances come from package code and start with every
     * int at 0 and every boolean false.
     */
    RecurringTaskInfo() {
    }

    public final int getDailyRepetitions() {
        return dailyRepetitions;
    }

    public final void setDailyRepetitions(int value) {
        dailyRepetitions = value;
    }

    public final boolean getDailyUseWorkdays() {
        return dailyUseWorkdays;
    }

    public final void setDailyUseWorkdays(boolean value) {
        dailyUseWorkdays = value;
    }

    /**
     * A clone is returned, so changing it leaves the stored duration untouched.
     */
    public final Duration getDuration() {
        return duration.Clone();
    }

    /**
     * The value is cloned on the way in, so later changes to the caller's Duration do not reach
     * this object.
     */
    public final void setDuration(Duration value) {
        duration = value.Clone();
    }

    public final Date getEndDate() {
        return DateTime2.toDate(getEndDateValue());
    }

    /**
     * fromDate converts the Date, then setEndDateValue copies the result again before storing it.
     */
    public final void setEndDate(Date value) {
        setEndDateValue(DateTime2.fromDate(value));
    }

    /**
     * A copy is returned, so package callers cannot alter the stored end date through it.
     */
    DateTime2 getEndDateValue() {
        return endDate.copy();
    }

    void setEndDateValue(DateTime2 value) {
        endDate = value.copy();
    }

    public final int getMonthlyDay() {
        return monthlyDay;
    }

    public final void setMonthlyDay(int value) {
        monthlyDay = value;
    }

    public final int getMonthlyOrdinalDay() {
        return monthlyOrdinalDay;
    }

    public final void setMonthlyOrdinalDay(int value) {
        monthlyOrdinalDay = value;
    }

    public final int getMonthlyOrdinalNumber() {
        return monthlyOrdinalNumber;
    }

    public final void setMonthlyOrdinalNumber(int value) {
        monthlyOrdinalNumber = value;
    }

    public final int getMonthlyOrdinalRepetitions() {
        return monthlyOrdinalRepetitions;
    }

    public final void setMonthlyOrdinalRepetitions(int value) {
        monthlyOrdinalRepetitions = value;
    }

    public final int getMonthlyRepetitions() {
        return monthlyRepetitions;
    }

    public final void setMonthlyRepetitions(int value) {
        monthlyRepetitions = value;
    }

    public final boolean getMonthlyUseOrdinalDay() {
        return monthlyUseOrdinalDay;
    }

    public final void setMonthlyUseOrdinalDay(boolean value) {
        monthlyUseOrdinalDay = value;
    }

    public final int getOccurrences() {
        return occurrences;
    }

    public final void setOccurrences(int value) {
        occurrences = value;
    }

    public final int getRecurrencePattern() {
        return recurrencePattern;
    }

    public final void setRecurrencePattern(int value) {
        recurrencePattern = value;
    }

    public final Date getStartDate() {
        return DateTime2.toDate(getStartDateValue());
    }

    /**
     * The start date takes the same fromDate-then-copy path as the end date.
     */
    public final void setStartDate(Date value) {
        setStartDateValue(DateTime2.fromDate(value));
    }

    DateTime2 getStartDateValue() {
        return startDate.copy();
    }

    void setStartDateValue(DateTime2 value) {
        startDate = value.copy();
    }

    public final Task getTask() {
        return task;
    }

    /**
     * Package-private and final, so the public API cannot reassign the task.
     */
    final void setTask(Task value) {
        task = value;
    }

    public final boolean getUseEndDate() {
        return useEndDate;
    }

    public final void setUseEndDate(boolean value) {
        useEndDate = value;
    }

    public final int getWeeklyDays() {
        return weeklyDays;
    }

    public final void setWeeklyDays(int value) {
        weeklyDays = value;
    }

    public final int getWeeklyRepetitions() {
        return weeklyRepetitions;
    }

    public final void setWeeklyRepetitions(int value) {
        weeklyRepetitions = value;
    }

    public final Date getYearlyDate() {
        return DateTime2.toDate(getYearlyDateValue());
    }

    /**
     * The yearly date is converted and copied the same way as the start and end dates.
     */
    public final void setYearlyDate(Date value) {
        setYearlyDateValue(DateTime2.fromDate(value));
    }

    DateTime2 getYearlyDateValue() {
        return yearlyDate.copy();
    }

    void setYearlyDateValue(DateTime2 value) {
        yearlyDate = value.copy();
    }

    public final int getYearlyOrdinalDay() {
        return yearlyOrdinalDay;
    }

    public final void setYearlyOrdinalDay(int value) {
        yearlyOrdinalDay = value;
    }

    public final int getYearlyOrdinalMonth() {
        return yearlyOrdinalMonth;
    }

    public final void setYearlyOrdinalMonth(int value) {
        yearlyOrdinalMonth = value;
    }

    public final int getYearlyOrdinalNumber() {
        return yearlyOrdinalNumber;
    }

    public final void setYearlyOrdinalNumber(int value) {
        yearlyOrdinalNumber = value;
    }

    public final boolean getYearlyUseOrdinalDay() {
        return yearlyUseOrdinalDay;
    }

    public final void setYearlyUseOrdinalDay(boolean value) {
        yearlyUseOrdinalDay = value;
    }
}
