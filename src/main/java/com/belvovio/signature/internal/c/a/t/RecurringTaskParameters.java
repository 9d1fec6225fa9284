/*
 * Holds the settings used to generate recurring tasks: a recurrence pattern (daily by default), a
 * calendar looked up by name in a project, a duration, a task name and a flag for ignoring the
 * resource calendar. applyCalendarAndDuration pushes the calendar and duration into the pattern
 * and links the pattern's range back to it. createTaskInfo hands these settings to the nested
 * factory, which flattens the pattern into a RecurringTaskInfo and attaches it to the task. Each
 * factory helper tries to cast the pattern, its range or its repetition to one concrete type and
 * returns a fallback when the cast fails, so every info field gets a value whatever the pattern
 * type.
 */
package com.belvovio.signature.internal.c.a.t;

import com.belvovio.signature.internal.c.a.t.private_.ms.System.ArgumentNullException;
import com.belvovio.signature.internal.c.a.t.private_.ms.System.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.t.private_.ms.System.DateTime2;
import com.belvovio.signature.internal.c.a.t.private_.ms.System.InvalidOperationException;
import com.belvovio.signature.internal.c.a.t.private_.ms.System.Strings;
import com.belvovio.signature.internal.c.a.t.private_.types.TypeOperators;

/**
 * <p>Defines parameters of recurring task
 */
public class RecurringTaskParameters {
    /**
     * Contains Calendar for newly created recurring tasks
     */
    private Calendar calendar;
    /**
     * Contains Duration for newly created tasks
     */
    private Duration duration = new Duration();
    /**
     * Defines should recurring Calendar be ignored or not
     */
    private boolean ignoreResourceCalendar;
    /**
     * Contains Recurrence pattern for newly created recurring tasks
     */
    private RecurrencePatternBase recurrencePattern;
    /**
     * Name for newly created recurring tasks
     */
    private String taskName;

    /**
     * The daily default means getRecurrencePattern returns an object even if no pattern was ever
     * assigned.
     */
    public RecurringTaskParameters() {
        setRecurrencePattern(new DailyRecurrencePattern());
    }

    /*internal*/
    final void applyCalendarAndDuration() {
        // The calendar passed here stays null unless setCalendar found one by name, and the
        // duration goes through Clone before configure receives it.
        getRecurrencePattern().configure(getCalendar(), getDuration().Clone());
        // This runs after configure and makes the range point back to its pattern, so the range
        // and the pattern refer to each other afterwards.
        getRecurrencePattern().getRecurrenceRange().setPattern(getRecurrencePattern());
    }

    /*internal*/
    final Calendar getCalendar() {
        // The only way to assign this field from outside the class is the validated lookup in
        // setCalendar(Project, String).
        return calendar;
    }

    /**
     * This is private so that a calendar can only arrive through the name lookup in setCalendar.
     */
    private void setCalendar2(Calendar value) {
        calendar = value;
    }

    /**
     * Gets the duration value.
     */
    public final Duration getDuration() {
        // The getter and the setter both route the value through Clone; a null argument to
        // setDuration fails when Clone is called on it.
        return duration.Clone();
    }

    /**
     * Sets the duration value.
     */
    public final void setDuration(Duration value) {
        duration = value.Clone();
    }

    /**
     * Specifies whether to ignore the recurring calendar used by the resource.
     */
    public final boolean getIgnoreResourceCalendar() {
        return ignoreResourceCalendar;
    }

    public final void setIgnoreResourceCalendar(boolean value) {
        ignoreResourceCalendar = value;
    }

    /**
     * Gets the recurrence pattern definition.
     */
    public final RecurrencePatternBase getRecurrencePattern() {
        return recurrencePattern;
    }

    public final void setRecurrencePattern(RecurrencePatternBase value) {
        recurrencePattern = value;
    }

    /*internal*/
    final RecurringTaskInfo createTaskInfo(Task task) {
        // The factory keeps no fields, so a fresh one per call carries nothing over between calls.
        RecurringTaskInfoFactory factory = new RecurringTaskInfoFactory();
        // The factory also stores the result on the task, so each call replaces whatever recurring
        // info the task had.
        return factory.create(task, this);
    }

    /**
     * Name for newly created recurring tasks
     */
    public final String getTaskName() {
        return taskName;
    }

    public final void setTaskName(String value) {
        taskName = value;
    }

    /**
     * Set for newly created recurring tasks
     *
     * @param project The Project.
     * @param name    The name of <see cref="Calendar"/> used as base.
     */
    public final void setCalendar(Project project, String name) {
        // Both arguments are checked before the lookup, so a failed call leaves the current
        // calendar unchanged.
        if (project == null) {
            throw new ArgumentNullException(StringDecoder.decode(new byte[]{}));
        }
        if (name == null) {
            throw new ArgumentNullException(StringDecoder.decode(new byte[]{}));
        }

        // The name is matched against the project's own calendar collection, so the calendar must
        // already exist in that project.
        Calendar calendar2 = project.getCalendars().getByName(name);
        // An unknown name raises InvalidOperationException with the name formatted into the
        // message, instead of storing null.
        if (calendar2 == null) {
            throw new InvalidOperationException(Strings.format(StringDecoder.decode(new byte[]{}), new Object[]{name}));
        }
        setCalendar2(calendar2);
    }

    /**
     * Reads the parameters only through their getters and fills one RecurringTaskInfo per call.
     */
    private static class RecurringTaskInfoFactory {
        public final RecurringTaskInfo create(Task task, RecurringTaskParameters parameters) {
            RecurringTaskInfo si = new RecurringTaskInfo();
            // The start always comes from the pattern's range, whatever type of range it is.
            si.setStartDateValue(parameters.getRecurrencePattern().getRecurrenceRange().getStartValue().copy());
            // Only an end-by range supplies a real end date; other ranges yield the default date
            // value.
            si.setEndDateValue(getRangeEndDate(parameters.getRecurrencePattern().getRecurrenceRange()).copy());
            si.setDuration(parameters.getDuration().Clone());
            si.setOccurrences(getOccurrences(parameters.getRecurrencePattern()));
            // Throws for a pattern class other than the four recognised ones, so create fails
            // before the info is attached to the task.
            si.setRecurrencePattern(getRecurrenceType(parameters.getRecurrencePattern()));
            si.setUseEndDate(isUseEndDate(parameters.getRecurrencePattern().getRecurrenceRange()));

            // At most one of these three flags can be true, because each one first requires a
            // different pattern class.
            si.setDailyUseWorkdays(isDailyUseWorkdays(parameters.getRecurrencePattern()));
            si.setMonthlyUseOrdinalDay(isMonthlyUseOrdinalDay(parameters.getRecurrencePattern()));
            si.setYearlyUseOrdinalDay(isYearlyUseOrdinalDay(parameters.getRecurrencePattern()));

            si.setDailyRepetitions(getDailyRepetitionInterval(parameters.getRecurrencePattern()));

            si.setWeeklyRepetitions(getWeeklyRepetitionInterval(parameters.getRecurrencePattern()));

            si.setMonthlyOrdinalNumber(getMonthlyPosition(parameters.getRecurrencePattern()));
            si.setMonthlyOrdinalDay(getMonthlyWeekDay(parameters.getRecurrencePattern()));
            si.setMonthlyOrdinalRepetitions(getMonthlyWeekRepetitionInterval(parameters.getRecurrencePattern()));

            si.setMonthlyDay(getMonthlyDayPosition(parameters.getRecurrencePattern()));
            si.setMonthlyRepetitions(getMonthlyDayRepetitionInterval(parameters.getRecurrencePattern()));

            si.setYearlyOrdinalNumber(getYearlyPosition(parameters.getRecurrencePattern()));
            si.setYearlyOrdinalDay(getYearlyWeekDay(parameters.getRecurrencePattern()));
            si.setYearlyOrdinalMonth(getYearlyMonth(parameters.getRecurrencePattern()));
            // Only yearly patterns that repeat on a fixed day produce a real date here; every
            // other pattern gets the default date.
            si.setYearlyDateValue(getYearlyStartDate(parameters.getRecurrencePattern(), task).copy());

            si.setWeeklyDays(getWeekDays(parameters.getRecurrencePattern()));
            si.setTask(task);
            // The info and the task are linked both ways: the info references the task, and the
            // task holds the info.
            task.setRecurringTaskInfo(si);
            return si;
        }

        /**
         * Non-daily patterns get 1. A daily pattern takes its interval from whatever repetition it
         * holds, without a cast.
         */
        private int getDailyRepetitionInterval(RecurrencePatternBase value) {
            int result = 1;
            DailyRecurrencePattern pattern = TypeOperators.tryCast(value, DailyRecurrencePattern.class);
            if (pattern != null) {
                result = pattern.getRepetition().getRepetitionInterval();
            }
            return result;
        }

        private DateTime2 getRangeEndDate(RecurrenceRangeBase value) {
            // The default value is kept for end-after ranges and any other range that is not
            // end-by.
            DateTime2 result = DateTime2.getDefaultValue().toDateTime();

            EndByRecurrenceRange finishByRange = TypeOperators.tryCast(value, EndByRecurrenceRange.class);
            if (finishByRange != null) {
                result = finishByRange.getFinishValue();
            }
            return result;
        }

        /**
         * This returns the day of the month only for a monthly pattern that repeats on a fixed
         * day; a weekday-based monthly pattern gets 1.
         */
        private int getMonthlyDayPosition(RecurrencePatternBase value) {
            int result = 1;
            MonthlyRecurrencePattern pattern = TypeOperators.tryCast(value, MonthlyRecurrencePattern.class);
            if (pattern != null) {
                ByMonthDayRepetition repetition = TypeOperators.tryCast(pattern.getRepetition(), ByMonthDayRepetition.class);
                if (repetition != null) {
                    result = repetition.getDayPosition();
                }
            }
            return result;
        }

        /**
         * The weekday is cast to int; it is read only when the monthly repetition is
         * weekday-based, otherwise the result is 1.
         */
        private int getMonthlyWeekDay(RecurrencePatternBase value) {
            int result = 1;
            MonthlyRecurrencePattern pattern = TypeOperators.tryCast(value, MonthlyRecurrencePattern.class);
            if (pattern != null) {
                ByMonthWeekDayRepetition repetition = TypeOperators.tryCast(pattern.getRepetition(), ByMonthWeekDayRepetition.class);
                if (repetition != null) {
                    result = (int) repetition.getWeekDay();
                }
            }
            return result;
        }

        /**
         * This is the ordinal position of the weekday within the month, and it is taken from the
         * same weekday-based repetition as getMonthlyWeekDay.
         */
        private int getMonthlyPosition(RecurrencePatternBase value) {
            int result = 1;
            MonthlyRecurrencePattern pattern = TypeOperators.tryCast(value, MonthlyRecurrencePattern.class);
            if (pattern != null) {
                ByMonthWeekDayRepetition repetition = TypeOperators.tryCast(pattern.getRepetition(), ByMonthWeekDayRepetition.class);
                if (repetition != null) {
                    result = repetition.getPosition();
                }
            }
            return result;
        }

        /**
         * This interval is taken only from a weekday-based monthly repetition, while
         * getMonthlyDayRepetitionInterval takes it only from a fixed-day one, so at most one of
         * the two returns a value read from the pattern.
         */
        private int getMonthlyWeekRepetitionInterval(RecurrencePatternBase value) {
            int result = 1;
            MonthlyRecurrencePattern pattern = TypeOperators.tryCast(value, MonthlyRecurrencePattern.class);
            if (pattern != null) {
                ByMonthWeekDayRepetition repetition = TypeOperators.tryCast(pattern.getRepetition(), ByMonthWeekDayRepetition.class);
                if (repetition != null) {
                    result = repetition.getRepetitionInterval();
                }
            }
            return result;
        }

        private int getMonthlyDayRepetitionInterval(RecurrencePatternBase value) {
            int result = 1;
            MonthlyRecurrencePattern pattern = TypeOperators.tryCast(value, MonthlyRecurrencePattern.class);
            if (pattern != null) {
                ByMonthDayRepetition repetition = TypeOperators.tryCast(pattern.getRepetition(), ByMonthDayRepetition.class);
                if (repetition != null) {
                    result = repetition.getRepetitionInterval();
                }
            }
            return result;
        }

        /**
         * An end-after range gives its stored count. An end-by range gives a derived count only
         * for yearly patterns: if yearsBetween returns 3, the result is 4, which counts both end
         * years. Every other case stays at 1.
         */
        private int getOccurrences(RecurrencePatternBase value) {
            int result = 1;

            EndAfterRecurrenceRange occurencesRecurrenceRange = TypeOperators.tryCast(value.getRecurrenceRange(), EndAfterRecurrenceRange.class);

            if (occurencesRecurrenceRange != null) {
                result = occurencesRecurrenceRange.getOccurrenceNumber();
            }
            else {
                EndByRecurrenceRange dateRange = TypeOperators.tryCast(value.getRecurrenceRange(), EndByRecurrenceRange.class);
                if (dateRange != null) {
                    if (TypeOperators.isInstance(value, YearlyRecurrencePattern.class)) {
                        result = DateUtil.yearsBetween(dateRange.getStartValue().copy(), dateRange.getFinishValue().copy()) + 1;
                    }
                }
            }
            return result;
        }

        /**
         * Each of the four pattern classes maps to its own code, and the checks run in this order,
         * so an object matching more than one class gets the first code that applies.
         */
        private int getRecurrenceType(RecurrencePatternBase value) {
            if (TypeOperators.isInstance(value, DailyRecurrencePattern.class)) {
                return 1;
            } else if (TypeOperators.isInstance(value, WeeklyRecurrencePattern.class)) {
                return 4;
            } else if (TypeOperators.isInstance(value, MonthlyRecurrencePattern.class)) {
                return 8;
            } else if (TypeOperators.isInstance(value, YearlyRecurrencePattern.class)) {
                return 16;
            } else {
                throw new ArgumentOutOfRangeException(StringDecoder.decode(new byte[]{}));
            }
        }

        /**
         * Unlike most helpers this defaults to 0, the value returned for any non-weekly pattern or
         * other repetition type.
         */
        private int getWeekDays(RecurrencePatternBase value) {
            int result = 0;
            WeeklyRecurrencePattern pattern = TypeOperators.tryCast(value, WeeklyRecurrencePattern.class);
            if (pattern != null) {
                WeeklyRepetition repetition = TypeOperators.tryCast(pattern.getRepetition(), WeeklyRepetition.class);
                if (repetition != null) {
                    result = repetition.getWeekDays();
                }
            }
            return result;
        }

        /**
         * As in the daily case, the interval is read from the repetition without a cast.
         */
        private int getWeeklyRepetitionInterval(RecurrencePatternBase value) {
            int result = 1;
            WeeklyRecurrencePattern pattern = TypeOperators.tryCast(value, WeeklyRecurrencePattern.class);
            if (pattern != null) {
                result = pattern.getRepetition().getRepetitionInterval();
            }
            return result;
        }

        /**
         * Only a yearly pattern with a fixed-day repetition builds a date: year 2000, the
         * repetition's month converted to a month number, its day position as the day, and the
         * time of day of the project's default start time. That path reads the task's parent
         * project, so the task must belong to one.
         */
        private DateTime2 getYearlyStartDate(RecurrencePatternBase value, Task task) {
            DateTime2 result = DateTime2.getDefaultValue().toDateTime();

            YearlyRecurrencePattern pattern = TypeOperators.tryCast(value, YearlyRecurrencePattern.class);
            if (pattern != null) {
                ByYearDayRepetition repetition = TypeOperators.tryCast(pattern.getRepetition(), ByYearDayRepetition.class);
                if (repetition != null) {
                    DateTime2 defaultStart = task.getParentProject().getDate(Prj.DEFAULT_START_TIME).copy();
                    result = new DateTime2(2000, MonthUtil.toMonthNumber(repetition.getMonth()), repetition.getDayPosition(),
                            defaultStart.getHour(), defaultStart.getMinute(), defaultStart.getSecond());
                }
            }
            return result;
        }

        /**
         * The weekday is read only from a weekday-based yearly repetition; fixed-day yearly
         * patterns get 1.
         */
        private int getYearlyWeekDay(RecurrencePatternBase value) {
            int result = 1;
            YearlyRecurrencePattern pattern = TypeOperators.tryCast(value, YearlyRecurrencePattern.class);
            if (pattern != null) {
                ByYearWeekDayRepetition repetition = TypeOperators.tryCast(pattern.getRepetition(), ByYearWeekDayRepetition.class);
                if (repetition != null) {
                    result = (int) repetition.getWeekDay();
                }
            }
            return result;
        }

        /**
         * Defaults to 0, unlike the position and weekday helpers beside it, which default to 1.
         */
        private int getYearlyMonth(RecurrencePatternBase value) {
            int result = 0;
            YearlyRecurrencePattern pattern = TypeOperators.tryCast(value, YearlyRecurrencePattern.class);
            if (pattern != null) {
                ByYearWeekDayRepetition repetition = TypeOperators.tryCast(pattern.getRepetition(), ByYearWeekDayRepetition.class);
                if (repetition != null) {
                    result = repetition.getMonth();
                }
            }
            return result;
        }

        /**
         * Reads the same weekday-based yearly repetition as the two helpers above, and casts the
         * position to int.
         */
        private int getYearlyPosition(RecurrencePatternBase value) {
            int result = 1;
            YearlyRecurrencePattern pattern = TypeOperators.tryCast(value, YearlyRecurrencePattern.class);
            if (pattern != null) {
                ByYearWeekDayRepetition repetition = TypeOperators.tryCast(pattern.getRepetition(), ByYearWeekDayRepetition.class);
                if (repetition != null) {
                    result = (int) repetition.getPosition();
                }
            }
            return result;
        }

        /**
         * True only when a daily pattern holds a DailyWorkRepetition; every other pattern or
         * repetition gives false.
         */
        private boolean isDailyUseWorkdays(RecurrencePatternBase value) {
            boolean isUseWorkDays = false;
            DailyRecurrencePattern pattern = TypeOperators.tryCast(value, DailyRecurrencePattern.class);
            if (pattern != null) {
                isUseWorkDays = TypeOperators.isInstance(pattern.getRepetition(), DailyWorkRepetition.class);
            }
            return isUseWorkDays;
        }

        /**
         * True only when a monthly pattern holds a weekday-based repetition; the same test on the
         * yearly side is isYearlyUseOrdinalDay.
         */
        private boolean isMonthlyUseOrdinalDay(RecurrencePatternBase value) {
            boolean isOrdinalDay = false;

            MonthlyRecurrencePattern pattern = TypeOperators.tryCast(value, MonthlyRecurrencePattern.class);
            if (pattern != null) {
                isOrdinalDay = TypeOperators.isInstance(pattern.getRepetition(), ByMonthWeekDayRepetition.class);
            }
            return isOrdinalDay;
        }

        /**
         * Matches the check in getRangeEndDate, so the flag is true exactly when a real end date
         * was copied.
         */
        private boolean isUseEndDate(RecurrenceRangeBase value) {
            return TypeOperators.isInstance(value, EndByRecurrenceRange.class);
        }

        private boolean isYearlyUseOrdinalDay(RecurrencePatternBase value) {
            boolean isOrdinalDay = false;
            YearlyRecurrencePattern pattern = TypeOperators.tryCast(value, YearlyRecurrencePattern.class);
            if (pattern != null) {
                isOrdinalDay = TypeOperators.isInstance(pattern.getRepetition(), ByYearWeekDayRepetition.class);
            }
            return isOrdinalDay;
        }
    }
}
